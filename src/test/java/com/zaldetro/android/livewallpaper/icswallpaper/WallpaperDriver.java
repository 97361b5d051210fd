/*
 * Tests build it through start() and then call draw() for each batch of frames; every call runs on
 * the caller's thread, and the renderer is the AndroidGraphics held in Gdx.graphics. Because
 * Gdx.app and Gdx.graphics are static, wallpaper() returns the listener of the most recently
 * started driver, even when called on an older one.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

/**
 * Starts ICSWallpaperService as Android does (service, engine, surface, visibility) and draws its
 * frames with the GPU stand-in of stubs/ on the test thread.
 */
public final class WallpaperDriver {
    /**
     * The surface size given to the engine and the renderer; the home screen shadow asks for twice
     * this width.
     */
    public static final int WIDTH = 480;
    public static final int HEIGHT = 800;
    public final ICSWallpaperService service;
    public final WallpaperService.Engine engine;
    public final GL10 gl;
    private final GLSurfaceView.Renderer renderer;

    /** Makes the stand-in's GL libGDX's GL20; pass the result to the renderer callbacks. */
    public static GL10 installGl() {
        // The current EGL context's GL object is cast both to GL10 and to GL20, so it must
        // implement both.
        GL10 gl = (GL10) ((EGL10) EGLContext.getEGL()).eglGetCurrentContext().getGL();
        ((AndroidGraphics) Gdx.graphics).setGL20((GL20) gl);
        return gl;
    }

    private WallpaperDriver() {
        service = Robolectric.setupService(ICSWallpaperService.class);
        engine = service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        // installGl needs Gdx.graphics to be the AndroidGraphics created by the steps above, so it
        // cannot move earlier.
        gl = installGl();
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
        // Engine.isVisible() reads this private field, which a real window would set; it is forced
        // true before the visibility callback.
        ReflectionHelpers.setField(WallpaperService.Engine.class, engine, "mReportedVisible", true);
        engine.onVisibilityChanged(true);
        renderer = (GLSurfaceView.Renderer) Gdx.graphics;
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, WIDTH, HEIGHT);
    }

    /** Starts the service and draws the first frame. */
    public static WallpaperDriver start() {
        WallpaperDriver driver = new WallpaperDriver();
        driver.draw(1);
        return driver;
    }

    public ICSWallpaper wallpaper() {
        return (ICSWallpaper) Gdx.app.getApplicationListener();
    }

    public void draw(int frames) {
        for (int i = 0; i < frames; i++) {
            renderer.onDrawFrame(gl);
        }
    }
}
