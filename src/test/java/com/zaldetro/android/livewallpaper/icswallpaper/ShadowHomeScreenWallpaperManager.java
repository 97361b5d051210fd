package com.zaldetro.android.livewallpaper.icswallpaper;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/** No home screen suggests a wallpaper size here; this one asks for two screens side by side. */
@Implements(WallpaperManager.class)
public class ShadowHomeScreenWallpaperManager extends ShadowWallpaperManager {
    @Implementation
    protected int getDesiredMinimumWidth() {
        return 2 * WallpaperDriver.WIDTH;
    }

    @Implementation
    protected int getDesiredMinimumHeight() {
        return WallpaperDriver.HEIGHT;
    }
}
