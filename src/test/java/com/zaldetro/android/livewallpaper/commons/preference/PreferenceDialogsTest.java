/*
 * Opens the settings screen's preference dialogs through the shared start, click and press
 * helpers, and checks what each dialog shows, what it saves on OK and what it launches. Views are
 * found by walking the latest dialog's decor view, so the tests pick controls by type and
 * position, such as the first EditText or the second ImageButton. They therefore depend on the
 * dialog layouts keeping that order. Each test builds a fresh activity and reads results from its
 * default SharedPreferences.
 */
package com.zaldetro.android.livewallpaper.commons.preference;

import static com.zaldetro.android.livewallpaper.icswallpaper.ICSWPreferenceActivityTest.click;
import static com.zaldetro.android.livewallpaper.icswallpaper.ICSWPreferenceActivityTest.press;
import static com.zaldetro.android.livewallpaper.icswallpaper.ICSWPreferenceActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaldetro.android.livewallpaper.commons.ViewIds;
import com.zaldetro.android.livewallpaper.icswallpaper.ICSWPreferenceActivity;
import com.zaldetro.android.livewallpaper.icswallpaper.StringIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreferenceDialogsTest {
    private final ICSWPreferenceActivity activity = start();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

    /** Views of the given type in the latest dialog, in layout order. */
    static <T extends View> List<T> views(Class<T> type) {
        // The walk is depth-first with each parent before its children, so the list follows layout
        // order. It only sees the latest dialog, so a test has to open the dialog it inspects just
        // before calling.
        List<T> found = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /**
     * Presses the positive button of whichever dialog was shown last, so a call has to follow the
     * click that opened the dialog being confirmed.
     */
    private void ok() {
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void colourPickerAndSeekBarPersistOnOk() {
        click(activity, "prefkeyColor");
        EditText hex = views(EditText.class).get(0);
        assertEquals("0x3060ff", hex.getText().toString());
        // Saving 0x336699 stores the int with alpha added, 0xFF336699, and reopening the dialog
        // shows the saved value.
        hex.setText("0x336699");
        ok();
        assertEquals(0xFF336699, prefs.getInt("prefkeyColor", 0));
        click(activity, "prefkeyColor");
        hex = views(EditText.class).get(0);
        assertEquals("0x336699", hex.getText().toString());
        // The first ImageButton brings the field back to 0x3060ff, the value the dialog showed
        // before anything was saved.
        views(ImageButton.class).get(0).performClick();
        assertEquals("0x3060ff", hex.getText().toString());

        // The scale dialog's SeekBar starts at 100. Moving it to 150 updates a TextView to "150%"
        // before OK, and the saved int is the raw progress, 150.
        String scale = activity.getString(StringIds.scaleKey);
        click(activity, scale);
        assertEquals(100, views(SeekBar.class).get(0).getProgress());
        views(SeekBar.class).get(0).setProgress(150);
        assertTrue(views(TextView.class).stream().anyMatch(text -> "150%".contentEquals(text.getText())));
        ok();
        assertEquals(150, prefs.getInt(scale, 0));
    }

    @Test
    public void imagePickerTakesTheGalleryResultAndResetsToTheAsset() throws Exception {
        click(activity, "prefkeyImage");
        // The second ImageButton starts ACTION_PICK on the external images URI. The test answers
        // with a 4 by 4 PNG that it writes to the cache directory.
        views(ImageButton.class).get(1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        File image = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Robolectric's ImageDecoder opens no content: or file: URI; a bare path is drawn from the file.
        Uri picked = Uri.parse(image.getPath());
        // Once the result is delivered, the first ImageButton shows the picture, and OK stores the
        // URI string unchanged.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(views(ImageButton.class).get(0).getDrawable() != null);
        ok();
        assertEquals(picked.toString(), prefs.getString("prefkeyImage", null));

        // Reopening the dialog and pressing its first Button replaces the choice with the bundled
        // asset path, which OK then saves in place of the picked URI.
        click(activity, "prefkeyImage");
        views(Button.class).get(0).performClick();
        assertTrue(views(ImageButton.class).get(0).getDrawable() != null);
        ok();
        assertEquals("file:///android_asset/gfx/vintage.png", prefs.getString("prefkeyImage", null));
    }

    @Test
    public void editorLinkHtmlPageAndAboutOpen() {
        // The editor row starts AnimationEditor, matched by class name, and the get-more row
        // starts a VIEW intent on an https link.
        click(activity, "prefkeyEditor");
        assertEquals("com.zaldetro.android.livewallpaper.icswallpaper.settings.AnimationEditor",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, "prefkeyGetMore");
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith("https://"));

        // The news row opens a dialog whose WebView loads the bundled news page. The about row's
        // summary carries the version line, and its dialog message starts with the app
        // description.
        click(activity, "prefkeyNews");
        Dialog page = ShadowDialog.getLatestDialog();
        assertEquals("file:///android_asset/html/news.html", shadowOf((WebView) page.findViewById(ViewIds.webView)).getLastLoadedUrl());

        assertEquals("ICS Particle Wallpaper Version 1.0", activity.findPreference("prefkeyAbout").getSummary().toString());
        click(activity, "prefkeyAbout");
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("A particle live wallpaper."));
    }
}
