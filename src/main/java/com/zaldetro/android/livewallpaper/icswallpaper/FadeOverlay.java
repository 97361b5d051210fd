package com.zaldetro.android.livewallpaper.icswallpaper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zaldetro.tween.effects.ProgressListener;
import com.zaldetro.tween.effects.Tweens;

/**
 * Actor that fills its bounds with its color and drives one out-and-back camera zoom per startFade
 * call.
 */
public final class FadeOverlay extends Actor {
    protected OrthographicCamera camera;
    protected float originalZoom;
    protected float targetZoom;
    protected boolean animating;
    protected boolean finished;
    protected int skipFrames;
    private final ShapeRenderer shapes;
    private final Runnable action;
    final Runnable resetAction;
    private final ProgressListener zoomListener;

    public FadeOverlay(Runnable action) {
        super();

        // -1 means no zoom has been captured yet.
        originalZoom = -1.0F;
        targetZoom = -1.0F;

        animating = false;
        finished = false;
        skipFrames = -1;
        shapes = new ShapeRenderer();

        this.action = new OverlayCompletionRunnable(this, action);
        resetAction = new ResetAnimatingRunnable(this);
        zoomListener = new ZoomTweenListener(this);

        s();
    }

    // Skips a few updates right after an animation starts
    @Override
    public final void a(float f) {
        if (skipFrames > 0) {
            skipFrames--;
        } else {
            super.a(f);
        }
    }

    @Override
    public final void a(SpriteBatch spritebatch, float f) {
        // Nothing is drawn unless t().s is above zero.
        if (t().s > 0.0F) {
            shapes.a(ShapeType.FilledRectangle);
            Gdx.g.glEnable(3042);
            Gdx.g.glBlendFunc(770, 771);
            shapes.a(t());
            shapes.a(h(), i(), j(), k());
            shapes.a();
        }
    }

    public final boolean startFade(OrthographicCamera orthographiccamera) {
        boolean flag = false;
        // A new run starts only when idle or after the previous run's action has completed.
        // Otherwise it returns false and nothing changes.
        if (!animating || finished) {
            // The next five a(float) calls skip the update.
            skipFrames = 5;
            // Restores the previous run's base zoom before capturing again, so an interrupted
            // pulse doesn't shrink the base zoom.
            if (originalZoom > 0.0F) {
                orthographiccamera.o = originalZoom;
            }
            animating = true;
            finished = false;
            c();

            originalZoom = orthographiccamera.o;
            // Example: a zoom of 1.0 gives a target of 0.25.
            targetZoom = originalZoom / 4F;
            camera = orthographiccamera;
            s();

            a(Tweens.sequence(Tweens.zoomOut(), Tweens.run(action)));
            a(Tweens.tween(zoomListener));
            flag = true;
        }
        return flag;
    }
}
