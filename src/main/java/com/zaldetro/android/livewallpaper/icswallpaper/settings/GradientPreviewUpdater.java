/*
 * Carries a gradient to a layer view's gradient preview as a Runnable, so it can be posted to the
 * UI thread with runOnUiThread.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter.GradientColorValue;

final class GradientPreviewUpdater
        implements Runnable
{
    private final GradientColorValue gradient;
    /**
     * The gradient object is applied as given when run executes.
     */
    EffectLayerView view;

    GradientPreviewUpdater(EffectLayerView view, GradientColorValue gradient)
    {
        this.view= view;
        this.gradient= gradient;
    }

    public final void run()
    {
        view.colorgradientPreview.setGradient(gradient);
    }
}
