package com.zaldetro.tween.effects;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;

public final class Tweens extends Actions {

  /** Pooled 0.7 second linear tween that reports its progress to the listener. */
  public static CallbackTween tween(ProgressListener listener) {
    final CallbackTween action = action(CallbackTween.class);
    action.setDuration(0.7f);
    // A null interpolation makes TemporalAction pass the elapsed fraction through unchanged,
    // giving linear progress.
    action.setInterpolation(null);
    action.setListener(listener);
    return action;
  }

  /** First half of the 0.7 second pulse: the overlay fades in; the reload runs after it. */
  public static AlphaAction pulseFadeIn() {
    return fadeIn(0.35f);
  }

  /** Second half of the pulse: the overlay fades out and is see-through again. */
  public static AlphaAction pulseFadeOut() {
    return fadeOut(0.35f);
  }
}
