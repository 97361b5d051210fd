/*
 * Maps tween progress to a camera zoom that moves linearly from the original value to the target
 * by progress 0.5 and back by 1, then updates the camera. Example: with original 1.0 and target
 * 0.25, progress 0.25 gives 0.625 and 0.5 gives 0.25.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import com.zaldetro.tween.effects.ProgressListener;

final class ZoomTweenListener implements ProgressListener {
    final FadeOverlay overlay;

    ZoomTweenListener(FadeOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onProgress(float progress) {
        if (progress <= 0.5F) {
            overlay.camera.zoom = overlay.originalZoom + progress * 2F * (
                    overlay.targetZoom - overlay.originalZoom);
        } else {
            overlay.camera.zoom = overlay.originalZoom + (1F - progress) * 2F * (
                    overlay.targetZoom - overlay.originalZoom);
        }
        overlay.camera.update();
    }
}
