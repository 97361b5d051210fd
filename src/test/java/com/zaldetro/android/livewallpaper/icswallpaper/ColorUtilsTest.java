/*
 * Checks the two gradient colour transforms of ColorUtils on GradientColorValue stops, whose
 * colours are flat RGB triples in the range 0 to 1.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import static org.junit.Assert.assertArrayEquals;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter.GradientColorValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorUtilsTest {

	private static GradientColorValue gradient(float... colors) {
		GradientColorValue gradient = new GradientColorValue();
		gradient.setColors(colors);
		return gradient;
	}

	@Test
	public void hueShiftMovesEveryStopAndWrapsAround() {
		// red to green is +120 degrees: red becomes green, magenta (300) wraps to yellow (60)
		GradientColorValue shifted = ColorUtils.shiftHue(gradient(1, 0, 0, 1, 0, 1), 0xffff0000, 0xff00ff00);
		assertArrayEquals(new float[] {0, 1, 0, 1, 1, 0}, shifted.getColors(), 0.01f);
	}

	@Test
	public void gradientSaturationScalesAndBrightnessClamps() {
		// Red at saturation factor 0.5 becomes (1, 0.5, 0.5). A brightness factor of 2 would push
		// red past 1, so it is clamped and stays at 1.
		GradientColorValue adjusted = ColorUtils.adjustGradient(gradient(1, 0, 0), 0.5f, 2);
		assertArrayEquals(new float[] {1, 0.5f, 0.5f}, adjusted.getColors(), 0.01f);
	}
}
