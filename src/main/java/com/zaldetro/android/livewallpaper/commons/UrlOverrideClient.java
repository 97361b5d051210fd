package com.zaldetro.android.livewallpaper.commons;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * open link in external app
 * 
 */

final class UrlOverrideClient extends WebViewClient {
    /**
     * Gives access to the dialog's WebView and its owning activity.
     */
    final WebViewDialog dialog;

    UrlOverrideClient(final WebViewDialog parent) {
        this.dialog = parent;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        Log.i(this.getClass().getSimpleName(), "open url: " + url);

        // local files stay in the dialog
        if (url.startsWith("file:///"))
        {
            this.dialog.webView.loadUrl(url);
        } else { // open normal urls in an second app
            final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                this.dialog.ownerActivity.startActivity(i);
            } catch (final ActivityNotFoundException e) {
                // no installed app opens this link, so it does nothing
            }
        }

        // Returning true tells the WebView the URL is handled, so it never loads the URL itself.
        return true;
    }
}
