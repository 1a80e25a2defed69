package com.velmero.muse.utils;

import static org.junit.Assert.assertEquals;

import android.content.ContextWrapper;

import com.velmero.muse.event.VoicePlayProgressEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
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

    /** A voice menu opened while a voice plays: it subscribes sticky to the player's progress. */
    public static class VoiceMenu {
        final List<Integer> played = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
        public void onGetVoiceProgress(VoicePlayProgressEvent event) {
            played.add(event.playTimes);
        }
    }

    @Test
    public void subscriberRegisteredLaterReadsTheLastStickyProgressUntilUnregistered() {
        // the player service posts its progress sticky before any menu is open
        EventBusUtils.postSticky(new VoicePlayProgressEvent("vid", 300, 10));
        EventBusUtils.postSticky(new VoicePlayProgressEvent("vid", 300, 20));
        VoiceMenu menu = new VoiceMenu();
        EventBusUtils.register(menu);
        // null is ignored, not handed to the bus
        EventBusUtils.unregister(null);
        EventBusUtils.postSticky(new VoicePlayProgressEvent("vid", 300, 30));

        EventBusUtils.unregister(menu);
        EventBusUtils.postSticky(new VoicePlayProgressEvent("vid", 300, 40));
        EventBusUtils.bus().removeStickyEvent(VoicePlayProgressEvent.class);

        assertEquals(Arrays.asList(20, 30), menu.played);
    }
}
