/*
 * apply changes one EffectSprite over a time step; isAlive says whether the effect still acts.
 */
package com.zaldetro.effect;

public interface Effect {
	boolean isAlive();
	void apply(final EffectSprite sprite, final float delta);
}
