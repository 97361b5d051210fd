/*
 * Handler for the No button of the overwrite prompt: it adds customStyles.json to the exclusion
 * set and then calls applyAndRestart, so that file is passed to clearFilesExcept as excluded.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import android.content.DialogInterface;

import java.util.HashSet;

final class ResetStylesListener implements android.content.DialogInterface.OnClickListener {
    private final HashSet styles;
    private final StyleManager manager;
    final ICSWPreferenceActivity activity;

    ResetStylesListener(ICSWPreferenceActivity activity, HashSet styles, StyleManager manager) {
        this.activity = activity;
        this.styles = styles;
        this.manager = manager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        styles.add("customStyles.json");
        activity.applyAndRestart(manager, styles);
    }
}
