/*
 * Vertical text picker whose only scroll state is offset. Drags move offset between 0 and (size -
 * 1) * itemHeight. onDraw places every item relative to offset and highlights the one offset
 * rounds to. On release, setSelectedPosition snaps offset to that item and stores its index.
 * getSelectedItemMin reads the selected string as a duration.
 */
package com.velmero.muse.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A vertical picker of text items: VISIBLE_ITEMS rows, the selected one in the middle, larger and
 * darker. Dragging scrolls the list; on release it settles on the nearest item. The items come
 * from setData or from android:entries in the layout.
 */
public class StringScrollPicker extends View {

    private static final int VISIBLE_ITEMS = 5;
    /**
     * Captures the digits at the start, after optional whitespace. "15分钟" yields 15, while "a5"
     * gives no match.
     */
    private static final Pattern LEADING_NUMBER = Pattern.compile("^\\s*(\\d+)");

    private final List<CharSequence> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private final float selectedTextSize;
    private final float textSize;
    private int selectedPosition;
    /**
     * Scroll distance from the first item, in pixels; item i is centred at i * itemHeight.
     */
    private float offset;
    private float lastY;

    public StringScrollPicker(Context context) {
        this(context, null);
    }

    public StringScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are converted to pixels once: at density 2, one row is 88 px.
        itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        selectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
        // Reads only android:entries, which is index 0 of this one-element array. The texts are
        // copied out before recycle.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = a.getTextArray(0);
        a.recycle();
        if (entries != null) {
            data.addAll(Arrays.asList(entries));
        }
    }

    public void setData(List<? extends CharSequence> items) {
        data.clear();
        data.addAll(items);
        // Keeps the old selection when it still fits, otherwise the last item: selected 7, new
        // list of 3 gives min(7, 2) = 2. With an empty list this becomes 0, which
        // setSelectedPosition rejects, so the old index and offset remain.
        setSelectedPosition(Math.min(selectedPosition, Math.max(0, data.size() - 1)));
    }

    public List<CharSequence> getData() {
        return data;
    }

    /**
     * Positions outside the data are ignored.
     */
    public void setSelectedPosition(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        selectedPosition = position;
        // Puts offset exactly on the item's centre, so onDraw draws it in the middle row.
        offset = position * itemHeight;
        invalidate();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * The length the selected item names, in seconds: its leading number is minutes, or hours
     * when the item says 小时 ("1小时" gives 3600, "15分钟" 900). An item without a number, such
     * as 无限, gives -1.
     */
    public long getSelectedItemMin() {
        // An empty list has no selected item to read, and without this check data.get would throw.
        if (data.isEmpty()) {
            return -1;
        }
        String item = data.get(selectedPosition).toString();
        Matcher matcher = LEADING_NUMBER.matcher(item);
        if (!matcher.find()) {
            return -1;
        }
        // A digit run too long for a long makes parseLong throw NumberFormatException.
        long number = Long.parseLong(matcher.group(1));
        return item.contains("小时") ? number * 3600 : number * 60;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height wraps to VISIBLE_ITEMS rows (5 × 88 = 440 px at density 2) unless the parent
        // fixes it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        // The highlight follows the drag: offset 130 with 88 px rows rounds 1.48 to item 1.
        int nearest = Math.round(offset / itemHeight);
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + i * itemHeight - offset;
            // Skips items more than one row above or below the view.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            boolean selected = i == nearest;
            paint.setTextSize(selected ? selectedTextSize : textSize);
            paint.setColor(selected ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Ascent is negative. Subtracting half of ascent + descent puts the glyphs' vertical
            // middle on y.
            canvas.drawText(data.get(i).toString(), getWidth() / 2f, y - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, touches are not consumed and pass on to others.
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag once it starts here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes lastY - y positive, so offset grows. It is clamped to
                // 0 … 176 for three 88 px rows.
                offset = Math.max(0, Math.min((data.size() - 1) * itemHeight, offset + lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearest whole item, which also redraws.
                setSelectedPosition(Math.round(offset / itemHeight));
                return true;
        }
        return super.onTouchEvent(event);
    }
}
