/*
 * Runs the style editor activity under Robolectric and feeds its libGDX preview from a
 * single-thread executor that plays the GL thread, idling the main looper after each batch so that
 * whatever the renderer posts to the UI runs. Tests press buttons, sliders and dialogs of the
 * settings panel. They then look at the running layers, read by reflection from the controller's
 * renderer, and at what StyleManager holds after a pause. start() must run first in every test,
 * because the activity, GL and renderer it sets up are used by all other helpers.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.zaldetro.android.livewallpaper.icswallpaper.EffectLayer;
import com.zaldetro.android.livewallpaper.icswallpaper.EffectLayerGroup;
import com.zaldetro.android.livewallpaper.icswallpaper.R;
import com.zaldetro.android.livewallpaper.icswallpaper.StyleManager;
import com.zaldetro.android.livewallpaper.icswallpaper.ViewIds;
import com.zaldetro.android.livewallpaper.icswallpaper.WallpaperDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

/** Starts the style editor as Android does and draws its preview with the GPU stand-in of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class AnimationEditorTest {
    /**
     * Set by start(); pause and resume go through this controller.
     */
    private ActivityController<AnimationEditor> activity;
    private AnimationEditor editor;
    /**
     * Both are set by start() and are used only on glThread.
     */
    private GL10 gl;
    private GLSurfaceView.Renderer renderer;

    /**
     * A single thread makes every renderer call in a test come from the same thread, as on a
     * device.
     */
    private final ExecutorService glThread = Executors.newSingleThreadExecutor();

    @After
    public void stopGlThread() {
        // Stops the thread so it does not outlive the test.
        glThread.shutdownNow();
    }

    /** Runs on a thread of its own, as GLSurfaceView's GL thread does, then lets the UI thread run what was posted. */
    private void onGlThread(Runnable r) throws Exception {
        // get() blocks until the task ends and rethrows any failure wrapped in an
        // ExecutionException, so an error on the GL thread fails the test.
        glThread.submit(r).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start() throws Exception {
        activity = Robolectric.buildActivity(AnimationEditor.class).setup();
        editor = activity.get();
        // Installed after setup(), once creating the activity has put its graphics object into
        // Gdx.graphics.
        gl = WallpaperDriver.installGl();
        renderer = (GLSurfaceView.Renderer) Gdx.graphics;
        // Surface creation, size and a first frame run on the GL thread, like the callbacks
        // GLSurfaceView makes.
        onGlThread(() -> {
            renderer.onSurfaceCreated(gl, null);
            renderer.onSurfaceChanged(gl, 480, 800);
            renderer.onDrawFrame(gl);
        });
    }

    private void draw(int frames) throws Exception {
        onGlThread(() -> {
            for (int i = 0; i < frames; i++) renderer.onDrawFrame(gl);
        });
    }

    /**
     * Android's onPause waits until the GL thread, which keeps drawing, has taken the pause; the
     * listener pauses on that thread right after. GLSurfaceView's own thread, which waits for a
     * surface here, may take it instead, so this waits for the preview to be released.
     */
    private void pause() throws Exception {
        AtomicBoolean paused = new AtomicBoolean();
        Future<?> frames = glThread.submit(() -> {
            while (!paused.get()) renderer.onDrawFrame(gl);
        });
        // activity.pause() runs on the test thread while the loop above keeps drawing. The flag is
        // set only after pause() returns, and get() then waits for the loop to stop.
        activity.pause();
        paused.set(true);
        frames.get();
        // Polls the controller's private disposed flag every 10 ms for up to 500 tries, about five
        // seconds, and carries on without failing if it never turns true.
        for (int i = 0; i < 500 && !(Boolean) ReflectionHelpers.getField(editor.controller, "disposed"); i++) Thread.sleep(10);
    }

    private EffectSettingsView panel() {
        return (EffectSettingsView) editor.paletteContainer.getChildAt(0);
    }

    private EffectLayerView row(String layer) {
        // The layer rows sit in the panel's first child. Other child views are skipped, and null
        // means that no row has that layer name.
        ViewGroup rows = (ViewGroup) panel().getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row instanceof EffectLayerView && ((EffectLayerView) row).configuration.getName().equals(layer)) return (EffectLayerView) row;
        }
        return null;
    }

    private EffectLayer layer(String name) {
        // Looks the layer up by configuration name in the running renderer's group; returns null
        // if the style has no such layer.
        EffectLayerGroup group = ReflectionHelpers.getField(editor.controller.renderer, "effectLayers");
        for (ParticleEmitter layer : group.getLayers()) if (((EffectLayer) layer).getConfig().getName().equals(name)) return (EffectLayer) layer;
        return null;
    }

    /** Picks a colour in the editor's colour dialog by typing it into its hex field, then OK. */
    private void pickColor(View button, String hex) {
        button.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Walks the whole dialog view tree depth-first, using the deque as a stack, and types the
        // hex text into every EditText it finds.
        ArrayDeque<View> views = new ArrayDeque<>(List.of(dialog.getWindow().getDecorView()));
        while (!views.isEmpty()) {
            View v = views.pop();
            if (v instanceof EditText) ((EditText) v).setText(hex);
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.push(((ViewGroup) v).getChildAt(i));
        }
        ok(dialog);
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the OK handler posted before the test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void slide(SeekBarController slider, int progress) {
        SeekBar bar = slider.getSeekBar();
        // setProgress does not report the end of a drag, so the listener's onStopTrackingTouch is
        // called by hand after it.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private Spinner spinner() {
        return editor.findViewById(ViewIds.styleSpinner);
    }

    private void select(int style) throws Exception {
        // The looper is idled so the spinner's selection listener runs, then one frame lets the
        // preview take up the new style.
        spinner().setSelection(style);
        shadowOf(Looper.getMainLooper()).idle();
        draw(1);
    }

    @Test
    public void previewShowsTheSelectedStyleAndTheSpinnerSwitchesIt() throws Exception {
        start();
        // Aurora, at position 0, is the style selected at first, and its preview runs veil and
        // stars.
        assertEquals("Aurora", spinner().getSelectedItem());
        assertEquals(Set.of("veil", "stars"), editor.controller.getEffectConfigs().keySet());
        assertTrue(layer("stars").getActiveCount() > 0);

        // Position 1 is the embers style; the stored selection, the renderer's layers and the
        // panel rows all follow it.
        select(1);
        assertEquals("styles/embers/embers.p", editor.store.getSelectedStyle());
        assertEquals(Set.of("glow", "embers"), editor.controller.getEffectConfigs().keySet());
        assertTrue(layer("embers").getActiveCount() > 0);
        assertNotNull(row("embers"));
    }

    @Test
    public void settingsPanelChangesReachTheRunningLayersAndAreSavedOnPause() throws Exception {
        start();
        EffectLayerView veil = row("veil"), stars = row("stars");
        // Rows of settings a layer does not offer are hidden.
        assertEquals(View.GONE, veil.findViewById(ViewIds.sizeRow).getVisibility());
        assertEquals(View.GONE, stars.findViewById(ViewIds.colorgradientRow).getVisibility());
        assertEquals(View.VISIBLE, stars.findViewById(ViewIds.additiveRow).getVisibility());

        veil.colorgradientButton.performClick();
        // Pressing OK without changing the gradient still applies the stored gradient to the
        // running veil's tint.
        ok((AlertDialog) ShadowDialog.getLatestDialog());
        assertArrayEquals(veil.configuration.getStoredColorgradient().getColors(), layer("veil").getTint().getColors(), 0);

        veil.visibleToggle.performClick();
        assertFalse(layer("veil").getConfig().visible);
        assertEquals(View.GONE, veil.detailsLayout.getVisibility());

        boolean additive = layer("stars").isAdditive();
        stars.additiveToggle.performClick();
        assertEquals(!additive, layer("stars").isAdditive());

        // Count: 10% steps from 10% up to the layer's maximum (x2 for stars).
        slide(stars.countSlider, stars.countSlider.getSeekBar().getMax());
        // At 200% the stars layer allows 40 particles, so its base count is 20.
        assertEquals("200%", stars.countText.getText().toString());
        assertEquals(40, layer("stars").getMaxParticleCount());
        slide(stars.sizeSlider, 12);
        assertEquals("150%", stars.sizeText.getText().toString());
        assertEquals(1.5f, stars.configuration.size_multiplier, 0);

        float[] tint = layer("stars").getTint().getColors().clone();
        pickColor(stars.colorButton, "0x00ff00");
        // The colour typed as 0x00ff00 is stored as exactly that int, with no alpha bits added.
        assertEquals(0x00ff00, stars.configuration.color);
        assertFalse(Arrays.equals(tint, layer("stars").getTint().getColors()));

        // Touch and background colour are set on the panel itself, not on a row; after the pause
        // they come back on the veil entry's effectConfiguration.
        ToggleButton touch = panel().findViewById(ViewIds.touch_toggle);
        boolean touchEnabled = touch.isChecked();
        touch.performClick();
        pickColor(panel().findViewById(ViewIds.color_button), "0x112233");

        pause();
        Map saved = new StyleManager(editor).loadEffect("styles/aurora/aurora.p");
        EffectLayerConfiguration savedVeil = (EffectLayerConfiguration) saved.get("veil");
        EffectLayerConfiguration savedStars = (EffectLayerConfiguration) saved.get("stars");
        assertFalse(savedVeil.visible);
        assertEquals(!touchEnabled, savedVeil.effectConfiguration.touch_enabled);
        assertEquals(0x112233, savedVeil.effectConfiguration.bg_color);
        assertEquals(!additive, savedStars.additive);
        assertEquals(2f, savedStars.count_multiplier, 0);
        assertEquals(1.5f, savedStars.size_multiplier, 0);
        assertEquals(0x00ff00, savedStars.color);
        // the preview was released with the pause; releasing it again finds nothing to release
        editor.controller.renderer.dispose();
    }

    /**
     * Android's colorToHSV fills in hue, saturation and value, in that order.
     */
    private static float[] hsv(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv;
    }

    @Test
    public void colourButtonsRandomizePaletteResultShareAndReset() throws Exception {
        start();
        EffectLayerView stars = row("stars");
        int color = stars.configuration.color;
        // Each down step followed by an up step returns the component to its start within 0.01, so
        // the two steps undo each other.
        panel().findViewById(ViewIds.saturation_down_button).performClick();
        assertTrue(hsv(stars.configuration.color)[1] < hsv(color)[1]);
        panel().findViewById(ViewIds.saturation_up_button).performClick();
        assertEquals(hsv(color)[1], hsv(stars.configuration.color)[1], 0.01f);
        panel().findViewById(ViewIds.lightness_down_button).performClick();
        assertTrue(hsv(stars.configuration.color)[2] < hsv(color)[2]);
        panel().findViewById(ViewIds.lightness_up_button).performClick();
        assertEquals(hsv(color)[2], hsv(stars.configuration.color)[2], 0.01f);

        color = stars.configuration.color;
        float[] gradient = row("veil").configuration.getStoredColorgradient().getColors().clone();
        // The randomize button may leave one of the two unchanged, so the test only requires at
        // least one of them to change.
        editor.findViewById(ViewIds.toggleButton).performClick();
        assertFalse(stars.configuration.color == color
                && Arrays.equals(gradient, row("veil").configuration.getStoredColorgradient().getColors()));

        // The palette app answers while the editor is paused; the colours are saved and shown on resume.
        editor.findViewById(ViewIds.paletteButton).performClick();
        // The palette request travels inside the started intent's EXTRA_INTENT.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals("com.zaldetro.android.palettepicker.PUBLIC", pick.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        pause();
        // The result carries one colour; it is saved at once and compared with alpha masked off.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("colors", new int[]{0x0000ff}));
        assertEquals(0x0000ff, ((EffectLayerConfiguration) editor.store.loadEffect("styles/aurora/aurora.p").get("stars")).color & 0xffffff);
        activity.resume();
        draw(1);
        assertEquals(0x0000ff, row("stars").configuration.color & 0xffffff);
        // With a single palette colour the veil's tint turns blue as well: its first three floats
        // are red 0, green 0 and blue 1.
        assertArrayEquals(new float[]{0, 0, 1}, Arrays.copyOf(layer("veil").getTint().getColors(), 3), 0.01f);

        editor.findViewById(ViewIds.shareButton).performClick();
        // The send intent is the one wrapped in the started intent's EXTRA_INTENT.
        Intent send = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.contains("stars") && shared.contains("- Tint -"));

        panel().findViewById(R.id.menu_button).performClick();
        // The menu button removes the saved settings, so loadEffect returns null, and the next
        // frame shows the default colour again.
        assertNull(editor.store.loadEffect("styles/aurora/aurora.p"));
        draw(1);
        assertEquals(row("stars").configuration.color_default, row("stars").configuration.color);
    }

    private AlertDialog clickForDialog(int button) {
        panel().findViewById(button).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void longPress(ListView list, int position) {
        // Calls the long-click listener directly with a null view and id 0, then confirms the
        // dialog it opens.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
        ok((AlertDialog) ShadowDialog.getLatestDialog());
    }

    @Test
    public void customStylesAreSavedLoadedAndDeleted() throws Exception {
        start();
        Button load = panel().findViewById(ViewIds.load_button);
        assertFalse(load.isEnabled());
        row("stars").setColor(0x0000ff);

        AlertDialog save = clickForDialog(ViewIds.save_button);
        assertEquals("My Style Aurora 1", ((EditText) save.findViewById(ViewIds.name_field)).getText().toString());
        ok(save);
        assertTrue(load.isEnabled());
        save = clickForDialog(ViewIds.save_button);
        EditText name = save.findViewById(ViewIds.name_field);
        assertEquals("My Style Aurora 2", name.getText().toString());
        // Clicking an existing style puts its name into the field.
        shadowOf((ListView) save.findViewById(ViewIds.style_list)).performItemClick(0);
        assertEquals("My Style Aurora 1", name.getText().toString());
        // An empty name saves nothing: after the next save, the list holds only two names.
        name.setText("");
        ok(save);
        save = clickForDialog(ViewIds.save_button);
        ((EditText) save.findViewById(ViewIds.name_field)).setText("Calm");
        ok(save);
        assertEquals(List.of("My Style Aurora 1", "Calm"), editor.store.getCustomStyleNames());

        select(1);
        AlertDialog pick = clickForDialog(ViewIds.load_button);
        // The load dialog reuses the list but hides the name field. Picking a style closes the
        // dialog and moves the spinner to that style's base style at position 0.
        assertEquals(View.GONE, pick.findViewById(ViewIds.name_field).getVisibility());
        shadowOf((ListView) pick.findViewById(ViewIds.style_list)).performItemClick(0);
        assertFalse(pick.isShowing());
        assertEquals(0, spinner().getSelectedItemPosition());
        draw(1);
        assertEquals("styles/aurora/aurora.p", editor.store.getSelectedStyle());
        // After a frame, the custom style's saved blue is back on the stars row.
        assertEquals(0x0000ff, row("stars").configuration.color);

        pick = clickForDialog(ViewIds.load_button);
        ListView list = pick.findViewById(ViewIds.style_list);
        longPress(list, 0);
        assertEquals(List.of("Calm"), editor.store.getCustomStyleNames());
        // Deleting one of two styles keeps the dialog open; deleting the last one closes it and
        // disables Load again.
        assertTrue(pick.isShowing());
        longPress(list, 0);
        assertEquals(0, editor.store.getCustomStyleCount());
        assertFalse(pick.isShowing());
        assertFalse(((Button) panel().findViewById(ViewIds.load_button)).isEnabled());
    }
}
