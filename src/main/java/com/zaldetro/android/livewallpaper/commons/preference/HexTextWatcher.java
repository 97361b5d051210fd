/*
 * Watches a hex color field. When text is added and the whole field reads 0x plus exactly six hex
 * digits, it parses the digits and passes the color to the owning picker's setColorInternal with
 * false.
 */
package com.zaldetro.android.livewallpaper.commons.preference;

import android.text.Editable;
import android.text.TextWatcher;

/*
 * Handler of HexString changes
 */
final class HexTextWatcher implements TextWatcher {
  final ColorPickerView           owner;
  
  HexTextWatcher(ColorPickerView owner) {
    this.owner = owner;
  }
  
  @Override
  public final void afterTextChanged(Editable s) {
    // Do nothing
  }
  
  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // Do nothing
  }
  
  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    if (count > 0) {
      if (s.toString().matches("0x[aAbBcCdDeEfF0-9]{6}")) {
        int color = Integer.parseInt(s.toString().substring(2), 16);
        // The parsed digits carry only RGB, so setting the alpha byte makes the color opaque, e.g.
        // 0x00FF00 becomes 0xFF00FF00.
        color |= 0xFF000000;
        this.owner.setColorInternal(color, false);
      }
    }
  }
}
