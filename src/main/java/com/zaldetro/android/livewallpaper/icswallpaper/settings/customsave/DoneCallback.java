/*
 * Callback run after a save or delete in the style dialogs finishes.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings.customsave;

public interface DoneCallback {
	void onDone();
}
