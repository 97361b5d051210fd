/*
 * Checks how EffectLayer reads its settings and how its configuration scales the wrapped emitter.
 * The layer helper builds an Emitter with at most 20 and at least 4 particles, emission 10 and
 * x-scale 30. Its name carries the layer settings after '?'. The style test instead reads every
 * style listed in R.array.style_paths from src/main/assets.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.EffectLayerConfiguration;
import com.zaldetro.effect.Emitter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EffectLayerTest {

	private static EffectLayer layer(String name) {
		ParticleEmitter emitter = new ParticleEmitter();
		emitter.setName(name);
		emitter.setMaxParticleCount(20);
		emitter.setMinParticleCount(4);
		emitter.getEmission().setHigh(10);
		emitter.getXScale().setHigh(30);
		return new EffectLayer(new Emitter(emitter), null, null, null);
	}

	@Test
	public void everyListedStyleHasGlobalCustomizableAndManipulatableLayers() {
		String[] paths = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.style_paths);
		assertTrue(paths.length >= 2);
		for (String path : paths) {
			// Each style needs at least two layers, and its first layer must have touch enabled
			// and a non-zero background colour. At least one layer must be customizable and at
			// least one manipulatable.
			Map configs = EffectLayerGroup.readConfigurations(new FileHandle(new File("src/main/assets", path)), null);
			List<EffectLayerConfiguration> layers = new java.util.ArrayList<EffectLayerConfiguration>(configs.values());
			assertTrue(path, layers.size() >= 2);
			assertTrue(path, layers.get(0).effectConfiguration.touch_enabled);
			assertNotEquals(path, 0, layers.get(0).effectConfiguration.bg_color);
			boolean customizable = false, manipulatable = false;
			for (EffectLayerConfiguration layer : layers) {
				customizable |= layer.isCustomizable();
				manipulatable |= layer.staticConfig.manipulatable;
			}
			assertTrue(path, customizable && manipulatable);
		}
	}

	@Test
	public void nameCarriesTheLayerSettings() {
		// "_size" without a value allows size changes with a maximum multiplier of 2. "lazy" sets
		// the static config's lazy flag, and with both "nearest" and "linear" present the filter
		// comes out as Nearest.
		EffectLayer layer = layer("sparks?_color=#ff8800&_count=3&_size&static=false&lazy&nearest&linear");
		EffectLayerConfiguration config = layer.getConfig();
		assertEquals("sparks", layer.getName());
		assertEquals(0xff8800, config.color_default);
		assertEquals(3, config.count_maxMultiplier);
		assertTrue(config.size_changeable);
		assertEquals(2, config.size_maxMultiplier);
		assertFalse(config.staticConfig.staticEffect);
		assertTrue(config.staticConfig.lazy);
		assertEquals(Texture.TextureFilter.Nearest, layer.getTextureFilter());

		// an empty colour takes the emitter's tint; visibility other than "true" hides the layer
		config = layer("plain?_color&_visible=no").getConfig();
		// Only the low 24 bits are compared, so the alpha of the default colour does not matter.
		assertEquals(0xffffff, config.color_default & 0xffffff);
		assertFalse(config.visible);
		assertEquals(null, layer("plain").getTextureFilter());
	}

	@Test
	public void countAndSizeScaleFromTheStyleValues() {
		EffectLayer layer = layer("a?_count&_size");
		EffectLayerConfiguration config = layer.getConfig();
		// A count of 2 doubles the maximum, minimum and emission, giving 40, 8 and 20.
		config.setCount(2);
		assertEquals(40, layer.getMaxParticleCount());
		assertEquals(8, layer.getMinParticleCount());
		assertEquals(20, layer.getEmission().getHighMax(), 0.001f);
		// 20 * 5 particles would pass the cap of 64: the factor shrinks to 3.2
		config.setCount(5);
		// With a count of 5, 20 × 5 = 100 particles would pass the cap of 64. The factor therefore
		// becomes 64 / 20 = 3.2, which gives an emission of 10 × 3.2 = 32.
		assertEquals(3.2f, config.count_multiplier, 0.001f);
		assertEquals(64, layer.getMaxParticleCount(), 1);
		assertEquals(32, layer.getEmission().getHighMax(), 0.001f);

		// A size of 2 doubles the x-scale high value from 30 to 60.
		config.setSize(2);
		assertEquals(60, layer.getXScale().getHighMax(), 0.001f);
	}
}
