/*
 * Holds the layout resource id that WebViewDialog inflates.
 */
package com.zaldetro.android.livewallpaper.commons;

public final class LayoutIds {
    public static final int webViewDialog = 2130903047;
}
