package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter.GradientColorValue;

/**
 * The interface for a class that returns how effects should look.
 */
public interface EffectSettingsProvider extends EffectChangeListener {
	/**
	 * Adds read access to the current color, gradient and additive blending.
	 */
	int getColor();
	GradientColorValue getColorgradient();
	boolean isAdditiveBlending();
}
