/*
 * Opens the save dialog when the save button is pressed, passing the activity, the style store,
 * the layer configuration map shared with the settings view and the LoadButtonUpdater refresher.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import android.app.Activity;
import android.view.View;

import com.zaldetro.android.livewallpaper.icswallpaper.StyleManager;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.customsave.DoneCallback;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.customsave.SaveDialogs;

import java.util.Map;

final class SaveClickListener implements View.OnClickListener {
    final EffectSettingsView view;
    private final Activity activity;
    private final StyleManager host;
    private final Map configs;
    private final DoneCallback refresher;

    SaveClickListener(EffectSettingsView view, Activity activity,
                      StyleManager store, Map map, DoneCallback callback) {
        this.view = view;
        this.activity = activity;
        host = store;
        configs = map;
        refresher = callback;
    }

    @Override
    public final void onClick(View v) {
        SaveDialogs.showSaveDialog(
                activity, host, configs, refresher);
    }
}
