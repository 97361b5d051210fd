package com.zaldetro.effect;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Sub-effect of a layer, drawn once at each of its particles; its emitters are {@link Emitter}s.
 */
public final class LayerCopy extends ParticleEffect {
	public LayerCopy() {
	}

	public LayerCopy(final LayerCopy copy) {
		super(copy);
	}

	@Override
	protected ParticleEmitter newEmitter(final BufferedReader reader) throws IOException {
		return new Emitter(reader);
	}

	@Override
	protected ParticleEmitter newEmitter(final ParticleEmitter emitter) {
		return new Emitter(emitter);
	}
}
