/*
 * Reads and writes the live wallpaper's settings through the PrefsBase helpers, and manages
 * per-style effect layer files plus a set of saved custom styles. Custom styles are kept in the
 * local file "customStyles.json", loaded once into an in-memory OrderedMap that each save or
 * delete writes back in full; every entry is keyed by the hash code of its HTML-encoded name.
 * Applying a custom style copies its layers into that style's ".json" effect file, which
 * loadEffect reads first before trying an older serialized ".config" file. The available style
 * paths come from a string-array resource wrapped in an ArrayAdapter, which setSelectedStyle uses
 * to ignore unknown paths.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannedString;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.zaldetro.android.livewallpaper.commons.CompatObjectInputStream;
import com.zaldetro.android.livewallpaper.commons.PrefsBase;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.EffectLayerConfiguration;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StyleManager extends PrefsBase {
    public static String styleKey;
    /**
     * Built in initialize from the style path array; setSelectedStyle checks membership against
     * it.
     */
    ArrayAdapter styleAdapter;
    /**
     * Null means not yet loaded; loadCustomStyles fills it once and later calls reuse the cached
     * map without rereading the file.
     */
    private OrderedMap customStyles = null;

    public StyleManager(Context context) {
        super(context);
        initialize();
        // With false, defaults are written only the first time, so user choices are not reset.
        // Only this constructor sets the static styleKey.
        PreferenceManager.setDefaultValues(context, LayoutIds.preferencesXml, false);
        styleKey = context.getString(StringIds.styleKey);
    }

    /**
     * Unlike the context-only constructor, this one neither writes preference defaults nor sets
     * styleKey.
     */
    public StyleManager(Context context, SharedPreferences sharedPreferences) {
        super(context, sharedPreferences);
        initialize();
    }

    /**
     * Each value is cast to EffectLayerConfiguration, so a map holding any other value type throws
     * ClassCastException; entry order follows the key set's iteration.
     */
    private static OrderedMap toJsonMap(Map map) {
        OrderedMap orderedMap = new OrderedMap();
        Set<String> kSet = map.keySet();
        for (String name : kSet) {
            orderedMap.put(name, ((EffectLayerConfiguration) map.get(name)).toJson());
        }
        return orderedMap;
    }

    private static String toHtml(String text) {
        return Html.toHtml(new SpannedString(text));
    }

    /**
     * Slashes become underscores so a nested style path maps to one flat file name, e.g. "a/b"
     * gives "a_b.config".
     */
    private static String configFileName(String stylePath) {
        return stylePath.replace('/', '_') + ".config";
    }

    private static String jsonFileName(String stylePath) {
        return stylePath.replace('/', '_') + ".json";
    }

    // Json writes a "class" tag into each map, which reads back as an ordinary entry.
    private static OrderedMap readMap(FileHandle file) {
        OrderedMap map = new Json().fromJson(OrderedMap.class, file);
        map.remove("class");
        return map;
    }

    /**
     * A stored value of -1 (nothing stored) is always below the app's code, so the first run
     * records it; later runs only ever raise it.
     */
    private void initialize() {
        int appVersionCode = getAppVersionCode();
        int storedVersionCode = getInt("VersionCode", -1);
        if (storedVersionCode < appVersionCode) {
            setInt("VersionCode", appVersionCode);
        }
        this.styleAdapter = ArrayAdapter.createFromResource(getContext(), StringIds.stylePathsId, android.R.layout.simple_spinner_item);
    }

    /**
     * Falls back to 0 when the package lookup fails.
     */
    private int getAppVersionCode() {
        try {
            return getContext().getPackageManager().getPackageInfo(new ComponentName(getContext(), ICSWallpaperService.class).getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * A file that exists but fails to parse yields an empty map, and the next save overwrites the
     * file with that map, dropping its old entries.
     */
    private OrderedMap loadCustomStyles() {
        if (this.customStyles == null) {
            FileHandle local = Gdx.files.local("customStyles.json");
            if (local.exists()) {
                try {
                    this.customStyles = readMap(local);
                } catch (Exception e) {
                    this.customStyles = new OrderedMap();
                }
            } else {
                this.customStyles = new OrderedMap();
            }
        }
        return this.customStyles;
    }

    /**
     * The name is HTML-encoded before hashing so the key matches the one that applyCustomStyle,
     * deleteCustomStyle and generateUniqueName compute; saving under an existing name replaces
     * that entry.
     */
    public final void saveCustomStyle(String name, String stylePath, Map layers) {
        OrderedMap styles = loadCustomStyles();
        name = toHtml(name);
        OrderedMap orderedMap = new OrderedMap();
        orderedMap.put("name", name);
        orderedMap.put("style", stylePath);
        orderedMap.put("layers", toJsonMap(layers));
        // Keys are the decimal string of the hash, so two different names with equal hash codes
        // overwrite each other.
        styles.put("" + name.hashCode(), orderedMap);
        new Json().toJson(styles, Gdx.files.local("customStyles.json"));
    }

    /**
     * Writes to the same name-derived ".json" file that loadEffect reads first.
     */
    public final void saveEffect(String name, Map layers) {
        if (ICSWallpaper.DEBUG) {
            Log.i(getClass().getSimpleName(), "storing effect: " + name);
        }
        OrderedMap json = toJsonMap(layers);
        new Json().toJson(json, Gdx.files.local(jsonFileName(name)));
    }

    public final void setFrameDrawn(boolean drawn) {
        setBooleanByResource(StringIds.successKey, drawn);
    }

    public final void setSelectedStyle(String stylePath) {
        if (this.styleAdapter.getPosition(stylePath) != -1) {
            setString(getContext().getString(StringIds.styleKey), stylePath);
        }
    }

    /**
     * The stored index is written before the null check, so an unknown name stores -1, which
     * nextStyle later increments to 0. Any failure while writing layers or selecting the style is
     * caught and only logged in debug builds.
     */
    public final void applyCustomStyle(String name) {
        if (ICSWallpaper.DEBUG) {
            Log.i(getClass().getSimpleName(), "applying custom style: " + name);
        }
        name = toHtml(name);
        OrderedMap styles = loadCustomStyles();
        OrderedMap orderedMap = (OrderedMap) styles.get("" + name.hashCode());
        setInt(getContext().getString(StringIds.customStyleIndexKey), styles.orderedKeys().indexOf("" + name.hashCode(), false));
        if (orderedMap != null) {
            try {
                String fileName = jsonFileName(orderedMap.get("style").toString());
                Json json = new Json();
                FileHandle local = Gdx.files.local(fileName);
                // The custom style's layers overwrite the base style's effect file, so loadEffect
                // for that style path returns them afterwards.
                json.toJson(orderedMap.get("layers"), local);
                setSelectedStyle(orderedMap.get("style").toString());
                // Forces the new selection to be committed once the effect file has been written.
                forceCommit();
            } catch (Exception e) {
                if (ICSWallpaper.DEBUG) {
                    Log.i(getClass().getSimpleName(), "applying custom style failed");
                }
            }
        }
    }

    public final void deleteCustomStyle(String name) {
        name = toHtml(name);
        OrderedMap styles = loadCustomStyles();
        styles.remove("" + name.hashCode());
        new Json().toJson(styles, Gdx.files.local("customStyles.json"));
    }

    /**
     * With both files gone, loadEffect for this path returns null.
     */
    public final void deleteEffectFiles(String stylePath) {
        getContext().deleteFile(configFileName(stylePath));
        getContext().deleteFile(jsonFileName(stylePath));
    }

    public final boolean isParallaxEnabled() {
        return getBooleanByResource(StringIds.parallaxKey, true);
    }

    /**
     * Returns null rather than throwing when neither file exists or either one fails to parse.
     * JSON keys are kept as layer names; each value is rebuilt with createFromJson.
     */
    public final Map loadEffect(String name) {
        String configFileName = configFileName(name);
        name = jsonFileName(name);
        FileHandle local = Gdx.files.local(name);
        if (local.exists()) {
            try {
                OrderedMap orderedMap = readMap(local);
                Map<String, EffectLayerConfiguration> configurations = new HashMap();
                int i = 0;
                while (i < orderedMap.size) {
                    String key = (String) orderedMap.orderedKeys().get(i);
                    EffectLayerConfiguration configuration = EffectLayerConfiguration.createFromJson((ObjectMap) orderedMap.get(key));
                    i++;
                    configurations.put(key, configuration);
                }
                return configurations;
            } catch (Exception e) {
                return null;
            }
        } else if (Gdx.files.local(configFileName).exists()) {
            try {
                Map map = (Map) loadObject(getContext(), configFileName);
                // The swap runs only while the shared flag is set; clearing it afterwards means
                // later loads in the same process return the stored flags unchanged.
                if (CompatObjectInputStream.remapEnabled) {
                    // configurations from older versions have these two flags swapped
                    for (EffectLayerConfiguration effectLayerConfiguration : (Collection<EffectLayerConfiguration>) map.values()) {
                        boolean visible = effectLayerConfiguration.visible;
                        effectLayerConfiguration.visible = effectLayerConfiguration.additive;
                        effectLayerConfiguration.additive = visible;
                    }
                    CompatObjectInputStream.remapEnabled = false;
                }
                return map;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public final boolean isNoiseEnabled() {
        return getBooleanByResource(StringIds.noiseKey, false);
    }

    public final boolean isFadeInEnabled() {
        return getBooleanByResource(StringIds.fadeInKey, false);
    }

    /**
     * An empty stored value falls back to the first entry of the style path array.
     */
    public final String getSelectedStyle() {
        String style = getStringByResource(StringIds.styleKey, "");
        return "".equals(style) ? ArrayAdapter.createFromResource(getContext(), StringIds.stylePathsId, android.R.layout.simple_spinner_item).getItem(0).toString() : style;
    }

    /**
     * The stored percentage is clamped to at least 50, so the factor never exceeds 2.0; e.g. 100
     * gives 1.0, 200 gives 0.5, and 20 is raised to 50, giving 2.0.
     */
    public final float getScaleFactor() {
        return 100.0f / Math.max(50, getInt(getContext().getString(StringIds.scaleKey), 100));
    }

    /**
     * The percentage is clamped to at least 10, so the smallest factor is 0.1; e.g. 150 gives 1.5.
     */
    public final float getSpeedFactor() {
        return Math.max(10, getInt(getContext().getString(StringIds.speedKey), 100)) / 100.0f;
    }

    public final boolean isFrameDrawn() {
        return getBooleanByResource(StringIds.successKey, true);
    }

    public final int getStoredPixelFormat() {
        // The true-colour list stores "8888", "888" or "565": PixelFormat RGBA_8888, RGB_888, RGB_565.
        String format = getString(getContext().getString(StringIds.pixelFormatKey), null);
        return format == null ? -1 : "8888".equals(format) ? PixelFormat.RGBA_8888 : "888".equals(format) ? PixelFormat.RGB_888 : PixelFormat.RGB_565;
    }

    public final void resetPixelFormat() {
        // Stores the value that getStoredPixelFormat maps to RGB_565.
        setString(getContext().getString(StringIds.pixelFormatKey), "565");
    }

    /**
     * Does nothing with one or no custom styles. Otherwise it advances the stored index and wraps
     * it; e.g. with 3 styles, index 2 becomes 3, which wraps to 0, and a stored -1 becomes 0. The
     * name at that position is applied, then the index is written again.
     */
    public final void nextStyle() {
        int i = 0;
        int count = loadCustomStyles().size;
        if (count > 1) {
            i = getInt(getContext().getString(StringIds.customStyleIndexKey), 0);
            List customStyleNames = getCustomStyleNames();
            i++;
            if (i >= count || i < 0) {
                i = 0;
            }
            applyCustomStyle((String) customStyleNames.get(i));
            setInt(getContext().getString(StringIds.customStyleIndexKey), i);
        }
    }

    /**
     * The title is taken from the titles array at the selected path's position. The counter climbs
     * until the encoded name's hash key is unused; e.g. if "My Style X 1" exists, "My Style X 2"
     * is tried next.
     */
    public final String generateUniqueName() {
        int position = ArrayAdapter.createFromResource(getContext(), StringIds.stylePathsId, android.R.layout.simple_spinner_item).getPosition(getSelectedStyle());
        String styleTitle = ArrayAdapter.createFromResource(getContext(), StringIds.styleTitlesId, android.R.layout.simple_spinner_item).getItem(position).toString();
        int i = 1;
        String name = "My Style " + styleTitle + " 1";
        OrderedMap styles = loadCustomStyles();
        while (styles.containsKey("" + toHtml(name).hashCode())) {
            i++;
            name = "My Style " + styleTitle + " " + i;
        }
        return name;
    }

    public final LinkedList getCustomStyleNames() {
        OrderedMap styles = loadCustomStyles();
        LinkedList names = new LinkedList();
        for (Object key : styles.keys()) {
            // Stored names are HTML; decoding them back to text can add line breaks, which are
            // stripped so the list shows single-line names.
            names.add(Html.fromHtml(((OrderedMap) styles.get(key)).get("name").toString()).toString().replace("\n", "").replace("\r", ""));
        }
        if (ICSWallpaper.DEBUG) {
            Log.i(getClass().getSimpleName(), "Number of custom styles: " + names.size());
        }
        return names;
    }

    public final int getCustomStyleCount() {
        // Counts entries in the cached map, loading the file on first use.
        return loadCustomStyles().size;
    }

    public final float getCameraMovement() {
        return readFloatPref(getStringByResource(StringIds.cameraMovementKey, null));
    }

    public final boolean isAutoChangeEnabled() {
        return getBooleanByResource(StringIds.autoChangeKey, false);
    }

    public final boolean isRandomizeAction() {
        // A missing value falls back to 0, which randomizes the style.
        return parseIntOrDefault(getString(getContext().getString(StringIds.autoActionKey), null), 0) == 0;
    }

    /**
     * Zero, which is also the fallback when nothing is stored, selects clock time mode.
     */
    public final boolean isClockTimeMode() {
        return parseIntOrDefault(getString(getContext().getString(StringIds.timeModeKey), null), 0) == 0;
    }

    public final int getTimeInterval() {
        // 30 is the fallback passed in when nothing is stored.
        return parseIntOrDefault(getString(getContext().getString(StringIds.timeIntervalKey), null), 30);
    }

    public final void randomize() {
        // MathUtils.random() gives a float in [0, 1), stored as a fresh random value each call.
        setFloat(getContext().getString(StringIds.randomValueKey), MathUtils.random());
    }
}
