/*
 * AlertDialog that fills the window with a WebView from a layout resource and loads the given URL.
 * UrlOverrideClient reads the package-visible webView and ownerActivity fields to handle clicked
 * links.
 */
package com.zaldetro.android.livewallpaper.commons;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

/**
 * <p>
 * Show a webview in a dialog
 * </p>
 *
 */

public final class WebViewDialog extends AlertDialog implements View.OnClickListener {
    Activity ownerActivity;
    private String url;
    WebView webView;

    public WebViewDialog(final Activity ownerActivity, final String url) {
        super(ownerActivity);
        this.ownerActivity = ownerActivity;
        this.url = url;
    }

    @Override
    public void onClick(final View view) {
        // This listener is registered only on the close button, so any click here cancels the
        // dialog.
        cancel();
    }

    @Override
    protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        // The content view must be set before findViewById; otherwise the lookups would find no
        // web view or button.
        setContentView(LayoutIds.webViewDialog);

        this.webView = (WebView) findViewById(ViewIds.webView);

        // making it actually fullscreen
        getWindow().setLayout(  ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        final Button b = (Button) findViewById(ViewIds.closeButton);
        b.setOnClickListener(this);
        // The client is installed before loadUrl, so every link clicked afterwards is routed
        // through it.
        this.webView.setWebViewClient(new UrlOverrideClient(this));
        this.webView.loadUrl(this.url);
    }
}
