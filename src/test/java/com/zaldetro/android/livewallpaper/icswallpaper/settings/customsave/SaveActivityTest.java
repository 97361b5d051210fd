/*
 * Tests SaveActivity under Robolectric by acting on the latest dialog it shows during setup. One
 * test types a name and presses the positive button, then expects that name to be the only custom
 * style stored. The other cancels the dialog and expects no custom style. Both idle the main
 * looper before checking, and both expect the activity to be finishing.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings.customsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.zaldetro.android.livewallpaper.icswallpaper.StyleManager;
import com.zaldetro.android.livewallpaper.icswallpaper.ViewIds;
import com.zaldetro.android.livewallpaper.icswallpaper.WallpaperDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {

	@Test
	public void okSavesTheSelectedStyleAsCustomStyleAndFinishes() {
		WallpaperDriver.start();
		SaveActivity activity = Robolectric.buildActivity(SaveActivity.class).setup().get();
		// The dialog shown during setup is cast to AlertDialog so its name field and positive
		// button can be reached.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(ViewIds.name_field)).setText("Mine");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the click posted to the main thread; the assertions read stored
		// state only after that.
		shadowOf(Looper.getMainLooper()).idle();
		// List equality compares size and order, so this checks both the name and that it is the
		// only custom style.
		assertEquals(Arrays.asList("Mine"), new StyleManager(activity).getCustomStyleNames());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelSavesNothingAndFinishes() {
		WallpaperDriver.start();
		SaveActivity activity = Robolectric.buildActivity(SaveActivity.class).setup().get();
		// The dialog is cancelled rather than dismissed through a button, so this covers the
		// cancel path.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, new StyleManager(activity).getCustomStyleCount());
		assertTrue(activity.isFinishing());
	}
}
