/*
 * Recolors single colors and particle gradients with a fixed palette, either given by the caller
 * or taken at random from PresetPaletteColorizer's table. Each call draws a fresh random palette
 * entry and uses its hue, saturation and brightness. Only colors with zero brightness keep their
 * own, so black stays black. The clock-seeded Random is shared by the no-arg constructor and both
 * methods.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings.palette;

import android.graphics.Color;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

import java.util.Random;

public final class PaletteColorizer implements ColorAdjuster {

    private int[] palette;

    private Random random = new Random(System.nanoTime());

    public PaletteColorizer(int[] palette) {
        // Keeps the caller's array itself, not a copy. An empty array makes every later tint call
        // throw, because nextInt(0) rejects its bound.
        this.palette = palette;
    }

    /**
     * Picks one preset row at random. This works because field initializers, including random, run
     * before the constructor body.
     */
    public PaletteColorizer() {
        palette = PresetPaletteColorizer.palettes[random.nextInt(
                PresetPaletteColorizer.palettes.length)];
    }

    @Override
    public final int tintColor(int source) {
        float[] hsv = new float[3];
        Color.colorToHSV(source, hsv);

        float[] targetHsv = new float[3];
        Color.colorToHSV(palette[random.nextInt(palette.length)], targetHsv);
        if (hsv[2] == 0) {
            //black stays black
            targetHsv[2] = hsv[2];
        }
        return Color.HSVToColor(targetHsv);
    }

    @Override
    public final ParticleEmitter.GradientColorValue tintGradient(ParticleEmitter.GradientColorValue source) {

        ParticleEmitter.GradientColorValue gcv = new ParticleEmitter.GradientColorValue();
        gcv.setTimeline(source.getTimeline().clone());
        gcv.setColors(source.getColors().clone());

        int i = 0;

        //taking a random color from the palette
        int selectedTargetColor = palette[random.nextInt(palette.length)];

        //converting it to HSV
        final float[] destinationHsv = new float[3];
        float[] pixelHsv = new float[3];
        Color.colorToHSV(selectedTargetColor, destinationHsv);
        // Saved because destinationHsv[2] is overwritten at each black stop. Without restoring it,
        // every stop after a black one would turn black too.
        final float paletteValue = destinationHsv[2];

        final float[] colors = gcv.getColors();

        while (i < colors.length) {
            int rgb = Color.rgb((int) (colors[i] * 255),
                    (int) (colors[i + 1] * 255),
                    (int) (colors[i + 2] * 255));
            Color.colorToHSV(rgb, pixelHsv);

            if (pixelHsv[2] == 0) {
                destinationHsv[2] = pixelHsv[2];
            } else {
                destinationHsv[2] = paletteValue;
            }
            int rgbTarget = Color.HSVToColor(destinationHsv);
            colors[i++] = Color.red(rgbTarget) / 255f;
            colors[i++] = Color.green(rgbTarget) / 255f;
            colors[i++] = Color.blue(rgbTarget) / 255f;
        }

        return gcv;
    }


}
