/*
 * Drives the libGDX preview on the effect settings screen and keeps the selected style's layer
 * configurations in step with the store. Lifecycle calls map onto one internal renderer: create
 * and resume build it and run the EffectsApplier, while pause and dispose save the configurations
 * to the store, cache them and tear the renderer down. The disposed flag decides where
 * configurations come from: the live renderer while it exists, the cached map otherwise.
 * Randomizing or recoloring changes the layer objects, then saves at once when no renderer is live
 * or posts a refresh to the render thread.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import android.util.Log;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.zaldetro.android.livewallpaper.icswallpaper.ICSWallpaper;
import com.zaldetro.android.livewallpaper.icswallpaper.StyleManager;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.palette.ColorAdjuster;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.palette.PaletteColorizer;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.palette.PresetPaletteColorizer;

import java.util.Collection;
import java.util.Map;

public final class EffectSettingsScreen implements ApplicationListener {
    private final boolean debugLogging = ICSWallpaper.DEBUG;
    private StyleManager store;
    private boolean created = false;
    final ICSWallpaper renderer;
    private Map effectConfigs;
    /**
     * Starts true so no teardown runs before the first create.
     */
    private boolean disposed = true;
    EffectsApplier effectApplier;
    
    public EffectSettingsScreen(StyleManager store, EffectsApplier effectsApplier) {
        this.store = store;
        // Built once and reused across every create and dispose cycle.
        renderer = new ICSWallpaper(store, null);
        renderer.startDragging();
        effectApplier = effectsApplier;
    }

    @Override
    public final void create() {
        if (debugLogging) {
            Log.i(getClass().getSimpleName(), "create");
        }
        // A second create without a dispose in between first saves and tears down the current
        // renderer.
        if (!disposed) {
            dispose();
        }
        renderer.create();
        effectApplier.apply();
        created = true;
        disposed = false;
    }

    public final void applyRandomColors(int[] colorIds) {
        ColorAdjuster tintCol = new PaletteColorizer(colorIds);
        for (EffectLayerConfiguration style : (Collection<EffectLayerConfiguration>) getEffectConfigs().values()) {
            style.randomize(tintCol);
        }
        // With no live renderer the new values are saved directly; otherwise a refresh runs on the
        // render thread through postRunnable.
        if (disposed) {
            applyEffects();
        } else {
            Gdx.app.postRunnable(new ColorsRefreshRunnable(this));
        }
    }

    @Override
    public final void resize(int width, int height) {
        if (debugLogging) {
            Log.i(getClass().getSimpleName(), "resize");
        }
    }

    @Override
    public final void render() {
        // created is set by create and is not cleared by dispose.
        if (created) {
            renderer.render();
        }
    }

    @Override
    public final void pause() {
        if (debugLogging) {
            Log.i(getClass().getSimpleName(), "pause");
        }
        dispose();
    }

    @Override
    public final void dispose() {
        if (debugLogging) {
            Log.i(getClass().getSimpleName(), "dispose");
        }
        // Order matters: applyEffects reads configurations from the live renderer, and the cache
        // must be filled before renderer.dispose because getEffectConfigs returns only the cache
        // once disposed is true.
        if (!disposed) {
            applyEffects();
            effectConfigs = renderer.getEffectConfigurations();
            renderer.dispose();
            disposed = true;
        }
    }

    @Override
    public final void resume() {
        if (debugLogging) {
            Log.i(getClass().getSimpleName(), "resume");
        }
        create();
    }

    public final void applyEffects() {
        store.saveEffect(store.getSelectedStyle(), getEffectConfigs());
        store.forceCommit();
    }

    /**
     * @return the created
     */
    public final boolean isCreated() {
        return created;
    }

    public final void reloadEffects() {
        Gdx.app.postRunnable(new ReloadRunnable(this));
    }

    public final void randomizeEffects() {
        // One colorizer is chosen for the whole batch, so every layer is tinted from the same
        // palette.
        ColorAdjuster tintCol = MathUtils.randomBoolean() ? new PresetPaletteColorizer() : new PaletteColorizer();
        for (EffectLayerConfiguration style : (Collection<EffectLayerConfiguration>) getEffectConfigs().values()) {
            style.randomize(tintCol);
        }
        if (disposed) {
            applyEffects();
        } else {
            Gdx.app.postRunnable(new RandomizedRefreshRunnable(this));
        }
    }

    /**
     * Returns the effects as text, passed through a temporary file that is deleted afterwards.
     */
    public final String exportEffects() {
        FileHandle fileHandle = FileHandle.tempFile("effects");
        renderer.saveParticleEffect(fileHandle);           
        String effects = fileHandle.readString();
        fileHandle.delete();
        return effects;
    }

    /**
     * @return the effectConfigs
     */
    public final Map getEffectConfigs() {
        // Before the first create this returns null, since nothing has been cached yet.
        if (!disposed) {
            effectConfigs = renderer.getEffectConfigurations();
        } else {
            if (ICSWallpaper.DEBUG) Log.i(getClass().getSimpleName(), "Using cashed effect configs. :/");
        }
        return effectConfigs;
    }
}
