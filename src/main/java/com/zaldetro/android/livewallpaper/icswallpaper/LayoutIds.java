/*
 * Maps short names to layout resource ids; six of them read the generated R class, while
 * preferencesXml is a fixed integer literal.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

/**
 * Resource id.
 */
public final class LayoutIds {

	public static final int preferencesXml = 2130968576;

	public static final int animationEditor = R.layout.animation_editor;

	public static final int effectLayer = R.layout.effect_layer;

	public static final int effect_settings = R.layout.effect_settings;

	public static final int preferencesLayout = R.layout.preferences_layout;

	public static final int save_view = R.layout.save_view;

	public static final int widget_layout = R.layout.widget_layout;
}
