/*
 * Receives the style name the user picks in the selection dialog.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings.customsave;

public interface NameCallback {
	void onNameSelected(String name);
}
