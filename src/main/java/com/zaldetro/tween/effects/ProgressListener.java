/*
 * Receives a tween's progress on each update, as a fraction from 0 to 1.
 */
package com.zaldetro.tween.effects;

public interface ProgressListener {
    void onProgress(float progress);
}
