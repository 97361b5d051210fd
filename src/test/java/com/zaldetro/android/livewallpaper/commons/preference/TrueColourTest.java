/*
 * Walks the pixel-format preference through its confirm dialog and its list of colour depths, then
 * plays the ConfigChecker activity that the list starts. Finally it hands the checker's result
 * back to the settings screen. pick and answer split that round trip so that a test can build the
 * checker from the request intent and stage either a good GL frame or a failing GL thread in
 * between. Each test then checks the stored format string and what follows from it: a wallpaper
 * bitmap on success, or 565 and a message dialog on failure.
 */
package com.zaldetro.android.livewallpaper.commons.preference;

import static com.zaldetro.android.livewallpaper.icswallpaper.ICSWPreferenceActivityTest.click;
import static com.zaldetro.android.livewallpaper.icswallpaper.ICSWPreferenceActivityTest.press;
import static com.zaldetro.android.livewallpaper.icswallpaper.ICSWPreferenceActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.zaldetro.android.livewallpaper.icswallpaper.ICSWPreferenceActivity;
import com.zaldetro.android.livewallpaper.icswallpaper.StringIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class TrueColourTest {
    private final ICSWPreferenceActivity activity = start();
    private final String key = activity.getString(StringIds.pixelFormatKey);

    /** Confirms, picks the list entry and returns the started ConfigChecker's intent. */
    private Intent pick(int entry) {
        // Confirming puts a second dialog, the list, on top of the first. The looper is idled
        // after the item click so that any work the click queued has run before the started intent
        // is read.
        click(activity, key);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm != list);
        list.getListView().performItemClick(null, entry, entry);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private void answer(Intent request, ConfigChecker checker) {
        // The checker has to have finished itself. Its result code and intent are then delivered
        // to the settings screen as the answer to that request.
        assertTrue(checker.isFinishing());
        shadowOf(activity).receiveResult(request, shadowOf(checker).getResultCode(), shadowOf(checker).getResultIntent());
    }

    @Test
    public void thirtyTwoBitIsCheckedOnTheFirstFrameAndSetsTheWallpaper() {
        Intent request = pick(0);
        assertEquals(ConfigChecker.class.getName(), request.getComponent().getClassName());
        // Entry 0 asks for 8 bits each of red, green, blue and alpha, 16 depth bits and 0 stencil
        // bits.
        assertEquals(Arrays.asList(8, 8, 8, 8, 16, 0), request.getIntegerArrayListExtra("rgba"));
        ConfigChecker checker = Robolectric.buildActivity(ConfigChecker.class, request).setup().get();
        GLSurfaceView view = ReflectionHelpers.getField(checker, "glView");
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
        // a GPU whose config has the bits asked for
        renderer.onDrawFrame((GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[]{GL10.class}, (p, m, a) -> {
            // The proxy GL answers glGetIntegerv with 16 for depth, 0 for stencil and 8 for every
            // other query, which matches the request. The checker therefore reports RESULT_OK with
            // the same six values as "effective".
            if (m.getName().equals("glGetIntegerv")) ((int[]) a[1])[0] = a[0].equals(GL10.GL_DEPTH_BITS) ? 16 : a[0].equals(GL10.GL_STENCIL_BITS) ? 0 : 8;
            return null;
        }));
        assertEquals(Activity.RESULT_OK, shadowOf(checker).getResultCode());
        assertEquals(Arrays.asList(8, 8, 8, 8, 16, 0), shadowOf(checker).getResultIntent().getSerializableExtra("effective"));
        answer(request, checker);
        // On success the screen sets a system wallpaper bitmap and stores "8888" under the
        // pixel-format key.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("8888", PreferenceManager.getDefaultSharedPreferences(activity).getString(key, null));
    }

    @Test
    public void failedCheckFallsBackTo16BitWithADialog() throws Exception {
        Intent request = pick(1);
        // Entry 1 asks for 0 alpha bits.
        assertEquals(0, (int) request.getIntegerArrayListExtra("rgba").get(3));
        ConfigChecker checker = Robolectric.buildActivity(ConfigChecker.class, request).setup().get();
        // A thread dying with the "No config chosen" exception leads the checker to cancel. join
        // waits for that thread so the result code is set before it is read.
        Thread gl = new Thread(() -> {
            throw new IllegalArgumentException("No config chosen");
        });
        gl.start();
        gl.join();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(checker).getResultCode());
        answer(request, checker);
        // A cancelled check stores "565" and shows the unsupported-format message in a new alert
        // dialog.
        assertEquals("565", PreferenceManager.getDefaultSharedPreferences(activity).getString(key, null));
        assertEquals(activity.getString(com.zaldetro.android.livewallpaper.commons.StringIds.unsupportedMessage),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void sixteenBitStartsNoCheckAndCheckerBacksOutWithoutRgba() {
        // Entry 2 starts no checker at all. A ConfigChecker started without the rgba extra
        // finishes during create.
        click(activity, key);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(Robolectric.buildActivity(ConfigChecker.class).create().get().isFinishing());
    }
}
