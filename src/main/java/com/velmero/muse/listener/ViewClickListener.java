/*
 * Wraps View.OnClickListener so each click reports the position fixed at construction along with
 * the clicked view.
 */
package com.velmero.muse.listener;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {
    final ViewClickCallback callback;
    final int position;

    public interface ViewClickCallback {
        void onViewClick(int position, View view);
    }

    public ViewClickListener(ViewClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // One instance serves one position, so each position needs its own listener.
        this.callback.onViewClick(this.position, view);
    }
}
