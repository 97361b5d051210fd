package com.zaldetro.android.livewallpaper.icswallpaper.settings;

/**
 * Runnable for runOnUiThread that sets the layer's color preview to the color captured at
 * construction.
 */
final class ColorPreviewUpdater
        implements Runnable
{
    EffectLayerView view;

    ColorPreviewUpdater(EffectLayerView view0, int color0)
    {
        view= view0;
        color= color0;
    }

    public final void run()
    {
        view.colorPreview.setColor(color);
    }

    private final int color;
}
