/*
 * Holds one fixed integer drawable resource id named iconId.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

/**
 * Resource id.
 */
public final class DrawableIds {

	public static final int iconId = 2130837537;
}
