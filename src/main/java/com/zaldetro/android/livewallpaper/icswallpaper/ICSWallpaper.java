/*
 * Draws a layered particle wallpaper with libGDX. updateState loads the selected style and the
 * pack.atlas beside it into an EffectLayerGroup, builds the noise sprite and sizes a SpriteBatch
 * to the particle count. drawFrame clears to the style's background color, eases the camera toward
 * the page offset, renders the layers and fade overlay, and counts down to timed style changes. A
 * preference change does one of three things: it sets a flag so drawFrame rereads preferences, it
 * starts a screenshot capture, or it starts a fade on an overlay that was built with a
 * PreferenceRefreshTask. Touches either place attractors on manipulatable layers or, with speed
 * touch, briefly boost the speed.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.zaldetro.android.livewallpaper.graphics.BaseWallpaperListener;
import com.zaldetro.android.livewallpaper.graphics.ServiceHost;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.EffectLayerConfiguration;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.palette.ColorAdjuster;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.palette.PaletteColorizer;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.palette.PresetPaletteColorizer;
import com.zaldetro.effect.AttractorEffect;
import com.zaldetro.effect.Emitter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

/**
 * Live wallpaper for particle effects, takes care of idle timeout,
 * loading images, loading effects, setting an orthographic camera and
 * handling preferences, touch events and more.
 */
public class ICSWallpaper extends BaseWallpaperListener implements InputProcessor {
  /**
   * True only while the runtime simple name of the class equals "ICSWallpaper"; it gates the FPS
   * logger and most of the logging.
   */
  public static final boolean DEBUG = ICSWallpaper.class.getSimpleName().equals("ICSWallpaper");
  /**
   * loadedCount and disposedCount are static, so they are shared by every instance; they are
   * raised in updateState and disposeResources and logged together so loads can be compared with
   * disposals.
   */
  public static int loadedCount = 0;
  /**
   * Keys in this set make onSharedPreferenceChanged return before it does anything else.
   */
  private static final HashSet ignoredPrefKeys = new HashSet(Arrays.asList(new String[]{"prefkeySuccess", "prefkeyAbout", "prefkeyGetMore", "prefkeyPixelFormat", "prefkeyLastCustomStyleIndex", "categoryFreeGift"}));
  /**
   * These keys only set preferencesChanged, so the next drawFrame rereads the preferences without
   * a fade or a reload of the effects.
   */
  private static final HashSet reloadPrefKeys = new HashSet(Arrays.asList(new String[]{"prefkeyEnableNoise", "prefkeyEnableParallax", "prefkeyEnableFadeIn", "prefkeySpeed", "prefkeyCameraMovement", "prefkeyEnableAutoChanger", "prefkeyAutoAction", "prefkeyTimeMode", "prefkeyTimeInterval"}));
  public static int disposedCount = 0;
  /**
   * x holds the target camera x set by onOffsetChanged, which drawFrame eases toward; z = 10 is
   * the camera depth used by updateCamera and drawFrame.
   */
  private final Vector3 cameraOffset = new Vector3(0.0F, 0.0F, 10.0F);
  private boolean timedChanges;
  private boolean timeAction;
  private boolean timeRelative;
  /**
   * In clock mode this is an absolute wall-clock time in milliseconds; otherwise it is a countdown
   * of the milliseconds left, reduced by each frame's delta.
   */
  private long nextChangeTime;
  private int timeIntervalMinutes;
  private SpriteBatch spriteBatch;
  /**
   * The GL20 that the current resources were created with; isActive compares it with the live one
   * to notice a new context.
   */
  private GL20 gl;
  private TextureAtlas atlas;
  private Orientation orientation;
  private OrthographicCamera camera;
  /**
   * World size in portrait terms: x is the short side and y the long side; getWidth and getHeight
   * swap them in landscape.
   */
  private Vector2 screenSize = new Vector2();
  private boolean touchEnabled = false;
  private boolean noiseEnabled = false;
  private boolean fadeInEnabled = false;
  private int backgroundColor = 0;
  private float[] backgroundRgb = new float[]{0.0F, 0.0F, 0.0F};
  private EffectLayerGroup effectLayers;
  private boolean speedTouchEnabled = false;
  /**
   * Multiplies the render delta; touchUp sets it to 8 and drawFrame decays it back to 1.
   */
  private float speedBoost = 1.0F;
  private float scale;
  private Application app = null;
  private float speedFactor = 1.0F;
  /**
   * The weight of each frame's step toward cameraOffset.x; 0 also switches preview mode on.
   */
  private float parallaxFactor = 1.0F;
  private StyleManager settings;
  private FadeOverlay fadeOverlay;
  private Sprite vintageSprite;
  /**
   * Written by onSharedPreferenceChanged and consumed at the start of drawFrame.
   */
  private boolean preferencesChanged;
  private final FPSLogger fpsLogger;
  private WallpaperCapture wallpaperCapture = new WallpaperCapture();
  private long lastTouchTime;
  /**
   * One-shot flag, so settings.setFrameDrawn(true) is called only after the first frame that
   * reaches the GL path.
   */
  private boolean sendSuccessMessage = true;

