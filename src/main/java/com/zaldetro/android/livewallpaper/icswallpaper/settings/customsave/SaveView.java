/*
 * A vertical layout with a name field, its label and a list of stored custom style names. Its mode
 * depends on whether a name listener is given at construction. Without one it is the save form:
 * the field is shown and tapping an entry fills it. With one it is the picker: field and label are
 * hidden and tapping reports the name. In both modes a long press deletes an entry.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings.customsave;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaldetro.android.livewallpaper.icswallpaper.LayoutIds;
import com.zaldetro.android.livewallpaper.icswallpaper.StyleManager;
import com.zaldetro.android.livewallpaper.icswallpaper.ViewIds;

import java.util.LinkedList;

public final class SaveView extends LinearLayout {
	EditText nameField;
	ListView listView;
	ArrayAdapter<String> adapter;
	NameCallback nameListener;
	DoneCallback doneListener;

	public SaveView(final Context context, final StyleManager helper) {
		this(context, helper, null);
	}

	public SaveView(final Context context, final StyleManager helper, final NameCallback nameListener) {
		super(context);

		this.nameListener = nameListener;

		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(getContext()).inflate(LayoutIds.save_view, this, true);

		this.nameField = (EditText) findViewById(ViewIds.name_field);
		this.nameField.setText(helper.generateUniqueName());
		// Fills in a generated unique name with the cursor at its end, even in picker mode where
		// the field is hidden.
		this.nameField.setSelection(this.nameField.getText().length());

		if (nameListener != null) {
			this.nameField.setVisibility(View.GONE);
			findViewById(ViewIds.name_label).setVisibility(View.GONE);
		}

		this.listView = (ListView) findViewById(ViewIds.style_list);

		// The adapter and the delete listener get this same list, so removing a name there changes
		// what the adapter shows.
		final LinkedList<String> names = helper.getCustomStyleNames();

		this.adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names);
		this.listView.setAdapter(this.adapter);
		if (nameListener == null) {
			this.listView.setOnItemClickListener(new FillNameItemClickListener(this));
		} else {
			this.listView.setOnItemClickListener(new PickItemClickListener(this));
		}
		this.listView.setOnItemLongClickListener(new DeleteItemLongClickListener(this, context, helper, names));
	}

	/**
	 * Replaces the listener that PickItemClickListener reports to. The click mode chosen in the
	 * constructor does not change.
	 */
	public final void setNameListener(final NameCallback nameListener) {
		this.nameListener = nameListener;
	}

	public final void setDoneListener(final DoneCallback doneListener) {
		this.doneListener = doneListener;
	}
}
