/*
 * Holds one particle-effect layer's user settings: visibility, a solid color or a color gradient,
 * count and size multipliers and additive blending, each with a changeable flag and a default read
 * from the layer's property map. Setters, load and reset push every change through the
 * EffectChangeListener callbacks, which this class both implements and fans out to its registered
 * listeners, which after the full constructor include the settings provider. Count is the
 * exception: the provider's countChanged result becomes the stored multiplier. State leaves the
 * object as Java-serialized non-transient fields or as a JSON map via toJson/fromJson, and a saved
 * copy is applied onto a configured instance with load.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter.GradientColorValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.zaldetro.android.livewallpaper.commons.preference.ColorHolder;
import com.zaldetro.android.livewallpaper.commons.preference.GradientHolder;
import com.zaldetro.android.livewallpaper.icswallpaper.ColorUtils;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.palette.ColorAdjuster;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Map;

public class EffectLayerConfiguration implements ColorHolder, GradientHolder, EffectChangeListener, Serializable {
    private static final long serialVersionUID = -129690096501269473L;
    /**
     * Transient fields (changeable flags, defaults, listener set, provider, parsed static config)
     * are left out of Java serialization; only the current values and name persist.
     */
    public transient boolean visible_changeable = false;
    public transient boolean visible_default = true;
    public boolean visible = true;
    public transient boolean color_changeable = false;
    public transient int color_default = 0x000000;
    public int color = 0x000000;
    /**
     * Listeners notified by the change callbacks; a HashSet gives no defined notification order
     * and ignores a second registration of the same listener.
     */
    private final transient HashSet changeListeners = new HashSet();
	/**
	 * Supplies defaults and is the listener whose countChanged result is kept.
	 */
	private transient EffectSettingsProvider settingsProvider;
    public transient boolean count_changeable = false;
    /**
     * Upper bound for the random count in randomize, overridden by a non-empty _count property.
     */
    public transient int count_maxMultiplier = 2;
    public float count_multiplier = 1;
    public transient boolean size_changeable = false;
    public transient int size_maxMultiplier = 2;
    public float size_multiplier = 1;
    public transient boolean additive_changeable = false;
    public transient boolean additive_default = false;
    public boolean additive = false;
    public transient boolean colorgradient_changeable = false;
    public transient GradientColorValue colorgradient_default = new GradientColorValue();
    /**
     * Stays null until set; getStoredColorgradient then falls back to the default gradient.
     */
    public float[] colorgradient_colors;
	public float[] colorgradient_timeline;
    // global effect configuration, if this one holds a global configuration
    public EffectConfiguration effectConfiguration = null;
    public transient EffectConfigParser staticConfig = null;
	private String name;

    public EffectLayerConfiguration() {
    }

	/**
	 * Each optional key in the property map marks its setting changeable, and a non-empty value
	 * overrides the built-in default. The provider is registered as a listener before any callback
	 * can fire.
	 */
	public EffectLayerConfiguration(final String name, final Map particle_effectstyles_properties, final EffectSettingsProvider effectSettingsProvider) {
		this.name = name;
		settingsProvider = effectSettingsProvider;
		changeListeners.add(settingsProvider);
        staticConfig = new EffectConfigParser(particle_effectstyles_properties);
        if (particle_effectstyles_properties.containsKey("_color")) {
            color_changeable = true;
            String custom_default = (String) particle_effectstyles_properties.get("_color");
            if (!custom_default.equals("")) {
                // Drops the first character and parses the rest as hex, so "#FF8800" gives
                // 0xFF8800.
                color_default = Integer.parseInt(custom_default.subSequence(1, custom_default.length()).toString(), 16);
            }
            else {
            	// An empty _color value takes the provider's current color as the default.
            	color_default = effectSettingsProvider.getColor();
            }
        }
        // Runs whether or not _color exists, so a layer without it starts with color 0.
        color = color_default;
        if (particle_effectstyles_properties.containsKey("_visible")) {
            visible_changeable = true;
            String custom_default = (String) particle_effectstyles_properties.get("_visible");
            if (!custom_default.equals("")) {
                // Boolean.valueOf yields true only for "true" in any letter case; any other text
                // gives false.
                visible_default = Boolean.valueOf(custom_default);
                visible = visible_default;
            }
        }
        if (particle_effectstyles_properties.containsKey("_count")) {
            count_changeable = true;
            String custom_default = (String) particle_effectstyles_properties.get("_count");
            if (!custom_default.equals("")) {
                // Integer.valueOf throws NumberFormatException on non-numeric text, which aborts
                // construction.
                count_maxMultiplier = Integer.valueOf(custom_default);
            }
        }
        if (particle_effectstyles_properties.containsKey("_size")) {
            size_changeable = true;
            String custom_default = (String) particle_effectstyles_properties.get("_size");
            if (!custom_default.equals("")) {
                size_maxMultiplier = Integer.valueOf(custom_default);
            }
        }
        if (particle_effectstyles_properties.containsKey("_colorgradient")) {
            colorgradient_changeable = true;
            // Only the default's colors are copied, so colorgradient_timeline stays null and
            // getStoredColorgradient returns the default until a timeline is set.
            colorgradient_default.load(effectSettingsProvider.getColorgradient());
            colorgradient_colors = colorgradient_default.getColors().clone();
        }
        if (particle_effectstyles_properties.containsKey("_global")) {
            effectConfiguration = new EffectConfiguration(particle_effectstyles_properties);
        }
        // The additive default always comes from the provider; _additive only makes it changeable.
        additive_default = effectSettingsProvider.isAdditiveBlending();
        additive = additive_default;

        if (particle_effectstyles_properties.containsKey("_additive")) {
            additive_changeable = true;
        }
    }

    /**
     * A solid color wins when both color and gradient are changeable; a layer with neither is left
     * unchanged. For a gradient, a temporary value is built from the current arrays and intensity
     * is passed as the third adjustGradient argument, with 1 as the second.
     */
    public void changeLightness(float intensity) {
        if (color_changeable) {
            setColor(ColorUtils.adjustBrightness(color, intensity));
        }
        else if (colorgradient_changeable) {
        	GradientColorValue gradientColor = new GradientColorValue();
        	gradientColor.setColors(this.colorgradient_colors);
        	gradientColor.setTimeline(this.colorgradient_timeline);
            setColorgradient(ColorUtils.adjustGradient(gradientColor, 1, intensity));
        }
    }

    /**
     * Same dispatch as changeLightness, but intensity goes in the second adjustGradient argument
     * and 1 in the third.
     */
    public void changeSaturation(float intensity) {
    	if (color_changeable) {
            setColor(ColorUtils.adjustSaturation(color, intensity));
        }
    	else if (colorgradient_changeable) {
        	GradientColorValue gradientColor = new GradientColorValue();
        	gradientColor.setColors(this.colorgradient_colors);
        	gradientColor.setTimeline(this.colorgradient_timeline);
            setColorgradient(ColorUtils.adjustGradient(gradientColor, intensity, 1));
        }
    }

    public void clearChangeListeners() {
        changeListeners.clear();
    }

    @Override
    public void colorChanged(int oldColor, int newColor) {
        // Forwards to every registered listener, including the settings provider added in the
        // constructor.
        for (EffectChangeListener changeListener : (HashSet<EffectChangeListener>) changeListeners) {
        		changeListener.colorChanged(oldColor, newColor);
        }
    }

    @Override
    public void colorgradientChanged(GradientColorValue newGradient) {
        for (EffectChangeListener changeListener : (HashSet<EffectChangeListener>) changeListeners) {
        		changeListener.colorgradientChanged(newGradient);
        }
    }

    @Override
    public void additiveChanged(boolean enabled) {
        for (EffectChangeListener changeListener : (HashSet<EffectChangeListener>) changeListeners) {
                changeListener.additiveChanged(enabled);
        }
    }

    @Override
    public float countChanged(float oldCount, float newCount) {
        // The provider is skipped in the loop and called last so its return value can be handed
        // back; setCount stores that value. It is still called even after clearChangeListeners
        // removed it from the set.
        for (EffectChangeListener changeListener : (HashSet<EffectChangeListener>) changeListeners) {
        	if (changeListener != settingsProvider) {
        		changeListener.countChanged(oldCount, newCount);
        	}
        }
        return settingsProvider.countChanged(oldCount, newCount);
    }

    /**
     * Reads the keys written by toJson. The gradient arrays are assigned from the map without the
     * current value as a fallback argument.
     */
    public void fromJson(final ObjectMap o) {
        visible = ColorUtils.toBoolean(o.get("visible"), visible);
        color = ColorUtils.toInt(o.get("color"), color);
        count_multiplier = ColorUtils.toFloat(o.get("count_multiplier"), count_multiplier);
        size_multiplier = ColorUtils.toFloat(o.get("size_multiplier"), size_multiplier);
        additive = ColorUtils.toBoolean(o.get("additive"), additive);
        colorgradient_colors = ColorUtils.toFloatArray(o.get("colorgradient_colors"));
        colorgradient_timeline = ColorUtils.toFloatArray(o.get("colorgradient_timeline"));
        if (o.containsKey("effectConfiguration")) {
            Object effectConfigObj = o.get("effectConfiguration");
            // effectConfiguration is replaced only when the key holds an ObjectMap; otherwise the
            // current one is kept.
            if (effectConfigObj instanceof ObjectMap) {
                effectConfiguration = EffectConfiguration.createFromJson((ObjectMap)effectConfigObj);
            }
        }
    }

    @Override
    public int getStoredColor() {
        return color;
    }

    @Override
    public GradientColorValue getStoredColorgradient() {
        // Both arrays are needed; if either is null the default gradient object itself is
        // returned.
        if (colorgradient_colors == null || colorgradient_timeline == null) {
            return getDefaultColorgradient();
        }
        GradientColorValue ret = new GradientColorValue();
        ret.setColors(colorgradient_colors);
        ret.setTimeline(colorgradient_timeline);
        return ret;
    }

    @Override
    public int getDefaultColor() {
        return color_default;
    }

    @Override
    public GradientColorValue getDefaultColorgradient() {
        return colorgradient_default;
    }

    public boolean isCustomizable() {
        return visible_changeable || color_changeable || count_changeable || size_changeable || colorgradient_changeable;
    }

    /**
     * Copies only the settings this layer marks changeable, so a saved copy cannot set values the
     * property map never exposed, and announces each copied value to listeners. Color is reported
     * as a change from the default, count and size as a change from 1. A null argument leaves
     * everything as is.
     */
    public void load(final EffectLayerConfiguration loadedConfig) {
        if (loadedConfig == null) {
            return;
        }
        if (visible_changeable) {
            visible = loadedConfig.visible;
        }
        if (color_changeable) {
            color = loadedConfig.color;
            colorChanged(color_default, color);
        }
        if (count_changeable) {
            count_multiplier = loadedConfig.count_multiplier;
            // The provider's returned count is discarded here; count_multiplier keeps the loaded
            // value.
            countChanged(1, count_multiplier);
        }
        if (size_changeable) {
            size_multiplier = loadedConfig.size_multiplier;
            sizeChanged(1, size_multiplier);
        }
        if (colorgradient_changeable) {
            colorgradient_colors = loadedConfig.colorgradient_colors;
            colorgradient_timeline = loadedConfig.colorgradient_timeline;
            colorgradientChanged(getStoredColorgradient());
        }
        if (effectConfiguration != null) {
            effectConfiguration.load(loadedConfig.effectConfiguration);
        }
        if (additive_changeable) {
            additive = loadedConfig.additive;
            additiveChanged(additive);
        }
    }

    /**
     * Color and gradient are tinted from the defaults, not the current values, so repeated calls
     * do not drift further from the defaults.
     */
    public void randomize(ColorAdjuster colorLogic) {
        if (additive_changeable) {
            setAdditive(Math.random() < 0.5);
        }

        if (count_changeable) {
            // With count_maxMultiplier 2, Math.random() 0.2 gives 0.4, raised to 0.75, and 0.9
            // gives 1.8; with a maximum of 4, 0.9 gives 3.6, capped at 2.
            setCount((float) Math.min(Math.max(Math.random() * count_maxMultiplier, 0.75), 2));
        }

        if (color_changeable) {
            setColor(colorLogic.tintColor(getDefaultColor()));
        }

        if (colorgradient_changeable) {
            setColorgradient(colorLogic.tintGradient(getDefaultColorgradient()));
        }
    }

    public void registerChangeListener(EffectChangeListener listener) {
        changeListeners.add(listener);
    }

    public void reset() {
        visible = visible_default;
        // Listeners hear each change before the field is overwritten, so they receive current and
        // target values. Unlike load, this resets every setting without checking its changeable
        // flag.
        colorChanged(color, color_default);
        color = color_default;
        countChanged(count_multiplier, 1);
        count_multiplier = 1;
        sizeChanged(size_multiplier, 1);
        size_multiplier = 1;
        colorgradient_colors = colorgradient_default.getColors();
        colorgradient_timeline = colorgradient_default.getTimeline();
        colorgradientChanged(getStoredColorgradient());
        additive = additive_default;
        additiveChanged(additive);
        if (effectConfiguration != null) {
            effectConfiguration.reset();
        }
    }

    public void setAdditive(boolean enabled) {
        additive = enabled;
        additiveChanged(additive);
    }

    @Override
    public void setColor(int newColor) {
        // Notify first, then store, so listeners get both the old and the new color.
        colorChanged(color, newColor);
        color = newColor;
    }

    @Override
    public void setColorgradient(GradientColorValue gradient) {
        colorgradient_colors = gradient.getColors();
        colorgradient_timeline = gradient.getTimeline();
        colorgradientChanged(getStoredColorgradient());
    }

    public void setCount(float newCount) {
        // The provider may adjust the requested value; whatever it returns is stored.
        count_multiplier = countChanged(count_multiplier, newCount);
    }

    public void setSize(float newSize) {
        sizeChanged(size_multiplier, newSize);
        size_multiplier = newSize;
    }

    @Override
    public void sizeChanged(float oldSize, float newSize) {
        for (EffectChangeListener changeListener : (HashSet<EffectChangeListener>) changeListeners) {
            changeListener.sizeChanged(oldSize, newSize);
        }
    }

    public OrderedMap toJson() {
        final OrderedMap ret = new OrderedMap();
        ret.put("visible", visible);
        ret.put("color", color);
        ret.put("count_multiplier", count_multiplier);
        ret.put("size_multiplier", size_multiplier);
        ret.put("additive", additive);
        // Null gradient arrays are left out of the map.
        if (colorgradient_colors != null) {
            ret.put("colorgradient_colors", ColorUtils.toGdxArray(colorgradient_colors));
        }
        if (colorgradient_timeline != null) {
            ret.put("colorgradient_timeline", ColorUtils.toGdxArray(colorgradient_timeline));
        }
        if (effectConfiguration != null) {
            ret.put("effectConfiguration", effectConfiguration.toJson());
        }
        return ret;
    }

    public void unregisterChangeListener(EffectChangeListener listener) {
        changeListeners.remove(listener);
    }

	/**
	 * Uses the no-argument constructor, so the result has no provider, listeners, name or
	 * property-derived defaults, only the values read by fromJson.
	 */
	public static EffectLayerConfiguration createFromJson(ObjectMap values) {
		EffectLayerConfiguration ret = new EffectLayerConfiguration();
		ret.fromJson(values);
		return ret;
	}

	public String getName() {
		return name;
	}
}
