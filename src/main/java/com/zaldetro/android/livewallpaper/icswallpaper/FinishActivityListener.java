/*
 * Dialog button handler that finishes the given preference activity for any button; it is used for
 * the OK button of the dialog shown by a(int).
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import android.content.DialogInterface;

final class FinishActivityListener implements android.content.DialogInterface.OnClickListener {
    final ICSWPreferenceActivity activity;

    FinishActivityListener(ICSWPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
