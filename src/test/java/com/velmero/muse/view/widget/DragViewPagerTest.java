package com.velmero.muse.view.widget;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DragViewPagerTest {

    private DragViewPager pager;
    private View page;
    private int closes;

    @Before
    public void setUp() {
        pager = new DragViewPager(RuntimeEnvironment.getApplication());
        pager.layout(0, 0, 1000, 2000);
        page = new View(RuntimeEnvironment.getApplication());
        pager.setCurrentShowView(page);
        // overrides only the form without arguments, which the pager reaches through the defaults
        pager.setIAnimClose(new DragViewPager.AnimCloseListener() {
            @Override
            public void onClose() {
                closes++;
            }
        });
    }

    private void dragDown(float toY) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0);
        pager.onInterceptTouchEvent(down);
        pager.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 500, 150, 0));
        pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 500, toY, 0));
        pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 500, toY, 0));
    }

    @Test
    public void pageDraggedBelowAQuarterClosesTheViewer() {
        dragDown(700);
        assertEquals(1, closes);
    }

    @Test
    public void shortDragKeepsTheViewerOpen() {
        dragDown(400);
        assertEquals(0, closes);
    }
}
