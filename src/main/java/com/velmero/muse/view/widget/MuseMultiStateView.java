/*
 * Adapts the MultiStateView container to the app's StateView interface by mapping each show method
 * and view getter to a numeric view-state code passed to the library. The three set…VericalCenter
 * methods move a state's child to the top of the container with a given top margin.
 */
package com.velmero.muse.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.kennyc.view.MultiStateView;
import com.velmero.muse.view.base.StateView;

public class MuseMultiStateView extends MultiStateView implements StateView {
    public MuseMultiStateView(Context context) {
        super(context);
    }

    public MuseMultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MuseMultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showEmptyState() {
        setViewState(3);
    }

    @Override
    public void showErrorState() {
        setViewState(1);
    }

    @Override
    public void showLoadingState() {
        setViewState(2);
    }

    @Override
    public void showContentState() {
        setViewState(0);
    }

    @Override
    public boolean isEmpty() {
        // Tests the same code 3 that showEmptyState sets.
        return getViewState() == 3;
    }

    public void setErrorClickListener(OnClickListener listener) {
        // Does nothing when no view exists for state 1, so call this only after that state's view
        // is in place.
        View errorView = getView(1);
        if (errorView != null) {
            errorView.setOnClickListener(listener);
        }
    }

    @Override
    public View getEmptyView() {
        return getView(2);
    }

    @Override
    public View getErrorView() {
        return getView(1);
    }

    @Override
    public View getLoadingView() {
        return getView(3);
    }

    /**
     * Despite its name, this pins the loading view to the top, using top as a margin in pixels.
     * The view's layout params must be FrameLayout.LayoutParams, or the cast throws, and a null
     * view also throws. The two methods below follow the same rules for their views.
     */
    public void setLoadingVericalCenter(int top) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLoadingView().getLayoutParams();
        params.gravity = Gravity.TOP;
        params.topMargin = top;
        getLoadingView().setLayoutParams(params);
    }

    public void setEmptyVericalCenter(int top) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getEmptyView().getLayoutParams();
        params.gravity = Gravity.TOP;
        params.topMargin = top;
        getEmptyView().setLayoutParams(params);
    }

    public void setErrorVericalCenter(int top) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getErrorView().getLayoutParams();
        params.gravity = Gravity.TOP;
        params.topMargin = top;
        getErrorView().setLayoutParams(params);
    }
}
