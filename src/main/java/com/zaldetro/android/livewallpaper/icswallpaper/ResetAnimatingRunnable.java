/*
 * Runs after the fade-out and clears the overlay's animating flag, so startFade can begin again.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

final class ResetAnimatingRunnable implements Runnable {
    final FadeOverlay overlay;

    ResetAnimatingRunnable(FadeOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        overlay.animating = false;
    }
}
