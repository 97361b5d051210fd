/*
 * Contract for recoloring: one method maps a packed color int, the other returns a recolored
 * particle gradient.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings.palette;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

public abstract interface ColorAdjuster {
  abstract public int tintColor(int original_color);
  
  abstract public ParticleEmitter.GradientColorValue tintGradient(ParticleEmitter.GradientColorValue original_gradient);
}
