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

	public static final int alphaKey = R.string.alphaKey;

	public static final int animationKey = R.string.animationKey;

	public static final int appName = R.string.appName;

	public static final int categoryKey = R.string.categoryKey;

	public static final int customStyleIndexKey = R.string.customStyleIndexKey;

	public static final int delayKey = R.string.delayKey;

	public static final int delete = R.string.delete;

	public static final int dialogMessage = R.string.dialogMessage;

	public static final int dialogTitle = R.string.dialogTitle;

	public static final int licensePublicKey = R.string.licensePublicKey;

	public static final int masterKey = R.string.masterKey;

	public static final int opacityKey = R.string.opacityKey;

	public static final int overwriteMessage = R.string.overwriteMessage;

	public static final int pause_toast = R.string.pause_toast;

	public static final int positionKey = R.string.positionKey;

	public static final int previewKey = R.string.previewKey;

	public static final int randomValueKey = R.string.randomValueKey;

	public static final int rotationKey = R.string.rotationKey;

	public static final int save_style_title = R.string.save_style_title;

	public static final int scaleKey = R.string.scaleKey;

	public static final int scrollKey = R.string.scrollKey;

	public static final int select_style_title = R.string.select_style_title;

	public static final int set_wallpaper_first = R.string.set_wallpaper_first;

	public static final int shadowKey = R.string.shadowKey;

	public static final int smoothingKey = R.string.smoothingKey;

	public static final int speedTouchKey = R.string.speedTouchKey;

	public static final int styleKey = R.string.styleKey;

	public static final int stylesKey = R.string.stylesKey;

	public static final int touchKey = R.string.touchKey;

	public static final int versionLabel = R.string.versionLabel;

	public static final int wallpaperKey = R.string.wallpaperKey;
}
