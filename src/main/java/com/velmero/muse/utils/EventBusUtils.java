/*
 * Thin static wrapper over EventBus.getDefault(), so every caller shares the one default bus.
 * register and unregister skip null; the Context and Fragment variants check isRegistered first,
 * because EventBus throws when an object is registered twice. Posting, sticky posting and bus
 * access each have an alias that forwards to the same call.
 */
package com.velmero.muse.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    public static void register(Object object) {
        if (object == null) {
            return;
        }
        // EventBus throws if the object has no @Subscribe methods; only null is filtered here.
        bus().register(object);
    }

    public static void unregister(Object object) {
        if (object == null) {
            return;
        }
        bus().unregister(object);
    }

    public static void registerContext(Context context) {
        // The guard allows this to be called repeatedly, for example on every resume.
        if (!bus().isRegistered(context)) {
            bus().register(context);
        }
    }

    public static void registerFragment(Fragment fragment) {
        EventBus bus = bus();
        if (!bus.isRegistered(fragment)) {
            bus.register(fragment);
        }
    }

    public static void unregisterContext(Context context) {
        bus().unregister(context);
    }

    public static void unregisterFragment(Fragment fragment) {
        bus().unregister(fragment);
    }

    public static void post(Object event) {
        bus().post(event);
    }

    /**
     * The bus keeps the last sticky event of each type and hands it to subscribers that register
     * later.
     */
    public static void postSticky(Object event) {
        // Later posts of the same event type replace the kept one.
        bus().postSticky(event);
    }

    public static void sendEvent(Object event) {
        post(event);
    }

    public static void sendStickyEvent(Object event) {
        postSticky(event);
    }

    public static EventBus getBus() {
        return bus();
    }

    /**
     * Every method resolves the bus here, so switching to another bus instance would take only
     * this line.
     */
    public static EventBus bus() {
        return EventBus.getDefault();
    }

}
