/*
 * Link preference whose click opens its URL in a WebViewDialog over the hosting activity. The
 * dialog needs an Activity, so the context is kept only when it is one, and clicks from any other
 * context do nothing.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.zaldetro.android.livewallpaper.commons.WebViewDialog;
import com.zaldetro.android.livewallpaper.commons.preference.LinkPreference;

public class HtmlDialogPreference extends LinkPreference {
    private Activity activity = null;

    public HtmlDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        if ((context instanceof Activity)) {
            activity = (Activity) context;
        }
    }

    @Override
    protected final int getLinkColor() {
        return -1;
    }

    @Override
    protected void onClick() {
        if (activity != null) {
            (new WebViewDialog(activity, getUrl())).show();
        }
    }
}
