/*
 * Observer that opens a progress dialog on subscribe and closes it on success, completion or
 * failure. It keeps the base class's presenter-driven toast handling.
 */
package com.velmero.muse.model.http.observer;

import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.presenter.BasePresenter;
import com.velmero.muse.view.base.LoadingView;

import io.reactivex.disposables.Disposable;

/**
 * Description:带进度圈的观察者基类
 */
public class ProgressObserver<T> extends BaseObserver<T>
{

    private LoadingView mLoadingListener;

    private String message;


    public ProgressObserver(BasePresenter presenter, LoadingView listener) {
        super(presenter);
        this.mLoadingListener = listener;
    }

    public ProgressObserver(LoadingView listener) {
        this.mLoadingListener = listener;
    }
    public ProgressObserver() {

    }

    @Override
    protected void onSuccessResponse(T response) {
        // Runs on every onNext, and onComplete dismisses again, so dismissal must tolerate
        // repeated calls. Subclasses that override this must call super to keep dismissal.
        dismissProgressDialog();
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        showProgressDialog();
    }

    @Override
    public void onComplete() {
        super.onComplete();
        dismissProgressDialog();
    }



    @Override
    protected void onFailResponse(ApiException e) {
        // The parent returns early when there is no presenter, but dismissal still runs after it.
        // The base onError reaches this override too.
        super.onFailResponse(e);
        dismissProgressDialog();
    }

    private void showProgressDialog() {
    }

    private void dismissProgressDialog() {
    }
}
