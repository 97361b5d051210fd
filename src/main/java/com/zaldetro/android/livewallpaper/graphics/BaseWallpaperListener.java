/*
 * Base libGDX live-wallpaper listener that paces rendering and tracks the horizontal wallpaper
 * offset. create() and resume() register it with its ServiceHost as the offset listener, and
 * create() also adds it as the preference listener that dispose() removes. Offsets that libGDX
 * passes to offsetChange go through the host, which calls onOffsetChanged on the registered
 * listener to store the offset and start a short hold. render() draws through the subclass's
 * drawFrame and then sleeps so each frame lasts frameDelay ms, or the smaller idle delay during a
 * hold.
 */
package com.zaldetro.android.livewallpaper.graphics;

import com.badlogic.gdx.backends.android.AndroidWallpaperListener;

public abstract class BaseWallpaperListener
        implements android.content.SharedPreferences.OnSharedPreferenceChangeListener, OffsetListener, AndroidWallpaperListener {
    protected final ServiceHost host;
    /**
     * Offset that effectiveOffset returns outside drag and preview; it is 0.5 until the first
     * offset change.
     */
    private float restOffset = 0.5F;
    private int frameDelay = 70;
    private int idleDelay = 40;
    /**
     * Wall-clock deadline in ms set by holdFor; render compares each frame's end time against it.
     */
    private long holdUntil = 0L;
    private boolean dragging = false;
    private boolean previewMode = false;
    private int settleDelay = 100;

    public BaseWallpaperListener(ServiceHost host) {
        this.host = host;
    }


    protected final void setPreviewMode(boolean active) {
        previewMode = active;
    }

    protected final void setFrameDelay(int frameDelay) {
        this.frameDelay = frameDelay;
    }

    protected final void setIdleDelay(int idleDelay) {
        this.idleDelay = idleDelay;
    }


    @Override
    public void onOffsetChanged(float x, float y, float xstep, float ystep, int xPixelOffset, int yPixelOffset) {
        if (!isDragging()) {
            restOffset = x;
        }
        // While dragging or in preview, this overwrites the stored offset with 0.5, so a drag
        // leaves 0.5 behind rather than the last offset.
        restOffset = effectiveOffset();
        // Outside preview, each offset change starts a hold, so render() paces frames with the shorter
        // delay for settleDelay ms (100 by default).
        if (!previewMode) {
            holdFor(settleDelay);
        }
        // A drag flag covers a single offset change; the next change stores x again unless
        // startDragging is called again first.
        dragging = false;
    }

    // libGDX hands the offsets to the listener; the host forwards them to its offset listener.
    @Override
    public void offsetChange(float x, float y, float xStep, float yStep, int xPixels, int yPixels) {
        if (host != null) {
            host.offsetChange(this, x, y, xStep, yStep, xPixels, yPixels);
        }
    }

    @Override
    public void previewStateChange(boolean isPreview) {
    }

    @Override
    public void iconDropped(int x, int y) {
    }

    protected final void setSettleDelay(int settleDelay) {
        this.settleDelay = settleDelay;
    }

    public final void holdFor(int delay) {
        holdUntil = System.currentTimeMillis() + delay;
    }

    public final void startDragging() {
        dragging = true;
    }

    public final boolean isDragging() {
        return dragging;
    }

    protected final float effectiveOffset() {
        float f;
        if (dragging || previewMode) {
            f = 0.5F;
        } else {
            f = restOffset;
        }
        return f;
    }

    public abstract void drawFrame();

    public abstract void updateState();

    @Override
    public void create() {
        updateState();
        if (host != null) {
            host.setOffsetListener(this);
            host.registerPreferenceListener(this);
        }
    }

    @Override
    public void resume() {
        // On resume, updateState runs only when the subclass reports itself inactive, whereas
        // create calls it unconditionally.
        if (!isActive()) {
            updateState();
        }
        if (host != null) {
            host.setOffsetListener(this);
        }
    }

    // Draws a frame and sleeps for the rest of the frame time; shorter frames while a hold is active
    @Override
    public final void render() {
        int delay;
        long timestamp;
        long endTime;
        timestamp = System.currentTimeMillis();
        drawFrame();
        endTime = System.currentTimeMillis();
        delay = frameDelay;
        if (endTime < holdUntil) {
            delay = Math.min(idleDelay, frameDelay);
        }
        // Example with the defaults: a 15 ms draw sleeps 55 ms, or 25 ms during a hold (min of 40
        // and 70); a draw at least as long as the delay returns without sleeping.
        long remaining = delay - (endTime - timestamp);
        if (remaining <= 0L) {
            return;
        }
        try {
            Thread.sleep(remaining);
            return;
        } catch (InterruptedException e) {
            return;
        }
    }


    @Override
    public void dispose() {
        if (host != null) {
            host.unregisterPreferenceListener(this);
        }
    }

}
