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
        bus().register(object);
    }

    public static void unregister(Object object) {
        if (object == null) {
            return;
        }
        bus().unregister(object);
    }

    public static void registerContext(Context context) {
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

    /**
     * All helpers use the process-wide default EventBus, so registrations made here are shared
     * across the app.
     */
    public static EventBus bus() {
        return EventBus.getDefault();
    }

}
