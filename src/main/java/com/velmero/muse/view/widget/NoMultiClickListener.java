package com.velmero.muse.view.widget;

import android.view.View;

/**
 * OnSingleClickListener under the name the Kotlin screens use: repeat clicks within the interval
 * do not reach onNoMultiClick.
 */
public abstract class NoMultiClickListener extends OnSingleClickListener {

    @Override
    public final void onSingleClick(View v) {
        onNoMultiClick(v);
    }

    public abstract void onNoMultiClick(View v);
}
