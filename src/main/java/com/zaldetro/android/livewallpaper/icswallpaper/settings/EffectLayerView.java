/*
 * Builds the settings block for one effect layer from an EffectLayerConfiguration. For a
 * customizable configuration it inflates the layout, fills the toggles, sliders and previews from
 * the configuration, hides rows whose setting cannot change, and listens for edits. Edits go into
 * the configuration: toggles as they change, sliders only when a drag stops, and colors through
 * picker dialogs bound to this view as holder. Changes from the configuration reach the view only
 * while it is attached to a window, and preview updates are posted to the UI thread.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter.GradientColorValue;
import com.zaldetro.android.livewallpaper.commons.preference.ColorHolder;
import com.zaldetro.android.livewallpaper.commons.preference.ColorPickerView;
import com.zaldetro.android.livewallpaper.commons.preference.GradientColorView;
import com.zaldetro.android.livewallpaper.commons.preference.GradientHolder;
import com.zaldetro.android.livewallpaper.icswallpaper.LayoutIds;
import com.zaldetro.android.livewallpaper.icswallpaper.ViewIds;

/**
 * The view for customizing the settings of a single effect layer.
 */
public final class EffectLayerView extends LinearLayout
    implements
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener,
        ColorHolder,
        GradientHolder,
        EffectChangeListener
{
    Activity activity;
    EffectLayerConfiguration configuration;
    /**
     * All widget fields are assigned only for a customizable configuration and otherwise stay
     * null.
     */
    ToggleButton visibleToggle;
    LinearLayout detailsLayout;
    Button colorButton;
    Button colorgradientButton;
    SeekBarController countSlider;
    SeekBarController sizeSlider;
    TextView countText;
    TextView sizeText;
    ToggleButton additiveToggle;
    ColorPreview colorPreview;
    ColorPreview colorgradientPreview;

    public EffectLayerView(Activity activity, EffectLayerConfiguration configuration)
    {
        super(activity);
        this.activity = activity;
        this.configuration = configuration;
        setOrientation(LinearLayout.VERTICAL);
        // A configuration that is not customizable yields an empty vertical layout with no widgets
        // or listeners.
        if(configuration.isCustomizable())
        {
            LayoutInflater.from(activity).inflate(LayoutIds.effectLayer, this, true);
            ((TextView)findViewById(ViewIds.layerName)).setText(configuration.getName());
            visibleToggle = (ToggleButton)findViewById(ViewIds.visibleToggle);
            detailsLayout = (LinearLayout)findViewById(ViewIds.detailsLayout);
            colorButton = (Button)findViewById(ViewIds.colorButton);
            colorgradientButton = (Button)findViewById(ViewIds.colorgradientButton);
            countSlider = new SeekBarController((SeekBar)findViewById(ViewIds.countSeekBar));
            sizeSlider = new SeekBarController((SeekBar)findViewById(ViewIds.sizeSeekBar));
            countText = (TextView)findViewById(ViewIds.countText);
            sizeText = (TextView)findViewById(ViewIds.sizeText);
            colorButton.setOnClickListener(this);
            colorgradientButton.setOnClickListener(this);
            visibleToggle.setChecked(configuration.visible);
            if(!configuration.visible)
                detailsLayout.setVisibility(View.GONE);
            // The listener is attached after setChecked, so setting the starting state does not
            // fire onCheckedChanged.
            visibleToggle.setOnCheckedChangeListener(this);
            // Set the maximum, then the minimum, then the value, because setValue maps with the
            // current minimum. Example: count_maxMultiplier 2 gives max 200, and min 10 gives
            // SeekBar max (200-10)/10 = 19; multiplier 0.5 gives value 50, progress (50-10)/10 =
            // 4, read back as 4*10+10 = 50.
            countSlider.setMaximum(configuration.count_maxMultiplier * 100);
            countSlider.setMinimum(10);
            countSlider.setValue((int)(100F * configuration.count_multiplier));
            // The listener is set after setValue, so the starting progress change is not forwarded
            // and the label is filled in by hand on the next line.
            countSlider.setChangeListener(this);
            countText.setText((new StringBuilder()).append(countSlider.getValue()).append("%").toString());
            sizeSlider.setMaximum(configuration.size_maxMultiplier * 100);
            sizeSlider.setMinimum(30);
            // Integer steps truncate: with min 30 a stored multiplier of 0.45 gives 45, then
            // progress 1, which reads back as 40.
            sizeSlider.setValue((int)(100F * configuration.size_multiplier));
            sizeSlider.setChangeListener(this);
            sizeText.setText((new StringBuilder()).append(sizeSlider.getValue()).append("%").toString());
            additiveToggle = (ToggleButton)findViewById(ViewIds.additiveToggle);
            additiveToggle.setChecked(configuration.additive);
            additiveToggle.setOnCheckedChangeListener(this);
            colorPreview = (ColorPreview)findViewById(ViewIds.colorPreview);
            colorPreview.setColor(configuration.color);
            colorPreview.setClickable(true);
            colorPreview.setOnClickListener(this);
            colorgradientPreview = (ColorPreview)findViewById(ViewIds.colorgradientPreview);
            colorgradientPreview.setClickable(true);
            colorgradientPreview.setOnClickListener(this);
            // Loads the stored gradient into a new GradientColorValue and passes it through
            // setColorgradient, which also writes it back to the configuration.
            if(configuration.colorgradient_changeable)
            {
                GradientColorValue temp = new GradientColorValue();
                temp.load(configuration.getStoredColorgradient());
                colorgradientPreview.setGradient(temp);
                setColorgradient(temp);
            }
            // Rows for settings the configuration marks as not changeable are hidden, but their
            // widgets stay wired.
            if(!configuration.color_changeable)
                ((RelativeLayout)findViewById(ViewIds.colorRow)).setVisibility(View.GONE);
            if(!configuration.visible_changeable)
                ((RelativeLayout)findViewById(ViewIds.visibleRow)).setVisibility(View.GONE);
            if(!configuration.count_changeable)
                ((RelativeLayout)findViewById(ViewIds.countRow)).setVisibility(View.GONE);
            if(!configuration.size_changeable)
                ((RelativeLayout)findViewById(ViewIds.sizeRow)).setVisibility(View.GONE);
            if(!configuration.colorgradient_changeable)
                ((RelativeLayout)findViewById(ViewIds.colorgradientRow)).setVisibility(View.GONE);
            if(!configuration.additive_changeable)
                ((RelativeLayout)findViewById(ViewIds.additiveRow)).setVisibility(View.GONE);
        }
    }

    /**
     * Additive changes coming from the configuration are not copied back into the toggle.
     */
    public final void additiveChanged(boolean additive)
    {
    }

    /**
     * runOnUiThread makes sure the preview is touched on the UI thread, whatever thread calls
     * this.
     */
    public final void colorChanged(int oldColor, int newColor)
    {
        activity.runOnUiThread(new ColorPreviewUpdater(this, newColor));
    }

    public final void colorgradientChanged(GradientColorValue gradient)
    {
        activity.runOnUiThread(new GradientPreviewUpdater(this, gradient));
    }

    /**
     * Count changes from the configuration do not move the slider.
     */
    public final float countChanged(float oldFactor, float newFactor)
    {
        return newFactor;
    }

    /**
     * The default and stored getters act as the ColorHolder and GradientHolder side for the picker
     * dialogs and read straight through to the configuration.
     */
    public final int getDefaultColor()
    {
        return configuration.getDefaultColor();
    }

    public final GradientColorValue getDefaultColorgradient()
    {
        return configuration.getDefaultColorgradient();
    }

    public final int getStoredColor()
    {
        return configuration.getStoredColor();
    }

    public final GradientColorValue getStoredColorgradient()
    {
        return configuration.getStoredColorgradient();
    }

    /**
     * Paired with unregisterChangeListener in onDetachedFromWindow, so only an attached view gets
     * configuration callbacks.
     */
    protected final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        configuration.registerChangeListener(this);
    }

    public final void onCheckedChanged(CompoundButton button, boolean checked)
    {
        // Visibility is written straight to the configuration field and only shows or hides the
        // details block here; additive goes through setAdditive.
        if(button == visibleToggle)
        {
            configuration.visible = checked;
            if(checked)
                detailsLayout.setVisibility(View.VISIBLE);
            else
                detailsLayout.setVisibility(View.GONE);
        } else
        if(button == additiveToggle)
            configuration.setAdditive(checked);
    }

    public final void onClick(View view)
    {
        // Two separate checks: the button or the preview opens the same dialog, and each click
        // creates a new one.
        if(view == colorButton || view == colorPreview)
        {
            ColorPickerView picker = new ColorPickerView(getContext());
            picker.bindPreference(this);
            picker.createDialog().show();
        }
        if(view == colorgradientButton || view == colorgradientPreview)
        {
            (new GradientColorView(getContext(), this)).createDialog().show();
        }
    }

    protected final void onDetachedFromWindow()
    {
        // Unregisters before the superclass detaches, so no callback arrives while the view is
        // being torn down.
        configuration.unregisterChangeListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * Updates only the percentage label during a drag; the configuration is written in
     * onStopTrackingTouch.
     */
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
    {
        if(seekbar == countSlider.getSeekBar())
            countText.setText((new StringBuilder()).append(countSlider.getValue()).append("%").toString());
        else
        if(seekbar == sizeSlider.getSeekBar())
            sizeText.setText((new StringBuilder()).append(sizeSlider.getValue()).append("%").toString());
    }

    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    /**
     * Turns the percentage into a factor, so 150 becomes 1.5F; the configuration changes once,
     * when the user lets go.
     */
    public final void onStopTrackingTouch(SeekBar seekbar)
    {
        if(seekbar == countSlider.getSeekBar())
            configuration.setCount(countSlider.getValue() / 100F);
        else
        if(seekbar == sizeSlider.getSeekBar())
            configuration.setSize(sizeSlider.getValue() / 100F);
    }

    /**
     * Writes the configuration and the preview directly on the calling thread, unlike
     * colorChanged.
     */
    public final void setColor(int color)
    {
        configuration.setColor(color);
        colorPreview.setColor(color);
    }

    public final void setColorgradient(GradientColorValue newGradient)
    {
        configuration.setColorgradient(newGradient);
        colorgradientPreview.setGradient(newGradient);
    }

    /**
     * Size changes from the configuration do not move the slider.
     */
    public final void sizeChanged(float oldFactor, float newFactor)
    {
    }
}
