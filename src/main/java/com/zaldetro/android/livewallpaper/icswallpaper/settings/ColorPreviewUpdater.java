/*
 * Carries a new color to a layer view's color preview as a Runnable, so it can be posted to the UI
 * thread with runOnUiThread.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

final class ColorPreviewUpdater
        implements Runnable
{
    EffectLayerView view;

    ColorPreviewUpdater(EffectLayerView view, int color)
    {
        this.view= view;
        this.color= color;
    }

    public final void run()
    {
        view.colorPreview.setColor(color);
    }

    private final int color;
}
