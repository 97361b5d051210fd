/*
 * libGDX particle that adds package-visible float and int fields and a vertex array, none of them
 * set here; the constructor just passes the sprite to ParticleEmitter.Particle.
 */
package com.zaldetro.effect;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;

public final class EffectSprite extends ParticleEmitter.Particle {
	float speedX;
	float speedY;
	float accelX;
	float accelY;
	float rotation;
	float scale;
	float alpha;
	float startX;
	float startY;
	float endX;
	float endY;
	float targetWidth;
	float targetHeight;
	float originX;
	float originY;
	int cellColumn;
	int cellRow;
	float lifetime;
	float[] vertices;

	public EffectSprite(final Sprite region){
		super(region);
	}
}
