/*
 * Binds a fixed host position to a VoiceTagListAdapter selection. The selected index and its
 * VoiceTagModel are forwarded with that host position through a callback method with a different
 * name.
 */
package com.velmero.muse.listener;

import com.velmero.muse.model.entitiy.VoiceTagModel;
import com.velmero.muse.view.adapter.VoiceTagListAdapter;

public final class VoiceTagSelectListener implements VoiceTagListAdapter.VoiceTagSelectListener {
    final VoiceTagSelectCallback callback;
    final int position;

    public interface VoiceTagSelectCallback {
        void onVoiceTagSelected(int hostPosition, int selectedPosition, VoiceTagModel model);
    }

    public VoiceTagSelectListener(VoiceTagSelectCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onTagSelected(int position, VoiceTagModel voiceTag) {
        // this.position is the host position stored at construction; position is the index the
        // adapter reports.
        this.callback.onVoiceTagSelected(this.position, position, voiceTag);
    }
}
