package com.zaldetro.android.livewallpaper.icswallpaper;

import android.service.wallpaper.WallpaperService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** An engine started by a test has no window behind it, so it is never a preview. */
@Implements(WallpaperService.Engine.class)
public class ShadowWallpaperEngine {
    @Implementation
    protected boolean isPreview() {
        return false;
    }
}
