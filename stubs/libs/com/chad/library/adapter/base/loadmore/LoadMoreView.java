// Stand-in for BRVAH 2.x loadmore.LoadMoreView: the load-more row's layout and
// the ids of its loading, load-failed and load-end parts; shows the part for the adapter's state.
package com.chad.library.adapter.base.loadmore;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    /** the row's layout */
    public abstract int getLayoutId();

    /** id of the part shown while loading */
    protected abstract int getLoadingViewId();

    /** id of the part shown when loading failed (tap to retry) */
    protected abstract int getLoadFailViewId();

    /** id of the part shown when there is nothing more to load */
    protected abstract int getLoadEndViewId();

    public void convert(BaseViewHolder holder, int status) {
        show(holder, getLoadingViewId(), status == STATUS_LOADING || status == STATUS_DEFAULT);
        show(holder, getLoadFailViewId(), status == STATUS_FAIL);
        show(holder, getLoadEndViewId(), status == STATUS_END);
    }

    private static void show(BaseViewHolder holder, int id, boolean visible) {
        View view = holder.getView(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
