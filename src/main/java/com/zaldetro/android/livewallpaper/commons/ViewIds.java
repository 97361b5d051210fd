/*
 * View ids that WebViewDialog looks up for its web view and close button.
 */
package com.zaldetro.android.livewallpaper.commons;

@SuppressWarnings("javadoc")
public final class ViewIds {
    public static final int webView = 2131230769;
    public static final int closeButton = 2131230721;
}
