/*
 * Click handler that calls changeSaturation(1.1) on every EffectLayerConfiguration value in the
 * shared map, so all layers change together.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import android.view.View;

import java.util.Iterator;
import java.util.Map;

final class SaturationIncreaseListener
implements View.OnClickListener
{
	private final Map configurations;
	
	SaturationIncreaseListener(EffectSettingsView effectSettingsView, Map configurations)
	{
		owner= effectSettingsView;
		this.configurations= configurations;
	}
	
	public final void onClick(View v)
	{
		// The map is iterated on each click, so the layers affected are those present when the
		// button is pressed.
		for(Iterator i= configurations.values().iterator(); i.hasNext(); ((EffectLayerConfiguration)i.next()).changeSaturation(1.1F));
	}
	
	final EffectSettingsView owner;
}
