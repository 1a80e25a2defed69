package com.velmero.muse.view.widget.flexible;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.velmero.muse.view.widget.flexible.callback.FlexibleScrollListener;
import com.velmero.muse.view.widget.flexible.callback.ReadyListener;

/**
 * A frame whose content can be pulled down at the top: the whole content moves down and the
 * zoom view (the header's background image) stretches to fill the space above, as FlexibleHelper
 * describes. The setters return the layout, so they chain; the differently named ones set the
 * same things.
 */
public class FlexibleLayout extends FrameLayout {

    private final FlexibleHelper helper = new FlexibleHelper(this);

    public FlexibleLayout(Context context) {
        super(context);
    }

    public FlexibleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexibleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FlexibleLayout setHeader(View header) {
        helper.headerView = header;
        return this;
    }

    public FlexibleLayout setHeaderView(View header) {
        return setHeader(header);
    }

    public FlexibleLayout setZoomView(View zoomView) {
        helper.zoomView = zoomView;
        return this;
    }

    public FlexibleLayout setHeaderBackground(View background) {
        return setZoomView(background);
    }

    public FlexibleLayout setReadyListener(ReadyListener readyListener) {
        helper.readyListener = readyListener;
        return this;
    }

    public FlexibleLayout setReadyChecker(ReadyListener readyListener) {
        return setReadyListener(readyListener);
    }

    public FlexibleLayout setRefreshable(boolean refreshable) {
        helper.refreshable = refreshable;
        return this;
    }

    public FlexibleLayout setFlexibleScrollListener(FlexibleScrollListener listener) {
        helper.listener = listener;
        return this;
    }

    public FlexibleLayout setOnScrollListener(FlexibleScrollListener listener) {
        return setFlexibleScrollListener(listener);
    }

    public FlexibleLayout setFlexibleListener(FlexibleScrollListener listener) {
        return setFlexibleScrollListener(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return helper.onInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return helper.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
