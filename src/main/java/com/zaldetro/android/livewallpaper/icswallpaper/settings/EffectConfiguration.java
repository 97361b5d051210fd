/*
 * Holds an effect's background colour and touch flags, together with defaults taken from a style
 * definition map. Values come in through the Map constructor, fromJson or load, and go out through
 * toJson. reset() returns the colour and the touch flag to the map defaults.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.zaldetro.android.livewallpaper.commons.preference.ColorHolder;
import com.zaldetro.android.livewallpaper.icswallpaper.ColorUtils;

import java.io.Serializable;
import java.util.Map;

public class EffectConfiguration implements ColorHolder, Serializable {
	private static final long serialVersionUID = 3683315553401233921L;
	
	/**
	 * The default fields and touch_changeable are transient, so Java serialization keeps only the
	 * current values.
	 */
	public transient int bg_color_default = 0;
	public int bg_color = 0;

	public transient boolean touch_changeable = false;
	public boolean touch_enabled = false;
	public transient boolean touch_enabled_default = false;

	public boolean speedtouch_enabled = false;
	
	public EffectConfiguration() {
		
	}
	
	public static EffectConfiguration createFromJson(ObjectMap values) {
		EffectConfiguration config = new EffectConfiguration();
		config.fromJson(values);
		return config;
	}

	 public EffectConfiguration(Map map) {

	        // The first character is skipped before hex parsing, so "#ff8800" gives 0xff8800; an
	        // empty string leaves the default at 0, and that 0 is still copied into bg_color.
	        if (map.containsKey("_bg_color")) {
	            String color = (String) map.get("_bg_color");
	            if (!color.equals("")) {
	                this.bg_color_default = Integer.parseInt(color.subSequence(1, color.length()).toString(), 16);
	            }
	            this.bg_color = this.bg_color_default;
	        }

	        // An underscore key marks touch as changeable; the plain "touch" key is read only when
	        // "_touch" is absent, and it sets just the values. An empty value means true;
	        // otherwise Boolean.valueOf gives true only for "true", in any letter case.
	        if (map.containsKey("_touch")) {
	            this.touch_changeable = true;
	            String enabled = (String) map.get("_touch");
	            if (!enabled.equals("")) {
	                this.touch_enabled_default = Boolean.valueOf(enabled);

	            } else {
	                this.touch_enabled_default = true;
	            }
	            this.touch_enabled = this.touch_enabled_default;

	        } else if (map.containsKey("touch")) {
	            String enabled = (String) map.get("touch");
	            if (!enabled.equals("")) {
	                this.touch_enabled_default = Boolean.valueOf(enabled);

	            } else {
	                this.touch_enabled_default = true;
	            }
	            this.touch_enabled = this.touch_enabled_default;
	        }

	        // speedtouch has no default field, so reset() leaves it as it is.
	        if (map.containsKey("speedtouch")) {
	            String enabled = (String) map.get("speedtouch");
	            if (!enabled.equals("")) {
	                this.speedtouch_enabled = Boolean.valueOf(enabled);
	            } else {
	                this.speedtouch_enabled = true;
	            }
	        }
	    }

	public void fromJson(ObjectMap values) {
		// Reads the same three keys that toJson writes, passing each field's current value along
		// with the JSON value.
		bg_color = ColorUtils.toInt(values.get("bg_color"), bg_color);
		speedtouch_enabled = ColorUtils.toBoolean(values.get("speedtouch_enabled"), speedtouch_enabled);
		touch_enabled = ColorUtils.toBoolean(values.get("touch_enabled"), touch_enabled);
	}

	@Override
	public int getDefaultColor() {
		return bg_color_default;
	}

	@Override
	public int getStoredColor() {
		return bg_color;
	}

	public void load(EffectConfiguration config) {
		// Null is ignored; only the three persisted values are copied, never the defaults or
		// touch_changeable.
		if (config != null) {
			this.bg_color = config.bg_color;
			this.speedtouch_enabled = config.speedtouch_enabled;
			this.touch_enabled = config.touch_enabled;
		}
	}

	public void reset() {
		this.bg_color = this.bg_color_default;
		this.touch_enabled = this.touch_enabled_default;
	}

	@Override
	public void setColor(int color) {
		bg_color = color;
	}

	public OrderedMap toJson() {
		// OrderedMap keeps insertion order, so the keys come out in the order they are put here.
		OrderedMap values = new OrderedMap();
			
		values.put("bg_color", bg_color);
		values.put("speedtouch_enabled", speedtouch_enabled);
		values.put("touch_enabled", touch_enabled);
				
		return values;
	}
}
