// Stand-in for WheelView (com.wx.wheelview.widget.WheelView): a picker on ListView. It shows wheelSize
// rows, snaps a row to the middle when scrolling stops, styles the middle row apart from the others, and
// the middle row's item is the choice (getSelectionItem / getCurrentPosition, and the listener is told
// when it changes).
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends ListView {

    /**
     * Only the Holo skin exists in this stub, whereas the library's WheelView.Skin also offers
     * Common and None.
     */
    public enum Skin {
        /** a line above and below the middle row */
        Holo
    }

    /** A colour of 0 or a size of 0 leaves that part as the row has it. */
    public static class WheelViewStyle {
        /** background colour */
        public int backgroundColor;
        /** colour of the lines around the middle row (Holo skin) */
        public int holoBorderColor;
        /** text colour of the other rows */
        public int textColor;
        /** text colour of the middle row */
        public int selectedTextColor;
        /** text size of the other rows, sp */
        public int textSize;
        /** text size of the middle row, sp */
        public int selectedTextSize;
    }

    /** onItemSelected(position, item) when the middle row changes. */
    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T data);
    }

    private List<T> data = new ArrayList<>();
    private BaseWheelAdapter<T> adapter;
    private OnWheelItemSelectedListener<T> listener;
    private int wheelSize = 3;
    private boolean loop;
    private int currentPosition;
    private Skin skin;
    private WheelViewStyle style;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String extraText;
    private int extraMargin;
    private final Paint extraPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setDivider(null);
        setDividerHeight(0);
        setSelector(new ColorDrawable(0));
        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    settle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                refreshRows();
            }
        });
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        if (style.backgroundColor != 0) {
            setBackgroundColor(style.backgroundColor);
        }
        refreshRows();
    }

    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
        if (adapter != null) {
            adapter.setWheelSize(wheelSize);
        }
        requestLayout();
        scrollToCurrent();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        if (adapter != null) {
            adapter.setLoop(loop);
        }
        scrollToCurrent();
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.setWheelSize(wheelSize);
        adapter.setLoop(loop);
        adapter.setData(data);
        setAdapter(adapter);
        scrollToCurrent();
    }

    /** New items; the choice stays at its index (or the last item if the list got shorter). */
    public void setWheelData(List<T> list) {
        data = list == null ? new ArrayList<T>() : list;
        if (adapter != null) {
            adapter.setData(data);
        }
        select(Math.min(currentPosition, Math.max(data.size() - 1, 0)));
        scrollToCurrent();
    }

    /** New items, choosing the first. */
    public void resetDataFromTop(List<T> list) {
        currentPosition = 0;
        setWheelData(list);
    }

    /** A fixed text drawn beside the middle row (px sizes). */
    public void setExtraText(String text, int textColor, int textSize, int margin) {
        extraText = text;
        extraPaint.setColor(textColor);
        extraPaint.setTextSize(textSize);
        extraMargin = margin;
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    /** Chooses the item at the index and turns the wheel to it. */
    @Override
    public void setSelection(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        select(position);
        scrollToCurrent();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public T getSelectionItem() {
        return currentPosition < data.size() ? data.get(currentPosition) : null;
    }

    private void select(int position) {
        if (position == currentPosition || position >= data.size()) {
            currentPosition = position;
            return;
        }
        currentPosition = position;
        if (listener != null) {
            listener.onItemSelected(position, data.get(position));
        }
    }

    /** top list row that puts the current item in the middle */
    private void scrollToCurrent() {
        if (adapter == null || data.isEmpty()) {
            return;
        }
        int top = currentPosition;
        if (loop) {
            int half = Integer.MAX_VALUE / 2;
            top = half - half % data.size() + currentPosition - wheelSize / 2;
        }
        super.setSelection(top);
        refreshRows();
    }

    /** Brings the nearest row to the middle, then takes it as the choice. */
    private void settle() {
        View first = getChildAt(0);
        if (first == null || adapter == null) {
            return;
        }
        int top = first.getTop();
        if (top != 0) {
            int height = first.getHeight();
            smoothScrollBy(-top > height / 2 ? height + top : top, 100);
            return;
        }
        int index = adapter.dataIndex(getFirstVisiblePosition() + wheelSize / 2);
        if (index >= 0) {
            select(index);
        }
        refreshRows();
    }

    private int middleTop() {
        View first = getChildAt(0);
        return first == null ? 0 : first.getHeight() * (wheelSize / 2);
    }

    private void refreshRows() {
        if (style == null) {
            return;
        }
        View first = getChildAt(0);
        if (first == null) {
            return;
        }
        int middle = middleTop() + first.getHeight() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            TextView text = findText(row);
            if (text == null) {
                continue;
            }
            boolean selected = row.getTop() <= middle && row.getBottom() > middle;
            int color = selected ? style.selectedTextColor : style.textColor;
            int size = selected ? style.selectedTextSize : style.textSize;
            if (color != 0) {
                text.setTextColor(color);
            }
            if (size > 0) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        }
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adapter != null && adapter.getCount() > 0) {
            View row = adapter.getView(0, null, this);
            if (row.getLayoutParams() == null) {
                row.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            row.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = row.getMeasuredHeight() * wheelSize;
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View first = getChildAt(0);
        if (first == null) {
            return;
        }
        int top = middleTop();
        int bottom = top + first.getHeight();
        if (skin == Skin.Holo) {
            linePaint.setColor(style != null && style.holoBorderColor != 0 ? style.holoBorderColor : 0xFFD0D0D0);
            linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
        }
        if (!TextUtils.isEmpty(extraText)) {
            float baseline = (top + bottom) / 2f - (extraPaint.descent() + extraPaint.ascent()) / 2f;
            canvas.drawText(extraText, getWidth() / 2f + extraMargin, baseline, extraPaint);
        }
    }
}
