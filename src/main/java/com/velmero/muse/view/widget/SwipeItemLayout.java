package com.velmero.muse.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row with a menu behind it (for example a delete button): the first child is the row
 * and fills the width, the second is the menu, laid out just right of it. Swiping the row left
 * by up to the menu's width reveals the menu; released, the row opens fully if more than half of
 * the menu shows, and closes otherwise. The swipes are fed to it by OnSwipeItemTouchListener,
 * added to the RecyclerView.
 */
public class SwipeItemLayout extends ViewGroup {

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View main = getChildAt(0);
        measureChild(main, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(main.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(main.getMeasuredHeight(), heightMeasureSpec);
        main.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        View menu = getMenu();
        if (menu != null) {
            menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        getChildAt(0).layout(0, 0, width, b - t);
        View menu = getMenu();
        if (menu != null) {
            menu.layout(width, 0, width + menu.getMeasuredWidth(), b - t);
        }
    }

    private View getMenu() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int getMenuWidth() {
        View menu = getMenu();
        return menu == null || menu.getVisibility() == GONE ? 0 : menu.getMeasuredWidth();
    }

    /**
     * Shows dx pixels of the menu, kept within 0 and the menu's width.
     */
    void reveal(int dx) {
        scrollTo(Math.max(0, Math.min(getMenuWidth(), dx)), 0);
    }

    void open() {
        reveal(getMenuWidth());
    }

    void close() {
        reveal(0);
    }

    /**
     * Routes sideways swipes on a RecyclerView to the SwipeItemLayout row under the finger, and
     * closes an open row when another touch starts. Vertical drags stay with the list.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        private final int touchSlop;
        private boolean swipeDisabled;
        private SwipeItemLayout openItem;
        private SwipeItemLayout touchedItem;
        private float downX;
        private float downY;
        private int startScroll;
        private boolean swiping;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        public void setSwipeDisabled(boolean disabled) {
            swipeDisabled = disabled;
        }

        public void setSwipeEnable(boolean enable) {
            swipeDisabled = !enable;
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (swipeDisabled) {
                return false;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    touchedItem = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    if (openItem != null && openItem != touchedItem) {
                        openItem.close();
                        openItem = null;
                    }
                    downX = e.getX();
                    downY = e.getY();
                    startScroll = touchedItem == null ? 0 : touchedItem.getScrollX();
                    swiping = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - downX;
                    if (touchedItem != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                        swiping = true;
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return swiping;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (touchedItem == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    touchedItem.reveal(startScroll - (int) (e.getX() - downX));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (touchedItem.getScrollX() * 2 > touchedItem.getMenuWidth()) {
                        touchedItem.open();
                        openItem = touchedItem;
                    } else {
                        touchedItem.close();
                    }
                    swiping = false;
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
