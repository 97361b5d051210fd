/*
 * When run, reads the int array extra named "colors" from the stored Intent and hands it to
 * applyRandomColors on the editor's controller.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import android.content.Intent;

final class ApplyColorsRunnable implements Runnable {
    final AnimationEditor editor;
    private final Intent intent;

    ApplyColorsRunnable(AnimationEditor editor, Intent intent) {
        this.editor = editor;
        this.intent = intent;
    }

    @Override
    public final void run() {
        editor.controller.applyRandomColors(intent.getIntArrayExtra("colors"));
    }
}
