/*
 * Wraps a done callback for the selection dialog. It passes the call on first, then closes the
 * dialog once no custom styles remain, so deleting the last entry leaves no empty list open.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings.customsave;

import android.app.AlertDialog;

import com.zaldetro.android.livewallpaper.icswallpaper.StyleManager;

final class DismissingDoneCallback implements DoneCallback {
	private final DoneCallback doneListener;
	private final StyleManager helper;
	private final AlertDialog dialog;

	DismissingDoneCallback(final DoneCallback doneListener, final StyleManager helper, final AlertDialog dialog) {
		this.doneListener = doneListener;
		this.helper = helper;
		this.dialog = dialog;
	}

	@Override
	public final void onDone() {
		this.doneListener.onDone();
		if (this.helper.getCustomStyleCount() == 0) {
			this.dialog.dismiss();
		}
	}
}
