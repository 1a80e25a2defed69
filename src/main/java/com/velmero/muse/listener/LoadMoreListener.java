/*
 * Adapts BaseQuickAdapter's load-more request to a callback that also receives the list position
 * fixed at construction.
 */
package com.velmero.muse.listener;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class LoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    final LoadMoreCallback callback;
    final int position;

    public LoadMoreListener(LoadMoreCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onLoadMoreRequested() {
        // The library request carries no arguments, so the stored position is the only context
        // passed on.
        this.callback.onLoadMore(this.position);
    }

    public interface LoadMoreCallback {
        void onLoadMore(int position);
    }

}
