package com.velmero.muse.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    /**
     * Null objects are ignored and never reach the bus.
     */
    public static void register(Object object) {
        if (object == null) {
            return;
        }
        bus().d(object);
    }

    public static void unregister(Object object) {
        if (object == null) {
            return;
        }
        bus().f(object);
    }

    public static void registerContext(Context context) {
        if (!bus().b(context)) {
            bus().a(context);
        }
    }

    public static void registerFragment(Fragment fragment) {
        EventBus bus = bus();
        if (!bus.b(fragment)) {
            bus.a(fragment);
        }
    }

    public static void unregisterContext(Context context) {
        bus().c(context);
    }

    public static void unregisterFragment(Fragment fragment) {
        bus().c(fragment);
    }

    /**
     * All helpers use the process-wide default EventBus, so registrations made here are shared
     * across the app.
     */
    public static EventBus bus() {
        return EventBus.getDefault();
    }

}
