/*
 * Holds the layers of a style as the emitters of one libGDX ParticleEffect. Both newEmitter
 * overrides make every emitter it creates an Emitter, whether the emitter is read from a .p file
 * or copied from another emitter. Loading, drawing and saving go straight to the inherited
 * ParticleEffect methods, so layers read by either loadEffects can be drawn through render and
 * written back by saveEffects.
 */
package com.zaldetro.gdx.graphics.particles.effect.layer;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.zaldetro.effect.Emitter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * A particle effect whose emitters are the layers of a style, each an {@link Emitter}.
 */
public class EffectContainer extends ParticleEffect {

  /**
   * Returns the effect's own emitter array, so adding or removing a layer here changes what is
   * drawn and saved.
   */
  public Array<ParticleEmitter> getLayers() {
    return getEmitters();
  }

  /**
   * Reads the layers without their images.
   */
  public void loadEffects(FileHandle effectFile) {
    loadEmitters(effectFile);
  }

  public void loadEffects(FileHandle effectFile, TextureAtlas atlas) {
    load(effectFile, atlas);
  }

  public void render(Batch batch, float delta) {
    draw(batch, delta);
  }

  /**
   * Writes the layers in the .p format that loadEffects reads.
   */
  public void saveEffects(File file) {
    // The writer is closed in finally even when save throws, and an IOException from writing or
    // closing is wrapped in a GdxRuntimeException that names the file.
    try {
      Writer writer = new FileWriter(file);
      try {
        save(writer);
      } finally {
        writer.close();
      }
    } catch (IOException e) {
      throw new GdxRuntimeException("Error saving effect: " + file, e);
    }
  }

  @Override
  protected ParticleEmitter newEmitter(BufferedReader reader) throws IOException {
    return new Emitter(reader);
  }

  @Override
  protected ParticleEmitter newEmitter(ParticleEmitter emitter) {
    return new Emitter(emitter);
  }
}
