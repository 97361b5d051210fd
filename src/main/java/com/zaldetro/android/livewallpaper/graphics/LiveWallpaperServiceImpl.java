package com.zaldetro.android.livewallpaper.graphics;

import android.app.Service;
import android.graphics.PixelFormat;
import android.os.Build;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Base wallpaper service. It builds the libGDX configuration and returns itself as the
 * ServiceHost's Service.
 */
public abstract class LiveWallpaperServiceImpl extends AndroidLiveWallpaperService implements ServiceHost {
    // Models that always get an RGB888 configuration without alpha
    private static final HashSet fallbackModels;

    /**
     * Maps a pixel format code to a color buffer setup. RGBA_8888 and code 5 give 8/8/8/8, RGB_888 gives
     * 8/8/8 with no alpha, and any other code falls to 5/6/5 with 16-bit depth. Only that default
     * branch sets depth, stencil and samples; the other branches keep the configuration's own
     * values.
     */
    public static AndroidApplicationConfiguration buildConfig(int pixelFormat) {
        AndroidApplicationConfiguration config;
        // Listed models are forced onto RGB_888 whatever the caller passed, so they never get an
        // alpha channel.
        if (fallbackModels.contains(Build.MODEL)) {
            pixelFormat = PixelFormat.RGB_888;
        }
        config = new AndroidApplicationConfiguration();
        switch (pixelFormat) {
            default:
                config.r = 5;
                config.g = 6;
                config.b = 5;
                config.a = 0;
                config.depth = 16;
                config.stencil = 0;
                config.numSamples = 0;
                break;
            case PixelFormat.RGBA_8888:
            case 5:
                config.r = 8;
                config.g = 8;
                config.b = 8;
                config.a = 8;
                break;
            case PixelFormat.RGB_888:
                config.r = 8;
                config.g = 8;
                config.b = 8;
                config.a = 0;
                break;
        }
        config.useAccelerometer = false;
        config.useCompass = false;
        // Touches reach a live wallpaper's input only with this flag.
        config.getTouchEventsForLiveWallpaper = true;
        return config;
    }

    static {
        String s[];
        s = new String[4];
        s[0] = "Nexus 4";
        s[1] = "GT-I8190";
        s[2] = "GT-I8190L";
        s[3] = "GT-I8190N";
        fallbackModels = new HashSet(Arrays.asList(s));
    }

    public abstract AndroidApplicationConfiguration createConfig();

    public abstract ApplicationListener createListener(boolean previewFlag);

    @Override
    public void onCreateApplication() {
        super.onCreateApplication();
        initialize(createListener(linkedEngine.isPreview()), createConfig());
    }

    @Override
    public final Service getService() {
        return this;
    }
}
