/*
 * On click, calls changeSaturation with one fixed factor on every layer configuration in the
 * shared map; layers with neither a changeable color nor a changeable gradient ignore it.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import android.view.View;

import java.util.Collection;
import java.util.Map;

final class DesaturateClickListener implements View.OnClickListener {
    final EffectSettingsView view;
    private final Map configs;

    DesaturateClickListener(EffectSettingsView view,
            Map map) {
        this.view = view;
        configs = map;
    }

    @Override
    public final void onClick(View v) {
        for (EffectLayerConfiguration style : (Collection<EffectLayerConfiguration>) configs.values()) {
            style.changeSaturation(0.9090909F);
        }
    }
}
