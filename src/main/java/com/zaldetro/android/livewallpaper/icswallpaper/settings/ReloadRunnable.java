package com.zaldetro.android.livewallpaper.icswallpaper.settings;

final class ReloadRunnable implements Runnable {
    final EffectSettingsScreen screen;

    ReloadRunnable(EffectSettingsScreen screen2) {
        screen = screen2;
    }

    @Override
    public final void run() {
        // Runs on the render thread via postRunnable. The state is updated before effects are
        // applied.
        screen.renderer.updateState();
        screen.effectApplier.apply();
    }
}
