/*
 * Click handler that calls changeLightness(0.9090909) on every configuration in the map. The
 * factor is the reciprocal of the 1.1 used by the increase listener.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import android.view.View;

import java.util.Iterator;
import java.util.Map;

final class LightnessDecreaseListener
implements View.OnClickListener
{
	private final Map configurations;
	
	LightnessDecreaseListener(EffectSettingsView effectSettingsView, Map configurations)
	{
		owner= effectSettingsView;
		this.configurations= configurations;
	}
	public final void onClick(View v)
	{
		// Only the map values are visited, and each value must be an EffectLayerConfiguration or
		// the cast throws.
		for(Iterator i= configurations.values().iterator(); i.hasNext(); ((EffectLayerConfiguration)i.next()).changeLightness(0.9090909F));
	}
	
	final EffectSettingsView owner;
}
