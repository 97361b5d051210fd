/*
 * In select mode, a tap reports the tapped style's name to the view's name listener. The listener
 * is read at click time, so one swapped in later is the one used.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings.customsave;

import android.view.View;
import android.widget.AdapterView;

final class PickItemClickListener implements AdapterView.OnItemClickListener {
	final SaveView view;
	
	PickItemClickListener(final SaveView view) {
		this.view = view;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		final String name = view.adapter.getItem(position);
		view.nameListener.onNameSelected(name);
	}
}
