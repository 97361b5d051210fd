/*
 * Wraps one SharedPreferences store, the context's default one unless another is passed, with a
 * single Editor made at construction; every setter puts its value and commits at once. Readers
 * turn string resource ids into keys and fall back to the caller's default when a key is absent.
 * Numeric settings stored as text are parsed with fixed fallbacks. Static helpers read a
 * serialized object from an app-private file, and clearFilesExcept wipes both the store and the
 * private files.
 */
package com.zaldetro.android.livewallpaper.commons;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashSet;

/**
 * <p>Base class for preference access</p>
 *
 */
@SuppressWarnings("javadoc")
public abstract class PrefsBase {
    private static boolean defaultsLoaded = true;
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor editor = null;
    private Context context;

    public PrefsBase(final Context context) {
         // Delegates to the two-argument constructor with the context's default preference store.
         this (context, PreferenceManager.getDefaultSharedPreferences(context));
    }
    public PrefsBase(final Context context, final SharedPreferences prefs) {
        this.prefs = prefs;
        this.context = context;
        // This one Editor is reused by every setter, and each put is followed by its own commit.
        this.editor = this.prefs.edit();
   }

    /**
     * Parses a float and returns 0.04 on any failure, null input included: "0.5" gives 0.5 and
     * "abc" gives 0.04.
     */
    protected static float readFloatPref(final String string) {
        float ret;
        try {
            ret = Float.parseFloat(string);
        }
        catch (final Exception e) {
            Log.i(PrefsBase.class.getSimpleName(), "parsing float " +
                    "preference " + "failed, string: " + string + ", returning: " + .04f);
            ret = .04f;
        }
        return ret;
    }

    /**
     * Opens the file through the application context and deserializes one object with
     * CompatObjectInputStream. A missing file, read error or unknown class prints a stack trace
     * and returns null.
     */
    public static Object loadObject(final Context context, final String filename) {
        final Context appcontext = context.getApplicationContext();
        FileInputStream fis = null;
        Object ret = null;
        ObjectInputStream ois = null;
        try {
            fis = appcontext.openFileInput(filename);
            ois = new CompatObjectInputStream(fis);
            ret = ois.readObject();
        }
            catch (final IOException e) {
            // a missing file ends up here as FileNotFoundException
            e.printStackTrace();
            }
            catch (final ClassNotFoundException e) {
            e.printStackTrace();
            }
            finally {
            // Closing the object stream also closes the file stream it wraps, so only one of the
            // two needs closing.
            if (ois != null ) {
                try {
                    ois.close();
                }
                catch (final IOException e) {
                }
            } else if (fis != null) {
                // the stream header could not be read, so only the file is open
                try {
                    fis.close();
                }
                catch (final IOException e) {
                }
            }
            }
        return ret;
    }

    /**
     * Integer.parseInt throws for null or non-numeric text, and this method catches it: "30" gives
     * 30, while null or "x" gives def.
     */
    protected static int parseIntOrDefault(final String string, final int def) {
        int ret;
        try {
            ret = Integer.parseInt(string);
        }
        catch (final Exception e) {
            ret = def;
            Log.i(PrefsBase.class.getSimpleName(), "parsing int preference failed, string: " + string + ", returning: " + def);
        }
        return ret;
    }
    public final Context getContext() {
        return this.context;
    }

    /**
     * Lets getInt and getBooleanByResource detect an absent key, so that the caller's default is
     * returned instead of the 0 or false passed to the store.
     */
    private boolean hasKey(final String key) {
        return this.prefs.contains(key);
    }

    public final String getStringByResource(final int id, final String def) {
        final String key = this.context.getString(id);
        return this.getString(key, def);
    }

    public final void setBooleanByResource(final int id, final boolean value) {
        final String key = this.context.getString(id);
        this.editor.putBoolean(key, value);
        this.editor.commit();
    }

    public final void registerListener(final SharedPreferences.OnSharedPreferenceChangeListener listener)
    {
     this.prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public final void setFloat(final String key, final float value) {
        this.editor.putFloat(key, value);
        this.editor.commit();
    }

    public final void setInt(final String key, final int value) {
        this.editor.putInt(key, value);
        this.editor.commit();
    }

    public final void setString(final String key, final String value) {
        this.editor.putString(key, value);
        this.editor.commit();
    }

    public final int getInt(final String key, final int def) {
        if (hasKey(key)) {
            // The key is present, so the stored value is returned and the 0 is unused; with the
            // key absent and def 5, the result is 5.
            return this.prefs.getInt(key, 0);
        } else {
            return def;
        }
    }

    public final String getString(final String key, final String def) {
        return this.prefs.getString(key, def);
    }
    /**
     * Clears every preference, commits, runs forceCommit, and then deletes each app-private file
     * whose name is not in whitelist; a null whitelist deletes them all.
     */
    public final void clearFilesExcept(final HashSet<String> whitelist) {
        this.editor.clear();
        this.editor.commit();
        forceCommit();

		for (final String file : this.context.fileList())
			if (whitelist == null || !whitelist.contains(file))
				this.context.deleteFile(file);
    }

    public final void forceCommit() {
    // writes and removes a dummy key, committing each step
        this.editor.putInt("_dummy", -1);
        this.editor.commit();
        this.editor.remove("_dummy");
        this.editor.commit();
    }

    public final void unregisterListener(final SharedPreferences.OnSharedPreferenceChangeListener listener)
    {
     this.prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    // get a preference value that has a resourceid
    public final boolean getBooleanByResource(final int resource, final boolean def)
    {
        final String key = this.context.getString(resource);
        if (hasKey(key))
            return this.prefs.getBoolean(key, false);
        else
            return def;
    }
    public final int getFrameDelay()
    {
        // The frame delay is stored as text: a missing key yields null, which falls back to 0, and
        // "16" yields 16.
        return parseIntOrDefault(this.getStringByResource(StringIds.frameDelayKey, null), 0);
    }
    /**
     * Parsed the same way as getFrameDelay, with 0 as the fallback.
     */
    public final int getIdleDelay()
    {
        return parseIntOrDefault(this.getStringByResource(StringIds.idleDelayKey, null), 0);
    }
}
