// Stand-in for MultiStateView (com.kennyc:multistateview): a FrameLayout that shows one of its state
// views at a time: the content (the child given in XML), error, empty or loading view. The state views
// come from layouts registered per state; state numbers are those the callers use.
package com.kennyc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velmero.muse.R;

public class MultiStateView extends FrameLayout {

    public static final int VIEW_STATE_UNKNOWN = -1;
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private final SparseArray<View> stateViews = new SparseArray<>();
    private View contentView;
    private int viewState = VIEW_STATE_CONTENT;
    private boolean addingStateView;

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // the library's msv_errorView attribute: the error view's layout given in XML
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        int errorLayout = a.getResourceId(R.styleable.MultiStateView_msv_errorView, 0);
        a.recycle();
        if (errorLayout != 0) {
            setViewForState(errorLayout, VIEW_STATE_ERROR);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (!addingStateView && contentView == null) {
            // the child given in XML is the content
            contentView = child;
            child.setVisibility(viewState == VIEW_STATE_CONTENT ? VISIBLE : GONE);
        }
    }

    public View getView(int state) {
        return state == VIEW_STATE_CONTENT ? contentView : stateViews.get(state);
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int state) {
        viewState = state;
        if (contentView != null) {
            contentView.setVisibility(state == VIEW_STATE_CONTENT ? VISIBLE : GONE);
        }
        for (int i = 0; i < stateViews.size(); i++) {
            stateViews.valueAt(i).setVisibility(stateViews.keyAt(i) == state ? VISIBLE : GONE);
        }
    }

    /** Inflates the layout as the view of the state, in place of any view it had. */
    public void setViewForState(int layoutRes, int state) {
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        View old = stateViews.get(state);
        if (old != null) {
            removeView(old);
        }
        stateViews.put(state, view);
        addingStateView = true;
        addView(view);
        addingStateView = false;
        view.setVisibility(state == viewState ? VISIBLE : GONE);
    }

    public void setStateLayout(int layoutRes, int state) {
        setViewForState(layoutRes, state);
    }

    public void addViewForState(int layoutRes, int state) {
        setViewForState(layoutRes, state);
    }

    public void addViewForStatus(int layoutRes, int state) {
        setViewForState(layoutRes, state);
    }

    public void showContent() {
        setViewState(VIEW_STATE_CONTENT);
    }

    public void showContentView() {
        setViewState(VIEW_STATE_CONTENT);
    }

    public void showError() {
        setViewState(VIEW_STATE_ERROR);
    }

    public void showErrorView() {
        setViewState(VIEW_STATE_ERROR);
    }

    public void showEmpty() {
        setViewState(VIEW_STATE_EMPTY);
    }

    public void showLoading() {
        setViewState(VIEW_STATE_LOADING);
    }
}
