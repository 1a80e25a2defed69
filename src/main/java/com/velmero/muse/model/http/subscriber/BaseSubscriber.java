/*
 * Adapts an RxJava 1 Subscriber so subclasses handle results through onSuccessResponse,
 * onFailResponse and onSubscribeComplete instead of the raw callbacks, which are final. Every
 * error reaches onFailResponse as an ApiException, and other throwables are wrapped with code -2.
 * When a presenter is supplied, a failure shows a toast, and the subscriber removes itself from
 * the presenter's subscriptions on either error or completion.
 */
package com.velmero.muse.model.http.subscriber;

import com.velmero.muse.presenter.BasePresenter2;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.utils.AppContext;
import com.velmero.muse.utils.ToastUtils2;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T> {

    private BasePresenter2 mBaseSubscribePresenter;

    public BaseSubscriber() {
        this(null, false, null);
    }

    public BaseSubscriber(BasePresenter2 baseSubscribePresenter) {
        this(null, false, baseSubscribePresenter);
    }

    /**
     * With shareSubscriptions true, this subscriber uses the given subscriber's subscription list,
     * so unsubscribing one unsubscribes both, as RxJava 1 defines.
     */
    public BaseSubscriber(Subscriber<?> subscriber, BasePresenter2 baseSubscribePresenter) {
        this(subscriber, true, baseSubscribePresenter);
    }

    public BaseSubscriber(Subscriber<?> subscriber, boolean shareSubscriptions, BasePresenter2 baseSubscribePresenter) {
        super(subscriber, shareSubscriptions);
        this.mBaseSubscribePresenter = baseSubscribePresenter;
    }

    @Override
    public final void onNext(T t) {
        onSuccessResponse(t);
    }

    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
        if (e instanceof ApiException) {
            onFailResponse((ApiException) e);
        } else {
            onFailResponse(new ApiException(e, -2));
        }
        // Removal comes after onFailResponse, so any override runs before the presenter drops this
        // subscriber.
        if (mBaseSubscribePresenter != null) {
            mBaseSubscribePresenter.removeSubscription(this);
        }
    }

    @Override
    public final void onCompleted() {
        onSubscribeComplete();
    }

    protected abstract void onSuccessResponse(T t);

    protected void onFailResponse(ApiException e) {
        if (mBaseSubscribePresenter == null) {
            return;
        }

        // The toast uses the application context when the presenter has no view or the view has no
        // host activity.
        ToastUtils2.showError(mBaseSubscribePresenter.getView() == null || mBaseSubscribePresenter.getView().getHostActivity() == null
                        ? AppContext.getApplication()
                        : mBaseSubscribePresenter.getView().getHostActivity(),
                e.getDisplayMessage());
    }

    protected void onSubscribeComplete() {
        if (mBaseSubscribePresenter == null) {
            return;
        }

        mBaseSubscribePresenter.removeSubscription(this);
    }
}
