/*
 * A GL wallpaper service that fills in the a_2 interface mostly with fixed answers: itself, null,
 * the Android constant and its own listener list. Logging goes to Log.i while logLevel is
 * positive.
 */
package com.zaldetro.android.livewallpaper.graphics;

import android.content.Intent;
import android.content.res.Configuration;
import android.service.wallpaper.WallpaperService;
import android.util.Log;

import com.badlogic.gdx.b_2;
import com.badlogic.gdx.backends.android.a.a_2;
import com.badlogic.gdx.backends.android.a.i;
import com.badlogic.gdx.c_2;

import java.util.ArrayList;
import java.util.List;

import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

public class LibgdxWallpaperService extends GLWallpaperService implements a_2 {
    static {
        // Runs once when the class is loaded, before any instance exists.
        com.badlogic.gdx.utils.e.a();
    }

	@Override
	public final WallpaperService c() {
		return this;
	}

	@Override
    public final c_2 d() {
        return null;
    }

	@Override
    public final Engine b() {
        return null;
    }

    protected boolean running = true;
    protected int logLevel = 1;
    protected final List listeners = new ArrayList();

	@Override
    public final void a(String tag, String message) {
        // logLevel starts at 1, so messages are logged unless it is set to 0 or below.
        if (logLevel > 0) Log.i(tag, message);
    }

	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public final b_2 a_() {
		return b_2.Android;
	}

	@Override public final List e() {
		// The list itself is returned, so changes callers make to it are shared with this service.
		return listeners;
	}

	@Override
	public final i f() {
		return null;
	}
}
