package com.zaldetro.effect;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Particle emitter whose particles are {@link EffectSprite}s, so that effects handed to
 * {@link #apply(Effect)} move them; it can also draw a sub-effect copy at each particle.
 */
public class Emitter extends ParticleEmitter {
	/** libGDX keeps the flags of the living particles private. */
	private static final Field ACTIVE;
	static {
		try {
			ACTIVE = ParticleEmitter.class.getDeclaredField("active");
			ACTIVE.setAccessible(true);
		} catch (NoSuchFieldException e) {
			throw new GdxRuntimeException(e);
		}
	}

	private final Array<Effect> effects = new Array<Effect>();
	private Texture.TextureFilter textureFilter;

	public Emitter(final ParticleEmitter emitter) {
		super(emitter);
		if (emitter instanceof Emitter) {
			textureFilter = ((Emitter) emitter).textureFilter;
		}
	}

	public Emitter(final BufferedReader reader) throws IOException {
		super(reader);
	}

	@Override
	protected Particle newParticle(final Sprite sprite) {
		return new EffectSprite(sprite);
	}

	/**
	 * The effect acts on every living particle at each update until it reports that it is dead.
	 */
	public void apply(final Effect effect) {
		effects.add(effect);
	}

	private boolean[] getActive() {
		try {
			return (boolean[]) ACTIVE.get(this);
		} catch (IllegalAccessException e) {
			throw new GdxRuntimeException(e);
		}
	}

	private void applyEffects(final float delta) {
		final Particle[] particles = getParticles();
		final boolean[] active = getActive();
		for (int i = effects.size - 1; i >= 0; i--) {
			final Effect effect = effects.get(i);
			for (int j = 0; j < particles.length && effect.isAlive(); j++) {
				if (active[j]) {
					effect.apply((EffectSprite) particles[j], delta);
				}
			}
			if (!effect.isAlive()) {
				effects.removeIndex(i);
			}
		}
	}

	@Override
	public void update(final float delta) {
		applyEffects(delta);
		super.update(delta);
	}

	@Override
	public void draw(final Batch batch) {
		applyFilter();
		super.draw(batch);
	}

	@Override
	public void draw(final Batch batch, final float delta) {
		applyEffects(delta);
		applyFilter();
		super.draw(batch, delta);
	}

	/**
	 * Draws copies[i] at living particle i, stepping it by delta.
	 */
	public void draw(final Batch batch, final float delta, final LayerCopy[] copies) {
		final Particle[] particles = getParticles();
		final boolean[] active = getActive();
		for (int i = 0; i < particles.length && i < copies.length; i++) {
			if (active[i]) {
				final Sprite particle = particles[i];
				copies[i].setPosition(particle.getX() + particle.getOriginX(),
						particle.getY() + particle.getOriginY());
				copies[i].draw(batch, delta);
			}
		}
	}

	private void applyFilter() {
		if (textureFilter != null && getSprite() != null) {
			getSprite().getTexture().setFilter(textureFilter, textureFilter);
		}
	}

	/**
	 * @return the first image of the emitter, or null when it has none
	 */
	public Sprite getSprite() {
		return getSprites().size == 0 ? null : getSprites().first();
	}

	public Texture.TextureFilter getTextureFilter() {
		return textureFilter;
	}

	/**
	 * @param filter the filter for the sprite's texture, or null to leave the texture as it is
	 */
	public void setTextureFilter(final Texture.TextureFilter filter) {
		textureFilter = filter;
	}

	public float getPositionX() {
		return getX();
	}

	public void setPositionX(final float x) {
		setPosition(x, getY());
	}

	public void setPositionY(final float y) {
		setPosition(getX(), y);
	}
}
