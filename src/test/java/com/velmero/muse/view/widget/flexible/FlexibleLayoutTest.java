package com.velmero.muse.view.widget.flexible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velmero.muse.view.widget.flexible.listener.FlexibleScrollListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FlexibleLayoutTest {

    private FlexibleLayout layout;
    private View zoom;
    private int lastPull;
    private int releases;
    private int refreshes;

    @Before
    public void setUp() {
        layout = new FlexibleLayout(RuntimeEnvironment.getApplication());
        zoom = new View(RuntimeEnvironment.getApplication());
        layout.addView(zoom);
        layout.layout(0, 0, 1000, 2000);
        zoom.layout(0, 0, 1000, 400);
        layout.setZoomView(zoom)
                .setRefreshable(true)
                .setFlexibleListener(new FlexibleScrollListener() {
                    @Override
                    public void onPull(int distance) {
                        lastPull = distance;
                    }

                    @Override
                    public void onRelease() {
                        releases++;
                    }

                    @Override
                    public void onRefresh() {
                        refreshes++;
                    }
                });
    }

    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 500, fromY + 20, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 500, toY, 0));
    }

    private void lift(float y) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 500, y, 0));
    }

    @Test
    public void deepPullStretchesTheHeaderAndRefreshesOnRelease() {
        layout.setReadyListener(() -> true);

        drag(100, 400);
        // half of the 280 px travelled after the pull began
        assertEquals(140, lastPull);
        assertEquals(-140, layout.getScrollY());
        assertEquals(1.35f, zoom.getScaleY(), 0.001f);

        lift(400);
        assertEquals(1, releases);
        assertEquals(1, refreshes);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, layout.getScrollY());
        assertEquals(1f, zoom.getScaleY(), 0.001f);
    }

    @Test
    public void shallowPullSpringsBackWithoutRefreshing() {
        layout.setReadyListener(() -> true);

        drag(100, 200);
        assertTrue(lastPull > 0);
        lift(200);
        assertEquals(0, releases);
        assertEquals(0, refreshes);
    }

    @Test
    public void noPullWhileTheContentIsNotAtItsTop() {
        layout.setReadyChecker(() -> false);

        drag(100, 400);
        lift(400);
        assertEquals(0, lastPull);
        assertEquals(0, layout.getScrollY());
        assertEquals(0, releases);
    }
}
