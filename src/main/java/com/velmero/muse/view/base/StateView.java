/*
 * Contract for switching among empty, error, loading and content states, checking for emptiness,
 * and exposing the view used for each of three states.
 */
package com.velmero.muse.view.base;

import android.view.View;

public interface StateView {

    void showEmptyState();

    void showErrorState();

    void showLoadingState();

    void showContentState();

    boolean isEmpty();

    View getEmptyView();

    View getErrorView();

    View getLoadingView();
}
