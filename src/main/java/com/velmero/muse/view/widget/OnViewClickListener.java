package com.velmero.muse.view.widget;

import android.view.View;

/**
 * OnSingleClickListener with the callback named onViewClick: repeat clicks within the interval do
 * not reach it.
 */
public abstract class OnViewClickListener extends OnSingleClickListener {

    @Override
    public final void onSingleClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View view);
}
