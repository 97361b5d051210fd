/*
 * Callback shared by the save and load dialogs; each onDone enables the load button only when the
 * store holds at least one custom style, so zero saved styles leaves it disabled.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import com.zaldetro.android.livewallpaper.icswallpaper.StyleManager;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.customsave.DoneCallback;

final class LoadButtonUpdater implements DoneCallback {
    final EffectSettingsView view;
    private final StyleManager host;

    LoadButtonUpdater(EffectSettingsView view, StyleManager store) {
        this.view = view;
        host = store;
    }

    @Override
    public final void onDone() {
        if (host.getCustomStyleCount() == 0) {
            view.loadButton.setEnabled(false);
        } else {
            view.loadButton.setEnabled(true);
        }
    }
}