  /**
   * Creates a new live wallpaper instance.
   * @param settings the settings manager to use for fetching shared preference values
   */
  public ICSWallpaper(StyleManager settings, ServiceHost host) {
    super(host);
    this.settings = settings;
    this.camera = new OrthographicCamera();
    // The logger exists only when DEBUG is true, and drawFrame logs through it only under the same
    // test.
    if (DEBUG) this.fpsLogger = new FPSLogger();
    else this.fpsLogger = null;
    if (DEBUG) Log.i(getClass().getSimpleName(), "constructor");
  }

  /**
   * Randomizes the effect configurations of the selected style and saves them.
   * @param settings the settings manager of which to alter the current values
   */
  public static void randomizeSettings(StyleManager settings) {
    // A throwaway EffectLayerGroup with no camera or atlas parses the style and applies the saved
    // configurations, so this works without a running wallpaper.
    FileHandle defaultStyle = Gdx.files.internal(settings.getSelectedStyle());
    Map conf = EffectLayerGroup.readConfigurations(defaultStyle, settings.loadEffect(settings.getSelectedStyle()));
    // One colorizer is chosen 50/50, and that same instance randomizes every layer.
    ColorAdjuster manipulator = MathUtils.randomBoolean() ? new PresetPaletteColorizer() : new PaletteColorizer();
    Iterator iterator = conf.values().iterator();

    while (iterator.hasNext()) {
      EffectLayerConfiguration eff = (EffectLayerConfiguration) iterator.next();
      eff.randomize(manipulator);
    }

    // The randomized configurations are saved under the selected style before settings.randomize()
    // runs.
    settings.saveEffect(settings.getSelectedStyle(), conf);
    settings.randomize();
  }

  /**
   * Gives the refresh task access to the hold of the base listener.
   */
  final void holdRendering(int duration) {
    // Package-private so that PreferenceRefreshTask can reach holdFor from the base listener.
    holdFor(duration);
  }

  /**
   * Transforms the screen coordinates into world coordinates, and applies an
   * attractor at that position.
   * @param x the x coordinate in screen coordinates to use as attractor
   * @param y the y coordinate in screen coordinates to use as attractor
   * @return <code>true</code> if an attractor was applied, <code>false</code> while speed touch is enabled
   */
  private boolean touchAt(int x, int y) {
    if (!this.speedTouchEnabled) {
      Vector3 touchPosition = this.camera.unproject(new Vector3(x, y, 0.0f));
      Vector2 attractorPosition = new Vector2();
      // With scaling on, layers are drawn with the camera x multiplied by their scale, so the
      // touch x is shifted by 0.6 times the camera x; with camera x 100 and a touch at world x 50,
      // the attractor lands at x 110.
      if (effectLayers.isScaleEnabled()) {
        attractorPosition.set(touchPosition.x + 0.6f * camera.position.x, touchPosition.y);
      } else {
        attractorPosition.set(touchPosition.x, touchPosition.y);
      }
      AttractorEffect attractor = new AttractorEffect(attractorPosition);
      for (int i = 0; i < effectLayers.getLayers().size; ++i) {
        EffectLayer effect = (EffectLayer) effectLayers.getLayers().get(i);
        // Only manipulatable layers get the attractor, and they all share the one instance.
        if (effect.isManipulatable()) {
          effect.apply(attractor);
        }
      }
      // Returns true even when no layer is manipulatable.
      return true;
    }
    return false;
  }

