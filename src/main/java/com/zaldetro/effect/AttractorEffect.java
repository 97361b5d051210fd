/*
 * For 10 seconds after construction, moves each sprite it is applied to relative to the held
 * target vector, then reports itself dead.
 */
package com.zaldetro.effect;

import com.badlogic.gdx.math.Vector2;

public final class AttractorEffect implements Effect {
	private Vector2 target; // target to attract
	private long expiresAt;
	private int lifetimeMs;
	private float strength;
	private boolean alive = true;

	public AttractorEffect(final Vector2 target) {
		this.target = target;
		this.expiresAt = System.currentTimeMillis() + 10000;
		this.lifetimeMs = 10000;
		this.strength = -1.5f;
	}

	@Override
	public final boolean isAlive() {
		return this.alive;
	}

	@Override
	public final void apply(final EffectSprite sprite, final float delta) {
		if (System.currentTimeMillis() > this.expiresAt) {
			this.alive = false;
			return;
		}

		final Vector2 center = new Vector2();
		center.x = sprite.getBoundingRectangle().x + sprite.getBoundingRectangle().width / 2;
		center.y = sprite.getBoundingRectangle().y + sprite.getBoundingRectangle().height / 2;

		// Points from the sprite's center toward the target, scaled by 60 and delta, and strength
		// -1.5 reverses it, pushing the sprite away. min(50/len², 1) weakens long vectors: length
		// 9.6 gives a factor of 0.54, and length 0 gives 1, which makes a zero step.
		final Vector2 force = center.cpy().sub(this.target).scl(-60).scl(delta);
		final float length = force.len();
		force.scl(Math.min(50 / (length * length), 1));

		sprite.translate(force.x * this.strength, force.y * this.strength);
	}
}
