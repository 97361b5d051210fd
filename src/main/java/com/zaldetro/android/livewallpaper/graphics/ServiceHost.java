package com.zaldetro.android.livewallpaper.graphics;

import android.app.Service;

import com.badlogic.gdx.ApplicationListener;

/**
 * Service-side hooks a wallpaper listener uses to register for preference and offset events.
 */
public interface ServiceHost {
    Service getService();

    void unregisterPreferenceListener(android.content.SharedPreferences.OnSharedPreferenceChangeListener onsharedpreferencechangelistener);

    void registerPreferenceListener(android.content.SharedPreferences.OnSharedPreferenceChangeListener onsharedpreferencechangelistener);

    void setOffsetListener(OffsetListener offsetlistener);

    void offsetChange(ApplicationListener applicationListener, float x, float y, float xStep, float yStep, int x_pixels, int y_pixels);
}
