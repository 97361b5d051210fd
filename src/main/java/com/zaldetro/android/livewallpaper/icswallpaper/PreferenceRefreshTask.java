/*
 * Holds rendering for 1000 ms, then makes the wallpaper rerun create and resize through
 * changePreferences.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

final class PreferenceRefreshTask implements Runnable {
  private final ICSWallpaper wallpaper;

  PreferenceRefreshTask(ICSWallpaper wallpaper) {
    this.wallpaper = wallpaper;
  }

  @Override
  public final void run() {
    wallpaper.holdRendering(1000);
    wallpaper.changePreferences();
  }
}
