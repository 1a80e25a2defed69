package com.velmero.muse.view.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores repeat clicks: a click within MIN_CLICK_INTERVAL ms of the last
 * accepted one on the same listener does not reach onSingleClick. Rejected clicks do not move the
 * window.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_INTERVAL = 1000;

    private long lastClickTime = -MIN_CLICK_INTERVAL;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
