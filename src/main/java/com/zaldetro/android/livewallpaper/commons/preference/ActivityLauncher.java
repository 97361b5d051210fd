/*
 * Starts an activity and hands its result to a listener.
 */
package com.zaldetro.android.livewallpaper.commons.preference;

import android.content.Intent;

public interface ActivityLauncher {
  void startForResult(Intent intent, ActivityResultListener listener);
}
