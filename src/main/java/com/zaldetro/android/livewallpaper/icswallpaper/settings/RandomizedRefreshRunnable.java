/*
 * Posted by randomizeEffects while the renderer is live, so fadeEffects runs on the libGDX render
 * thread.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

final class RandomizedRefreshRunnable implements Runnable {
    final EffectSettingsScreen screen;

    RandomizedRefreshRunnable(EffectSettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.renderer.fadeEffects();
    }
}
