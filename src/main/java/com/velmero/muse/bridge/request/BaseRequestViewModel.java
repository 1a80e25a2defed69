package com.velmero.muse.bridge.request;

import androidx.lifecycle.ViewModel;

import com.velmero.muse.bridge.callback.SingleLiveEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the request view models: runs a request on the io scheduler and hands its result to the
 * observer on the main thread, and holds the page's request and paging states.
 */
public class BaseRequestViewModel extends ViewModel {

    /**
     * 请求状态 (e.g. 0 while a request runs, -2 when it ended)
     */
    public final SingleLiveEvent<Integer> pageState = new SingleLiveEvent<>();

    /**
     * 分页加载状态
     */
    public final SingleLiveEvent<Integer> loadState = new SingleLiveEvent<>();

    protected <T> void addSubscribe(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    protected <T> void subscribe(Observable<T> observable, Observer<T> observer) {
        addSubscribe(observable, observer);
    }

    protected <T> void request(Observable<T> observable, Observer<T> observer) {
        addSubscribe(observable, observer);
    }
}
