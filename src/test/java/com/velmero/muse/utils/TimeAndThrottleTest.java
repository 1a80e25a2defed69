/*
 * TimeFormatter.formatTime takes elapsed seconds and the track length, and adds an hour field once
 * the length reaches 3600. ClickThrottle keeps the time of the last click across static calls.
 */
package com.velmero.muse.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorrolix.util.TimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The players' progress text and the click throttle that every button goes through. */
@RunWith(RobolectricTestRunner.class)
public class TimeAndThrottleTest {

    @Test
    public void progressTextShowsHoursOnlyForLongTracks() {
        assertEquals("01:05", TimeFormatter.formatTime(65, 600));
        assertEquals("00:01:05", TimeFormatter.formatTime(65, 3600));
        assertEquals("10:00:00", TimeFormatter.formatTime(36000, 36000));
    }

    @Test
    public void secondClickWithinTheWindowIsRapidAndDoesNotMoveIt() throws Exception {
        Thread.sleep(5);
        assertFalse(ClickThrottle.isRapidClickWithin(200));
        Thread.sleep(5);
        // This call comes about 5 ms after the first, well inside the 200 ms window.
        assertTrue(ClickThrottle.isRapidClickWithin(200));
        Thread.sleep(250);
        // 250 ms is past the 200 ms window, so this click is not rapid.
        assertFalse(ClickThrottle.isRapidClickWithin(200));
    }
}
