/*
 * Callback run after the preview renderer is created and on reload.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

interface EffectsApplier {
    void apply();
}
