package com.zaldetro.android.livewallpaper.icswallpaper;

/**
 * Resource ids.
 */
public final class StringIds {

	/**
	 * Fixed resource ids that must match the app's generated resources.
	 */
	public static final int titleId = 2131099652;

	public static final int summaryId = 2131099653;
}
