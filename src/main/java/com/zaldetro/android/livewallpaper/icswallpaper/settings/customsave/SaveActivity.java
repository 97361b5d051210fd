package com.zaldetro.android.livewallpaper.icswallpaper.settings.customsave;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.zaldetro.android.livewallpaper.icswallpaper.EffectLayerGroup;
import com.zaldetro.android.livewallpaper.icswallpaper.StyleManager;

/**
 * Exists only to host the save dialog. It finishes as soon as that dialog is dismissed by OK,
 * cancel or a tap outside.
 */
public class SaveActivity extends Activity implements DialogInterface.OnDismissListener, DoneCallback {

	StyleManager styleHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		styleHelper = new StyleManager(this);
		// The effect is loaded once here, so the dialog saves the effect as it was when the
		// activity opened: the saved settings over the style's own, which stand alone when none
		// are saved yet.
		SaveDialogs.showSaveDialog(this, styleHelper, EffectLayerGroup.readConfigurations(Gdx.files.internal(styleHelper.getSelectedStyle()), styleHelper.loadEffect(styleHelper.getSelectedStyle())), this).setOnDismissListener(this);
	}

	/**
	 * Nothing to do here, since onDismiss already finishes the activity.
	 */
	@Override
	public final void onDone() {
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		finish();
	}

}
