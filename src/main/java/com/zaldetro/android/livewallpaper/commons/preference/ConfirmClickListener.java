package com.zaldetro.android.livewallpaper.commons.preference;

import android.content.DialogInterface;

/**
 * "Yes" in the true colour confirmation opens the preference's list of colour depths.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
  final CheckAndSetTrueColorPreference           owner;
  
  ConfirmClickListener(CheckAndSetTrueColorPreference owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    CheckAndSetTrueColorPreference.showListDialog(this.owner);
  }
}
