package com.velmero.muse.view.widget;

import com.chad.library.adapter.base.b.a_2;
import com.velmero.muse.R;

/**
 * Every override only returns a fixed resource id from this app; the class keeps no state.
 */
public class LoadMoreView extends a_2 {
    @Override
    public int d() {
        return R.layout.layout_view_bear_load_more;
    }

    @Override
    protected int e() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int f() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int g() {
        return R.id.load_more_load_end_view;
    }
}
