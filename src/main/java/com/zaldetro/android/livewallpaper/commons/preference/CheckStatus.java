package com.zaldetro.android.livewallpaper.commons.preference;

/**
 * unchecked means no check has run yet, which is different from fail.
 */
public enum CheckStatus {
  /** Config check has not been performed */
  unchecked, 
  /** Config check performed on this config has been successful */
  success,
  /** Config check performed on this config has failed */
  fail
}
