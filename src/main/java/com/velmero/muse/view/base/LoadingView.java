/*
 * Contract for showing and hiding a loading indicator and for reporting an error message.
 */
package com.velmero.muse.view.base;

public interface LoadingView {

    void showLoading4();

    void hideLoading();

    void showError(String error);

}
