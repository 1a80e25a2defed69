package com.velmero.muse.utils;

import static org.junit.Assert.assertEquals;

import android.content.ContextWrapper;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The app-wide event bus that screens and services register with. */
@RunWith(RobolectricTestRunner.class)
public class EventBusUtilsTest {

    public static class Screen extends ContextWrapper {
        final List<String> received = new ArrayList<>();

        Screen() {
            super(null);
        }

        @Subscribe
        public void onEvent(String event) {
            received.add(event);
        }
    }

    @Test
    public void contextIsRegisteredOnceAndHearsNothingAfterUnregister() {
        Screen screen = new Screen();
        EventBusUtils.registerContext(screen);
        // a second registration of the same context is skipped instead of failing
        EventBusUtils.registerContext(screen);
        EventBusUtils.bus().post("refresh");

        EventBusUtils.unregisterContext(screen);
        EventBusUtils.bus().post("after");

        assertEquals(Collections.singletonList("refresh"), screen.received);
    }
}
