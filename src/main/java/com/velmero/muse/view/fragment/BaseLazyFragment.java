/*
 * Calls the abstract refresh once the host activity is created, and again whenever the fragment is
 * reported visible after that while it is not marked loaded; the other lifecycle callbacks only
 * log.
 */
package com.velmero.muse.view.fragment;

import android.os.Bundle;

import com.velmero.muse.utils.log.LogUtils;

public abstract class BaseLazyFragment extends BaseFragment {

    private boolean loaded = false;

    private boolean viewCreated;

    public abstract void refresh();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.debug(tag, "onActivityCreated");
        this.viewCreated = true;
        refresh();
    }

    @Override
    protected void onFragmentVisible() {
        // viewCreated keeps a visibility hint that arrives before onActivityCreated from
        // refreshing too early.
        if (viewCreated && !loaded) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug(tag, "onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.debug(tag, "onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.debug(tag, "onStop()");
    }

}
