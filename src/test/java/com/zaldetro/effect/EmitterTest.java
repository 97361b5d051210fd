/*
 * Tests that effects applied to an Emitter act on its live particles. emitter() builds one around
 * a default libGDX ParticleEmitter with a single 8×8 sprite, at least three particles, a long life
 * and continuous emission. It then starts the emitter and steps 0.1 s so the particles exist. The
 * test checks that an effect stops being applied once it is dead and that an AttractorEffect moves
 * a particle.
 */
package com.zaldetro.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;

public class EmitterTest {

	/** A continuous emitter of still particles (libGDX's defaults have no velocity). */
	private static Emitter emitter() {
		final Emitter emitter = new Emitter(new ParticleEmitter());
		final Sprite image = new Sprite();
		image.setSize(8, 8);
		final Array<Sprite> sprites = new Array<Sprite>();
		sprites.add(image);
		emitter.setSprites(sprites);
		emitter.setMinParticleCount(3);
		// A life of 10000 ms keeps the particles alive through every step of the test.
		emitter.getLife().setHigh(10000);
		emitter.setContinuous(true);
		emitter.start();
		emitter.update(0.1f);
		return emitter;
	}

	@Test
	public void effectsActOnLivingParticlesUntilTheyDie() {
		final Emitter emitter = emitter();
		// After the first step, the minimum of three particles is active.
		assertEquals(3, emitter.getActiveCount());
		final Array<EffectSprite> seen = new Array<EffectSprite>();
		// dies after acting on two of the three particles
		emitter.apply(new Effect() {
			@Override
			public boolean isAlive() {
				// Turns false once two sprites are recorded, so only two of the three particles
				// are reached.
				return seen.size < 2;
			}

			@Override
			public void apply(final EffectSprite sprite, final float delta) {
				seen.add(sprite);
			}
		});
		emitter.update(0.1f);
		assertEquals(2, seen.size);

		final EffectSprite particle = seen.first();
		final float x = particle.getX();
		// Pulls toward a point 5 along x and 4 along y from the first particle seen.
		emitter.apply(new AttractorEffect(new Vector2(x + 5, particle.getY() + 4)));
		emitter.update(0.1f);
		assertNotEquals(x, particle.getX(), 0.01f);
		// The dead effect was not applied again on the later step.
		assertEquals(2, seen.size);
	}
}
