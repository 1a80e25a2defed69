package com.velmero.muse.view.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OnSingleClickListenerTest {

    private int clicks;

    @Test
    public void repeatClickWithinASecondIsDropped() {
        View button = new View(RuntimeEnvironment.getApplication());
        button.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                clicks++;
            }
        });

        button.performClick();
        ShadowSystemClock.advanceBy(Duration.ofMillis(999));
        button.performClick();
        assertEquals(1, clicks);

        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        button.performClick();
        assertEquals(2, clicks);
    }

    @Test
    public void noMultiClickListenerThrottlesTheSameWay() {
        View button = new View(RuntimeEnvironment.getApplication());
        button.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                clicks++;
            }
        });

        button.performClick();
        button.performClick();
        assertEquals(1, clicks);
    }
}
