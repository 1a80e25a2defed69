/*
 * Callback reporting a pause state as a single boolean flag.
 */
package com.dorrolix.listener;

public interface OnPauseListener {
    void onPause(boolean isPause);
}
