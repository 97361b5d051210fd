package com.zaldetro.android.livewallpaper.icswallpaper;

/**
 * Resource id.
 */
public final class LayoutIds {

	/**
	 * A fixed resource id that must match the app's generated resources.
	 */
	public static final int layoutId = 2130968576;
}
