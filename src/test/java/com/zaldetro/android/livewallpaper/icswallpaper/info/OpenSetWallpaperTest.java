/*
 * Starts OpenSetWallpaper and checks that it launches the system's live wallpaper chooser, preset
 * to this app's wallpaper service, and then finishes itself.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import com.zaldetro.android.livewallpaper.icswallpaper.ICSWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenSetWallpaperTest {

	@Test
	public void opensTheLiveWallpaperChooserForThisWallpaperAndFinishes() throws Exception {
		// setup() runs the activity through create, start and resume.
		OpenSetWallpaper activity = Robolectric.buildActivity(OpenSetWallpaper.class).setup().get();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
		// getServiceInfo throws when no such component is declared, so the lookup also fails the
		// test in that case.
		ComponentName wallpaper = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		// the manifest must hold the component that the chooser is given
		assertEquals(ICSWallpaperService.class.getName(), activity.getPackageManager().getServiceInfo(wallpaper, 0).name);
		assertTrue(activity.isFinishing());
	}
}
