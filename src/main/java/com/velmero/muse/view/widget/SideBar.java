/*
 * Draws a vertical index of a header entry followed by A to Z and reports which entry the finger
 * is over. onLayout splits the view height evenly among the entries and sizes the text to fit.
 * onDraw paints every entry in the normal style, then repaints the selected one on top in a larger
 * size and another color. dispatchTouchEvent turns each touch Y into an entry index, stores it as
 * selectedIndex for drawing, and passes entry changes and touch start or end to the registered
 * listener.
 */
package com.velmero.muse.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velmero.muse.R;

import java.util.Arrays;
import java.util.List;

public class SideBar extends View {

    private Context context;
    private static String tag = "BarSide";

    private static final String letters[] = new String[]{"热门","A",  "B",
            "C", "D", "E", "F",  "G", "H", "I","J"
            ,"K","L","M", "N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
    /**
     * View的宽度
     */
    private int viewWidth;
    /**
     * 整个View的高度
     */
    private int viewHeight;
    /**
     * 每个item 的高度
     */
    private float itemHeight;

    private Paint textPaint;
    private Rect textBounds;//绘制字符串时使用的边框

    private int normalColor;
    private float normalTextSize;
    private int selectedColor;
    private float selectedTextSize;
    private float baseOffset;
    /**
     * 触摸点的Y坐标
     */
    private float touchY;
    private OnSideBarTouchListener touchListener;
    /**
     * Callbacks fire from dispatchTouchEvent: onLetterSelected fires only when the touched entry
     * changes to a valid index, and onTouchingChanged passes true on ACTION_DOWN and false on
     * ACTION_UP or ACTION_CANCEL.
     */
    public interface OnSideBarTouchListener {
        public void onLetterSelected(String letter);

        public void onTouchingChanged(boolean isTouching);
    }
    /**
     * -1 means no entry is highlighted; it is set while touching and reset on ACTION_UP.
     */
    private int selectedIndex = -1;//当前滚动到的字母index
    private List<String> items;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        this.items = Arrays.asList(letters);
        normalColor = context.getResources().getColor(android.R.color.black);
        selectedColor = context.getResources().getColor(android.R.color.black);
        normalTextSize = context.getResources().getDimensionPixelSize(R.dimen.x22);
        selectedTextSize = context.getResources().getDimensionPixelSize(R.dimen.x32);
        // 布局完成前作为每个item的高度
        itemHeight = context.getResources().getDimension(R.dimen.x20);
        if (attrs != null) {
            // Attributes are read by position in the SideBarView styleable, so reordering that
            // styleable changes which value each index picks up; missing attributes keep the
            // resource defaults above.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SideBarView);
            normalColor = a.getColor(2, normalColor);
            selectedColor = a.getColor(3, selectedColor);
            normalTextSize = a.getDimension(4, normalTextSize);
            selectedTextSize = a.getDimension(5, selectedTextSize);
            itemHeight = a.getDimension(1, itemHeight);
            a.recycle();
        }
        textBounds = new Rect();
        initPaint();
    }

    public void initPaint() {
        textPaint = new Paint();
        textPaint.setColor(normalColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(normalTextSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            viewWidth = getMeasuredWidth();
            int tempHeight = getMeasuredHeight();
            viewHeight = tempHeight;
            // Once laid out, each entry gets an equal share of the height, and the text size is
            // the smaller of that share and the width: 1080 px over 27 entries gives 40, so a 30
            // px wide bar uses 30.
            itemHeight = 1.0f * viewHeight / items.size();
            int textSize = (int) (itemHeight > viewWidth ? viewWidth : itemHeight);
            // normalTextSize is overwritten here so that later initPaint calls keep the fitted
            // size instead of the attribute value.
            normalTextSize = textSize;
            textPaint.setTextSize(textSize);
        }
    }

    private void drawLetters(Canvas canvas) {
        drawLettersAndSelection(canvas, -1);
    }

    /**
     * 绘制所有字母及选中的字母
     */
    private void drawLettersAndSelection(Canvas canvas, int selectedIndex) {
        drawNormalLetters(canvas);
        if (selectedIndex != -1) {
            drawSelectedLetter(canvas, selectedIndex);
        }
    }

    private void drawNormalLetters(final Canvas canvas) {
        // The paint is rebuilt before each pass because drawSelectedLetter changes its size and
        // color; without this, the normal entries would take the selected style after the first
        // highlight.
        initPaint();
        for (int i = 0; i < items.size(); i++) {
            String str = items.get(i);
            textPaint.getTextBounds(str, 0, str.length(), textBounds);
            final float textReallyWidth = textBounds.width();
            // x centers the glyph bounds; y is the baseline that centers them in the row:
            // itemHeight 40, row 2 and text height 20 give y = 80 + 30 = 110, so the glyphs span
            // 90 to 110 in the 80 to 120 row.
            float x = (viewWidth - textReallyWidth) / 2.0f;
            float y = i * itemHeight + (itemHeight + textBounds.height()) / 2.0f;
            canvas.drawText(str, x, y, textPaint);
        }
    }

    /**
     * 设置选中效果
     */
    private void drawSelectedLetter(Canvas canvas, int selectedIndex) {
        String str = items.get(selectedIndex);
        // The highlight is one pixel larger than the fitted normal size and is drawn over the
        // normal copy of the same entry.
        textPaint.setTextSize(normalTextSize+1);
        textPaint.setColor(context.getResources().getColor(R.color.c_6387FF));
        textPaint.getTextBounds(str, 0, str.length(), textBounds);
        final float textReallyWidth = textBounds.width();
        float x = (viewWidth - textReallyWidth) / 2.0f;
        float y = selectedIndex * itemHeight + (itemHeight + textBounds.height()) / 2.0f;

        canvas.drawText(str, x, y, textPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getHeight();
        getWidth();
        canvas.save();
        drawLettersAndSelection(canvas, selectedIndex);
        canvas.restore();
    }

    private String getHint() {
        int index = (int) (touchY / itemHeight);
        if (index >= 0 && index < items.size()) {
            selectedIndex = index;
            return items.get(index);
        }
        return null;
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        // Truncation toward zero maps a Y slightly above the top, such as -10 with itemHeight 40,
        // to index 0; further negative or past-the-bottom indices fail the range check below and
        // keep the old selection.
        final int newIndex = (int) (y / itemHeight);

        switch (action) {
            case MotionEvent.ACTION_UP:
                selectedIndex = -1;
                if (null != touchListener) {
                    touchListener.onTouchingChanged(false);
                }
                invalidate();
                break;
            default:
                if (oldSelectedIndex != newIndex) {
                    if (newIndex >= 0 && newIndex < items.size()) {
                        selectedIndex = newIndex;
                        if (null != touchListener) {
                            touchListener.onLetterSelected(items.get(newIndex));
                        }
                    }
                    invalidate();
                }
                // On ACTION_DOWN the letter callback above runs before onTouchingChanged(true), so
                // listeners see the first selection before the touch-start signal.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (null != touchListener) {
                        touchListener.onTouchingChanged(false);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (null != touchListener) {
                        touchListener.onTouchingChanged(true);
                    }
                }
                break;
        }
        // Returning true claims every event, so the moves, up and cancel of the gesture keep
        // arriving here.
        return true;
    }

public void setOnSideBarTouchListener(OnSideBarTouchListener listener) {
    this.touchListener = listener;
}

}
