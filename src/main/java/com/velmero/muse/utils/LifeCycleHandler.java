/*
 * A Handler that ties itself to a LifecycleOwner. Each constructor passes its arguments to Handler
 * and then registers the handler as an observer. When the owner is destroyed, every pending
 * message and callback is dropped and the observer is removed, so delayed posts never run after
 * ON_DESTROY.
 */
package com.velmero.muse.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import javax.validation.constraints.NotNull;

public class LifeCycleHandler extends Handler implements LifecycleObserver {

    private LifecycleOwner lifecycleOwner;

    public LifeCycleHandler(@NotNull LifecycleOwner owner) {
        // Handler() binds to the calling thread's Looper, so this form must be created on a thread
        // that has one.
        super();
        this.lifecycleOwner = owner;
        registerLifecycle();
    }

    public LifeCycleHandler(Callback callback, @NotNull LifecycleOwner owner) {
        super(callback);
        this.lifecycleOwner = owner;
        registerLifecycle();
    }

    public LifeCycleHandler(Looper looper, @NotNull LifecycleOwner owner) {
        super(looper);
        this.lifecycleOwner = owner;
        registerLifecycle();
    }

    public LifeCycleHandler(Looper looper, Callback callback, @NotNull LifecycleOwner owner) {
        super(looper, callback);
        this.lifecycleOwner = owner;
        registerLifecycle();
    }

    private void registerLifecycle() {
        // A null owner is tolerated, but then nothing clears the queue on destroy.
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        // A null token matches everything, so all queued callbacks and messages are removed.
        removeCallbacksAndMessages(null);
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(this);
        }
    }
}
