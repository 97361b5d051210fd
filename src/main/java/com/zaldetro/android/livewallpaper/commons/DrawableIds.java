package com.zaldetro.android.livewallpaper.commons;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {
    /**
     * The static wallpaper set after a successful true colour check.
     */
    public static final int wallpaper = com.zaldetro.android.livewallpaper.icswallpaper.R.drawable.wallpaper;
}
