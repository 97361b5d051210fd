/*
 * Run on the render thread by reloadEffects: refreshes the renderer's state first, then reapplies
 * effects through the screen's EffectsApplier.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

final class ReloadRunnable implements Runnable {
    final EffectSettingsScreen screen;

    ReloadRunnable(EffectSettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.renderer.updateState();
        screen.effectApplier.apply();
    }
}
