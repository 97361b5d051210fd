package com.zaldetro.android.livewallpaper.icswallpaper;

import android.util.Log;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.zaldetro.gdx.graphics.particles.effect.layer.EffectContainer;
import com.zaldetro.effect.Emitter;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.EffectConfiguration;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.EffectLayerConfiguration;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Group of effect layers that share an {@link OrthographicCamera} and the
 * configuration of the overall effect.
 */
public final class EffectLayerGroup extends EffectContainer {
  private OrthographicCamera camera;
  private Matrix4 combinedMatrix;
  private Matrix4 viewMatrix;
  private Vector3 tempPosition;
  private Vector3 tempDirection;
  private boolean scaleEnabled;
  /**
   * Set only by the atlas variant of loadEffects once layers are wrapped; render and per-layer
   * disposal do nothing while it is false.
   */
  private boolean loaded;
  private Texture.TextureFilter textureFilter;
  private EffectConfiguration effectConfiguration;

  public EffectLayerGroup(OrthographicCamera camera) {
    this.combinedMatrix = new Matrix4();
    this.viewMatrix = new Matrix4();
    this.tempPosition = new Vector3();
    this.tempDirection = new Vector3();
    this.scaleEnabled = true;
    this.loaded = false;
    this.textureFilter = null;
    this.camera = camera;
  }

  /**
   * Allows for reading effect configurations without having an active wallpaper instance.
   * @param effectPath the file handle for the .p effect file
   * @param previousConfig a map containing which holds configuration values that should be set
   * @return the new map containing values from the previous map and according to the .p file
   */
  public static Map readConfigurations(FileHandle effectPath, Map previousConfig) {
    // No camera and no atlas: such a group is only good for reading configurations, and loaded
    // stays false.
    EffectLayerGroup layers = new EffectLayerGroup(null);
    layers.loadEffects(effectPath);
    layers.setupEffects(effectPath, null);
    layers.applyConfigurations(previousConfig);
    return layers.getConfigurations();
  }

  /**
   * Replaces the loaded Emitters with subclasses that can use the
   * EffectLayerConfiguration class and cache some information.
   */
  private void setupEffects(FileHandle effectPath, TextureAtlas atlas) {
    Array wrappedEffects = new Array();
    for (int i = 0; i < getLayers().size; ++i) {
      // Wrappers are added in the order of the original layers.
      wrappedEffects.add(new EffectLayer((Emitter) getLayers().get(i), this.camera, effectPath, atlas));
    }

    // Taken from the first layer and cleared there, so render applies it once for the group; a
    // style needs at least one layer or get(0) throws.
    this.textureFilter = ((EffectLayer) wrappedEffects.get(0)).getTextureFilter();
    ((EffectLayer) wrappedEffects.get(0)).setTextureFilter(null);

    getLayers().clear();
    getLayers().addAll(wrappedEffects);

    // The overall effect configuration lives on the first layer; an empty one is created and
    // attached when missing so it is saved with that layer.
    this.effectConfiguration = ((EffectLayer) wrappedEffects.get(0)).getConfig().effectConfiguration;
    if (this.effectConfiguration == null) {
      this.effectConfiguration = new EffectConfiguration(new HashMap());
      ((EffectLayer) wrappedEffects.get(0)).getConfig().effectConfiguration = this.effectConfiguration;
      Log.i(getClass().getSimpleName(), ((EffectLayer) wrappedEffects.get(0)).getConfig().getName());
    }
  }

  /**
   * Retrieves the configuration of the overall effect.
   * @return the configuration of the effect
   */
  public final EffectConfiguration getEffectConfiguration() {
    return this.effectConfiguration;
  }
  
  @Override
  public final void loadEffects(FileHandle effectPath) {
    super.loadEffects(effectPath);
  }

  @Override
  public final void loadEffects(FileHandle effectPath, TextureAtlas atlas) {
    loaded = false;
    super.loadEffects(effectPath, atlas);
    setupEffects(effectPath, atlas);
    loaded = true;
  }

  @Override
  public final void render(Batch spriteBatch, float deltaTime) {
    if(!loaded) return;
    if(textureFilter != null) {
      ((Emitter) getLayers().get(0)).getSprite().getTexture().setFilter(textureFilter, textureFilter);
    }
    // Starts at -1 so the first layer always sets a matrix, as long as no layer scale is -1.
    float currentScale = -1.0f;

    for (int i = 0; i < getLayers().size; ++i) {
      EffectLayer effect = (EffectLayer) getLayers().get(i);
      // Consecutive layers with the same scale reuse the matrix already set on the batch.
      if(currentScale != effect.getScale()) {
        currentScale = scaleEnabled? effect.getScale() : 1.0f;
        // shift the eye horizontally by the layer's scale for the parallax effect
        this.tempPosition.set(this.camera.position);
        // The eye x is multiplied by the layer scale: camera x 200 and scale 0.5 put the eye at
        // 100, so that layer moves half as far.
        this.tempPosition.x *= currentScale;
        this.tempPosition.y *= 1.0f;
        this.tempDirection.set(this.tempPosition).add(this.camera.direction);
        this.viewMatrix.setToLookAt(this.tempPosition, this.tempDirection, this.camera.up);
        this.combinedMatrix.set(this.camera.projection);
        this.combinedMatrix.mul(this.viewMatrix);
        spriteBatch.setProjectionMatrix(this.combinedMatrix);
      }
      effect.draw(spriteBatch, deltaTime);
    }
  }

  /**
   * Applies a list of configuration values, which should come from a globally defined
   * style by the settings manager.
   * @param globalTemplate the values to apply to the various configurations
   */
  public final void applyConfigurations(Map globalTemplate) {
    // A null map leaves every layer as loaded.
    if (globalTemplate == null) return;
    for (int i = 0; i < getLayers().size; ++i) {
      EffectLayer layer = (EffectLayer) getLayers().get(i);
      // Looks up by the config name, while getConfigurations keys by getName; both must match
      // for saved maps to round-trip.
      layer.getConfig().load((EffectLayerConfiguration) globalTemplate.get(layer.getConfig().getName()));
    }
  }

  /**
   * Enables or disables the scaling of the layers.
   * @param scaling whether or not the layers are scaled
   */
  public final void setScaleEnabled(boolean scaling) {
    this.scaleEnabled = scaling;
  }

  /**
   * @return whether or not the layers are scaled
   */
  public final boolean isScaleEnabled() {
    return this.scaleEnabled;
  }

  /**
   * Retrieves a map of all effect configurations by layer name.
   * @return the configurations
   */
  public final Map getConfigurations() {
    Map configuration = new LinkedHashMap();
    for (int i = 0; i < getLayers().size; ++i) {
      EffectLayer layer = (EffectLayer) getLayers().get(i);
      // With duplicate layer names, only the last layer's config is kept.
      configuration.put(layer.getName(), layer.getConfig());
    }
    return configuration;
  }

  /**
   * Lists all particles in the loaded effects, disabled particles included.
   * @return the total number of particles in all effects, disabled particles included
   */
  public final int getParticleCount() {
    int particleCount = 0;
    for (int i = 0; i < getLayers().size; ++i) {
      // Disabled particles count too, since this sizes the SpriteBatch.
      particleCount += ((EffectLayer) getLayers().get(i)).countParticles();
    }
    return particleCount;
  }

  @Override
  public final void dispose() {
    if(loaded) {
      for (int i = 0; i < getLayers().size; ++i) {
        ((EffectLayer) getLayers().get(i)).disposeResources();
      }
    }
    super.dispose();
  }
}
