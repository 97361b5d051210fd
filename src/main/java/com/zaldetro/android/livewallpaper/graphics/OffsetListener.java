/*
 * Receiver of wallpaper offsets forwarded by a ServiceHost, and also a libGDX application listener
 * that reports whether it is active.
 */
package com.zaldetro.android.livewallpaper.graphics;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.utils.Disposable;

public interface OffsetListener
        extends ApplicationListener, Disposable {
    void onOffsetChanged(float x, float y, float xStep, float yStep, int xPixels, int yPixels);

    boolean isActive();
}
