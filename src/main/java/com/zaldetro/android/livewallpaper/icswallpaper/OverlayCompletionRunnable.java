/*
 * Runs the wrapped action at the end of the fade-in, marks the overlay finished so startFade may
 * restart it, and then queues the fade-out followed by the animating reset.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import com.zaldetro.tween.effects.Tweens;

final class OverlayCompletionRunnable implements Runnable {
    private final Runnable wrapped;
    final FadeOverlay overlay;

    OverlayCompletionRunnable(FadeOverlay overlay, Runnable wrapped) {
        this.overlay = overlay;
        this.wrapped = wrapped;
    }

    @Override
    public final void run() {
        wrapped.run();
        overlay.finished = true;
        overlay.addAction(Tweens.sequence(Tweens.pulseFadeOut(), Tweens.run(overlay.resetAction)));
    }
}
