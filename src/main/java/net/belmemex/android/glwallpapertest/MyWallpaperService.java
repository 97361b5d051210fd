/*
 * A GL wallpaper service that answers each engine request with a new WallpaperEngine bound to this
 * service.
 */
package net.belmemex.android.glwallpapertest;

import android.service.wallpaper.WallpaperService;

import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

/**
 * @see WallpaperService
 *
 */
public class MyWallpaperService extends GLWallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine(this);
	}
}
