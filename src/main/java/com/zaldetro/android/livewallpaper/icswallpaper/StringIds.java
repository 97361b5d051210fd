/*
 * Maps short field names to string resource ids for use elsewhere in the wallpaper code. Two
 * entries are fixed integer literals and the rest read fields of the generated R class, so only
 * the latter follow resource regeneration.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

/**
 * Resource ids.
 */
public final class StringIds {

	/**
	 * Because they are literals, these two ids do not change when R is regenerated and must match
	 * the built resources.
	 */
	public static final int styleTitlesId = 2131099652;

	public static final int stylePathsId = 2131099653;

	/**
	 * Each remaining field copies an R.string constant, so all of them follow whatever R is
	 * generated from.
	 */
	public static final int speedKey = R.string.speedKey;

	public static final int successKey = R.string.successKey;

	public static final int appName = R.string.appName;

	public static final int categoryKey = R.string.categoryKey;

	public static final int customStyleIndexKey = R.string.customStyleIndexKey;

	public static final int timeIntervalKey = R.string.timeIntervalKey;

	public static final int delete = R.string.delete;

	public static final int dialogMessage = R.string.dialogMessage;

	public static final int dialogTitle = R.string.dialogTitle;

	public static final int licensePublicKey = R.string.licensePublicKey;

	public static final int masterKey = R.string.masterKey;

	public static final int cameraMovementKey = R.string.cameraMovementKey;

	public static final int overwriteMessage = R.string.overwriteMessage;

	public static final int pause_toast = R.string.pause_toast;

	public static final int pixelFormatKey = R.string.pixelFormatKey;

	public static final int parallaxKey = R.string.parallaxKey;

	public static final int randomValueKey = R.string.randomValueKey;

	public static final int autoActionKey = R.string.autoActionKey;

	public static final int save_style_title = R.string.save_style_title;

	public static final int scaleKey = R.string.scaleKey;

	public static final int timeModeKey = R.string.timeModeKey;

	public static final int select_style_title = R.string.select_style_title;

	public static final int set_wallpaper_first = R.string.set_wallpaper_first;

	public static final int fadeInKey = R.string.fadeInKey;

	public static final int noiseKey = R.string.noiseKey;

	public static final int speedTouchKey = R.string.speedTouchKey;

	public static final int styleKey = R.string.styleKey;

	public static final int resetStylesKey = R.string.resetStylesKey;

	public static final int touchKey = R.string.touchKey;

	public static final int versionLabel = R.string.versionLabel;

	public static final int autoChangeKey = R.string.autoChangeKey;
}
