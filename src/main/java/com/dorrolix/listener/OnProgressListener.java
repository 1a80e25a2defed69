/*
 * Callback receiving a single integer progress value for each update.
 */
package com.dorrolix.listener;

public interface OnProgressListener {
    void onProgress(int progress);
}
