/*
 * Binds a fixed host position to a MuseTagListAdapter tag click, passing the host position, the
 * tag's index and the tag to the callback.
 */
package com.velmero.muse.listener;

import com.velmero.muse.model.entitiy.MuseTagModel;
import com.velmero.muse.view.adapter.MuseTagListAdapter;

public final class TagSelectListener implements MuseTagListAdapter.TagClickListener {
    final TagSelectCallback callback;
    final int position;

    public TagSelectListener(TagSelectCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onTagClick(int position, MuseTagModel tag) {
        // The parameter shadows the field: this.position is the host position set at construction.
        this.callback.onTagSelected(this.position, position, tag);
    }

    public interface TagSelectCallback {
        void onTagSelected(int hostPosition, int tagPosition, MuseTagModel tag);
    }
}
