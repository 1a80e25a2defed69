package com.velmero.muse.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * An image pager whose current page can be dragged down to close the viewer: while dragged the
 * page (setCurrentShowView) follows the finger and shrinks; released lower than a quarter of the
 * pager's height it reports a close, otherwise it springs back. Sideways swipes page as usual.
 */
public class DragViewPager extends ViewPager {

    /**
     * Both spellings of the close callback are offered; each has a default, so a listener
     * overrides the ones it uses. The pager calls the View forms, which by default hand on to the
     * forms without arguments.
     */
    public interface AnimCloseListener {
        default void onAnimClose(View view) {
            onAnimClose();
        }

        default void onAnimClose() {
        }

        default void onClose(View view) {
            onClose();
        }

        default void onClose() {
        }
    }

    private static final float MIN_SCALE = 0.5f;

    private final int touchSlop;
    private View currentShowView;
    private AnimCloseListener closeListener;
    private float downX;
    private float downY;
    private boolean dragging;

    public DragViewPager(Context context) {
        this(context, null);
    }

    public DragViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCurrentShowView(View view) {
        currentShowView = view;
    }

    public void setIAnimClose(AnimCloseListener listener) {
        closeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                if (currentShowView != null && ev.getPointerCount() == 1 && dy > touchSlop && dy > Math.abs(dx)) {
                    dragging = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        float dx = ev.getRawX() - downX;
        float dy = ev.getRawY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float scale = Math.max(MIN_SCALE, 1 - Math.max(0, dy) / getHeight());
                currentShowView.setTranslationX(dx);
                currentShowView.setTranslationY(dy);
                currentShowView.setScaleX(scale);
                currentShowView.setScaleY(scale);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy > getHeight() / 4f && closeListener != null) {
                    closeListener.onAnimClose(currentShowView);
                    closeListener.onClose(currentShowView);
                } else {
                    currentShowView.animate().translationX(0).translationY(0).scaleX(1).scaleY(1).start();
                }
                break;
        }
        return true;
    }
}
