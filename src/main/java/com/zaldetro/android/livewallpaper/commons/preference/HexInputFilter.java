/*
 * Filters edits to a 0x-prefixed hex color field. Insertions at index 8 are dropped, an edit
 * replacing index 1 becomes x, and other text passes only if it is hex digits.
 */
package com.zaldetro.android.livewallpaper.commons.preference;

import android.text.InputFilter;
import android.text.Spanned;

/*
 * Filter used to reject invalid Hex String format
 */
final class HexInputFilter implements InputFilter {
  @Override
  public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    if (dstart == 8 && dend == 8) {
      source = "";
    } else if (dstart == 1 && dend == 2) {
      source = "x";
    } else {
      boolean valid = source.toString().matches("(0x)?[aAbBcCdDeEfF0-9]*");
      source = valid ? null : "";
    }
    return source;
  }
}
