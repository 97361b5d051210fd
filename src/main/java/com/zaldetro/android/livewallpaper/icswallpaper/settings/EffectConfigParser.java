/*
 * Reads string values from a key/value map into typed public fields. Every field starts at a
 * default, so a missing key leaves parallax and speed at 1, moduloX and moduloY at -1, effect
 * empty and every flag false.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import java.util.Map;

public final class EffectConfigParser
{
	public EffectConfigParser(Map config)
	{
		parallax= 1.0F;
		cameraRelative= false;
		lazy= false;
		manipulatable= false;
		speed= 1.0F;
		staticEffect= false;
		effect= "";
		subtractive= false;
		moduloX= -1F;
		moduloY= -1F;
		nearest= false;
		linear= false;
		// Float.valueOf throws NumberFormatException on a non-numeric value, and the cast throws
		// ClassCastException if the value is not a String.
		if(config.containsKey("parallax"))
			parallax= Float.valueOf((String)config.get("parallax")).floatValue();
		// For these boolean keys an empty value counts as true, so a bare key works as a flag;
		// otherwise Boolean.valueOf is true only for "true" in any case, and "yes" gives false.
		if(config.containsKey("cameraRelative"))
			if(!((String)config.get("cameraRelative")).equals(""))
				cameraRelative= Boolean.valueOf((String)config.get("cameraRelative")).booleanValue();
			else
				cameraRelative= true;
		if(config.containsKey("manipulatable"))
			if(!((String)config.get("manipulatable")).equals(""))
				manipulatable= Boolean.valueOf((String)config.get("manipulatable")).booleanValue();
			else
				manipulatable= true;
		if(config.containsKey("lazy"))
			if(!((String)config.get("lazy")).equals(""))
				lazy= Boolean.valueOf((String)config.get("lazy")).booleanValue();
			else
				lazy= true;
		if(config.containsKey("speed"))
			speed= Float.valueOf((String)config.get("speed"));
		if(config.containsKey("static"))
			if(!((String)config.get("static")).equals(""))
				staticEffect= Boolean.valueOf((String)config.get("static")).booleanValue();
			else
				staticEffect= true;
		if(config.containsKey("effect"))
			effect= (String)config.get("effect");
		// subtractive, nearest and linear depend only on whether the key is present; their values
		// are never read, so "false" still turns them on.
		if(config.containsKey("subtractive"))
			subtractive= true;
		if(config.containsKey("moduloX"))
			moduloX= Float.valueOf((String)config.get("moduloX")).floatValue();
		if(config.containsKey("moduloY"))
			moduloY= Float.valueOf((String)config.get("moduloY")).floatValue();
		if(config.containsKey("nearest"))
			nearest= true;
		if(config.containsKey("linear"))
			linear= true;
	}

	public float parallax;
	public boolean cameraRelative;
	public boolean lazy;
	public boolean manipulatable;
	public float speed;
	public boolean staticEffect;
	public String effect;
	public boolean subtractive;
	public float moduloX;
	public float moduloY;
	public boolean nearest;
	public boolean linear;
}
