package com.velmero.muse.view.widget;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StringScrollPickerTest {

    private StringScrollPicker picker;

    @Before
    public void setUp() {
        picker = new StringScrollPicker(RuntimeEnvironment.getApplication());
        picker.setData(Arrays.asList("10分钟", "30分钟", "1小时", "无限"));
    }

    @Test
    public void selectedItemGivesItsLengthInSeconds() {
        picker.setSelectedPosition(1);
        assertEquals(1800, picker.getSelectedItemMin());
        picker.setSelectedPosition(2);
        assertEquals(3600, picker.getSelectedItemMin());
        picker.setSelectedPosition(3);
        assertEquals(-1, picker.getSelectedItemMin());
    }

    @Test
    public void dragUpSettlesOnTheNearestItem() {
        // rows are 44 px high at the test density; 100 px up is 2.3 rows
        long t = SystemClock.uptimeMillis();
        picker.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        picker.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 200, 0));
        picker.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 200, 0));
        assertEquals(2, picker.getSelectedPosition());
    }
}
