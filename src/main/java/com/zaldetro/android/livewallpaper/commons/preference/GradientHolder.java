/*
 * Owner of a particle color gradient: it supplies the stored and default gradients for editing and
 * receives the saved one.
 */
package com.zaldetro.android.livewallpaper.commons.preference;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

public interface GradientHolder {
  void setColorgradient(ParticleEmitter.GradientColorValue gradient);
  ParticleEmitter.GradientColorValue getDefaultColorgradient();
  ParticleEmitter.GradientColorValue getStoredColorgradient();
}
