/*
 * Operations a wallpaper listener needs from its hosting service: the Android Service, registering
 * and removing preference listeners, and relaying offsets to the listener chosen with
 * setOffsetListener.
 */
package com.zaldetro.android.livewallpaper.graphics;

import android.app.Service;

import com.badlogic.gdx.ApplicationListener;

public interface ServiceHost {
    Service getService();

    void unregisterPreferenceListener(android.content.SharedPreferences.OnSharedPreferenceChangeListener listener);

    void registerPreferenceListener(android.content.SharedPreferences.OnSharedPreferenceChangeListener listener);

    void setOffsetListener(OffsetListener listener);

    void offsetChange(ApplicationListener applicationListener, float x, float y, float xStep, float yStep, int xPixels, int yPixels);
}
