/*
 * Opens the system screen for setting this app's live wallpaper and closes itself at once. From
 * Jelly Bean on, it names ICSWallpaperService so that wallpaper's preview opens directly; older
 * versions get the generic live wallpaper chooser.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.info;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.zaldetro.android.livewallpaper.icswallpaper.ICSWallpaperService;

public class OpenSetWallpaper extends Activity {
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final Intent intent = new Intent();
		
		// Check API level
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			
			final String pkg = ICSWallpaperService.class.getCanonicalName();
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, pkg));
		} else {
			intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		}
		
		startActivity(intent);
		// Finishing right after the launch leaves no screen of this activity behind.
		finish();
	}
}
