/*
 * Scene2d actor that fills its bounds with its own color, used for a black fade pulse paired with
 * a camera zoom. startFade records the camera zoom and queues a fade-in that runs the caller's
 * action through OverlayCompletionRunnable, which then queues the fade-out and
 * ResetAnimatingRunnable. Meanwhile ZoomTweenListener zooms the camera to a quarter and back.
 * Those helper classes read and set the fields here.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zaldetro.tween.effects.ProgressListener;
import com.zaldetro.tween.effects.Tweens;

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

        // -1 means no zoom has been recorded yet; startFade restores only positive values.
        originalZoom = -1.0F;
        targetZoom = -1.0F;

        animating = false;
        finished = false;
        skipFrames = -1;
        shapes = new ShapeRenderer();

        this.action = new OverlayCompletionRunnable(this, action);
        resetAction = new ResetAnimatingRunnable(this);
        zoomListener = new ZoomTweenListener(this);

        setColor(0f, 0f, 0f, 0f);
    }

    // Skips a few updates right after an animation starts
    @Override
    public final void act(float delta) {
        if (skipFrames > 0) {
            skipFrames--;
        } else {
            super.act(delta);
        }
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // Nothing is drawn unless the alpha is above zero.
        if (getColor().a > 0.0F) {
            shapes.begin(ShapeType.Filled);
            // Blending must be on for the alpha to take effect; without it the rectangle would be
            // drawn opaque.
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            shapes.setColor(getColor());
            shapes.rect(getX(), getY(), getWidth(), getHeight());
            shapes.end();
        }
    }

    public final boolean startFade(OrthographicCamera camera) {
        boolean flag = false;
        // A new fade starts when none is running, or once the action has run even if the fade-out
        // is still playing; otherwise the method returns false.
        if (!animating || finished) {
            // The next five act(float) calls skip the update.
            skipFrames = 5;
            // clearActions below drops any running zoom tween, so the camera first goes back to
            // the recorded zoom; otherwise the new quarter would be taken of a half-zoomed value.
            if (originalZoom > 0.0F) {
                camera.zoom = originalZoom;
            }
            animating = true;
            finished = false;
            clearActions();

            originalZoom = camera.zoom;
            targetZoom = originalZoom / 4F;
            this.camera = camera;
            setColor(0f, 0f, 0f, 0f);

            addAction(Tweens.sequence(Tweens.pulseFadeIn(), Tweens.run(action)));
            addAction(Tweens.tween(zoomListener));
            flag = true;
        }
        return flag;
    }
}
