/*
 * Loops over the shipped style paths. For each one it stores the path as the selected style,
 * starts a fresh WallpaperDriver and draws in blocks of ten frames. After each block it prints
 * every layer's name, its active particle count and the position held in the first slot of its
 * particle array, and at the end it prints the colour of the lower-left pixel.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.preference.PreferenceManager;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The README's start command (mvn -q test -Dtest=StartWallpaper): starts the wallpaper service as
 * Android does with each shipped style, draws 30 frames and prints what it drew.
 */
@RunWith(RobolectricTestRunner.class)
public class StartWallpaper {
    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        for (String style : context.getResources().getStringArray(StringIds.stylePathsId)) {
            // commit() stores the style synchronously, so the start below reads it.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(context.getString(StringIds.styleKey), style).commit();
            WallpaperDriver driver = WallpaperDriver.start();
            System.out.println("style " + style);
            for (int frame = 10; frame <= 30; frame += 10) {
                driver.draw(10);
                System.out.println("  after frame " + frame + ":");
                EffectLayerGroup group = ReflectionHelpers.getField(driver.wallpaper(), "effectLayers");
                Array<ParticleEmitter> layers = group.getLayers();
                for (ParticleEmitter layer : layers) {
                    // The particle array is fetched by reflection, and only its first slot is
                    // printed.
                    ParticleEmitter.Particle first = ((ParticleEmitter.Particle[]) ReflectionHelpers.callInstanceMethod(layer, "getParticles"))[0];
                    System.out.printf("    layer %s: %d particles, particle 0 at (%.1f, %.1f)%n", layer.getName(),
                            layer.getActiveCount(), first.getX(), first.getY());
                }
            }
            ByteBuffer pixel = ByteBuffer.allocateDirect(4);
            driver.gl.glReadPixels(0, 0, 1, 1, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixel);
            // Formatter prints a negative byte with %x as its unsigned value, so each channel
            // comes out as two hex digits from 00 to ff.
            System.out.printf("  background #%02x%02x%02x%n", pixel.get(0), pixel.get(1), pixel.get(2));
        }
    }
}
