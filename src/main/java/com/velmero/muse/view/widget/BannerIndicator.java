/*
 * Draws a row of page dots for a banner, centred horizontally, with the current page highlighted.
 * The caller sets the page count with setNumber and then moves the highlight with setPosition,
 * which triggers a redraw. In circle mode every page is a dot and only the colour changes.
 * Otherwise the current page is drawn as a wider rounded bar, and the dots on either side are
 * shifted so the bar fits.
 */
package com.velmero.muse.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velmero.muse.R;

/*
 * Banner指示器
 */

public class BannerIndicator extends View {
    private Paint paint;

    private float largeHalf;
    private float mediumHalf;
    private float smallHalf;
    private int selectedColor;
    private int normalColor;
    private float dotRadius;
    private float spacing;
    /**
     * Zero-based index of the highlighted page; count stays 0 until setNumber is called, and the
     * loops then draw nothing.
     */
    private int position = 0;
    private int count;
    private boolean circleMode = false;

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // getDimensionPixelSize returns an int, so the halving is integer division before
        // widening, e.g. 13 px gives 6.0, not 6.5.
        largeHalf = getContext().getResources().getDimensionPixelSize(R.dimen.x20) / 2;
        mediumHalf = getContext().getResources().getDimensionPixelSize(R.dimen.x12) / 2;
        smallHalf = getContext().getResources().getDimensionPixelSize(R.dimen.x8) / 2;

        // Attributes are read by index into the BannerIndicator styleable array; the defaults
        // (red, black, 10 px radius, 20 px spacing, bar mode) apply when an attribute is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BannerIndicator);
        //选中颜色
        selectedColor = ta.getColor(2, Color.RED);
        //未选中颜色
        normalColor = ta.getColor(4, Color.BLACK);
        //半径
        dotRadius = ta.getDimension(1, 10.0F);
        //间距
        spacing = ta.getDimension(3, 20.0F);
        //是否全部绘制为圆点
        circleMode = ta.getBoolean(0, false);
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float mdis = getWidth() / 2;
        // Total row width: count-1 dot diameters and gaps plus room for the bar, e.g. count 3,
        // radius 10, largeHalf 10, smallHalf 4, spacing 20 gives 40+20+8+40 = 108, so startX =
        // width/2 - 54.
        float hDis = dotRadius * 2 * (count - 1) + largeHalf * 2 + smallHalf * 2 + spacing * (count - 1);
        float startX = mdis - (hDis) / 2;
        canvas.save();
        if (circleMode) {
            for (int i = 0; i < count; i++) {
                if (i == position) {
                    paint.setColor(selectedColor);
                    canvas.drawCircle(dotRadius * (i * 2 + 1) + startX + spacing * i, getHeight() / 2, dotRadius, paint);
                } else {
                    if (i > position) {
                        paint.setColor(normalColor);
                        canvas.drawCircle(dotRadius * (i * 2 + 1) + startX + spacing * i, getHeight() / 2, dotRadius, paint);

                    } else {
                        paint.setColor(normalColor);
                        canvas.drawCircle(dotRadius * (i * 2 + 1) + startX + spacing * i, getHeight() / 2, dotRadius, paint);
                    }
                }

            }
        } else {
            for (int i = 0; i < count; i++) {
                if (i == position) {
                    paint.setColor(selectedColor);
                    // The bar starts at the dot's centre x and extends largeHalf*2 to the right,
                    // with height 2*smallHalf around the vertical middle.
                    RectF rectF = new RectF(dotRadius * (i * 2 + 1) + startX + spacing * i, getHeight() / 2 + smallHalf, dotRadius * (i * 2 + 1) + startX + spacing * i + largeHalf * 2, getHeight() / 2 - smallHalf);
                    canvas.drawRoundRect(rectF, dotRadius, dotRadius, paint);
                } else {
                    if (i > position) {
                        paint.setColor(normalColor);
                        // Dots after the selected one move right by largeHalf+mediumHalf to clear
                        // the bar.
                        canvas.drawCircle(dotRadius * (i * 2 + 1) + startX + (spacing * i) + largeHalf + mediumHalf, getHeight() / 2, dotRadius, paint);
                    } else {
                        paint.setColor(normalColor);
                        // Dots before the selected one move right only by smallHalf.
                        canvas.drawCircle(dotRadius * (i * 2 + 1) + startX + (spacing * i) + smallHalf, getHeight() / 2, dotRadius, paint);
                    }
                }

            }
        }
        canvas.restore();
    }

    /**
     * Does not invalidate, so a new count only appears on the next draw; call it before
     * setPosition, which does redraw.
     */
    public void setNumber(int number) {
        this.count = number;
    }


    /**
     * No range check; a position outside 0..count-1 leaves every dot in the normal colour.
     */
    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

}
