/*
 * Positive-button handler for the gradient dialog: it hands the view's edited gradient object to
 * the view's holder to store.
 */
package com.zaldetro.android.livewallpaper.commons.preference;

import android.content.DialogInterface;

final class SaveGradientListener implements DialogInterface.OnClickListener {
  final GradientColorView           owner;
  
  SaveGradientListener(GradientColorView owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    owner.gradientHolder.setColorgradient(owner.gradientValue);
  }
}
