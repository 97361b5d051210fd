/*
 * On the color picker's positive button, passes the paint's current color to the bound preference
 * with the alpha byte masked off, keeping only RGB.
 */
package com.zaldetro.android.livewallpaper.commons.preference;

import android.content.DialogInterface;

final class ColorConfirmListener implements DialogInterface.OnClickListener {
  final ColorPickerView           owner;
  
  ColorConfirmListener(ColorPickerView owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    this.owner.preference.setColor(this.owner.colorPaint.getColor() & 0xFFFFFF);
  }
}
