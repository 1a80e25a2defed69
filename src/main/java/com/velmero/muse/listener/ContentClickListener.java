/*
 * Binds a fixed host position to a MuseContentAdapter click, so the callback learns both the host
 * row and the item that was chosen.
 */
package com.velmero.muse.listener;

import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.view.adapter.MuseContentAdapter;

public final class ContentClickListener  implements MuseContentAdapter.ContentClickListener {
    final ContentClickCallback callback;
    final int position;

    public ContentClickListener(ContentClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onItemClick(int position, ExerciseModel model) {
        // The parameter shadows the field: this.position is the host row and position is the
        // clicked item.
        this.callback.onContentSelected(this.position, position, model);
    }

    public interface ContentClickCallback {
        void onContentSelected(int hostPosition, int selectedPosition, ExerciseModel model);
    }
}
