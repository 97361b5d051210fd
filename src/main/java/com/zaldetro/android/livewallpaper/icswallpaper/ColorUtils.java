/*
 * Rewrites colours in Android HSV space and reads untyped setting values. shiftHue and
 * adjustGradient both funnel into applyHueShift, which edits a particle gradient's colours in
 * place. The int helpers work on packed colours, and the to* converters fall back to a default or
 * null when a value has the wrong type.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import android.graphics.Color;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter.GradientColorValue;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

/**
 * Helpers for shifting colours in HSV space and for converting loosely typed
 * setting values.
 */
public final class ColorUtils {
	/**
	 * Shared scratch buffers reused by every HSV call instead of allocating per colour, so calls
	 * must not overlap; their contents only mean something during a single call.
	 */
	final static float[] hsvScratch = new float[3];
	final static float[] targetHsv = new float[3];
	final static float[] sourceHsv = new float[3];

	/**
	 * Returns the gradient untouched when both snap colours are equal; otherwise, for example,
	 * shifting from red to green (hue 0 to 120) turns a hue-30 entry into hue 150.
	 */
	public final static GradientColorValue shiftHue(
      final GradientColorValue gradient, final int origSnap, final int newSnap) {
		if (origSnap == newSnap) {
			return gradient;
		} else {
			return applyHueShift(gradient, origSnap, newSnap, 1f, 1f);
		}
	}

	public final static GradientColorValue adjustGradient(
			final GradientColorValue gradient, final float sat,
			final float bright) {

		if (sat == 1f && bright == 1f) {
			return gradient;
		} else {
			// use black colour to keep current hue
			return applyHueShift(gradient, 0xFF000000, 0xFF000000, sat, bright);
		}
	}

	/**
	 * Each gradient entry gets target minus source added per HSV channel, with hue wrapped once
	 * into 0..360 and saturation and value scaled, then clamped to 0..1; adjustGradient passes
	 * black as both colours, so only the scaling applies.
	 */
	private final static GradientColorValue applyHueShift(
			final GradientColorValue gradient, final int origSnap,
			final int newSnap, final float sat, final float bright) {

		Color.colorToHSV(newSnap, targetHsv);
		Color.colorToHSV(origSnap, sourceHsv);

		float[] c = gradient.getColors();
		// c holds r,g,b triples in 0..1; the three i++ inside the call move i past one triple,
		// which is why the write-back uses i - 3 to i - 1.
		for (int i = 0; i < c.length;) {
			Color.colorToHSV(Color.rgb((int) (c[i++] * 255),
					(int) (c[i++] * 255), (int) (c[i++] * 255)), hsvScratch);

			hsvScratch[0] -= sourceHsv[0];
			hsvScratch[0] += targetHsv[0];
			hsvScratch[1] -= sourceHsv[1];
			hsvScratch[1] += targetHsv[1];
			hsvScratch[2] -= sourceHsv[2];
			hsvScratch[2] += targetHsv[2];

			if (hsvScratch[0] >= 360) {
				hsvScratch[0] -= 360f;
			}
			if (hsvScratch[0] < 0) {
				hsvScratch[0] += 360f;
			}

			hsvScratch[1] = MathUtils.clamp(
					hsvScratch[1] * sat, 0, 1);
			hsvScratch[2] = MathUtils.clamp(hsvScratch[2]
					* bright, 0, 1);

			int rgb = Color.HSVToColor(hsvScratch);

			c[i - 3] = Color.red(rgb) / 255f;
			c[i - 2] = Color.green(rgb) / 255f;
			c[i - 1] = Color.blue(rgb) / 255f;
		}

		return gradient;
	}

	public final static int adjustSaturation(final int color, final float factor) {
		if (factor != 1f) {
			Color.colorToHSV(color, hsvScratch);
			hsvScratch[1] *= factor;
			return Color.HSVToColor(hsvScratch);
		}

		return color;
	}

	public final static int adjustBrightness(final int color, final float factor) {
		if (factor != 1f) {
			Color.colorToHSV(color, hsvScratch);
			hsvScratch[2] *= factor;
			return Color.HSVToColor(hsvScratch);
		}

		return color;
	}

	public final static float toFloat(final Object val, final float def) {
		if (val instanceof Number) {
			return ((Number) val).floatValue();
		}

		return def;
	}

	/**
	 * Only the first element's type is checked before every element is cast to Float; any other
	 * input yields null.
	 */
	public final static float[] toFloatArray(final Object val) {
		if (val instanceof Array
				&& ((Array) val).get(0) instanceof Float) {
			Array array = (Array) val;
			float[] ret = new float[array.size];

			for (int i = 0; i < array.size; i++) {
				ret[i] = (Float) array.get(i);
			}

			return ret;
		}

		return null;
	}

	public final static int toInt(final Object val, final int def) {
		if (val instanceof Number) {
			return ((Number) val).intValue();
		}

		return def;
	}

	public final static boolean toBoolean(final Object val, final boolean def) {
		if (val instanceof Boolean) {
			return ((Boolean) val).booleanValue();
		}

		return def;
	}

	public final static  Array toGdxArray(final float[] fl) {
		Array a = new Array(fl.length);

		for (int i = 0; i < fl.length; i++) {
			a.add(Float.valueOf(fl[i]));
		}

		return a;
	}
}
