/*
 * Handles the save dialog's OK button. It reads the typed name, stores the effect under that name
 * for the currently selected style, then reports completion.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings.customsave;

import android.content.DialogInterface;
import android.widget.EditText;

import com.zaldetro.android.livewallpaper.icswallpaper.StyleManager;
import com.zaldetro.android.livewallpaper.icswallpaper.ViewIds;

import java.util.Map;

final class SaveClickListener implements DialogInterface.OnClickListener {
	private final SaveView view;
	private final StyleManager helper;
	private final Map effect;
	private final DoneCallback doneListener;

	SaveClickListener(final SaveView view, final StyleManager helper, final Map effect, final DoneCallback doneListener) {
		this.view = view;
		this.helper = helper;
		this.effect = effect;
		this.doneListener = doneListener;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final String name = ((EditText) this.view.findViewById(ViewIds.name_field)).getText().toString();
		// An empty name saves nothing, but the done callback below still runs, so callers hear of
		// completion either way.
		if (name.length() > 0) {
			this.helper.saveCustomStyle(name, this.helper.getSelectedStyle(), this.effect);
		}
		this.doneListener.onDone();
	}
}
