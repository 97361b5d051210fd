package com.zaldetro.android.livewallpaper.icswallpaper;

  /**
   * Orientation of the screen the live wallpaper is drawn on.
   */
  public enum Orientation {
    landscape,
    /**
     * Chosen whenever width <= height, so a square screen counts as portrait.
     */
    portrait
  }
