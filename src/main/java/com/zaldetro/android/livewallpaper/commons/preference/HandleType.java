package com.zaldetro.android.livewallpaper.commons.preference;

/** Parts of an HSV color */
enum HandleType {
  /**
   * Declaration order fixes each constant's ordinal, so reordering changes any ordinal-based use.
   */
  VALUE_HANDLE, HUE_HANDLE, SATURATION_HANDLE
};
