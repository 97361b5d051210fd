/*
 * Builds and shows two dialogs around a SaveView: one to name and save the current effect, and one
 * to pick or delete a stored custom style. In the save dialog, the OK button does the saving. The
 * select dialog has only Cancel and closes itself through wrapped callbacks when a name is picked
 * or the last style is deleted.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings.customsave;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.zaldetro.android.livewallpaper.icswallpaper.StringIds;
import com.zaldetro.android.livewallpaper.icswallpaper.StyleManager;

import java.util.Map;

public final class SaveDialogs {

	public static Dialog showSaveDialog(final Context context, final StyleManager helper, final Map effect,
			final DoneCallback doneListener) {
		final SaveView view = new SaveView(context, helper);
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(context.getResources().getString(StringIds.save_style_title)).setCancelable(true)
				.setPositiveButton(context.getResources().getString(android.R.string.ok), new SaveClickListener(view, helper, effect, doneListener))
				.setNegativeButton(context.getResources().getString(android.R.string.cancel), null).setView(view);

		final AlertDialog dialog = builder.create();

		dialog.setCanceledOnTouchOutside(true);

		view.setDoneListener(doneListener);

		dialog.show();
		
		// Returned so the caller can attach a dismiss listener, as SaveActivity does to finish
		// itself.
		return dialog;
	}

	public static void showSelectDialog(final Activity activity, final StyleManager helper, final NameCallback nameListener,
			final DoneCallback doneListener) {
		final SaveView view = new SaveView(activity, helper, nameListener);
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle(activity.getResources().getString(StringIds.select_style_title)).setCancelable(true)
				.setNegativeButton(activity.getResources().getString(android.R.string.cancel), null).setView(view);

		final AlertDialog dialog = builder.create();

		dialog.setCanceledOnTouchOutside(true);

		// The wrappers need the created dialog in order to close it, so they can only be set after
		// create(). They replace the listener the view was built with.
		view.setNameListener(new DismissingNameCallback(nameListener, dialog));
		view.setDoneListener(new DismissingDoneCallback(doneListener, helper, dialog));

		dialog.show();
	}
}
