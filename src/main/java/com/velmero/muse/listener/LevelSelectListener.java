/*
 * Binds a fixed host position to a MuseLevelListAdapter click, forwarding the clicked index and
 * its level pair together with that host position.
 */
package com.velmero.muse.listener;

import android.util.Pair;

import com.velmero.muse.view.adapter.MuseLevelListAdapter;

public final class LevelSelectListener implements MuseLevelListAdapter.LevelClickListener {
    final LevelSelectCallback callback;
    final int position;

    public LevelSelectListener(LevelSelectCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onLevelClick(int position, Pair<Integer, String> level) {
        // this.position is the host position fixed at construction; position comes from the
        // adapter.
        this.callback.onLevelSelected(this.position, position, level);
    }

    public interface LevelSelectCallback {
        void onLevelSelected(int hostPosition, int selectedPosition, Pair<Integer, String> level);
    }
}
