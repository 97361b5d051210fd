/*
 * Checks how StyleManager persists data. Custom styles are named, saved, listed, applied and
 * deleted, with each step re-read through a new StyleManager so that results come from storage. A
 * configuration file serialized under an older class version must still load.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import static org.junit.Assert.*;

import android.content.Context;

import com.zaldetro.android.livewallpaper.commons.CompatObjectInputStream;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.EffectLayerConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StyleManagerTest {
    private static final String AURORA = "styles/aurora/aurora.p";
    private final Context context = RuntimeEnvironment.getApplication();

    private static Map<String, EffectLayerConfiguration> layers(boolean visible) {
        EffectLayerConfiguration config = new EffectLayerConfiguration();
        config.visible = visible;
        Map<String, EffectLayerConfiguration> layers = new HashMap<>();
        layers.put("veil", config);
        return layers;
    }

    @Test
    public void customStylesGetUniqueNamesAndAreKeyedByTheHashOfTheEscapedName() {
        WallpaperDriver.start();
        StyleManager settings = new StyleManager(context);
        // Names count up from 1 and carry the label of the selected style, which is Aurora right
        // after start().
        String first = settings.generateUniqueName();
        assertEquals("My Style Aurora 1", first);
        settings.saveCustomStyle(first, AURORA, layers(true));
        assertEquals("My Style Aurora 2", settings.generateUniqueName());
        // A name containing &, < and > checks that such characters survive being stored and read
        // back.
        settings.saveCustomStyle("Tom & <Jerry>", "styles/embers/embers.p", layers(false));

        StyleManager reread = new StyleManager(context);
        assertEquals(Arrays.asList(first, "Tom & <Jerry>"), reread.getCustomStyleNames());
        // Applying sets the selected style path and stores the style's position, 1, as the custom
        // style index. Its layer settings then become what loadEffect returns for that path.
        reread.applyCustomStyle("Tom & <Jerry>");
        assertEquals("styles/embers/embers.p", reread.getSelectedStyle());
        assertEquals(1, reread.getInt(context.getString(StringIds.customStyleIndexKey), -1));
        assertFalse(((EffectLayerConfiguration) reread.loadEffect("styles/embers/embers.p").get("veil")).visible);
        reread.deleteCustomStyle(first);
        assertEquals(1, new StyleManager(context).getCustomStyleCount());
    }

    @Test
    public void anOldSerializedConfigLoadsWithVisibleAndAdditiveSwapped() throws Exception {
        WallpaperDriver.start();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new HashMap<>(layers(true)));
        }
        // give the stream the class version of an older release
        byte[] data = bytes.toByteArray();
        // ObjectOutputStream writes longs big-endian, so the loop scans every offset for these 8
        // bytes and overwrites each match with the other value.
        byte[] uid = ByteBuffer.allocate(8).putLong(-129690096501269473L).array();
        for (int i = 0; i + 8 <= data.length; i++) {
            if (Arrays.equals(uid, Arrays.copyOfRange(data, i, i + 8))) {
                ByteBuffer.wrap(data, i, 8).putLong(8775069282318508938L);
            }
        }
        // The file name is the style path with slashes replaced by underscores, plus .config; mode
        // 0 is private.
        try (OutputStream file = context.openFileOutput("styles_aurora_aurora.p.config", 0)) {
            file.write(data);
        }
        EffectLayerConfiguration loaded = (EffectLayerConfiguration) new StyleManager(context).loadEffect(AURORA).get("veil");
        // visible was written as true and comes back false while additive comes back true, so the
        // two fields are swapped on load; the remap flag must be off again afterwards.
        assertFalse(loaded.visible);
        assertTrue(loaded.additive);
        assertFalse(CompatObjectInputStream.remapEnabled);
    }
}
