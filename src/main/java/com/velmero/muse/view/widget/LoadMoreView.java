/*
 * Points the adapter library's load-more footer at this app's layout and at the ids of its
 * loading, load-failed and load-ended views, which the base class shows by load state.
 */
package com.velmero.muse.view.widget;

import com.velmero.muse.R;

public class LoadMoreView extends com.chad.library.adapter.base.loadmore.LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.layout_view_bear_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
