/*
 * Rebuilds the editor's palette panel: clears the container and adds a fresh EffectSettingsView
 * over the controller's current layer configurations, skipping the rebuild while the container or
 * controller is null.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import android.util.Log;
import android.widget.LinearLayout.LayoutParams;

import com.zaldetro.android.livewallpaper.icswallpaper.ICSWallpaper;

final class StyleChangeRunnable implements Runnable {
    final AnimationEditor editor;

    StyleChangeRunnable(AnimationEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        if (AnimationEditor.debug) {
            Log.i(getClass().getSimpleName(), "Changing Style");
        }
        // The whole rebuild is guarded, so a failure while reading configurations or building the
        // view is logged and does not propagate.
        try {
            if (editor.paletteContainer != null && editor.controller != null) {
                if (ICSWallpaper.DEBUG)
                    Log.i(getClass().getSimpleName(), "Create Slider Content");
                editor.paletteContainer.removeAllViews();
                // The editor serves as the Activity, the reset handler and the load callback.
                EffectSettingsView view = new EffectSettingsView(
                		editor, editor.controller.getEffectConfigs(),
                        editor, editor.store, editor);
                // FILL_PARENT in both directions lets the settings view take the whole container.
                editor.paletteContainer.addView(view, new LayoutParams(
                        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            }
        } catch (Exception e) {
            Log.e(AnimationEditor.class.getSimpleName(),
                    "Changing Style: getting Effect Configs failed - retry");
            e.printStackTrace();
            // Any failure leads to another apply() call.
            editor.apply();
        }
    }
}
