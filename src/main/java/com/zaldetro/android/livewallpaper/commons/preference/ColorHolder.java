/*
 * Receives a picked color and supplies the stored and default ones.
 */
package com.zaldetro.android.livewallpaper.commons.preference;

public interface ColorHolder {
  void setColor(int color);
  int getDefaultColor();
  int getStoredColor();
}
