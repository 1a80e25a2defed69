/*
 * Tracks one gesture at a time. DOWN records the origin. MOVE becomes a pull once it passes the
 * touch slop, is more vertical than horizontal and the ready check agrees. UP or CANCEL ends the
 * pull and animates it back. The field pull holds the current depth in pixels, and setPull is the
 * single place that scrolls the flex view and scales the stretched view, for both the finger and
 * the animation. The host sends the same events through interception and onTouchEvent, and both
 * paths go through handle.
 */
package com.velmero.muse.view.widget.flexible;

import android.animation.ValueAnimator;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.velmero.muse.view.widget.flexible.callback.FlexibleScrollListener;
import com.velmero.muse.view.widget.flexible.callback.ReadyListener;

/**
 * The pull-to-stretch behaviour both flexible layouts share. A downward drag that starts while
 * the ready listener agrees becomes a pull: the flex view scrolls down by half the finger's
 * travel (at most MAX_PULL_DP), and the zoom view, or the header when there is no zoom view,
 * grows from its bottom edge by the same amount so it fills the gap above. Let go, the pull
 * springs back; if it was at least REFRESH_PULL_DP deep and the layout is refreshable, the
 * listener hears onRelease and onRefresh.
 */
final class FlexibleHelper {

    /**
     * A finger travel of 100 px gives a pull of 50 px.
     */
    private static final float DAMPING = 0.5f;
    private static final int MAX_PULL_DP = 160;
    private static final int REFRESH_PULL_DP = 80;
    private static final long SPRING_BACK_MS = 300;

    private final ViewGroup host;
    private final int touchSlop;
    /**
     * The dp limits are converted to pixels once, with the density at construction.
     */
    private final int maxPull;
    private final int refreshPull;

    /**
     * These fields are package-private because the layouts' setters write them directly.
     */
    View flexView;
    View headerView;
    View zoomView;
    ReadyListener readyListener;
    FlexibleScrollListener listener;
    boolean refreshable;
    boolean enabled = true;

    /**
     * The screen coordinates of the DOWN, which the drag distance is measured from; downY is moved
     * when a pull resumes.
     */
    private float downX;
    private float downY;
    private boolean pulling;
    private int pull;
    /**
     * The last spring-back animation, kept so that a new pull can cancel it mid-way.
     */
    private ValueAnimator springBackAnimator;

    FlexibleHelper(ViewGroup host) {
        this.host = host;
        flexView = host;
        touchSlop = ViewConfiguration.get(host.getContext()).getScaledTouchSlop();
        maxPull = dp(MAX_PULL_DP);
        refreshPull = dp(REFRESH_PULL_DP);
    }

    boolean onInterceptTouchEvent(MotionEvent ev) {
        return handle(ev);
    }

    boolean onTouchEvent(MotionEvent ev) {
        // Answering true on DOWN while enabled keeps the rest of the gesture coming to the host
        // when no child consumed the down.
        return handle(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN && enabled;
    }

    private boolean handle(MotionEvent ev) {
        if (!enabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                pulling = false;
                // DOWN never claims the touch; the children keep it until it proves to be a pull.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                // With a slop of 16, moving 20 px down and 5 px sideways starts a pull; moving 20
                // down and 30 sideways does not.
                if (!pulling && dy > touchSlop && dy > Math.abs(ev.getRawX() - downX)
                        && (readyListener == null || readyListener.isReady())) {
                    pulling = true;
                    if (springBackAnimator != null) {
                        springBackAnimator.cancel();
                    }
                    // Rebases the origin so that the depth already reached maps to where the
                    // finger is now. If a spring-back is at 40 px, downY becomes y - 80, so dy =
                    // 80 and setPull(40) continues without a jump.
                    downY = ev.getRawY() - pull / DAMPING;
                    dy = pull / DAMPING;
                    if (listener != null) {
                        listener.onScrollStart();
                    }
                }
                if (pulling) {
                    // Max with 0 means that dragging back above the origin leaves the depth at 0
                    // instead of pushing the content up, while the pull stays active.
                    setPull((int) (Math.max(0, dy) * DAMPING));
                    if (listener != null) {
                        listener.onPull(pull);
                        listener.onScroll(pull);
                        listener.onScrolled(pull);
                    }
                }
                // Returning true once pulling makes interception take the stream from the
                // children.
                return pulling;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture that never became a pull returns false, so taps still reach the
                // children.
                if (!pulling) {
                    return false;
                }
                pulling = false;
                // The depth is checked here, before springBack starts bringing it to 0.
                if (refreshable && pull >= refreshPull && listener != null) {
                    listener.onRelease();
                    listener.onRefresh();
                }
                springBack();
                return true;
        }
        // Other actions, such as a second finger going down, report whether a pull is active.
        return pulling;
    }

    private void setPull(int distance) {
        // Caps the depth: 160 dp at density 2 is 320 px, so a distance of 400 becomes 320.
        pull = Math.min(maxPull, distance);
        // A negative scrollY shows the content moved down by pull; the horizontal scroll is kept
        // as it is.
        flexView.scrollTo(flexView.getScrollX(), -pull);
        View stretched = zoomView != null ? zoomView : headerView;
        // This is skipped before layout, when a height of 0 would divide by zero below.
        if (stretched != null && stretched.getHeight() > 0) {
            // Scaling about the bottom centre by 1 + pull / height makes the view exactly pull
            // taller, upward. A height of 300 with a pull of 60 gives a scale of 1.2, so the view
            // becomes 360 tall and its top rises by 60. The width grows by the same factor and
            // stays centred.
            float scale = 1f + (float) pull / stretched.getHeight();
            stretched.setPivotX(stretched.getWidth() / 2f);
            stretched.setPivotY(stretched.getHeight());
            stretched.setScaleX(scale);
            stretched.setScaleY(scale);
        }
    }

    private void springBack() {
        // Each frame goes through setPull, so the views follow the animation back to 0, but the
        // listener hears none of these steps.
        ValueAnimator animator = ValueAnimator.ofInt(pull, 0).setDuration(SPRING_BACK_MS);
        springBackAnimator = animator;
        animator.addUpdateListener(animation -> setPull((int) animation.getAnimatedValue()));
        animator.start();
    }

    private int dp(int value) {
        // The cast truncates toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, host.getResources().getDisplayMetrics());
    }
}
