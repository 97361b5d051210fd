/*
 * Callbacks for changes to a layer's color, gradient, count factor, size factor or additive
 * blending.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter.GradientColorValue;

/**
 * Interface for being notified when an effect changes.
 */
public interface EffectChangeListener
{
    void colorChanged(int oldColor, int newColor);
    void colorgradientChanged(GradientColorValue newGradient);
    /**
     * Unlike the other callbacks this one returns a float, and EffectLayerView returns newFactor
     * unchanged.
     */
    float countChanged(float oldFactor, float newFactor);
    void sizeChanged(float oldFactor, float newFactor);
    void additiveChanged(boolean additive);
}
