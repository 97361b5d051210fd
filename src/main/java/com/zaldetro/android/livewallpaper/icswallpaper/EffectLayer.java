/*
 * Wraps a particle emitter as a configurable wallpaper layer. The constructor splits settings from
 * a query-like suffix of the emitter's name and builds the layer configuration with itself as the
 * settings provider. It can also load a second effect whose copies are drawn alongside the
 * emitter's own particles. Setting callbacks then rescale emission, size and tint in place, and
 * draw applies visibility, freezing, camera following and speed before rendering.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import android.graphics.Color;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter.GradientColorValue;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.zaldetro.effect.Effect;
import com.zaldetro.effect.Emitter;
import com.zaldetro.effect.LayerCopy;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.EffectLayerConfiguration;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.EffectSettingsProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EffectLayer extends Emitter implements EffectSettingsProvider {

	private OrthographicCamera camera;
	private EffectLayerConfiguration config;
	
	public final EffectLayerConfiguration getConfig() {
	  return config;
  }

	private LayerCopy sourceLayer = null;
	private LayerCopy[] copies = null;

	/**
	 * Captured right after super(copy), so countChanged scales from the copied emitter's original
	 * counts rather than compounding earlier changes; despite its name, baseRate holds the minimum
	 * particle count.
	 */
	private int baseCount = getMaxParticleCount();
	// because we may change it, we need to save the emitter's value
	private int baseRate = getMinParticleCount();

	public EffectLayer(Emitter copy, OrthographicCamera camera,
                     FileHandle source, TextureAtlas atlas) {
		super(copy);
		this.camera = camera;
		// A name such as "rain?effect=drops.p&lazy" becomes the name "rain" with the settings
		// {effect=drops.p, lazy=""}; a pair without "=" throws on config[1] and is stored with an
		// empty value.
		String[] parts = copy.getName().split("\\?");
		setName(parts[0]);

		// load effect specific settings
		Map<String, String> configMap = new LinkedHashMap<String, String>();
		if (parts.length > 1) {
			String[] configs = parts[1].split("&");

			for (int i = 0; i < configs.length; i++) {
				String[] config = configs[i].split("=");
				try {
					configMap.put(config[0], config[1]);
				} catch (IndexOutOfBoundsException e) {
					configMap.put(config[0], "");
				}
			}
		}
		config = new EffectLayerConfiguration(getName(), configMap, this);

		start();

		// The extra effect file is resolved next to the source file and needs an atlas; syncCopies
		// then makes one copy per possible particle.
		if (config.staticConfig.effect.length() > 0 && atlas != null) {
			sourceLayer = new LayerCopy();
			sourceLayer.load(source.parent().child(config.staticConfig.effect), atlas);
			syncCopies();
		}

		if (config.staticConfig.nearest) {
			setTextureFilter(Texture.TextureFilter.Nearest);
		} else if (config.staticConfig.linear) {
			setTextureFilter(Texture.TextureFilter.Linear);
		}
	}

	/**
	 * Divides out the old factor before applying the new one, so, for example, a range of 10..20
	 * scaled from 2 to 3 becomes 15..30.
	 */
	private static void scaleValue(ParticleEmitter.ScaledNumericValue value,
                                 float oldV, float newV) {

		float highMin = value.getHighMin() / oldV * newV;
		float highMax = value.getHighMax() / oldV * newV;

		float lowMin = value.getLowMin() / oldV * newV;
		float lowMax = value.getLowMax() / oldV * newV;

		value.setHigh(highMin, highMax);
		value.setLow(lowMin, lowMax);
	}

	/**
	 * Only grows the copy array up to the maximum particle count and reuses existing copies; a
	 * smaller maximum keeps the larger array.
	 */
	private void syncCopies() {
		if (sourceLayer != null) {
			if (copies == null || copies.length < getMaxParticleCount()) {
				LayerCopy[] oldCopies = copies;
				copies = new LayerCopy[getMaxParticleCount()];

				for (int i = 0; i < copies.length; i++) {
					if (oldCopies != null && i < oldCopies.length) {
						copies[i] = oldCopies[i];
					} else {
						copies[i] = new LayerCopy(sourceLayer);
					}
				}
			}
		}
	}

	@Override
	public final void setMaxParticleCount(int count) {
		super.setMaxParticleCount(count);
		syncCopies();
	}

	@Override
	public final void draw(Batch batch, float delta) {
		if (config.visible) {
			if (config.staticConfig.staticEffect) {
				delta = 0;
			}
			
			// Lazy mode closes a quarter of the gap to the camera per second: with the emitter at
			// x 100, the camera at 0 and a delta of 0.1, x becomes 97.5. A static effect has a
			// delta of zero, so it never moves.
			if (config.staticConfig.cameraRelative) {
				if (config.staticConfig.lazy) {
					Vector2 diff = new Vector2(getX(), getY());
					diff.sub(camera.position.x, camera.position.y);
					diff.scl(delta * 0.25f);
					setPosition(getX() - diff.x, getY() - diff.y);

				} else {
					setPosition(camera.position.x, camera.position.y);
				}
			}

			if (copies != null) {
				// Copies are drawn before the emitter's own particles, and both use the same
				// speed-scaled delta.
				draw(batch, delta * config.staticConfig.speed, copies);
			}

			super.draw(batch, delta * config.staticConfig.speed);
		}
	}

	@Override
	public final void apply(Effect effect) {
		if (config.staticConfig.manipulatable) {
			super.apply(effect);
		}
	}

	@Override
	public final void additiveChanged(boolean additive) {
		setAdditive(additive);
	}

	public final boolean isManipulatable() {
		return config.staticConfig.manipulatable;
	}

	@Override
	public final void colorChanged(int oldColor, int newColor) {
		// The tint gradient is recoloured in place; static effects, which get a zero delta in
		// draw, are advanced here with fixed update steps instead.
		ColorUtils.shiftHue(getTint(), oldColor, newColor);
		
		if (config.staticConfig.staticEffect && getSprite() != null) {
			update(10);
			update(10);
			update(10);
		}
		if (config.staticConfig.staticEffect && getSprite() != null) {
			setMaxParticleCount(getMaxParticleCount());
			update(10);
			update(10);
			update(10);
		}
	}

	@Override
	public final void colorgradientChanged(GradientColorValue value) {
		getTint().load(value);
	}

	@Override
	public final void sizeChanged(float oldFactor, float newFactor) {
		// Both factors are floored at 0.1 so scaleValue never divides by zero.
		oldFactor = Math.max(oldFactor, 0.1f);
		newFactor = Math.max(newFactor, 0.1f);

		scaleValue(getXScale(), oldFactor, newFactor);

		if (config.staticConfig.staticEffect && getSprite() != null) {
			setMaxParticleCount(getMaxParticleCount());
			update(10);
			update(10);
			update(10);
		}
	}

	@Override
	public final float countChanged(float oldFactor, float newFactor) {
		if (oldFactor != newFactor) {
			oldFactor = Math.max(oldFactor, 0.01f);
			newFactor = Math.max(newFactor, 0.01f);

			// Counts above 64 shrink the factor. A baseCount of 40 at newFactor 2 gives 80, so the
			// factor becomes 1.6; from a current maximum of 40 at oldFactor 1, newCount is then
			// 64. The reduced factor is what gets returned.
			int newCount = (int) (baseCount * newFactor);
			int newRate = (int) (baseRate * newFactor);

			// limit particles, otherwise slow down
			if (newCount > 64) {
				newFactor *= 64f / newCount;
				newCount = (int) (getMaxParticleCount() / oldFactor * newFactor);
				newRate = (int) (getMinParticleCount() / oldFactor * newFactor);
			}

			scaleValue(getEmission(), oldFactor, newFactor);
			setMaxParticleCount(newCount);
			setMinParticleCount(newRate);
		}

		return newFactor;
	}

	public final void disposeResources() {
		if (copies != null) {
			for (int i = 0; i < copies.length; i++) {
				copies[i].dispose();
			}
			copies = null;
		}

		if (sourceLayer != null) {
			sourceLayer.dispose();
		}
	}

	/**
	 * Sums maximum counts, not live particles, over every copied emitter plus this one.
	 */
	public final int countParticles() {
		int sum = 0;
		if (copies != null) {
			for (int i = 0; i < copies.length; i++) {
				LayerCopy copy = copies[i];
				for (int j = 0; j < copy.getEmitters().size; j++) {
					Emitter effect = (Emitter) copy.getEmitters().get(j);
					sum += effect.getMaxParticleCount();
				}
			}
		}

		return sum + getMaxParticleCount();
	}

	@Override
	public final int getColor() {
		float[] values = getTint().getColors();
		return Color.rgb((int) (values[0] * 255), (int) (values[1] * 255),
              (int) (values[2] * 255));
	}

	@Override
	public final GradientColorValue getColorgradient() {
		return getTint();
	}

	@Override
	public final boolean isAdditiveBlending() {
		return isAdditive();
	}

	public final float getScale() {
		return config.staticConfig.parallax;
	}
}
