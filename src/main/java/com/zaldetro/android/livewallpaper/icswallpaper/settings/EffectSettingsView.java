/*
 * Builds the scrollable settings panel for one style: an inflated header with reset, touch, color,
 * save, load, saturation and lightness controls, followed by one EffectLayerView per layer
 * configuration. All listeners share the same configuration map, so their edits act on the same
 * layer objects. A layer carrying an EffectConfiguration supplies the global settings used by the
 * touch toggle and the color picker. Save and load dialogs report back through one shared callback
 * that enables or disables the load button.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.ToggleButton;

import com.zaldetro.android.livewallpaper.commons.preference.ColorPickerView;
import com.zaldetro.android.livewallpaper.icswallpaper.LayoutIds;
import com.zaldetro.android.livewallpaper.icswallpaper.R;
import com.zaldetro.android.livewallpaper.icswallpaper.StyleManager;
import com.zaldetro.android.livewallpaper.icswallpaper.ViewIds;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.customsave.DoneCallback;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.customsave.NameCallback;

import java.util.Collection;
import java.util.Map;

public final class EffectSettingsView extends ScrollView implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    Button loadButton;
    private LinearLayout container;
    private Button resetButton;
    private ToggleButton touchToggle;
    private Button colorButton;
    private Button saveButton;
    private EffectConfiguration globalConfig;

    public EffectSettingsView(Activity actualContext, Map effectConfigs,
                              final View.OnClickListener resetHandler, final StyleManager store, NameCallback loadHandler) {
        super(actualContext);
        container = new LinearLayout(actualContext);
        container.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(actualContext).inflate(LayoutIds.effect_settings, container, true);
        addView(container);

        resetButton = (Button) findViewById(ViewIds.close_button);
        resetButton.setOnClickListener(resetHandler);
        // The lookup above must happen before the id is replaced. Later lookups by
        // ViewIds.close_button no longer find this button; AnimationEditor.onClick knows it by
        // this id and resets the style.
        resetButton.setId(R.id.menu_button);

        // If several layers carry a global configuration, the last one in the map's iteration
        // order becomes globalConfig.
        for (EffectLayerConfiguration styleLayer : (Collection<EffectLayerConfiguration>)effectConfigs.values()) {
            if (styleLayer.effectConfiguration != null) {
            	Log.i(getClass().getSimpleName(), styleLayer.getName());
            	globalConfig = styleLayer.effectConfiguration;
            }
        	container.addView(new EffectLayerView(actualContext, styleLayer));
        }
        touchToggle = (ToggleButton) findViewById(ViewIds.touch_toggle);
        // The listener is attached before setChecked, so the initial state also passes through
        // onCheckedChanged and is written back to globalConfig.
        touchToggle.setOnCheckedChangeListener(this);
        touchToggle.setChecked(globalConfig != null ? globalConfig.touch_enabled : false);
        
        // The row is hidden when there is no global configuration or it marks touch as not
        // changeable.
        if (globalConfig == null || !globalConfig.touch_changeable) {
        	((RelativeLayout) findViewById(ViewIds.touch_row)).setVisibility(View.GONE);
        }
        
        colorButton = (Button) findViewById(ViewIds.color_button);
        colorButton.setOnClickListener(this);

        // Shared by the save and load listeners so either dialog can update the load button.
        DoneCallback refresher = new LoadButtonUpdater(this, store);
        
        saveButton = (Button) findViewById(ViewIds.save_button);
        saveButton.setOnClickListener(new SaveClickListener(this, actualContext, store, effectConfigs, refresher));
        loadButton = (Button) findViewById(ViewIds.load_button);
        loadButton.setOnClickListener(new LoadClickListener(this, actualContext, store, effectConfigs, loadHandler, refresher));
        // Sets the load button's initial enabled state.
        refresher.onDone();
        ((Button)findViewById(ViewIds.saturation_down_button)).setOnClickListener(new DesaturateClickListener(this, effectConfigs));
        ((Button)findViewById(ViewIds.saturation_up_button)).setOnClickListener(new SaturationIncreaseListener(this, effectConfigs));
        ((Button)findViewById(ViewIds.lightness_down_button)).setOnClickListener(new LightnessDecreaseListener(this, effectConfigs));
        ((Button)findViewById(ViewIds.lightness_up_button)).setOnClickListener(new LightnessIncreaseListener(this, effectConfigs));
    }
    
    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
    	if (button == touchToggle) {
    		// Without a global configuration the toggle state is not stored anywhere.
    		if (globalConfig != null) {
    			globalConfig.touch_enabled = checked;
    		}
    	}
    }

    @Override
    public void onClick(View v) {
        // Only the color button is handled here; the other buttons have their own listeners.
        if (v == colorButton) {
        	ColorPickerView picker = new ColorPickerView(getContext());
        	picker.bindPreference(globalConfig);
        	picker.createDialog().show();
        } 
    }
}
