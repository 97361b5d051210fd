/*
 * Wraps a name callback so the selection dialog closes right after the chosen name has been passed
 * on to the wrapped listener.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings.customsave;

import android.app.AlertDialog;

final class DismissingNameCallback implements NameCallback {
	private final NameCallback nameListener;
	private final AlertDialog dialog;

	DismissingNameCallback(final NameCallback nameListener, final AlertDialog dialog) {
		this.nameListener = nameListener;
		this.dialog = dialog;
	}

	@Override
	public final void onNameSelected(final String name) {
		this.nameListener.onNameSelected(name);
		this.dialog.dismiss();
	}
}
