/*
 * Handles the confirm button of the delete prompt. It removes the held-down custom style from
 * storage and from the shared names list, rebuilds the list's adapter, then calls the view's done
 * listener. The position and the list are fixed when the prompt opens, and the view is reached
 * through the long-click listener that built this one.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings.customsave;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.zaldetro.android.livewallpaper.icswallpaper.ICSWallpaper;
import com.zaldetro.android.livewallpaper.icswallpaper.StyleManager;

import java.util.List;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DeleteItemLongClickListener owner;
	private final int position;
	private final StyleManager helper;
	private final List names;
	private final Context appContext;

	DeleteConfirmListener(final DeleteItemLongClickListener owner, final int position, final StyleManager helper,
			final List names, final Context appContext) {
		this.owner = owner;
		this.position = position;
		this.helper = helper;
		this.names = names;
		this.appContext = appContext;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if ( ICSWallpaper.DEBUG ) {
			Log.i(getClass().getSimpleName(), "Delete Item: " + this.position + " / " + owner.view.listView.getLastVisiblePosition());
		}
		// Both calls read the name at position before the list changes. Once the entry is removed,
		// the same position points at the next name or past the end.
		helper.deleteCustomStyle(owner.view.adapter.getItem(position));
		names.remove(owner.view.adapter.getItem(position));
		owner.view.adapter = new ArrayAdapter<String>(appContext, android.R.layout.simple_list_item_1, names);
		owner.view.listView.setAdapter(owner.view.adapter);
		owner.view.doneListener.onDone();
	}
}
