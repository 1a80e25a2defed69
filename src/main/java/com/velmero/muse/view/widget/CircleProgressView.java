/*
 * Draws a circular progress indicator: a filled inner circle, a full ring around it, and a
 * progress arc running clockwise from twelve o'clock, with the whole-number progress followed by
 * '%' in the centre. Colours, sizes and stroke width are read once from attributes, and the paints
 * are built from them in the constructor. At draw time only progress, maxProgress and the view's
 * size are read. setProgress and setMaxProgress request a redraw through postInvalidate.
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
import com.velmero.muse.utils.ViewUtils;

/**
 * 圆形进度View
 */

public class CircleProgressView extends View {

    private int progressColor;    //进度颜色
    private int ringColor;        //环形颜色
    private int backgroundColor;  //背景颜色

    private int textColor;        //文字颜色
    private float textSize;       //文字大小
    private float strokeWidth;    //画笔宽度
    private float radius;         //小圆半径
    private float arcRadius;      //圆弧半径
    private boolean showProgress; //是否显示百分比

    private float progress;       //当前进度
    /**
     * The arc divides progress by this value; it defaults to 100, so plain percentages work
     * without setting it.
     */
    private int maxProgress = 100;//最大进度

    private Paint backgroundPaint;
    private Paint ringPaint;
    private Paint progressPaint;
    private Paint textPaint;

    private float textWidth;
    private float textHeight;
    private int centerX;
    private int centerY;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        showProgress = true;
        initAttributes(context, attrs);


        initPaints();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressView, 0, 0);

        radius = typedArray.getDimension(6, 80.0F);
        strokeWidth = typedArray.getDimensionPixelSize(5, 10);
        backgroundColor = typedArray.getColor(0, Color.WHITE);
        progressColor = typedArray.getColor(4, Color.WHITE);
        ringColor = typedArray.getColor(3, Color.WHITE);
        textSize = typedArray.getDimension(2, ViewUtils.dp2px(context, 12.0F));
        textColor = typedArray.getColor(1, Color.WHITE);
        typedArray.recycle();

        // Putting the stroke centre half a stroke outside the inner circle makes the ring's inner
        // edge touch it, e.g. radius 80 and stroke 10 give 85, so the ring covers 80..90.
        arcRadius = radius + strokeWidth / 2;
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Full line height from font metrics, rounded up; onDraw uses a quarter of it to drop the
        // baseline toward the vertical centre.
        textHeight = (int)Math.ceil(fm.descent - fm.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The centre is recomputed on every draw, so it follows size changes without an
        // onSizeChanged hook.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        //绘制中间圆
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint);

        //绘制环形
        RectF oval = new RectF();
        oval.left = (centerX - arcRadius);
        oval.top = (centerY - arcRadius);
        // Written as left plus diameter, this equals centerX + arcRadius, giving a square box
        // around the ring.
        oval.right = arcRadius * 2 + (centerX - arcRadius);
        oval.bottom = arcRadius * 2 + (centerY - arcRadius);
        canvas.drawArc(oval, 0, 360, false, ringPaint);

        //绘制进度
        if (progress > 0) {
            oval = new RectF();
            oval.left = (centerX - arcRadius);
            oval.top = (centerY - arcRadius);
            oval.right = arcRadius * 2 + (centerX - arcRadius);
            oval.bottom = arcRadius * 2 + (centerY - arcRadius);
            // The start angle -90 is the top, and the sweep is a share of 360, e.g. 25 of 100
            // gives 90 degrees; progress is a float, so the division is not truncated.
            canvas.drawArc(oval, -90, (progress / maxProgress * 360), false, progressPaint);

            //在中间写字
            if(showProgress){
                // The cast truncates toward zero, e.g. 42.9 shows as "42%".
                String text = (int) progress + "%";
                textWidth = textPaint.measureText(text, 0, text.length());
                // Measuring each time centres text of any length; the baseline at centerY +
                // textHeight/4 roughly centres the glyphs vertically.
                canvas.drawText(text, centerX - textWidth / 2, centerY + textHeight / 4, textPaint);
            }
        }
    }


    public void setProgress(float progress) {
        this.progress = progress;
        // postInvalidate rather than invalidate, so progress can be pushed from a worker thread.
        postInvalidate();
    }

    public void setMaxProgress(int maxProgress){
        this.maxProgress = maxProgress;
        postInvalidate();
    }


    public float getProgress() {
        return progress;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    /**
     * No redraw is requested, so the change appears at the next draw.
     */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }
}
