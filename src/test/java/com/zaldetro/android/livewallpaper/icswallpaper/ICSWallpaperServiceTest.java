/*
 * Each test writes preferences with commit(), starts a WallpaperDriver that replays the engine
 * lifecycle and draws one frame, draws more frames, and then checks the running ICSWallpaper
 * through reflection on its private fields, GL pixels, preferences or files. Preferences set
 * before start() are read at start-up, while ones set between frames are taken up by later draws,
 * so the order of edits, starts and draws in each test matters.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import static org.junit.Assert.*;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.EffectLayerConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class ICSWallpaperServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    /**
     * Unchecked generic read of a private field: the type is inferred from the assignment, so a
     * wrong guess fails there with a ClassCastException.
     */
    private static <T> T field(Object owner, String name) {
        return ReflectionHelpers.getField(owner, name);
    }

    /**
     * The emitters of the current wallpaper's effect group, in the order the tests index them; for
     * the embers style that is glow at 0 and embers at 1.
     */
    private Array<ParticleEmitter> layers(WallpaperDriver driver) {
        return ((EffectLayerGroup) field(driver.wallpaper(), "effectLayers")).getLayers();
    }

    /**
     * Sends one event straight to the engine at (240, 400), the centre of the 480 by 800 surface,
     * with down time and event time both now.
     */
    private void touch(WallpaperDriver driver, int action) {
        long now = SystemClock.uptimeMillis();
        driver.engine.onTouchEvent(MotionEvent.obtain(now, now, action, 240, 400, 0));
    }

    @Test
    public void drawsTheSelectedStyleWithItsSavedSettingsAndFramePacing() {
        // The 150 ms frame delay is what the timing check below measures, and noise is switched on
        // for the sprite check.
        prefs.edit().putString("prefkeyStyle", "styles/embers/embers.p").putString("prefkeyFrameDelay", "150")
                .putBoolean("prefkeyEnableNoise", true).commit();
        WallpaperDriver driver = WallpaperDriver.start();
        // The first start only supplies the default per-layer settings, keyed by layer name; glow
        // is hidden and saved under the style path so that the second start loads it.
        Map<String, ?> configs = driver.wallpaper().getEffectConfigurations();
        ((EffectLayerConfiguration) configs.get("glow")).visible = false;
        new StyleManager(context).saveEffect("styles/embers/embers.p", configs);

        driver = WallpaperDriver.start();
        long start = System.currentTimeMillis();
        // Three frames at 150 ms each take at least 450 ms, so the pacing happens inside the draw
        // calls on this thread.
        driver.draw(3);
        assertTrue(System.currentTimeMillis() - start >= 450);
        Array<ParticleEmitter> layers = layers(driver);
        assertEquals("glow", layers.get(0).getName());
        assertEquals("embers", layers.get(1).getName());
        assertTrue(layers.get(1).getActiveCount() > 0);
        assertFalse(((EffectLayer) layers.get(0)).getConfig().visible);
        assertTrue(((Sprite) field(driver.wallpaper(), "vintageSprite")).getWidth() > 0);
        // Reads the lower-left pixel as four RGBA bytes; each byte is masked with 0xff before red,
        // green and blue are packed into one 0xRRGGBB int, so alpha is ignored and no byte
        // sign-extends.
        ByteBuffer pixel = ByteBuffer.allocateDirect(4);
        driver.gl.glReadPixels(0, 0, 1, 1, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixel);
        assertEquals(0x1c0804, (pixel.get(0) & 0xff) << 16 | (pixel.get(1) & 0xff) << 8 | (pixel.get(2) & 0xff));
    }

    @Test
    public void offsetsMoveTheCameraUnlessCameraMovementIsZero() {
        prefs.edit().putString("prefkeyCameraMovement", "0").commit();
        WallpaperDriver driver = WallpaperDriver.start();
        OrthographicCamera camera = field(driver.wallpaper(), "camera");
        // An xOffset of 0 with a step of 0.25 is the leftmost of five home screen pages; with
        // movement 0 the camera must stay at x 0.
        driver.engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
        driver.draw(3);
        assertEquals(0f, camera.position.x, 0f);

        prefs.edit().putString("prefkeyCameraMovement", "0.5").commit();
        // One frame between the preference change and the next offset event lets the wallpaper
        // take up the new movement value first.
        driver.draw(1);
        driver.engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
        driver.draw(3);
        assertTrue(camera.position.x < -100);
        // the scene plane lies between the near and far planes, upright and not mirrored
        SpriteBatch batch = field(driver.wallpaper(), "spriteBatch");
        // prj applies the batch's projection and divides by w, giving normalized device
        // coordinates. A z within 1 of 0 lies inside the -1 to 1 depth range, and a point right of
        // and above the camera centre must land at positive x and y.
        Vector3 upperRight = new Vector3(camera.position.x + 100, 100, 0).prj(batch.getProjectionMatrix());
        assertEquals(0f, upperRight.z, 1f);
        assertTrue(upperRight.x > 0 && upperRight.y > 0);
    }

    @Test
    public void touchAttractsManipulatableLayersAndATapSpeedsUp() {
        prefs.edit().putString("prefkeyStyle", "styles/embers/embers.p").commit();
        WallpaperDriver driver = WallpaperDriver.start();
        touch(driver, MotionEvent.ACTION_DOWN);
        driver.draw(1);
        // After a touch-down and one frame, only the second layer's effects array holds an entry,
        // and it holds exactly one.
        assertEquals(0, ((Array<?>) field(layers(driver).get(0), "effects")).size);
        assertEquals(1, ((Array<?>) field(layers(driver).get(1), "effects")).size);

        prefs.edit().putString("prefkeyStyle", "styles/aurora/aurora.p").commit();
        driver = WallpaperDriver.start();
        touch(driver, MotionEvent.ACTION_DOWN);
        touch(driver, MotionEvent.ACTION_UP);
        driver.draw(1);
        // A down followed by an up raises speedBoost above 1 and leaves the second layer without
        // an effect.
        assertTrue((Float) field(driver.wallpaper(), "speedBoost") > 1f);
        assertEquals(0, ((Array<?>) field(layers(driver).get(1), "effects")).size);
    }

    @Test
    public void aChangedPreferenceFadesZoomsAndReloads() {
        WallpaperDriver driver = WallpaperDriver.start();
        ICSWallpaper wallpaper = driver.wallpaper();
        Object loaded = field(wallpaper, "effectLayers");
        FadeOverlay overlay = field(wallpaper, "fadeOverlay");
        OrthographicCamera camera = field(wallpaper, "camera");

        // A speed of 50 becomes a speedFactor of 0.5; neither change may rebuild the effect group,
        // which assertSame checks.
        prefs.edit().putInt("prefkeySpeed", 50).putBoolean("prefkeyEnableNoise", true).commit();
        driver.draw(2);
        assertEquals(0.5f, (Float) field(wallpaper, "speedFactor"), 0f);
        assertTrue((Boolean) field(wallpaper, "noiseEnabled"));
        assertSame(loaded, field(wallpaper, "effectLayers"));

        prefs.edit().putInt("prefkeyScale", 120).commit();
        float minZoom = 1f, maxAlpha = 0f;
        // The transition passes through its extremes between frames, so the smallest zoom and the
        // largest overlay alpha over 40 frames are sampled, not only the final values.
        for (int i = 0; i < 40; i++) {
            driver.draw(1);
            minZoom = Math.min(minZoom, camera.zoom);
            maxAlpha = Math.max(maxAlpha, overlay.getColor().a);
        }
        assertTrue(minZoom < 0.8f);
        assertTrue(maxAlpha > 0.5f);
        assertNotSame(loaded, field(wallpaper, "effectLayers"));
        assertEquals(1f, camera.zoom, 0f);
        assertEquals(0f, overlay.getColor().a, 0f);
        assertFalse(overlay.animating);
    }

    @Test
    public void timedChangesRandomizeOrGoToTheNextCustomStyle() {
        StyleManager settings = new StyleManager(context);
        WallpaperDriver driver = WallpaperDriver.start();
        settings.saveCustomStyle("A", "styles/aurora/aurora.p", driver.wallpaper().getEffectConfigurations());
        settings.saveCustomStyle("B", "styles/embers/embers.p", driver.wallpaper().getEffectConfigurations());
        // An interval of 0 makes a change due at once and action 0 randomizes. Afterwards
        // prefkeyRandomValue exists, and so does a file named from the aurora path with each slash
        // turned into an underscore, plus .json.
        prefs.edit().putString("prefkeyTimeInterval", "0").putString("prefkeyAutoAction", "0")
                .putBoolean("prefkeyEnableAutoChanger", true).commit();
        driver.draw(2);
        assertTrue(prefs.contains("prefkeyRandomValue"));
        assertTrue(context.getFileStreamPath("styles_aurora_aurora.p.json").exists());

        prefs.edit().putString("prefkeyAutoAction", "1").commit();
        driver.draw(2);
        // Action 1 moves on to a custom style and stores its index. Either index is accepted, but
        // index 1 must select B's embers path and index 0 A's aurora path.
        int index = prefs.getInt("prefkeyLastCustomStyleIndex", -1);
        assertTrue(index >= 0);
        assertEquals(index == 1 ? "styles/embers/embers.p" : "styles/aurora/aurora.p", settings.getSelectedStyle());
    }

    @Test
    public void screenshotSetsTheSceneAsTheStaticWallpaper() {
        WallpaperDriver driver = WallpaperDriver.start();
        prefs.edit().putBoolean("prefkeyMakeScreenShot", true).commit();
        driver.draw(10);
        Bitmap bitmap = ((ShadowWallpaperManager) Shadow.extract(WallpaperManager.getInstance(context))).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The width is 960, the two-screen width that ShadowHomeScreenWallpaperManager reports,
        // and the corner pixel is compared with alpha forced to opaque.
        assertEquals(2 * WallpaperDriver.WIDTH, bitmap.getWidth());
        assertEquals(Color.rgb(0x08, 0x14, 0x28), bitmap.getPixel(0, 0) | 0xff000000);
    }

    @Test
    public void colourDepthFollowsTheStoredPixelFormat() {
        // Here 8888 yields 8 alpha bits, while 888 below keeps 8 bits per colour but none for
        // alpha.
        prefs.edit().putString("prefkeyPixelFormat", "8888").commit();
        WallpaperDriver.start();
        AndroidApplicationConfiguration config = field(Gdx.graphics, "config");
        assertEquals(8, config.a);
        prefs.edit().putString("prefkeyPixelFormat", "888").commit();
        WallpaperDriver.start();
        config = field(Gdx.graphics, "config");
        assertEquals(8, config.g);
        assertEquals(0, config.a);
        // With prefkeySuccess false the stored 8888 is not kept: start-up falls back to 565, whose
        // 6 green bits show in config.g, and writes 565 back to the preference.
        prefs.edit().putString("prefkeyPixelFormat", "8888").putBoolean("prefkeySuccess", false).commit();
        WallpaperDriver.start();
        config = field(Gdx.graphics, "config");
        assertEquals(6, config.g);
        assertEquals("565", prefs.getString("prefkeyPixelFormat", null));
    }
}
