/*
 * Presenter-free variant of the base observer. Failures always toast through the application
 * context. The not-logged-in and no-network texts are always hidden, and repeated warnings are
 * throttled to one per second.
 */
package com.velmero.muse.model.http.observer;

import android.text.TextUtils;

import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.exception.ERROR;
import com.velmero.muse.utils.AppContext;
import com.velmero.muse.utils.ToastUtils2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Description:观察者基类
 */
public abstract class BaseViewModelObserver<T> implements Observer<T> {
    /**
     * Starts at -1 so the first warning always passes the interval test. The value is kept per
     * observer instance.
     */
    long lastToastTime = -1;

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(T response) {
        onSuccessResponse(response);
    }

    /**
     * 成功回调
     *
     * @param response response
     */
    protected abstract void onSuccessResponse(T response);

    protected void onFailResponse(ApiException e) {
        if (e != null && !TextUtils.isEmpty(e.getDisplayMessage())) {
            //用户还没登录
            if ("用户没有登录".equals(e.getDisplayMessage())) {
                return;
            }
            if (e.getDisplayMessage().equals("当前网络不可用，请检查你的网络设置")) {
                return;
            }
            // For example, a toast at time t blocks another at t+800 ms but allows one at t+1200
            // ms.
            if (System.currentTimeMillis() - lastToastTime > 1000) {
                ToastUtils2.showWarning(AppContext.getApplication(), e.getDisplayMessage());
                lastToastTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Non-ApiException errors are wrapped without a display message, so they show no toast.
        e.printStackTrace();
        if (e instanceof ApiException) {
            this.onFailResponse((ApiException) e);
        } else {
            this.onFailResponse(new ApiException(e, ERROR.HTTP_ERROR));
        }
    }

    @Override
    public void onComplete() {

    }

}
