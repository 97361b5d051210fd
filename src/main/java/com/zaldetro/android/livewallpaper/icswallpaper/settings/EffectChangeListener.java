package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter.GradientColorValue;

/**
 * Interface for being notified when an effect changes.
 */
public interface EffectChangeListener
{
    void colorChanged(int i, int j);
    void colorgradientChanged(GradientColorValue gradientcolorvalue);
    /**
     * Unlike the other callbacks, this one returns a float. EffectLayerView returns its second
     * argument unchanged.
     */
    float countChanged(float f, float f1);
    void sizeChanged(float f, float f1);
    void additiveChanged(boolean additive);
}
