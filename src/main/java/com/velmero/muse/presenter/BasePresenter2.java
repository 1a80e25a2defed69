package com.velmero.muse.presenter;

import com.velmero.muse.view.base.HostView;

import rx.e_2;
import rx.i.b_2;
import rx.l;
import rx.m;

/**
 * Keeps one view of type E and a subscription group. attachView only stores the view.
 */
public abstract class BasePresenter2<E extends HostView> {
    private E view;
    private b_2 subscriptions = new b_2();

    public E getView() {
        return view;
    }

    public void setView(E view) {
        this.view = view;
    }

    public void addSubscription(m subscription) {
        subscriptions.a(subscription);
    }

    public void removeSubscription(m subscription) {
        subscriptions.b(subscription);
    }

    public void unsubscribe() {
        subscriptions.a();
    }

    public void attachView(E view) {
        setView(view);
    }

    protected <T> void execute(e_2<T> observable, l<T> subscriber) {
    }

}
