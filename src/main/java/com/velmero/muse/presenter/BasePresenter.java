/*
 * Base for presenters that hold one view of type E and run RxJava work. subscribeTask subscribes
 * on the io scheduler and delivers to the observer on the Android main thread; subscribeWithRetry
 * does the same and adds delayed retries. Subclasses call attachView or bindView before they issue
 * requests, because their callbacks reach the view through getView.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.view.base.HostView;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public abstract class BasePresenter<E extends HostView> {

    private E view;
    private boolean enabled = true;

    public E getView() {
        return view;
    }

    public void setView(E view) {
        this.view = view;
    }

    /**
     * Delegates to attachView, so a subclass that overrides attachView gets the same behaviour on
     * bindView.
     */
    public void bindView(E view) {
        attachView(view);
    }

    public void attachView(E view){
        setView(view);
    }

    /**
     * subscribes on the io scheduler and observes on the main thread
     */
    protected  <T> void subscribeTask(Observable<T> observable, Observer<T> observer)  {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
    }

    /**
     * retries a failed request up to 4 times, one second apart
     * 失败后每隔1秒重试，最多4次
     */
    protected  <T> void subscribeWithRetry(Observable<T> observable, Observer<T> observer) {
        // A one-element array, so the anonymous retry function can increment it; it counts
        // failures for this one call.
        int[] count = {0};
        observable.retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                ObservableSource retry = throwableObservable.flatMap(throwable -> delayRetry(count, throwable));
                return retry;

            }

            private Observable delayRetry(int[] count, Throwable throwable) {
                count[0]++;
                // Failures 1 to 4 give count 1 to 4, all below 5, so each waits one second and
                // then resubscribes; failure 5 gives count 5, and the error passes on to the
                // observer.
                if (count[0] < 5) {
                    return Observable.timer(1, TimeUnit.SECONDS);
                } else {
                    return Observable.error(throwable);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled(){
        return enabled;
    }

}
