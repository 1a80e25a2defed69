package com.velmero.muse.view.widget.pieview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * One bar of a column chart: it fills value / max of its height from the bottom up, with round
 * corners. Values above max fill the whole height; values of 0 or less draw nothing.
 */
public class PColumn extends View {

    private static final int BAR_COLOR = Color.parseColor("#6387FF");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private float value;
    private float max = 1;

    public PColumn(Context context) {
        this(context, null);
    }

    public PColumn(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(BAR_COLOR);
    }

    public void setData(float value, float max) {
        this.value = value;
        this.max = max;
        invalidate();
    }

    /**
     * The filled share of the height, from 0 to 1.
     */
    private float getFraction() {
        if (max <= 0 || value <= 0) {
            return 0;
        }
        return Math.min(1f, value / max);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float fraction = getFraction();
        if (fraction == 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = width / 2f;
        bar.set(getPaddingLeft(), getPaddingTop() + height * (1 - fraction), getPaddingLeft() + width, getPaddingTop() + height);
        canvas.drawRoundRect(bar, radius, radius, paint);
    }
}
