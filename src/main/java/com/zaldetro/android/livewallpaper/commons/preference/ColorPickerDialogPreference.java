/*
 * DialogPreference that stores one int color. Each time the dialog opens, a new ColorPickerView
 * bound to this preference reads the stored and default colors, and the OK button persists the
 * picked color.
 */
package com.zaldetro.android.livewallpaper.commons.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

/**
 *
 * <p>a colorpicker in a dialog preference.
 *
 */

public class ColorPickerDialogPreference extends DialogPreference implements ColorHolder
{

	private int defaultColor;
	private ColorPickerView picker;

    public ColorPickerDialogPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Reads android:defaultValue as an int, with -1 meaning "not given". Because -1 is also
        // opaque white (0xFFFFFFFF), that value falls through to the string parse below.
        this.defaultColor = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", -1);
        if (this.defaultColor == -1) {
            try {
                final String defaultColorHex = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "defaultValue");
                // A hex string such as "#00ff00" is parsed here; a missing or unparsable value
                // throws, and red is used instead.
                this.defaultColor = Color.parseColor(defaultColorHex);
            }
            catch (final Exception e) {
                this.defaultColor = Color.RED;
            }
        }
    }

    @Override
    public int getDefaultColor() {
        return this.defaultColor;
    }

    @Override
    public int getStoredColor() {
        // Returns the default color when no color has been persisted yet.
        return getPersistedInt(this.defaultColor);
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        super.onClick(dialog, which);
        // Only the positive button saves; cancel or dismissal leaves the stored color unchanged.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (shouldPersist()) {
                persistInt(this.picker.getColor());
            }
        }
    }

    @Override
    protected View onCreateDialogView() {
        this.picker = new ColorPickerView(getContext());
        this.picker.bindPreference(this);
        return this.picker.createContentView();
    }

    @Override
    public void setColor(final int color) {
        persistInt(this.picker.getColor());
    }
}
