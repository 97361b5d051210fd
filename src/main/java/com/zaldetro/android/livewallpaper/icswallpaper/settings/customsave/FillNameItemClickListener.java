/*
 * In save mode, a tap on a stored style copies its name into the name field, so the user can reuse
 * or edit it before saving.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings.customsave;

import android.view.View;
import android.widget.AdapterView;

final class FillNameItemClickListener implements AdapterView.OnItemClickListener {
	final SaveView view;
	
	FillNameItemClickListener(final SaveView view) {
		this.view = view;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		view.nameField.setText(view.adapter.getItem(position));
		// Puts the cursor after the copied text, so typing adds to it.
		this.view.nameField.setSelection(this.view.nameField.getText().length());
	}
}
