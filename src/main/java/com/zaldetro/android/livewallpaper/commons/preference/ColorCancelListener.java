/*
 * Negative-button handler for the color picker dialog; it does nothing, so the bound preference
 * keeps its color.
 */
package com.zaldetro.android.livewallpaper.commons.preference;

import android.content.DialogInterface;

final class ColorCancelListener implements DialogInterface.OnClickListener {
  final ColorPickerView           owner;
  
  ColorCancelListener(ColorPickerView owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Do nothing...
  }
}
