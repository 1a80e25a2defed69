/*
 * Adds the pull-to-stretch gesture to FakeCoordinatorLayout by owning one FlexibleHelper and
 * passing both touch hooks to it. The setters only write the helper's fields, which the helper
 * reads on every event, so a change applies from the next event on. The helper answers first for
 * both interception and touch, and the parent's own handling runs only when the helper declines.
 */
package com.velmero.muse.view.widget.flexible;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velmero.muse.view.widget.FakeCoordinatorLayout;
import com.velmero.muse.view.widget.flexible.callback.FlexibleScrollListener;
import com.velmero.muse.view.widget.flexible.callback.ReadyListener;
import com.velmero.muse.view.widget.flexible.listener.FlexibleListener;

/**
 * A FakeCoordinatorLayout (collapsing header, tab, content) whose header can also be pulled down
 * at the top, as FlexibleHelper describes: the flex view (by default this layout) scrolls below
 * 0 and the zoom view, or the header when there is none, stretches into the space above. The
 * setters return the layout, so they chain; the differently named ones set the same things.
 */
public class FakeCoordinatorFlexibleLayout extends FakeCoordinatorLayout {

    /**
     * Field initialisers run after the super constructor, so the helper can read this layout's
     * context and display metrics. It starts with this layout as the flex view.
     */
    private final FlexibleHelper helper = new FlexibleHelper(this);

    public FakeCoordinatorFlexibleLayout(Context context) {
        super(context);
    }

    public FakeCoordinatorFlexibleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FakeCoordinatorFlexibleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The flex view must not be null, because every pull step and every spring-back frame calls
     * scrollTo on it.
     */
    public FakeCoordinatorFlexibleLayout setFlexibleView(View flexView) {
        helper.flexView = flexView;
        return this;
    }

    public FakeCoordinatorFlexibleLayout setFlexView(View flexView) {
        return setFlexibleView(flexView);
    }

    public FakeCoordinatorFlexibleLayout setScrollableView(View flexView) {
        return setFlexibleView(flexView);
    }

    public FakeCoordinatorFlexibleLayout setScrollTarget(View flexView) {
        return setFlexibleView(flexView);
    }

    /**
     * The header only stretches while no zoom view is set.
     */
    public FakeCoordinatorFlexibleLayout setHeaderView(View header) {
        helper.headerView = header;
        return this;
    }

    public FakeCoordinatorFlexibleLayout setHeader(View header) {
        return setHeaderView(header);
    }

    /**
     * A zoom view takes precedence over the header; setting null gives the stretch back to the
     * header.
     */
    public FakeCoordinatorFlexibleLayout setZoomView(View zoomView) {
        helper.zoomView = zoomView;
        return this;
    }

    public FakeCoordinatorFlexibleLayout setCoverView(View zoomView) {
        return setZoomView(zoomView);
    }

    public FakeCoordinatorFlexibleLayout setBackgroundView(View zoomView) {
        return setZoomView(zoomView);
    }

    /**
     * With a null listener, any downward drag past the slop may begin a pull.
     */
    public FakeCoordinatorFlexibleLayout setReadyListener(ReadyListener readyListener) {
        helper.readyListener = readyListener;
        return this;
    }

    /**
     * This only gates onRelease and onRefresh; the stretch and the spring-back happen either way.
     */
    public FakeCoordinatorFlexibleLayout setRefreshable(boolean refreshable) {
        helper.refreshable = refreshable;
        return this;
    }

    /**
     * While off, drags pass to the content untouched.
     */
    public FakeCoordinatorFlexibleLayout setFlexibleEnabled(boolean enabled) {
        // The flag is read on each event, so it can be changed between gestures.
        helper.enabled = enabled;
        return this;
    }

    /**
     * There is one listener slot: every listener setter, whatever its name, replaces the same
     * listener, and null silences the events.
     */
    public FakeCoordinatorFlexibleLayout setFlexibleScrollListener(FlexibleScrollListener listener) {
        helper.listener = listener;
        return this;
    }

    public FakeCoordinatorFlexibleLayout setScrollListener(FlexibleScrollListener listener) {
        return setFlexibleScrollListener(listener);
    }

    public FakeCoordinatorFlexibleLayout setOnPullListener(FlexibleScrollListener listener) {
        return setFlexibleScrollListener(listener);
    }

    public FakeCoordinatorFlexibleLayout setRefreshListener(FlexibleScrollListener listener) {
        return setFlexibleScrollListener(listener);
    }

    /**
     * FlexibleListener extends the callback interface, so it goes into the same slot.
     */
    public FakeCoordinatorFlexibleLayout setFlexibleListener(FlexibleListener listener) {
        return setFlexibleScrollListener(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On DOWN the helper returns false, so children still receive the touch. Once a pull
        // starts, this returns true and the children receive CANCEL.
        return helper.onInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While enabled, the helper answers true on DOWN, so this layout keeps receiving moves
        // even when no child took the touch.
        return helper.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
