/*
 * Negative-button handler for the gradient dialog; it does nothing, so the holder's stored
 * gradient stays as it was.
 */
package com.zaldetro.android.livewallpaper.commons.preference;

import android.content.DialogInterface;

final class CancelGradientListener implements DialogInterface.OnClickListener {
  final GradientColorView           owner;
  
  CancelGradientListener(GradientColorView owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Do nothing
  }
}
