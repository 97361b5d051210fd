/*
 * A scene2d timed action that gives each update's completion percent to a listener instead of
 * changing an actor itself.
 */
package com.zaldetro.tween.effects;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class CallbackTween extends TemporalAction {

    private ProgressListener listener;

    public final void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public final void reset() {
        super.reset();
        // Reset clears the listener, so a pooled instance must be given a new one before it runs
        // again.
        this.listener = null;
    }

    @Override
    protected final void update(float percent) {
        listener.onProgress(percent);
    }
}
