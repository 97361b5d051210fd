/*
 * Opens a confirmation prompt when a list entry is held down, with the entry's name as the
 * message. Confirming hands the position, style manager and names list to a DeleteConfirmListener.
 * Cancelling, tapping outside or pressing back only closes the prompt.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings.customsave;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.zaldetro.android.livewallpaper.icswallpaper.StringIds;
import com.zaldetro.android.livewallpaper.icswallpaper.StyleManager;

import java.util.List;

final class DeleteItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final SaveView view;
	private final Context context;
	private final StyleManager helper;
	private final List names;

	DeleteItemLongClickListener(final SaveView view, final Context context, final StyleManager helper, final List names) {
		this.view = view;
		this.context = context;
		this.helper = helper;
		this.names = names;
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
		final Button button = new Button(context);
		button.setText(view.getResources().getString(StringIds.delete));

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true).setMessage(view.adapter.getItem(position))
				.setPositiveButton(view.getResources().getString(StringIds.delete), new DeleteConfirmListener(this, position, helper, names, context))
				.setNegativeButton(view.getResources().getString(android.R.string.cancel), null);

		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		
		dialog.show();

		// Returning true consumes the long press, so the item's plain click listener does not also
		// fire for the same touch.
		return true;
	}
}
