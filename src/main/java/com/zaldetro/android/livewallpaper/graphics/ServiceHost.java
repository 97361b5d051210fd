package com.zaldetro.android.livewallpaper.graphics;

import android.app.Service;

/**
 * Service-side hooks a wallpaper listener uses to register for preference and offset events.
 */
public interface ServiceHost {
    Service getService();

    void unregisterPreferenceListener(android.content.SharedPreferences.OnSharedPreferenceChangeListener onsharedpreferencechangelistener);

    void registerPreferenceListener(android.content.SharedPreferences.OnSharedPreferenceChangeListener onsharedpreferencechangelistener);

    void setOffsetListener(OffsetListener offsetlistener);
}
