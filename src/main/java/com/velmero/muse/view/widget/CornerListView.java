/*
 * A ListView that, on every touch-down, picks a selector drawable according to where the touched
 * row sits (first, last, only or middle). This lets the pressed highlight match a background with
 * rounded corners. It never changes touch interception: the superclass result is returned as is.
 */
package com.velmero.muse.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velmero.muse.R;

/**
 * 带有四个圆角背景的list
 */
public class CornerListView extends ListView {


    public CornerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CornerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CornerListView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // super runs first and its result is returned unchanged, so the selector swap has no
        // effect on whether touches are intercepted.
        boolean res = super.onInterceptTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Setting selector resource
            int position = pointToPosition((int) event.getX(), (int) event.getY());
            if (position != AdapterView.INVALID_POSITION) {
                if (position == 0) {
                    // check have header view or not.
                    if (getHeaderViewsCount() > 0) {
                        // With header views present, a touch at position 0 only sets a selector
                        // when the adapter count is 1; otherwise the current selector stays.
                        if (position == getAdapter().getCount() - 1) {
                            // Mean have header view in listview, so only one
                            // item, and set as `end`
                            setSelector(R.drawable.corner_listview_end);
                        }
                    } else {
                        if (position == getAdapter().getCount() - 1) {
                            // Mean this is the only one item
                            setSelector(R.drawable.corner_listview_allround);
                        } else {
                            setSelector(R.drawable.corner_listview_first);
                        }
                    }
                } else {
                    // Positions here include header rows, because with headers getAdapter()
                    // returns the wrapping adapter, whose count includes them.
                    if (position == getAdapter().getCount() - 1) {
                        // Mean is the end item
                        setSelector(R.drawable.corner_listview_end);
                    } else {
                        // Mean is the middle item
                        setSelector(R.drawable.corner_listview_normal);
                    }
                }
            }
        }
        return res;
    }
}
