/*
 * Stacks three child ViewGroups (header, tab bar, content) and scrolls the whole layout up under
 * nested scrolling, so the header slides away and fades. onFinishInflate takes the children by
 * index, and onMeasure sizes the content and the layout. onSizeChanged records the header height
 * that bounds the scroll. Both onStartNestedScroll overloads accept every scroll, so
 * onNestedPreScroll consumes vertical scroll from descendants, collapsing up to headerHeight +
 * scrollOffset and expanding once the scrolling child is at its top, and reports progress to an
 * optional listener.
 */
package com.velmero.muse.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent2;

import com.velmero.muse.R;

/**
 * 类似CoordinatorLayout的自定义Layout
 */
public class FakeCoordinatorLayout extends LinearLayout implements NestedScrollingParent2 {
    //内容区域高度需要额外减去的高度
    private int extendHeight;

    //为true时内容区域高度不减去头部高度
    private boolean stretchHeader = false;
    private int headerHeight;
    private ViewGroup headerView;
    private ViewGroup tabView;
    private ViewGroup contentView;
    /**
     * Pixels scrolled beyond the header height before the header counts as collapsed.
     */
    private int scrollOffset;
    private int statusBarHeight;
    private OnHeaderChangeListener headerChangeListener;

    public FakeCoordinatorLayout(Context context) {
        super(context);
    }

    /**
     * Only this constructor reads the custom attributes; the others leave scrollOffset,
     * extendHeight and stretchHeader at 0, 0 and false.
     */
    public FakeCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.FakeCoordinatorLayout);
        scrollOffset = typedArray.getInt(R.styleable.FakeCoordinatorLayout_scroll_px,0);
        extendHeight  = typedArray.getInt(R.styleable.FakeCoordinatorLayout_extend_height,0);
        stretchHeader  = typedArray.getBoolean(R.styleable.FakeCoordinatorLayout_stretch_header,false);
        typedArray.recycle();
    }

    public void setExtendHeight(int extendHeight) {
        this.extendHeight = extendHeight;
    }

    public FakeCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are taken by position and cast, so the first three must be ViewGroups in
        // header, tab, content order.
        headerView = (ViewGroup) getChildAt(0);
        tabView = (ViewGroup) getChildAt(1);
        contentView = (ViewGroup) getChildAt(2);
        statusBarHeight = getStatusBarHeight(getContext());
    }

    /**
     * Reads the platform's internal status_bar_height resource id by reflection and converts it to
     * pixels; any failure is printed and yields 0.
     */
    private int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object object = c.newInstance();
            int height = Integer.parseInt(c.getField("status_bar_height").get(object).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public void setOnHeaderChangeListener(OnHeaderChangeListener headerChangeListener) {
        this.headerChangeListener = headerChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Unspecified height lets the header keep its full content height however little room the
        // layout has.
        getChildAt(0).measure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        if (stretchHeader){
            params.height = getMeasuredHeight()-tabView.getMeasuredHeight()-headerView.getMeasuredHeight()+headerView.getPaddingTop()+headerView.getPaddingBottom()+tabView.getPaddingTop()+tabView.getPaddingBottom();
            setMeasuredDimension(getMeasuredWidth(),
                    getMeasuredHeight());
        }else {
            // The content fills the height below the tab bar less extendHeight, and the layout
            // reports the sum of all three heights, leaving room to scroll the header out of view.
            params.height = getMeasuredHeight()-tabView.getMeasuredHeight() - extendHeight;
            setMeasuredDimension(getMeasuredWidth(),
                    headerView.getMeasuredHeight() + tabView.getMeasuredHeight() + contentView.getMeasuredHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // headerHeight stays 0 until the first size change, so before that only scrollOffset
        // bounds the collapse.
        headerHeight = headerView.getMeasuredHeight();
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        // Collapse needs dy > 0 while not fully scrolled; expansion needs dy < 0 while the target
        // can't scroll further up, so the list returns to its top before the header reappears.
        boolean hiden = dy > 0 && getScrollY() < headerHeight + scrollOffset;
        boolean show = dy < 0 && getScrollY() >= 0 && !target.canScrollVertically(-1);
        float total = headerHeight + scrollOffset ;
        float part = getScrollY();
        if (hiden) {
            // With headerHeight 300 and scrollOffset 0, at scrollY 280 and dy 50 the limit would
            // be passed, so only 20 is scrolled and consumed, the header goes transparent and
            // onHeaderCollapsed fires.
            if (getScrollY() + dy > headerHeight + scrollOffset ) {
                headerView.setAlpha(0);
                headerView.requestLayout();

                int remaining = headerHeight + scrollOffset - getScrollY();
                scrollBy(0, remaining);
                consumed[1] = remaining;
                if (headerChangeListener != null){
                    headerChangeListener.onHeaderCollapsed();
                }
            } else {
                scrollBy(0, dy);
                consumed[1] = dy;
                // Alpha uses the position before this step: from scrollY 100 with dy 50 it is 1 -
                // 100/300 ≈ 0.67 while scrollY moves to 150, and 150 < 290 reports
                // onHeaderCollapsing.
                headerView.setAlpha(1- part / total);
                headerView.requestLayout();
                if (headerChangeListener != null){
                    if (getScrollY() >= headerHeight + scrollOffset  - 10){
                        headerChangeListener.onHeaderCollapsed();
                    }else {
                        headerChangeListener.onHeaderCollapsing();
                    }
                }
            }
        }
        if (show) {
            // A downward move larger than the whole range jumps to fully expanded and reports none
            // of dy as consumed.
            if (dy * -1 > headerHeight + scrollOffset ){
                headerView.setAlpha(1);
                headerView.requestLayout();
                scrollTo(0, 0);
                consumed[1] = 0;
                if (headerChangeListener != null){
                    headerChangeListener.onHeaderExpanded();
                }
            }else {
                headerView.setAlpha(1- part / total);
                headerView.requestLayout();
                if (headerChangeListener != null){
                    if (getScrollY() < 10){
                        headerChangeListener.onHeaderExpanded();
                    }else {
                        headerChangeListener.onHeaderExpanding();
                    }
                }
                // This step can take scrollY below 0; the check below pulls it back to 0 and marks
                // the header expanded.
                scrollBy(0, dy);
                consumed[1] = dy;
            }
        }
        if (getScrollY() < 0){
            scrollTo(0, 0);
            headerView.setAlpha(1);
            headerView.requestLayout();
            if (headerChangeListener != null){
                headerChangeListener.onHeaderExpanded();
            }
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {

    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {

    }

    @Override
    public void onStopNestedScroll(View target, int type) {

    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        return true;
    }

    /**
     * Callbacks come on every handled scroll step, so the same state can be reported many times in
     * a row.
     */
    public interface OnHeaderChangeListener {
        /**
         * 头部正在折叠
         */
        void onHeaderCollapsing();

        /**
         * 头部正在展开
         */
        void onHeaderExpanding();

        /**
         * 头部已经完全展开
         */
        void onHeaderExpanded();

        /**
         * 头部已经完全折叠
         */
        void onHeaderCollapsed();
    }

}
