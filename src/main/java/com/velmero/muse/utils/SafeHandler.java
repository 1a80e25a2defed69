/*
 * Wraps an Android Handler so that its message queue holds posted runnables and the message
 * callback only weakly, while this object keeps the strong references. Each posted Runnable gets a
 * RunnableNode linked into a doubly linked list after head, guarded by one lock shared by every
 * node. The queue receives the node's WeakRunnable handle, which unlinks its node and then runs
 * the runnable. removeCallbacks finds the node by identity to learn which handle to pull from the
 * queue. Messages pass straight through, and handleMessage forwards them to the callback only
 * while it is still referenced.
 */
package com.velmero.muse.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SafeHandler {

    /**
     * Sentinel node with a null runnable; it is never unlinked, and every live node sits after it.
     */
    final RunnableNode head;
    /**
     * Shared by head and every node so list edits from any thread are serialized; it must be
     * reentrant because removeByRunnable and removeCallbacksAndMessages call unlink while already
     * holding it.
     */
    private Lock lock = new ReentrantLock();
    private final WeakCallbackHandler handler;
    /**
     * Strong reference that keeps the callback alive as long as this SafeHandler, since the inner
     * handler holds it only weakly.
     */
    private final Handler.Callback callback;

    /**
     * A Handler built without a looper binds to the calling thread's looper, so the constructors
     * without a Looper argument must run on a thread that has one; without a callback, every
     * message is dropped in handleMessage.
     */
    public SafeHandler() {
        head = new RunnableNode(lock, null);
        handler = new WeakCallbackHandler();
        callback = null;
    }

    public SafeHandler(Handler.Callback callback) {
        head = new RunnableNode(lock, null);
        this.callback = callback;
        this.handler = new WeakCallbackHandler(new WeakReference<Handler.Callback>(callback));
    }

    public SafeHandler(Looper looper) {
        head = new RunnableNode(lock, null);
        handler = new WeakCallbackHandler(looper);
        callback = null;
    }

    public SafeHandler(Looper looper, Handler.Callback callback) {
        head = new RunnableNode(lock, null);
        this.callback = callback;
        this.handler = new WeakCallbackHandler(looper, new WeakReference<Handler.Callback>(callback));
    }

    /**
     * Handler-style methods delegating to the wrapped handler; posted runnables
     * are wrapped so that the handler only holds them weakly.
     * */

    public final boolean post(Runnable r) {
        return handler.post(wrapRunnable(r));
    }

    public final boolean postAtTime(Runnable r, long uptimeMillis)
    {
        return handler.postAtTime(wrapRunnable(r), uptimeMillis);
    }

    public final boolean postAtTimeWithToken(Runnable r, Object token, long uptimeMillis)
    {
        return handler.postAtTime(wrapRunnable(r), token, uptimeMillis);
    }

    public final boolean postDelayed(Runnable r, long delayMillis)
    {
        return handler.postDelayed(wrapRunnable(r), delayMillis);
    }

    public final boolean postAtFrontOfQueue(Runnable r)
    {
        return handler.postAtFrontOfQueue(wrapRunnable(r));
    }

    public final void removeCallbacks(Runnable r){
        // Matches by reference identity and removes one node, the newest: if r was posted twice,
        // one call pulls only the later posting from the queue. If r was never posted or has
        // already run, nothing is found and the queue is left alone.
        WeakRunnable weakRunnable = head.removeByRunnable(r);
        if (weakRunnable != null) {
            handler.removeCallbacks(weakRunnable);
        }
    }

    public final void removeCallbacksWithToken(Runnable r, Object token){
        WeakRunnable weakRunnable = head.removeByRunnable(r);
        if (weakRunnable != null) {
            handler.removeCallbacks(weakRunnable, token);
        }
    }

    public final boolean sendMessage(Message msg)
    {
        return handler.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what)
    {
        return handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis)
    {
        return handler.sendMessageDelayed(msg, delayMillis);
    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return handler.sendMessageAtTime(msg, uptimeMillis);
    }

    public final boolean sendMessageAtFrontOfQueue(Message msg) {
        return handler.sendMessageAtFrontOfQueue(msg);
    }

    public final void removeMessages(int what)
    {
        handler.removeMessages(what);
    }

    public final void removeMessagesWithToken(int what, Object token)
    {
        handler.removeMessages(what, token);
    }

    public final void removeCallbacksAndMessages(Object token)
    {
        // Only a null token clears the whole list, matching the handler call below; with a
        // non-null token the list is left as it is.
        if (token == null) {
            lock.lock();
            try {
                while (head.next != null) {
                    // Each unlink detaches the first node after head, so the loop ends once
                    // head.next is null.
                    head.next.unlink();
                }
            } finally {
                lock.unlock();
            }
        }
        handler.removeCallbacksAndMessages(token);
    }

    public final boolean hasMessages(int what)
    {
        return handler.hasMessages(what);
    }

    public final boolean hasMessagesWithToken(int what, Object token)
    {
        return handler.hasMessages(what, token);
    }

    public final Looper getLooper() {
        return handler.getLooper();
    }

    /**
     *
     * Links a new node for the runnable after head and returns its weak handle for posting.
     *
     * */
    private WeakRunnable wrapRunnable(Runnable runnable) {
        // Rejecting null here keeps head as the only node whose runnable is null.
        if (runnable == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        RunnableNode runnableNode = new RunnableNode(lock, runnable);
        // Inserting right after head puts the newest node first, which is the one removeByRunnable
        // finds first.
        head.insertAfter(runnableNode);
        return runnableNode.handle;
    }

    /**
     * The object actually placed in the queue; it refers to both the runnable and its node only
     * weakly, so a pending post does not keep them reachable.
     */
    static class WeakRunnable implements Runnable {

        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<RunnableNode> nodeRef;

        WeakRunnable(WeakReference<Runnable> runnableRef, WeakReference<RunnableNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            Runnable r = runnableRef.get();
            RunnableNode node = nodeRef.get();
            // The node is unlinked before the runnable runs, so it leaves the list even if the
            // runnable throws; if the runnable has already been collected, nothing runs.
            if (node != null) {
                node.unlink();
            }
            if (r != null) {
                r.run();
            }
        }
    }

    static class RunnableNode {
        RunnableNode next;
        RunnableNode prev;
        final Runnable runnable;
        Lock lock;
        final WeakRunnable handle;

        public RunnableNode(Lock lock, Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            // The handle is made once per node, so removal passes the very object the queue
            // received, which Handler.removeCallbacks matches by identity.
            this.handle = new WeakRunnable(new WeakReference<>(runnable), new WeakReference<>(this));
        }

        /**
         * Remove this runnable node linked, and return runnable handle.
         */
        public WeakRunnable unlink() {
            lock.lock();
            try {
                // Calling unlink again is a no-op, because prev and next are already null, and it
                // still returns the same handle.
                if (this.prev != null)
                    this.prev.next = this.next;
                if (this.next != null)
                    this.next.prev = this.prev;
                this.prev = this.next = null;
            } finally {
                lock.unlock();
            }
            return this.handle;
        }

        /**
         * Insert the given node right after this one.
         */
        public void insertAfter(RunnableNode node) {
            lock.lock();
            try {
                // The old successor is pointed back at the new node before node.next takes it, so
                // both directions stay consistent.
                if (this.next != null)
                    this.next.prev = node;
                node.next = this.next;
                this.next = node;
                node.prev = this;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Find and remove node by runnable
         */
        public WeakRunnable removeByRunnable(Runnable runnable) {
            lock.lock();
            try {
                // The scan starts after this node, so calling it on head searches every posted
                // runnable but never head itself.
                for (RunnableNode e = next; e != null; e = e.next) {
                    if (e.runnable == runnable) {
                        return e.unlink();
                    }
                }
                return null;
            } finally {
                lock.unlock();
            }
        }

    }

    /**
     * Static so it holds no reference to the enclosing SafeHandler; only the weak callback
     * reference ties it to caller code.
     */
    private static class WeakCallbackHandler extends Handler {

        private final WeakReference<Handler.Callback> callbackRef;

        WeakCallbackHandler() {
            callbackRef = null;
        }

        WeakCallbackHandler(WeakReference<Handler.Callback> callbackRef) {
            this.callbackRef = callbackRef;
        }

        WeakCallbackHandler(Looper looper) {
            super(looper);
            callbackRef = null;
        }

        WeakCallbackHandler(Looper looper, WeakReference<Handler.Callback> callbackRef) {
            super(looper);
            this.callbackRef = callbackRef;
        }

        @Override
        public void handleMessage(Message msg) {
            // With no callback, or one that has been collected, the message is silently dropped.
            if (callbackRef == null) { return; }
            Handler.Callback callback = callbackRef.get();
            if (callback == null) {return;}
            callback.handleMessage(msg);
        }
    }
}
