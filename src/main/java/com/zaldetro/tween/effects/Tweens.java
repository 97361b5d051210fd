package com.zaldetro.tween.effects;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class Tweens extends Actions {

  /** Pooled 0.7 second linear tween that reports its progress to the listener. */
  public static CallbackTween tween(ProgressListener listener) {
    final CallbackTween action = action(CallbackTween.class);
    action.setDuration(0.7f);
    // A null interpolation makes TemporalAction pass the elapsed fraction through unchanged,
    // giving linear progress.
    action.setInterpolation((Interpolation) null);
    action.setListener(listener);
    return action;
  }
}
