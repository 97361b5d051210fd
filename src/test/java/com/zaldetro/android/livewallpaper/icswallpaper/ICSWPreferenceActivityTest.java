/*
 * Holds the helpers that the preference tests share and checks the settings screen itself. start
 * builds the activity through its whole lifecycle, click finds a preference's row in the list and
 * taps it, and press taps a dialog button. click and press both idle the main looper so that work
 * the tap queued has run before the test asserts. The tests cover the master checkbox, the licence
 * dialog, resetting saved styles and the menu-key news page. Gdx.files is put back after each test
 * because files() replaces it.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.zaldetro.android.livewallpaper.commons.WebViewDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ICSWPreferenceActivityTest {
    static final String NEWS = "file:///android_asset/html/news.html";
    /**
     * Read when the test instance is built, before the test body runs, so restoreFiles puts back
     * the value the process had.
     */
    private final Files files = Gdx.files;

    @After
    public void restoreFiles() {
        Gdx.files = files;
    }

    /** Starts the settings screen as Android does; the licence dialog is on top. */
    public static ICSWPreferenceActivity start() {
        // setup drives the activity from create through resume, so dialogs shown at startup are
        // already up when this returns.
        return Robolectric.buildActivity(ICSWPreferenceActivity.class).setup().get();
    }

    /** Taps the preference's row in the screen's list. */
    public static void click(ICSWPreferenceActivity activity, String key) {
        ListView list = activity.getListView();
        Preference preference = activity.findPreference(key);
        // Rows are matched by identity against the Preference object. A key with no row clicks
        // nothing, and the test only fails on a later assertion.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void press(DialogInterface dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void masterCheckboxEnablesAnimationAndTouchPreferences() {
        ICSWPreferenceActivity activity = start();
        CheckBoxPreference master = (CheckBoxPreference) activity.findPreference(activity.getString(StringIds.masterKey));
        // Each click toggles the master box, first to off and then to on, and the three dependent
        // preferences must follow its state.
        int[] keys = {StringIds.successKey, StringIds.touchKey, StringIds.speedTouchKey};
        for (boolean checked : new boolean[]{false, true}) {
            click(activity, master.getKey());
            assertEquals(checked, master.isChecked());
            for (int key : keys) {
                assertEquals(checked, activity.findPreference(activity.getString(key)).isEnabled());
            }
        }
    }

    @Test
    public void notLicensedDialogShowsAndOkClosesTheScreen() {
        ICSWPreferenceActivity activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Right after start the latest dialog is the licence dialog, and its positive button
        // finishes the screen.
        assertEquals(activity.getString(StringIds.dialogMessage), shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    /** The running wallpaper sets Gdx.files in this process; here the test does. */
    private static File files(ICSWPreferenceActivity activity, String... names) throws Exception {
        // Each name gets a file holding "{}" in local storage. The tests then look for these files
        // in the returned files directory.
        Gdx.files = new DefaultAndroidFiles(activity.getAssets(), activity, false);
        for (String name : names) {
            Gdx.files.local(name).writeString("{}", false);
        }
        return activity.getFilesDir();
    }

    @Test
    public void stylesResetKeepsCustomStylesOnNoAndRestarts() throws Exception {
        ICSWPreferenceActivity activity = start();
        // Answering No deletes the per-style saved file but keeps customStyles.json. The screen
        // then finishes and starts itself again.
        File dir = files(activity, "customStyles.json", "styles_aurora_aurora.p.json");
        click(activity, activity.getString(StringIds.resetStylesKey));
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(dir, "customStyles.json").exists());
        assertFalse(new File(dir, "styles_aurora_aurora.p.json").exists());
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(ICSWPreferenceActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void stylesResetClearsCustomStylesOnYesAndAsksOnlyWhenTheyExist() throws Exception {
        ICSWPreferenceActivity activity = start();
        File dir = files(activity, "customStyles.json");
        click(activity, activity.getString(StringIds.resetStylesKey));
        // Answering Yes also deletes customStyles.json.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(dir, "customStyles.json").exists());

        ICSWPreferenceActivity second = start();
        AlertDialog licence = ShadowAlertDialog.getLatestAlertDialog();
        // With only a per-style file present, no question is asked. The latest dialog is still the
        // licence dialog, the file is deleted and the screen finishes.
        files(second, "styles_embers_embers.p.json");
        click(second, second.getString(StringIds.resetStylesKey));
        assertEquals(licence, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(new File(dir, "styles_embers_embers.p.json").exists());
        assertTrue(second.isFinishing());
    }

    @Test
    public void menuKeyShowsNewsPageWhoseLinksAreRouted() throws Exception {
        ICSWPreferenceActivity activity = start();
        // The menu key is handled on key up and opens a WebViewDialog on the news page.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
        WebViewDialog dialog = (WebViewDialog) ShadowDialog.getLatestDialog();
        WebView web = dialog.findViewById(com.zaldetro.android.livewallpaper.commons.ViewIds.webView);
        assertEquals(NEWS, shadowOf(web).getLastLoadedUrl());

        InputStream in = activity.getAssets().open("html/news.html");
        String page = new Scanner(in).useDelimiter("\\A").next();
        String local = "file:///android_asset/html/news.html";
        String outside = "https://play.google.com/store/search?q=particle+live+wallpaper";
        // The page itself has to contain one local link and one outside link, so the routing below
        // is tested on links the page really has.
        assertTrue(page.contains("href=\"" + local + "\"") && page.contains("href=\"" + outside + "\""));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The WebView is first moved off the page, so the local link can be seen loading inside
        // the view. The outside link starts a VIEW intent instead, and the client returns true for
        // both.
        web.loadUrl("about:blank");
        assertTrue(client.shouldOverrideUrlLoading(web, local));
        assertEquals(local, shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(web, outside));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(outside, view.getDataString());

        // The dialog's close button dismisses it.
        dialog.findViewById(com.zaldetro.android.livewallpaper.commons.ViewIds.closeButton).performClick();
        assertFalse(dialog.isShowing());
    }
}
