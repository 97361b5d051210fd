/*
 * String resource ids: three preference keys given as fixed numbers and three messages taken from
 * the wallpaper's R class. PrefsBase reads the two delay keys.
 */
package com.zaldetro.android.livewallpaper.commons;

public final class StringIds {
    public static final int idleDelayKey = 2131034113;
    public static final int thirdKey = 2131034114;
    public static final int frameDelayKey = 2131034112;

    public static final int unsupportedMessage = com.zaldetro.android.livewallpaper.icswallpaper.R.string.unsupportedMessage;

    public static final int confirmMessage = com.zaldetro.android.livewallpaper.icswallpaper.R.string.confirmMessage;

    public static final int reset = com.zaldetro.android.livewallpaper.icswallpaper.R.string.reset;
}
