/*
 * Holds one view of type E and a CompositeSubscription of RxJava 1 subscriptions that callers add
 * and remove; unsubscribe() ends all of them together, and attachView does no more than store the
 * view through setView.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.view.base.HostView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter2<E extends HostView> {
    private E view;
    /**
     * Once unsubscribe() has run, this composite stays unsubscribed, and RxJava 1 then
     * unsubscribes any subscription added to it straight away.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public E getView() {
        return view;
    }

    public void setView(E view) {
        this.view = view;
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void removeSubscription(Subscription subscription) {
        // RxJava 1 also unsubscribes the subscription it removes from the composite.
        subscriptions.remove(subscription);
    }

    public void unsubscribe() {
        subscriptions.unsubscribe();
    }

    public void attachView(E view) {
        setView(view);
    }

    protected <T> void execute(Observable<T> observable, Subscriber<T> subscriber) {
    }

}
