/*
 * Extends BaseSubscriber to pair a request with a loading indicator. showProgressDialog is called
 * from onStart, and dismissProgressDialog is called after both successful completion and failure
 * handling. An optional message and a LoadingView are kept for that indicator.
 */
package com.velmero.muse.model.http.subscriber;

import com.velmero.muse.presenter.BasePresenter2;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.view.base.LoadingView;

import rx.Subscriber;

public abstract class ProgressSubscriber<T> extends BaseSubscriber<T> {

    /**
     * Only the constructor that takes a message sets this field; with every other constructor it
     * stays null.
     */
    private String message;
    private LoadingView mLoadingListener;

    public ProgressSubscriber(BasePresenter2 baseSubscribePresenter, LoadingView loadingListener) {
        super(baseSubscribePresenter);
        this.mLoadingListener = loadingListener;
    }

    public ProgressSubscriber(BasePresenter2 baseSubscribePresenter, String message, LoadingView loadingListener) {
        super(baseSubscribePresenter);
        this.message = message;
        this.mLoadingListener = loadingListener;
    }

    public ProgressSubscriber(Subscriber<?> subscriber, BasePresenter2 baseSubscribePresenter, LoadingView loadingListener) {
        super(subscriber, baseSubscribePresenter);
        this.mLoadingListener = loadingListener;
    }

    public ProgressSubscriber(Subscriber<?> subscriber, boolean shareSubscriptions, BasePresenter2 baseSubscribePresenter, LoadingView loadingListener) {
        super(subscriber, shareSubscriptions, baseSubscribePresenter);
        this.mLoadingListener = loadingListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        showProgressDialog();
    }

    @Override
    protected void onSubscribeComplete() {
        // The base step runs first, so the subscription is removed from the presenter before the
        // indicator is dismissed.
        super.onSubscribeComplete();
        dismissProgressDialog();
    }

    @Override
    protected void onFailResponse(ApiException e) {
        // The base handling, including the error toast when a presenter is set, runs before
        // dismissal. Failure never reaches onSubscribeComplete, so the indicator has to be
        // dismissed here as well.
        super.onFailResponse(e);
        dismissProgressDialog();
    }

    private void showProgressDialog() {
    }

    private void dismissProgressDialog() {
    }
}