  /**
   * Reloads the wallpaper after the preferences have changed.
   */
  final void changePreferences() {
    if (DEBUG) Log.i(getClass().getSimpleName(), "changePreferences who: " + hashCode());
    // create rereads preferences and forces a camera rebuild; the following resize runs
    // updateCamera(false), which changes the camera only if the orientation changed.
    create();
    resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
  }

  /**
   * Sets the short world side to 430 times the scale factor and the long side to that times the
   * screen's aspect ratio; a 1080x1920 screen at factor 1 gives about 430x764. The camera is
   * rebuilt only on an orientation change or when forced.
   */
  private void updateCamera(boolean forceUpdate) {
    // to handle landscape orientation
    int width = Gdx.graphics.getWidth();
    int height = Gdx.graphics.getHeight();
    if (DEBUG) Log.i(getClass().getSimpleName(), "updateCamera width: " + width);
    float minDimension = Math.min(width, height);
    float maxDimension = Math.max(width, height);
    float ratio = 1.0f * maxDimension / minDimension;
    Orientation newOrientation = Gdx.graphics.getWidth() <= Gdx.graphics.getHeight() ? Orientation.portrait : Orientation.landscape;
    boolean orientationChanged = newOrientation != orientation;
    orientation = newOrientation;
    if (orientationChanged || forceUpdate) {
      float effectiveScale = settings.getScaleFactor();
      screenSize.x = 430.0f * effectiveScale;
      screenSize.y = effectiveScale * (ratio * 430.0f);
      orientation = (Gdx.graphics.getWidth() <= Gdx.graphics.getHeight()) ? Orientation.portrait : Orientation.landscape;
      if (DEBUG) Log.i(getClass().getSimpleName(), "setToOrtho " + getWidth() + " | " + getHeight());
      this.camera.setToOrtho(false, getWidth(), getHeight());
      // With span = 2*min(w,h) - w, x = -span/2 + offset*span; in portrait 430x764 the span is
      // 430, so x runs from -215 at offset 0 to 215 at offset 1.
      this.camera.position.x = -(Math.min(getWidth(), getHeight()) * 2.0f - getWidth()) / 2.0f + effectiveOffset() * (Math.min(getWidth(), getHeight()) * 2.0f - getWidth());
      this.camera.position.set(this.camera.position.x, 0.0f, cameraOffset.z);
      // The camera sits at z = 10 and looks straight down -z at its own x, so panning never tilts
      // the view.
      this.camera.lookAt(this.camera.position.x, 0.0f, 0.0f);
      this.camera.update();
    }
  }

  final float getWidth() {
    return orientation == Orientation.portrait ? screenSize.x : screenSize.y;
  }

  final float getHeight() {
    return orientation == Orientation.portrait ? screenSize.y : screenSize.x;
  }

  private void loadPreferences() {
    noiseEnabled = settings.isNoiseEnabled();
    fadeInEnabled = settings.isFadeInEnabled();
    parallaxFactor = settings.getCameraMovement();
    // The guard keeps a zero factor from dividing; factor 0.5 gives a settle delay of 200, and the
    // int cast truncates.
    if (parallaxFactor != 0) {
      setSettleDelay((int) (100 / parallaxFactor));
    }

    setPreviewMode(parallaxFactor == 0.0f);

    speedFactor = settings.getSpeedFactor();
    setFrameDelay(settings.getFrameDelay());
    setIdleDelay(settings.getIdleDelay());
    // Dereferences effectLayers, so updateState must have loaded the layers before this runs.
    effectLayers.setScaleEnabled(settings.isParallaxEnabled());
    timedChanges = settings.isAutoChangeEnabled();
    if (timedChanges) {
      timeRelative = settings.isClockTimeMode();
      timeAction = settings.isRandomizeAction();
      timeIntervalMinutes = settings.getTimeInterval();
      // With a 15-minute interval: clock mode stores now + 900000 ms, otherwise 900000 ms is
      // counted down.
      if (timeRelative) {
        nextChangeTime = System.currentTimeMillis() + (long) timeIntervalMinutes * 1000 * 60; // absolute time
      } else {
        nextChangeTime = (long) timeIntervalMinutes * 1000 * 60; // in milliseconds we count down
      }
    }
  }

