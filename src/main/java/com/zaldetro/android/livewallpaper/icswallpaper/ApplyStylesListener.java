/*
 * Dialog button handler that calls applyAndRestart on the activity with the style manager and
 * exclusion set it was built with, whatever button index it receives; it serves the Yes button of
 * the overwrite prompt.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import android.content.DialogInterface;

import java.util.HashSet;

final class ApplyStylesListener implements android.content.DialogInterface.OnClickListener {
    private final StyleManager manager;
    private final HashSet styles;
    final ICSWPreferenceActivity activity;

    ApplyStylesListener(ICSWPreferenceActivity activity, StyleManager manager, HashSet styles) {
        this.activity = activity;
        this.manager = manager;
        this.styles = styles;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.applyAndRestart(manager, styles);
    }
}
