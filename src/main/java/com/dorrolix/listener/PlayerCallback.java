/*
 * Callback for start, seek to an integer point, and loop-flag changes.
 */
package com.dorrolix.listener;

public interface PlayerCallback {
    void onStart();

    void onSeek(int point);

    void onLoop(boolean loop);
}
