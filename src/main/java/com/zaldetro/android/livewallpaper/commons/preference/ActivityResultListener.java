package com.zaldetro.android.livewallpaper.commons.preference;

import android.content.Intent;

/**
 * Called by the ActivityLauncher implementation. data may be null when the activity is cancelled,
 * so callers read it only on RESULT_OK.
 */
public interface ActivityResultListener {
  /**
   * Called when the activity started to get a result is finished
   * 
   * @param data the data returned from the activity
   * @param resultCode The result code of the activity
   */
  void onActivityResult(Intent data, int resultCode);
}
