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
 * Android does with each shipped style, draws frames and prints what it drew.
 */
@RunWith(RobolectricTestRunner.class)
public class StartWallpaper {
    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        for (String style : context.getResources().getStringArray(StringIds.summaryId)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(context.getString(StringIds.styleKey), style).commit();
            WallpaperDriver driver = WallpaperDriver.start();
            driver.draw(20);
            System.out.println("style " + style);
            EffectLayerGroup group = ReflectionHelpers.getField(driver.wallpaper(), "effectLayers");
            Array<ParticleEmitter> layers = group.getLayers();
            for (ParticleEmitter layer : layers) {
                System.out.println("  layer " + layer.getName() + ": " + layer.getActiveCount() + " particles");
            }
            ByteBuffer pixel = ByteBuffer.allocateDirect(4);
            driver.gl.glReadPixels(0, 0, 1, 1, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixel);
            System.out.printf("  background #%02x%02x%02x%n", pixel.get(0), pixel.get(1), pixel.get(2));
        }
    }
}
