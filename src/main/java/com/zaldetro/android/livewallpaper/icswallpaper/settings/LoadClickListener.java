/*
 * Opens the saved-style selection dialog when the load button is pressed, handing SaveDialogs the
 * activity, the style store, the name callback and the refresher.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import android.app.Activity;
import android.view.View;

import com.zaldetro.android.livewallpaper.icswallpaper.StyleManager;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.customsave.DoneCallback;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.customsave.NameCallback;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.customsave.SaveDialogs;

import java.util.Map;

final class LoadClickListener implements View.OnClickListener {
    final EffectSettingsView view;
    private final Activity activity;
    private final StyleManager host;
    private final Map configs;
    /**
     * The loadHandler given to EffectSettingsView; StyleChangeRunnable passes the AnimationEditor.
     */
    private final NameCallback loader;
    /**
     * The LoadButtonUpdater built in EffectSettingsView.
     */
    private final DoneCallback refresher;

    LoadClickListener(EffectSettingsView view,
                      Activity activity, StyleManager store, Map map, NameCallback nameCallback, DoneCallback callback) {
        this.view = view;
        this.activity = activity;
        host = store;
        configs = map;
        loader = nameCallback;
        refresher = callback;
    }

    @Override
    public final void onClick(View v) {
        SaveDialogs.showSelectDialog(
        		activity, host, loader, refresher);
    }
}