  private void loadBackgroundColor() {
    // bg_color is a packed Android color; each channel from 0 to 255 is scaled to 0 to 1 for
    // glClearColor, and alpha is ignored. For example, 0xFF336699 gives 0.2, 0.4, 0.6.
    this.backgroundColor = effectLayers.getEffectConfiguration().bg_color;
    this.backgroundRgb[0] = Color.red(this.backgroundColor) / 255.0f;
    this.backgroundRgb[1] = Color.green(this.backgroundColor) / 255.0f;
    this.backgroundRgb[2] = Color.blue(this.backgroundColor) / 255.0f;
  }

  /**
   * Each resource is nulled after disposal, so a repeated call skips it; clearing app stops the
   * next updateState from disposing again.
   */
  private void disposeResources() {
    if (DEBUG)
      Log.i(getClass().getSimpleName(), "dispose isPreview: " + isDragging() + ", who: " + this.hashCode() + ", App: " + Objects.hashCode(this.app) + ", Noise: " + this.noiseEnabled);
    if (DEBUG) Log.i(getClass().getSimpleName(), "PRE dispose: " + Texture.getManagedStatus());
    if (spriteBatch != null) {
      spriteBatch.dispose();
      spriteBatch = null;
    }
    if (effectLayers != null) {
      ++disposedCount;
      effectLayers.dispose();
      effectLayers = null;
      Log.i(getClass().getSimpleName(), "[DISPOSED] loaded: " + loadedCount + ", disposed: " + disposedCount);
    }
    if (atlas != null) {
      atlas.dispose();
      atlas = null;
    }
    if (vintageSprite != null) {
      // The sprite does not dispose the texture it draws, so its texture is freed directly.
      vintageSprite.getTexture().dispose();
      vintageSprite = null;
    }
    if (DEBUG) Log.i(getClass().getSimpleName(), "POST dispose: " + Texture.getManagedStatus());
    this.app = null;
  }

  @Override
  public final void create() {
    if (DEBUG) Log.i(getClass().getSimpleName(), "create WHO: " + hashCode());
    // loadPreferences needs effectLayers, and updateCamera(true) needs the scale factor and
    // orientation.
    super.create();
    loadPreferences();
    updateCamera(true);
    Gdx.graphics.setVSync(false);
    // The style's touch_enabled flag decides whether this listener receives input at all.
    touchEnabled = effectLayers.getEffectConfiguration().touch_enabled;
    if (touchEnabled) Gdx.input.setInputProcessor(this);
    else Gdx.input.setInputProcessor(null);
    // Built only once; it is a square as large as the larger screen side in pixels, so it covers
    // both orientations.
    if (fadeOverlay == null) {
      this.fadeOverlay = new FadeOverlay(new PreferenceRefreshTask(this));
      int largestDimension = Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
      this.fadeOverlay.setSize(largestDimension, largestDimension);
    }
    if (DEBUG) Log.i(getClass().getSimpleName(), "enableTouch " + touchEnabled);
  }

