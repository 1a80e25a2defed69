/*
 * Adapts the refresh layout's OnRefreshListener to a callback that also receives the position
 * fixed at construction.
 */
package com.velmero.muse.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public final class RefreshListener implements OnRefreshListener {
    final RefreshCallback callback;
    final int position;

    public interface RefreshCallback {
        void onRefreshRequested(int position, RefreshLayout refreshLayout);
    }

    public RefreshListener(RefreshCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The RefreshLayout is passed through unchanged, so the callback gets the layout that
        // fired the refresh.
        this.callback.onRefreshRequested(this.position, refreshLayout);
    }
}
