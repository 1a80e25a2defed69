/*
 * RecyclerView layout manager that lays items out as LinearLayoutManager does but replaces
 * smoothScrollToPosition. Each call builds a new LinearSmoothScroller whose per-pixel speed is
 * derived from MILLIS_PER_INCH and the screen density, aims it at the position and starts it.
 */
package com.velmero.muse.view.layoutmanager;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager whose smoothScrollToPosition glides slowly (MILLIS_PER_INCH), as a banner
 * turning to its next page should.
 */
public class SmoothLinearLayoutManager extends LinearLayoutManager {

    /**
     * Milliseconds to scroll one inch of screen. Divided by densityDpi it gives milliseconds per
     * pixel: at 160 dpi that is 150 / 160 ≈ 0.94 ms, so 1000 px take about 940 ms.
     */
    private static final float MILLIS_PER_INCH = 150f;

    public SmoothLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The float divided by the int dpi stays a float. At 480 dpi this gives 0.3125 ms
                // per pixel, so a given inch of travel takes the same time on every density.
                return MILLIS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        // The target has to be set before startSmoothScroll hands the scroller to the
        // RecyclerView.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