  @Override
  public final void onOffsetChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
    super.onOffsetChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
    // Same formula as updateCamera, but only the target is stored here; drawFrame moves the camera
    // toward it.
    cameraOffset.x = -(Math.min(getWidth(), getHeight()) * 2.0f - getWidth()) / 2.0f + effectiveOffset() * (Math.min(getWidth(), getHeight()) * 2.0f - getWidth());
  }

  public final void saveParticleEffect(FileHandle path) {
    // Emitter positions are copied from a fresh parse of the style file, index by index, so the
    // saved file keeps the file's positions; the layers must not outnumber that file's emitters.
    ParticleEffect imported = new ParticleEffect();
    imported.loadEmitters(Gdx.files.internal(settings.getSelectedStyle()));
    for (int i = 0; i < effectLayers.getLayers().size; ++i) {
      ((Emitter) effectLayers.getLayers().get(i)).setPositionX(imported.getEmitters().get(i).getX());
      ((Emitter) effectLayers.getLayers().get(i)).setPositionY(imported.getEmitters().get(i).getY());
    }
    effectLayers.saveEffects(path.file());
  }
  
  @Override
  public final boolean keyTyped(char character) {
    return false;
  }

  @Override
  public final boolean keyDown(int keycode) {
    return false;
  }

  @Override
  public final boolean touchDragged(int screenX, int screenY, int pointer) {
    if (!touchEnabled) return false;
    return touchAt(screenX, screenY);
  }

  @Override
  public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
    if (!touchEnabled) return false;
    // Records the press time so touchUp can tell a quick tap.
    if (speedTouchEnabled) lastTouchTime = System.currentTimeMillis();
    return touchAt(screenX, screenY);
  }

  @Override
  public final void resize(int width, int height) {
    if (DEBUG) Log.i(getClass().getSimpleName(), "resize");
    updateCamera(false);
  }

  @Override
  public final boolean keyUp(int keycode) {
    return false;
  }

  @Override
  public final boolean mouseMoved(int screenX, int screenY) {
    return false;
  }

  @Override
  public final boolean scrolled(float amountX, float amountY) {
    return false;
  }

  @Override
  public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
    if (!touchEnabled) return false;
    // A tap shorter than 150 ms boosts the speed eightfold and holds rendering for 1500 ms;
    // touchAt then returns false because speed touch is on.
    if (speedTouchEnabled && System.currentTimeMillis() - lastTouchTime < 150) {
      speedBoost = 8.0f;
      holdFor(1500);
    }
    return touchAt(screenX, screenY);
  }

  @Override
  public final void pause() {
    if (DEBUG) Log.i(getClass().getSimpleName(), "Pause");
  }

  @Override
  public void dispose() {
    super.dispose();
    // Only without a host are the GL resources freed here; otherwise they stay until updateState
    // replaces them.
    if (host == null) disposeResources();
  }

  @Override
  public final void resume() {
    super.resume();
    if (DEBUG) Log.i(getClass().getSimpleName(), "Resume");
    if (fadeInEnabled) {
      for (int i = 0; i < effectLayers.getLayers().size; ++i) {
        Emitter effect = (Emitter) effectLayers.getLayers().get(i);
        effect.setPositionX(effect.getPositionX());
      }
    }
    if (touchEnabled) Gdx.input.setInputProcessor(this);
    else Gdx.input.setInputProcessor(null);
    updateCamera(false);
    // Pushes the next change at least 5 s past the resume; a countdown at -200 ms becomes 5000 ms.
    if (timedChanges) {
      if (timeRelative) {
        nextChangeTime = Math.max(System.currentTimeMillis() + 5000l, nextChangeTime + 5000l);
      } else {
        nextChangeTime = Math.max(5000l, nextChangeTime + 5000l);
      }
    }
  }

  @Override
  public final boolean isActive() {
    // False when the layers or batch are missing, or when the GL20 instance differs from the one
    // they were made with.
    if (this.effectLayers == null || this.spriteBatch == null || Gdx.graphics.getGL20() != this.gl) {
      if (DEBUG)
        Log.i(getClass().getSimpleName(), "The Textures are not loaded who: " + hashCode());
      return false;
    }
    return true;
  }

  @Override
  public final void updateState() {
    // Loops with no limit, so it ends only once getSelectedStyle names a file that exists together
    // with its pack.atlas; each miss clears stored files except customStyles.json.
    while (true) {
      if (this.app != null) {
        disposeResources();
      }
      this.app = Gdx.app;
      if (DEBUG) Log.i(getClass().getSimpleName(), "loadTextures, who: " + hashCode());
      if (DEBUG) Log.i(getClass().getSimpleName(), "PRE create: " + Texture.getManagedStatus());
      FileHandle defaultStyle = Gdx.files.internal(settings.getSelectedStyle());
      FileHandle defaultAtlas = defaultStyle.parent().child("pack.atlas");
      if (defaultStyle.exists() && defaultAtlas.exists()) {
        ++loadedCount;

        effectLayers = new EffectLayerGroup(camera);

        atlas = new TextureAtlas(defaultAtlas);
        // The scale flag and the saved configurations must be applied after loadEffects, because
        // that call replaces the layers with EffectLayer wrappers.
        effectLayers.loadEffects(defaultStyle, atlas);

        effectLayers.setScaleEnabled(settings.isParallaxEnabled());
        effectLayers.applyConfigurations(settings.loadEffect(settings.getSelectedStyle()));
        speedTouchEnabled = effectLayers.getEffectConfiguration().speedtouch_enabled;
        touchEnabled = effectLayers.getEffectConfiguration().touch_enabled;
        loadBackgroundColor();

        // Without fade-in, 100 steps of 0.9 s advance 90 s of simulation, so the first frame
        // starts with particles already spread.
        if (!fadeInEnabled) {
          for (int i = 0; i < 100; ++i) {
            effectLayers.update(0.9f);
          }
        }

        // The noise sprite has sides of 860 times the scale factor (860x860 at factor 1) and is
        // centered on the origin by the offset of half its size.
        noiseEnabled = settings.isNoiseEnabled();
        // Built with noise off too: the noise key is reload-only, so turning it on later only
        // rereads the preferences and draws this sprite.
        Texture noiseTexture = new Texture("gfx/vintage.png");
        noiseTexture.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
        // The camera pans over two short sides (updateCamera), so the square noise covers both.
        scale = 2.0f * settings.getScaleFactor();
        vintageSprite = new Sprite(noiseTexture, (int) (430.0f * scale), (int) (430.0f * scale));
        vintageSprite.setPosition(-vintageSprite.getWidth() / 2.0f, -vintageSprite.getHeight() / 2.0f);

        // Capacity in sprites: one per particle, plus 10 to spare for the noise sprite.
        spriteBatch = new SpriteBatch(effectLayers.getParticleCount() + 10);
        gl = Gdx.graphics.getGL20();
        if (DEBUG) Log.i(getClass().getSimpleName(), "POST create: " + Texture.getManagedStatus());
        break;
      } else {
        HashSet required = new HashSet(Arrays.asList(new String[]{"customStyles.json"}));
        settings.clearFilesExcept(required);
      }
    }
  }

  /**
   * Draws the current frame, and handles the graphics initialization in general.
   */

  @Override
  public final void drawFrame() {
    if (DEBUG) fpsLogger.log();
    // Preferences are reread here on the render thread, not in the change callback.
    if (preferencesChanged) {
      preferencesChanged = false;
      loadPreferences();
    }

    if (spriteBatch != null) {
      float delta = wallpaperCapture.zeroWhileCapturing(Gdx.graphics.getDeltaTime());
      // Exponential easing: with factor 0.1, camera x at 0 and target 100, x becomes 10, then 19,
      // and so on; factor 1 jumps straight to the target.
      camera.position.set(cameraOffset.x * parallaxFactor + camera.position.x * (1.0f - parallaxFactor), 0.0f, cameraOffset.z);

      if (speedBoost != 1.0f) {
        // Decays by raising the boost to the power 1/(1+delta); 8 at delta 0.016 becomes about
        // 7.74, and it snaps to 1 once below 1.001.
        speedBoost = (float) Math.pow(speedBoost, 1.0f / (1.0f + delta));
        if (speedBoost < 1.001f) speedBoost = 1.0f;
      }

      gl = Gdx.graphics.getGL20();
      if (gl != null) {
        boolean resetScale = false;
        // For a frame that updates the capture's camera offset, scaling is switched off and later
        // restored only if it had been on.
        if (wallpaperCapture.updateCameraOffset()) {
          resetScale = effectLayers.isScaleEnabled();
          effectLayers.setScaleEnabled(false);
        }

        // Checked every frame because the effect configuration can change while the wallpaper is
        // running.
        if (effectLayers.getEffectConfiguration().bg_color != backgroundColor) {
          loadBackgroundColor();
        }
        gl.glClearColor(this.backgroundRgb[0], this.backgroundRgb[1], this.backgroundRgb[2], 1.0f);
        gl.glEnable(GL20.GL_DITHER);
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // render replaces this matrix per layer scale, so the noise sprite drawn after it uses the
        // last layer's matrix.
        spriteBatch.getProjectionMatrix().set(camera.combined);
        spriteBatch.begin();

        effectLayers.render(spriteBatch, (speedBoost * delta) * speedFactor);
        if (noiseEnabled) {
          vintageSprite.draw(spriteBatch);
        }
        spriteBatch.end();

        // Uses the raw delta, so fades run at normal pace regardless of the speed boost or the
        // speed factor.
        fadeOverlay.act(Gdx.graphics.getDeltaTime());
        fadeOverlay.draw(spriteBatch, 1.0f);

        if (sendSuccessMessage) {
          if (DEBUG) Log.i(getClass().getSimpleName(), "store Success Message");
          settings.setFrameDrawn(true);
          sendSuccessMessage = false;
        }

        wallpaperCapture.finishCapture();
        if (resetScale) effectLayers.setScaleEnabled(true);
      } else {
        if (DEBUG) Log.i(getClass().getSimpleName(), "draw: gl is null");
      }

      if (timedChanges) {
        // Clock mode fires once the wall clock passes nextChangeTime; countdown mode fires once
        // the countdown goes below zero. Either way the timer is rearmed first.
        if (((timeRelative && (System.currentTimeMillis() > nextChangeTime)) || (!timeRelative && nextChangeTime < 0))) {
          if (timeRelative)
            nextChangeTime = System.currentTimeMillis() + (long) timeIntervalMinutes * 1000 * 60;
          else
            nextChangeTime = (long) timeIntervalMinutes * 1000 * 60;
          if (timeAction) {
            randomizeSettings(this.settings);
          } else {
            settings.nextStyle();
          }
        } else {
          // Subtracts the frame time in milliseconds; a delta of 0.016 s takes 16 ms off.
          if (!timeRelative) nextChangeTime = (long) (nextChangeTime - 1000.0f * delta);
        }
      }
    } else {
      if (DEBUG) Log.i(getClass().getSimpleName(), "spriteBatch is null");
    }
  }

  public final Map getEffectConfigurations() {
    return effectLayers.getConfigurations();
  }

  /**
   * Advances the effects by 80 small update steps.
   */
  public final void fadeEffects() {
    // 80 steps of 0.2 s advance the effects by 16 s; the null check makes this a no-op before
    // loading.
    for (int i = 0; i < 80; ++i) {
      if (effectLayers != null) {
        effectLayers.update(0.2f);
      }
    }
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
    if (DEBUG) Log.i(getClass().getSimpleName(), "onSharedPreferenceChanged who: " + hashCode() + ", " + key);
    // The checks run in order: ignored keys, reload-only keys, the screenshot key, and finally any
    // other key starts a fade and holds rendering for 1500 ms if the fade began.
    if (ignoredPrefKeys.contains(key)) return;
    if (reloadPrefKeys.contains(key)) {
      preferencesChanged = true;
    } else if (key.equals("prefkeyMakeScreenShot")) {
      if (DEBUG) Log.i(getClass().getSimpleName(), "Making Screenshot initiated");
      if (host != null) {
        wallpaperCapture.beginCapture(host.getService(), camera, backgroundRgb);
      }
    } else {
      if (fadeOverlay.startFade(camera)) holdFor(1500);
    }
  }
}
