/*
 * Hosts the wallpaper effect editor: a libgdx preview plus a style spinner, a sliding drawer and
 * buttons for sharing, randomizing, palette picking and deleting a style's effect files. The real
 * rendering listener is the EffectSettingsScreen controller passed to initializeForView; this
 * class's own ApplicationListener methods only log. User actions update the StyleManager store and
 * then ask the controller to reload, apply, export or randomize effects. apply() and palette
 * results are posted to the UI thread as runnables.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.Spinner;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.zaldetro.android.livewallpaper.graphics.LiveWallpaperServiceImpl;
import com.zaldetro.android.livewallpaper.icswallpaper.ICSWallpaper;
import com.zaldetro.android.livewallpaper.icswallpaper.LayoutIds;
import com.zaldetro.android.livewallpaper.icswallpaper.R;
import com.zaldetro.android.livewallpaper.icswallpaper.StringIds;
import com.zaldetro.android.livewallpaper.icswallpaper.StyleManager;
import com.zaldetro.android.livewallpaper.icswallpaper.ViewIds;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.customsave.NameCallback;

public class AnimationEditor extends AndroidApplication implements
        View.OnClickListener, AdapterView.OnItemSelectedListener, ApplicationListener, NameCallback, EffectsApplier {
    static final boolean debug = ICSWallpaper.DEBUG;

    private LinearLayout previewContainer;
    LinearLayout paletteContainer;
    private ImageButton randomizeButton = null;
    private SlidingDrawer drawer;
    private ImageButton shareButton;
    private ImageButton paletteButton;
    /**
     * Passed to the controller as well; it holds the selected style, the stored pixel format and
     * the frame-drawn flag.
     */
    StyleManager store;
    EffectSettingsScreen controller;
    private Spinner styleSpinner;
    /**
     * effectAdapter holds the titles shown in the spinner and styleAdapter the matching style
     * paths; both are read by the same position, so the two string arrays must stay in the same
     * order.
     */
    private ArrayAdapter effectAdapter;
    private ArrayAdapter styleAdapter;
    private Button backButton;
    private View previewView;

    private void refreshPreview() {
        if (debug) Log.i(this.getClass().getSimpleName(), "loadPreview: " + store.getSelectedStyle());
        controller.reloadEffects();
    }

    @Override
    public final void create() {
        if (debug) Log.i(this.getClass().getSimpleName(), "create");
    }

    @Override
    public final void onNameSelected(String name) {
        store.applyCustomStyle(name);
        // The spinner is set from the store afterwards, so it shows whichever style
        // applyCustomStyle left selected.
        styleSpinner.setSelection(styleAdapter.getPosition(store.getSelectedStyle()));
        refreshPreview();
    }

    @Override
    public final void resize(int width, int height) {
        if (debug) Log.i(this.getClass().getSimpleName(), "resize");
    }

    @Override
    public final void render() {
        if (debug) Log.i(this.getClass().getSimpleName(), "render");
    }

    @Override
    public final void pause() {
        if (debug) Log.i(this.getClass().getSimpleName(), "pause");
    }

    @Override
    public void dispose() {
        if (debug) Log.i(this.getClass().getSimpleName(), "dispose");
    }

    @Override
    public final void resume() {
        if (debug) Log.i(this.getClass().getSimpleName(), "resume");
    }

    @Override
    public final void apply() {
        if (debug) Log.i(this.getClass().getSimpleName(), "Style was changed");
        // runOnUiThread makes StyleChangeRunnable run on the UI thread whichever thread calls
        // apply().
        runOnUiThread(new StyleChangeRunnable(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not checked, so any returned data goes to
        // ApplyColorsRunnable; the only request started here is the palette picker with code 0.
        if (data != null) {
            runOnUiThread(new ApplyColorsRunnable(this, data));
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the drawer while it is open or still sliding; only a closed, resting
        // drawer lets back leave the activity.
        if (drawer.isOpened() || drawer.isMoving())
            drawer.animateClose();
        else
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (debug) Log.i(this.getClass().getSimpleName(), "onClick");
        // The delete button is matched by its resource id, the other buttons by the references
        // found in onCreate.
        if (v.getId() == R.id.menu_button) {
            store.deleteEffectFiles(store.getSelectedStyle());
            refreshPreview();
        } else if (v == backButton) {
            onBackPressed();
        } else if (v == shareButton) {
            // Effects are applied before exportEffects builds the text that is shared as plain
            // text.
            controller.applyEffects();
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "effect.p");
            sendIntent.putExtra(Intent.EXTRA_TEXT, this.controller.exportEffects());
            this.startActivity(Intent.createChooser(sendIntent, "Share via"));
        } else if (v == this.randomizeButton) {
            // Clicks before the controller reports that it was created are ignored.
            if (controller.isCreated())
                controller.randomizeEffects();
        } else if (v == this.paletteButton) {
            Intent sendIntent = new Intent("com.zaldetro.android.palettepicker.PUBLIC");
            sendIntent.setType("text/plain");
            // Request code 0; the chosen palette comes back through onActivityResult.
            this.startActivityForResult(Intent.createChooser(sendIntent, "Palette Picker"), 0);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (debug) Log.i(this.getClass().getSimpleName(), "onCreate: " + savedInstanceState + " - " + this.controller);

        setContentView(LayoutIds.animationEditor);

        // The store must exist before the spinner selection below reads the selected style from
        // it.
        store = new StyleManager(this);

        previewContainer = (LinearLayout) findViewById(ViewIds.previewContainer);
        paletteContainer = (LinearLayout) findViewById(ViewIds.paletteContainer);
        drawer = (SlidingDrawer) findViewById(ViewIds.drawer);

        styleSpinner = (Spinner) findViewById(ViewIds.styleSpinner);

        effectAdapter = ArrayAdapter.createFromResource(this,
                StringIds.styleTitlesId, android.R.layout.simple_spinner_item);
        styleAdapter = ArrayAdapter.createFromResource(this,
                StringIds.stylePathsId, android.R.layout.simple_spinner_item);
        effectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        styleSpinner.setAdapter(effectAdapter);
        // The stored style is looked up by its path in styleAdapter, and that position is then
        // selected in the title list.
        styleSpinner.setSelection(styleAdapter.getPosition(store.getSelectedStyle()));
        styleSpinner.setOnItemSelectedListener(this);

        backButton = (Button) findViewById(ViewIds.backButton);
        backButton.setOnClickListener(this);

        randomizeButton = (ImageButton) findViewById(ViewIds.toggleButton);
        randomizeButton.setOnClickListener(this);

        shareButton = (ImageButton) findViewById(ViewIds.shareButton);
        shareButton.setOnClickListener(this);
        // The share button is shown only in debug builds.
        if (ICSWallpaper.DEBUG) {
            shareButton.setVisibility(View.VISIBLE);
        }

        paletteButton = (ImageButton) findViewById(ViewIds.paletteButton);
        paletteButton.setOnClickListener(this);

        final Intent intentForPaletteApp = new Intent("com.zaldetro.android.palettepicker.PUBLIC");
        intentForPaletteApp.setType("text/plain");
        // The palette button stays hidden unless some installed activity handles the
        // palette-picker action.
        if (getPackageManager().queryIntentActivities(intentForPaletteApp, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            paletteButton.setVisibility(View.VISIBLE);
         }

        if (ICSWallpaper.DEBUG) {
            Log.i(this.getClass().getSimpleName(), "Preview: " + previewView);
        }

        // The controller is created before the preview, since it is the listener given to
        // initializeForView.
        this.controller = new EffectSettingsScreen(store, this);

        // prepare preview
        final WindowManager windowManager =
                (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        final int pixelFormat = display.getPixelFormat();

        if (debug) {
            Log.i(this.getClass().getSimpleName(), "Device Model: " + Build.MODEL + ", Pixelformat: " + pixelFormat);
        }

        // When no frame was drawn since the last config was built, the stored pixel format falls
        // back to 16 bit.
        if (!store.isFrameDrawn()) {
            store.resetPixelFormat();
        }

        int format = pixelFormat;
        // A stored pixel format overrides the display's one when building the config.
        if (store.getStoredPixelFormat() >= 0) {
            format = store.getStoredPixelFormat();
        }
        final AndroidApplicationConfiguration config = LiveWallpaperServiceImpl.buildConfig(format);

        // Must come after isFrameDrawn() is read above, since that check depends on the old
        // value.
        store.setFrameDrawn(false);

        previewView = this.initializeForView(controller, config);
        previewContainer.addView(previewView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onDestroy() {
        if (ICSWallpaper.DEBUG) {
            Log.i(this.getClass().getSimpleName(), "onDestroy");
        }

        super.onDestroy();

        // The preview view is detached from its container after the activity is torn down.
        previewContainer.removeView(previewView);
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int pos, long id) {
        if (debug) Log.i(this.getClass().getSimpleName(), "onItemSelected");
        // The spinner also reports its initial selection once it is laid out; until the controller
        // reports that it was created, such calls change nothing.
        if (this.controller != null && this.controller.isCreated()) {
            // The position is mapped to a style path through styleAdapter, not to the title shown.
            store.setSelectedStyle(styleAdapter.getItem(pos).toString());
            controller.reloadEffects();
            refreshPreview();
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        if (debug) Log.i(this.getClass().getSimpleName(), "onNothingSelected");
    }
}
