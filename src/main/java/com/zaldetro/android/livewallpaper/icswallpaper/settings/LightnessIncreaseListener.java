/*
 * Click handler that calls changeLightness(1.1) on every EffectLayerConfiguration value in the map
 * in one pass, so all layers change together.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import android.view.View;

import java.util.Iterator;
import java.util.Map;

final class LightnessIncreaseListener
implements View.OnClickListener
{
	private final Map configurations;
	
	LightnessIncreaseListener(EffectSettingsView effectSettingsView, Map configurations)
	{
		owner= effectSettingsView;
		this.configurations= configurations;
	}
	
	public final void onClick(View v)
	{
		// The map is held by reference and read on each click, so any layer in it at that moment
		// is included.
		for(Iterator i= configurations.values().iterator(); i.hasNext(); ((EffectLayerConfiguration)i.next()).changeLightness(1.1F));
	}
	
	final EffectSettingsView owner;
}
