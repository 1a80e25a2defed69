/*
 * Callback interface receiving video size with rotation, and audio frames with timing values.
 */
package com.dorrolix.listener;

public interface FrameCallback {

    void onVideoSize(int srcW, int srcH, int rotation);

	void onAudioFrame(byte[] audioData, int pts, long time_base);
}
