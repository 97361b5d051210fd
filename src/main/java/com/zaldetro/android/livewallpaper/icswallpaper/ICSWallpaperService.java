/*
 * Concrete wallpaper service that builds the libGDX configuration and creates ICSWallpaper
 * listeners that share one StyleManager. The StyleManager is created lazily and also handles
 * preference listener registration for the host. The service keeps one offset listener, the one
 * set last, and offsetChange forwards offsets to it. createConfig picks a pixel format from the
 * platform, a stored value or a reset, and then clears the frame-drawn flag.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.WindowManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.zaldetro.android.livewallpaper.graphics.LiveWallpaperServiceImpl;
import com.zaldetro.android.livewallpaper.graphics.OffsetListener;

public class ICSWallpaperService extends LiveWallpaperServiceImpl {
    /**
     * Copied from ICSWallpaper.DEBUG when the class loads; it gates the log calls.
     */
    private static final boolean debug;
    private StyleManager helper;
    /**
     * Null until a listener registers itself; each setOffsetListener call replaces the previous
     * one.
     */
    private OffsetListener offsetListener;

    static {
        debug = ICSWallpaper.DEBUG;
    }

    public ICSWallpaperService() {
        offsetListener = null;
        if (debug) {
            Log.i(getClass().getSimpleName(), "create New Service");
        }
    }

    /**
     * Reads the versionName of the package that holds this service and returns an empty string if
     * the package manager cannot find it.
     */
    public static CharSequence getVersionName(Context context) {
        String versionName = "";
        ComponentName componentName = null;
        try {
            componentName = new ComponentName(context, ICSWallpaperService.class);
            versionName = context.getPackageManager().getPackageInfo(componentName.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * Created on first use with this service as context, then reused by createConfig and by every
     * listener that createListener builds.
     */
    private StyleManager getHelper() {
        if (helper == null) {
            helper = new StyleManager(this);
        }
        return helper;
    }

    @Override
    public final void registerPreferenceListener(
            android.content.SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getHelper().registerListener(listener);
    }

    @Override
    public final void setOffsetListener(OffsetListener listener) {
        offsetListener = listener;
    }

    @Override
    public final void unregisterPreferenceListener(
            android.content.SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getHelper().unregisterListener(listener);
    }

    @Override
    public AndroidApplicationConfiguration createConfig() {
        int pixelFormat;
        AndroidApplicationConfiguration config;
        int storedFormat;
        // From API 16 the code is fixed at RGBA_8888. Older releases use the display's reported format.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            pixelFormat = PixelFormat.RGBA_8888;
        } else {
            pixelFormat = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getPixelFormat();
        }
        if (debug) {
            Log.i(getClass().getSimpleName(), (new StringBuilder()).append("MODEL: ").append(android.os.Build.MODEL).append(", Pixelformat: ").append(pixelFormat)
                    .append(", BOARD: ").append(android.os.Build.BOARD).append(", BRAND: ").append(android.os.Build.BRAND).append(", CPU_ABI: ")
                    .append(android.os.Build.CPU_ABI).append(", DEVICE: ").append(android.os.Build.DEVICE).append(", DISPLAY: ")
                    .append(android.os.Build.DISPLAY).append(", FINGERPRINT: ").append(android.os.Build.FINGERPRINT).append(", HOST: ")
                    .append(android.os.Build.HOST).append(", ID: ").append(android.os.Build.ID).append(", MANUFACTURER: ")
                    .append(android.os.Build.MANUFACTURER).append(", PRODUCT: ").append(android.os.Build.PRODUCT).append(", TAGS: ")
                    .append(android.os.Build.TAGS).append(", TIME: ").append(android.os.Build.TIME).append(", TYPE: ")
                    .append(android.os.Build.TYPE).append(", USER: ").append(android.os.Build.USER).toString());
        }
        // When the flag is clear, the stored pixel format is reset before it is read below.
        if (!getHelper().isFrameDrawn()) {
            getHelper().resetPixelFormat();
        }
        // Reading the helper field directly relies on getHelper() above having created it. A
        // negative value means no stored format, so the platform value stays; any value of zero or
        // more replaces it.
        storedFormat = helper.getStoredPixelFormat();
        if (storedFormat >= 0) {
            pixelFormat = getHelper().getStoredPixelFormat();
        }
        config = LiveWallpaperServiceImpl.buildConfig(pixelFormat);
        // Cleared after every build, so the next createConfig calls resetPixelFormat unless the flag
        // is set again in between.
        getHelper().setFrameDrawn(false);
        return config;
    }

    @Override
    public ApplicationListener createListener(boolean previewFlag) {
        if (debug) {
            Log.i(getClass().getSimpleName(), (new StringBuilder()).append("Creating: ").append(engines).toString());
        }
        // previewFlag is not used; each call builds a new ICSWallpaper with the shared helper and
        // this service as host.
        return new ICSWallpaper(getHelper(), this);
    }

    @Override
    public void offsetChange(ApplicationListener applicationListener, float x, float y, float xStep, float yStep, int xPixels, int yPixels) {
        if (offsetListener != null) {
            offsetListener.onOffsetChanged(x, y, xStep, yStep, xPixels, yPixels);
        }
    }

    @Override
    public void onDestroy() {
        if (debug) {
            Log.i(getClass().getSimpleName(), "onDestroy");
        }
        super.onDestroy();
    }
}
