/*
 * Tests a single-hue PaletteColorizer and the PresetPaletteColorizer. source() builds a fresh
 * two-stop libGDX gradient from STOPS each time. value() reads the HSV brightness of either an
 * ARGB int or one stop of a gradient's float RGB array. Both tests also check that tintGradient
 * leaves its source gradient's colours as they were.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings.palette;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter.GradientColorValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaletteColorizerTest {

	/**
	 * Two RGB stops of three floats each: half-strength red (0.5, 0, 0), then black.
	 */
	private static final float[] STOPS = {0.5f, 0, 0, 0, 0, 0};

	private static GradientColorValue source() {
		GradientColorValue gradient = new GradientColorValue();
		// A clone is passed, so STOPS itself stays the expected value even if the gradient's array
		// is written.
		gradient.setColors(STOPS.clone());
		// One timeline point per stop, at 0 and 1.
		gradient.setTimeline(new float[] {0, 1});
		return gradient;
	}

	private static float value(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		return hsv[2];
	}

	/**
	 * Stop n's red, green and blue sit at 3n, 3n+1 and 3n+2, each scaled to 0..255 and truncated.
	 * Stop 0 of STOPS gives rgb(127, 0, 0), with a value of about 0.498.
	 */
	private static float value(float[] colors, int stop) {
		return value(Color.rgb((int) (colors[stop * 3] * 255), (int) (colors[stop * 3 + 1] * 255),
				(int) (colors[stop * 3 + 2] * 255)));
	}

	@Test
	public void paletteGivesHueAndBrightnessButBlackStaysBlack() {
		PaletteColorizer colorizer = new PaletteColorizer(new int[] {0x00ff00});
		// A dark grey comes out as the palette's full green, so the palette sets brightness as
		// well as hue.
		assertEquals(0xff00ff00, colorizer.tintColor(0xff404040));
		assertEquals(0xff000000, colorizer.tintColor(0xff000000));

		GradientColorValue source = source();
		// The red stop becomes full green (0, 1, 0) and the black stop stays all zeros.
		assertArrayEquals(new float[] {0, 1, 0, 0, 0, 0}, colorizer.tintGradient(source).getColors(), 0.01f);
		// the style's own gradient is the default that a reset goes back to
		assertArrayEquals(STOPS, source.getColors(), 0f);
	}

	@Test
	public void presetKeepsEachStopsBrightness() {
		PresetPaletteColorizer colorizer = new PresetPaletteColorizer();
		assertEquals(value(0xff404040), value(colorizer.tintColor(0xff404040)), 0.01f);
		GradientColorValue source = source();
		float[] tinted = colorizer.tintGradient(source).getColors();
		// Stop 0 keeps its brightness of 0.5 and the black stop stays at 0.
		assertEquals(0.5f, value(tinted, 0), 0.01f);
		assertEquals(0f, value(tinted, 1), 0.01f);
		assertArrayEquals(STOPS, source.getColors(), 0f);
	}
}
