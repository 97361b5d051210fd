/*
 * Exposes the view ids of the app's layouts as public int constants, each copied from the R.id
 * field of the same name; the class has no state and no methods.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

/**
 * View ids that the layouts hold.
 */
@SuppressWarnings("javadoc")
public final class ViewIds {
    /**
     * Each name matches its R.id field exactly, including the mix of camelCase and snake_case
     * spellings. Renaming or removing an id in a layout removes its R.id field, so the matching
     * line here stops compiling and has to change with it.
     */
    public static final int additiveRow = R.id.additiveRow;
    public static final int additiveToggle = R.id.additiveToggle;
    public static final int backButton = R.id.backButton;
    public static final int close_button = R.id.close_button;
    public static final int colorButton = R.id.colorButton;
    public static final int colorPreview = R.id.colorPreview;
    public static final int colorRow = R.id.colorRow;
    public static final int color_button = R.id.color_button;
    public static final int colorgradientButton = R.id.colorgradientButton;
    public static final int colorgradientPreview = R.id.colorgradientPreview;
    public static final int colorgradientRow = R.id.colorgradientRow;
    public static final int countRow = R.id.countRow;
    public static final int countSeekBar = R.id.countSeekBar;
    public static final int countText = R.id.countText;
    public static final int custom_button = R.id.custom_button;
    public static final int detailsLayout = R.id.detailsLayout;
    public static final int drawer = R.id.drawer;
    public static final int edit_button = R.id.edit_button;
    public static final int layerName = R.id.layerName;
    /**
     * The lightness and saturation ids come in down/up pairs, and each id of a pair is a separate
     * constant.
     */
    public static final int lightness_down_button = R.id.lightness_down_button;
    public static final int lightness_up_button = R.id.lightness_up_button;
    public static final int load_button = R.id.load_button;
    public static final int name_field = R.id.name_field;
    public static final int name_label = R.id.name_label;
    public static final int paletteButton = R.id.paletteButton;
    public static final int paletteContainer = R.id.paletteContainer;
    public static final int pause_button = R.id.pause_button;
    public static final int previewContainer = R.id.previewContainer;
    public static final int random_button = R.id.random_button;
    public static final int saturation_down_button = R.id.saturation_down_button;
    public static final int saturation_up_button = R.id.saturation_up_button;
    public static final int save_button = R.id.save_button;
    public static final int shareButton = R.id.shareButton;
    public static final int sizeRow = R.id.sizeRow;
    public static final int sizeSeekBar = R.id.sizeSeekBar;
    public static final int sizeText = R.id.sizeText;
    public static final int styleSpinner = R.id.styleSpinner;
    public static final int style_list = R.id.style_list;
    public static final int toggleButton = R.id.toggleButton;
    public static final int touch_row = R.id.touch_row;
    public static final int touch_toggle = R.id.touch_toggle;
    public static final int visibleRow = R.id.visibleRow;
    public static final int visibleToggle = R.id.visibleToggle;
}
