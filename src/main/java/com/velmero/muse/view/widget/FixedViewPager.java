/*
 * A ViewPager whose swiping stays off until setCanScroll(true). While scrollEnabled is false, both
 * touch handlers return false, so the pager neither intercepts nor handles drags and touches go to
 * its pages and parents. setCurrentItem(int) jumps without animation.
 */
package com.velmero.muse.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/*禁止左右滑滑动的ViewPager*/
public class FixedViewPager extends ViewPager {

    /**
     * 是否可以滚动
     */
    private boolean scrollEnabled = false;

    public FixedViewPager(Context context) {
        super(context);
    }

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean scrollable) {
        scrollEnabled = scrollable;
    }

    public boolean isScrollEnabled() {
        return this.scrollEnabled;
    }

    /**
     * 取消滑动到指定页平滑滚动功能
     */
    @Override
    public void setCurrentItem(int item) {
        // Only this overload is redirected; setCurrentItem(item, true) still animates.
        super.setCurrentItem(item, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            return super.onTouchEvent(event);
        }
        //禁止左右滑动
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        // Not intercepting leaves the gesture to the child pages.
        return false;
    }
}
