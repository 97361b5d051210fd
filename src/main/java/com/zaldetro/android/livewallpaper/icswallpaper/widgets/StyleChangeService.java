/*
 * Carries out the widget buttons' actions in a started service, then stops itself. Each start
 * creates a StyleManager and checks that this package's live wallpaper is the one set and that
 * Gdx.files exists. If so, it randomizes, moves to the next style, pauses, or opens the save or
 * settings screen. If not, it shows a toast and opens the screen for setting the wallpaper. Any
 * exception thrown by an action is swallowed.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.widgets;

import android.app.Service;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.zaldetro.android.livewallpaper.icswallpaper.ICSWPreferenceActivity;
import com.zaldetro.android.livewallpaper.icswallpaper.ICSWallpaper;
import com.zaldetro.android.livewallpaper.icswallpaper.StringIds;
import com.zaldetro.android.livewallpaper.icswallpaper.StyleManager;
import com.zaldetro.android.livewallpaper.icswallpaper.info.OpenSetWallpaper;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.customsave.DoneCallback;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.customsave.SaveActivity;

public class StyleChangeService extends Service implements DoneCallback {
	@Override
	public final void onDone() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int result = 0;

		final StyleManager helper = new StyleManager(this);
		Log.i(getClass().getSimpleName(), "Randomize Colors, style: " + helper.getSelectedStyle());

		if (intent == null) {
			// The system passes a null intent when it restarts a sticky service, so there is no
			// action to run then.
			result = super.onStartCommand(intent, flags, startId);
		} else {
			final String action = intent.getAction();

			try {

				if (action != null) {

					// Unknown or missing actions do nothing, but still reach stopSelf below.
					if (action.equals("RANDOM") || action.equals("CUSTOM") || action.equals("PAUSE") || action.equals("SAVE") || action.equals("EDIT")) {
						final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						boolean isOwnWallpaper = false;

						// getWallpaperInfo returns null when the current wallpaper is not a live
						// one, so that case counts as not ours.
						if (wallpaperManager.getWallpaperInfo() != null && (this.getPackageName().equals(wallpaperManager.getWallpaperInfo().getPackageName()))) {
							isOwnWallpaper = true;
						}

						// All actions need Gdx.files to be non-null as well. Otherwise the user is
						// sent to set the wallpaper.
						if (Gdx.files != null && isOwnWallpaper) {
							if (action.equals("RANDOM")) {
								ICSWallpaper.randomizeSettings(helper);
							} else if (action.equals("CUSTOM")) {
								helper.nextStyle();
							} else if (action.equals("SAVE")) {
								final Intent intent1 = new Intent(this, SaveActivity.class);
								// A service has no activity task to join, so NEW_TASK is needed.
								// CLEAR_TASK exists only from Honeycomb on and clears the task
								// before SaveActivity starts.
								intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								}
								startActivity(intent1);

							} else if (action.equals("EDIT")) {
								final Intent  intent1= new Intent(this, ICSWPreferenceActivity.class);
								intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								}
								startActivity(intent1);
							} else {
								// The action left here is PAUSE, since the outer check lets only
								// the five names through.
								Toast.makeText(this, this.getResources().getString(StringIds.pause_toast), Toast.LENGTH_SHORT).show();
								helper.randomize();
							}
						} else {
							Toast.makeText(this, this.getResources().getString(StringIds.set_wallpaper_first), Toast.LENGTH_SHORT).show();
							final Intent  intent1= new Intent(this, OpenSetWallpaper.class);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
							}
							intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent1);
						}
					}
				}
			} catch (Exception e) {
				// Failures are printed only when DEBUG is set; the service still stops normally
				// below.
				if (ICSWallpaper.DEBUG)
					e.printStackTrace();
			}
			result = super.onStartCommand(intent, flags, startId);
		}

		// Each action is done by now, so the service need not keep running.
		stopSelf(startId);
		return result;
	}
}
