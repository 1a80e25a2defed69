/*
 * Relative layout that draws edge lines in its own onDraw, behind its children, by default only
 * along the bottom. The constructor reads which edges are on, whether each line stays inside the
 * padding, the start and end insets, the width and the colour. onDraw recomputes the line ends
 * from the current size and padding on every draw.
 */
package com.velmero.muse.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velmero.muse.R;

/**
 * 绘制边线的Layout
 */
public class LineRelativeLayout extends RelativeLayout {

    private static final int DEFAULT_LINE_COLOR = 0xFFDDDDDD;
    /**
     * These size and padding fields are refreshed at the start of each onDraw and hold the last
     * draw's values.
     */
    private int viewHeight;

    private int paddingTop;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;

    private Paint paint;
    private int lineColor = DEFAULT_LINE_COLOR;
    private int lineWidth;

    //border显示
    private boolean hasBorder;
    /**
     * Without attributes only the bottom line is drawn.
     */
    private boolean topEnabled = false;
    private boolean bottomEnabled = true;
    private boolean leftEnabled = false;
    private boolean rightEnabled = false;

    //线条是否避开对应边的padding
    private boolean topInsetEnabled = true;
    private boolean startInsetEnabled = true;
    private boolean endInsetEnabled = true;
    private boolean bottomInsetEnabled = true;


    //线条的起始距离和结束距离
    private int startInset;
    private int endInset;
    private int viewWidth;
    /**
     * 是否显示线条
     */
    private boolean lineVisible = true;

    public LineRelativeLayout(Context context) {
        this(context,null);
    }

    public LineRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final Resources res = context.getResources();
        lineWidth = res.getDimensionPixelSize(R.dimen.line_width);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineLayout);
        hasBorder = a.getBoolean(R.styleable.LineLayout_hasBorder, false);
        topEnabled = a.getBoolean(R.styleable.LineLayout_topEnabled, false);
        leftEnabled = a.getBoolean(R.styleable.LineLayout_leftEnabled, false);
        rightEnabled = a.getBoolean(R.styleable.LineLayout_rightEnabled, false);

        bottomEnabled = a.getBoolean(R.styleable.LineLayout_bottomEnabled, true);
        topInsetEnabled = a.getBoolean(R.styleable.LineLayout_topInsetEnabled, true);
        // These fall back to the field initializers, all true.
        startInsetEnabled = a.getBoolean(R.styleable.LineLayout_startInsetEnabled, startInsetEnabled);
        endInsetEnabled = a.getBoolean(R.styleable.LineLayout_endInsetEnabled, endInsetEnabled);
        bottomInsetEnabled = a.getBoolean(R.styleable.LineLayout_bottomInsetEnabled, bottomInsetEnabled);

        // Defaults to the line_width dimension when the attribute is absent.
        lineWidth = a.getDimensionPixelSize(R.styleable.LineLayout_lineWidth, lineWidth);
        lineColor = a.getColor(R.styleable.LineLayout_lineColor, lineColor);

        // Insets default to 0 when absent.
        startInset = a.getDimensionPixelSize(R.styleable.LineLayout_startInset, startInset);
        endInset = a.getDimensionPixelSize(R.styleable.LineLayout_endInset, endInset);

        a.recycle();

        initPaint();

        // Need this so View.onDraw() gets called.
        setWillNotDraw(false);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // The stroke width is fixed here, when the paint is built.
        paint.setStrokeWidth(lineWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float startX;
        float endX;
        float startY;
        float endY;
        paddingTop = getPaddingTop();
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();

        viewHeight = getHeight();
        viewWidth = getWidth();
        if (lineVisible) {
            // Colour is applied on every draw, so setLineColor only needs to invalidate.
            paint.setColor(lineColor);
            // Start and end map to left and right padding regardless of layout direction; width
            // 400, paddings 16, startInset 10 and endInset 0 with both insets enabled give startX
            // 26 and endX 384.
            startX = startInsetEnabled ? paddingLeft + startInset : startInset;
            endX = endInsetEnabled ? viewWidth - paddingRight - endInset : viewWidth - endInset;
            // startY is the bottom line's y and endY the top line's; the side lines run between
            // them, so an edge's inset setting also changes the side lines' length. With the
            // bottom inset off, half the stroke lies past the bottom edge.
            startY = bottomInsetEnabled ? viewHeight - paddingBottom : viewHeight;
            endY = topInsetEnabled ? paddingTop : 0;
            if (bottomEnabled) {
                canvas.drawLine(startX, startY, endX, startY, paint);
            }
            if (topEnabled) {
                canvas.drawLine(startX, endY, endX, endY, paint);
            }
            if (leftEnabled) {
                canvas.drawLine(startX, endY, startX, startY, paint);
            }
            if (rightEnabled) {
                canvas.drawLine(endX, endY, endX, startY, paint);
            }
        }
    }

    public void setLineVisible(boolean lineVisible) {
        // Redraws only when the value actually changes.
        if (this.lineVisible != lineVisible) {
            this.lineVisible = lineVisible;
            invalidate();
        }
    }

    public void setLineColor(int lineColor) {
        if (this.lineColor != lineColor) {
            this.lineColor = lineColor;
            invalidate();
        }
    }
}
