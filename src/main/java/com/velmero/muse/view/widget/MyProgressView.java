/*
 * Draws a five-level progress track: a gray line with gray node circles labeled Lv.1 to Lv.5, a
 * gradient progress line on top, and blue dots on the nodes reached. setLevel animates the level
 * field from 0 to the target, and each frame invalidates the view so onDraw redraws from that
 * field. onDraw derives node spacing from the view width and maps the fractional level to an end
 * point for the progress line. It then lights nodes in order, returning once level no longer
 * exceeds the next node's number.
 */
package com.velmero.muse.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class MyProgressView extends View {
    private Paint haloPaint;
    private Paint nodePaint;
    private Paint trackPaint;


    private int haloRadius = 25;
    private int dotRadius = 15;
    private int paddingStart = 0;
    /**
     * Only the gray track, the gray nodes and the labels follow nodeCount; the progress branches
     * and dot steps in onDraw are written out for five nodes. It must exceed 1, since onDraw
     * divides by nodeCount - 1.
     */
    private int nodeCount = 5;

    private Paint textPaint;
    private Paint dotPaint;
    private Paint progressPaint;
    private ValueAnimator animator;
    private float level;

    public void reset() {
    }

    public MyProgressView(Context context) {
        super(context);
        initPaints();
    }

    public MyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public MyProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * 初始化画笔
     */
    public void initPaints() {
        haloPaint = new Paint();
        haloPaint.setStyle(Paint.Style.FILL);
        haloPaint.setColor(Color.parseColor("#4D6387FF"));
        haloPaint.setAntiAlias(true);


        dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.parseColor("#6387FF"));
        // The gradient lies in canvas coordinates from (0,0) to (15,15) with mirror tiling, so it
        // repeats across the view rather than following each dot.
        dotPaint.setShader(new LinearGradient(0, 0, 15, 15, Color.parseColor("#97AFFF"),
                Color.parseColor("#6387FF"), Shader.TileMode.MIRROR));
        dotPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setStrokeWidth(com.uuzuche.lib_zxing.DisplayUtil.dip2px(getContext(), 5));

        nodePaint = new Paint();
        nodePaint.setStyle(Paint.Style.FILL);
        nodePaint.setColor(Color.parseColor("#3A3351"));
        nodePaint.setAntiAlias(true);

        trackPaint = new Paint();
        trackPaint.setColor(Color.parseColor("#3A3351"));
        trackPaint.setStrokeWidth(com.uuzuche.lib_zxing.DisplayUtil.dip2px(getContext(), 5));

        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#FFFFFF"));
        textPaint.setTextSize(spToPx(getContext(), 14));
    }

    /**
     * 设置当前等级
     *
     * @param level
     */
    public void setLevel(float level) {
        // Each call cancels any running animator and creates a new one from 0 to the given level.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, level);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame stores the animated value in level, and invalidate schedules onDraw,
                // so intermediate levels show for the whole 1000 ms.
                MyProgressView.this.level = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        animator.setDuration(1000);
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        getSuggestedMinimumWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 绘画入口
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();

        // This is the gap left between node slots after reserving haloRadius * 2 per node, using
        // integer division: width 1000, no padding and haloRadius 25 give (1000 - 250) / 4 = 187,
        // putting node centers at 0, 237, 474, 711 and 948.
        int spaceWidth = (width - paddingStart * 2 - nodeCount * 2 * haloRadius) / (nodeCount - 1);
        //画底部轨道线
        canvas.drawLine(paddingStart, height / 2, width - paddingStart - haloRadius * 2, height / 2, trackPaint);

        //绘画节点
        for (int i = 0; i < nodeCount; i++) {
            // Each label is centered under its node by shifting it left by half its measured
            // width, with the baseline 70 px below the center line.
            canvas.drawCircle(paddingStart + haloRadius * 2 * i + spaceWidth * i,
                    height / 2,
                    dotRadius,
                    nodePaint);
            //绘画等级文字
            canvas.drawText("Lv."+(i+1),
                    paddingStart + haloRadius * 2 * i + spaceWidth * i-getTextHalfWidth("Lv."+(i+1)),
                    height / 2+70,
                    textPaint);
        }

        //根据Level 计算progress 到达的 位置
        float progressWidth = paddingStart;
        // Up to level 1 the end stays at the first node's center; each later branch starts at the
        // previous node's center and adds a fraction of one node-to-node step.
        if (level > 0 && level <= 1) {
            progressWidth = paddingStart;
        }else if (level > 1 && level <= 2) {
            //1---2的的线性计算
            float weight = level - 1;
            // Example with haloRadius 25, spaceWidth 187 and level 1.5: weight is 0.5, so the end
            // is 0 + 0.5 * 237 = 118.5.
            progressWidth = paddingStart + weight * (haloRadius * 2 + spaceWidth);
        } else if (level > 2 && level <= 3) {
            //2---3的的线性计算
            float weight = level - 2;
            // Level 2.25 with the sizes above gives 50 + 187 + 0.25 * 237 = 296.25, a quarter of
            // the way from the node at 237 to the one at 474.
            progressWidth = paddingStart + (haloRadius * 2) + spaceWidth + weight * (haloRadius * 2 + spaceWidth);
        } else if (level > 3 && level <= 4) {
            //3---4的的线性计算
            float weight = level - 3;
            progressWidth = paddingStart + (haloRadius * 4) + spaceWidth * 2 + weight * (haloRadius * 2 + spaceWidth);
        } else if (level > 4 && level <= 5) {
            //4---5的的线性计算
            float weight = level - 4;
            progressWidth = paddingStart + (haloRadius * 6) + spaceWidth * 3 + weight * (haloRadius * 2 + spaceWidth);
        }

        progressPaint.setShader(new LinearGradient(0, 0, progressWidth, height / 2, Color.parseColor("#97AFFF"),
                Color.parseColor("#6387FF"), Shader.TileMode.MIRROR));
        canvas.drawLine(paddingStart, height / 2, progressWidth, height / 2, progressPaint);

        //没有亮灯，直接返回
        if(level<=0) return;

        //完整的Lv 到达之后的亮灯效果
        if (level == 1.00f) {
            // The halo appears only while level is exactly 1.0, as when an animation to that whole
            // level ends; fractional levels show just the dot.
            canvas.drawCircle(paddingStart,height / 2,haloRadius,haloPaint);
        }
        canvas.drawCircle(paddingStart,height / 2,dotRadius,dotPaint);

        // Node k lights only once level exceeds k - 1, so level 2.5 lights three dots while the
        // progress line is only halfway to the third.
        if (level <=1) return;
        if (level == 2.00f) {
            canvas.drawCircle(paddingStart + haloRadius * 2 + spaceWidth,height / 2,haloRadius,haloPaint);
        }
        canvas.drawCircle(paddingStart + haloRadius * 2 + spaceWidth,
                height / 2,
                dotRadius,
                dotPaint);

        if (level <=2) return;
        if (level == 3.00f) {
            canvas.drawCircle(paddingStart + haloRadius * 4 + spaceWidth * 2,height / 2,haloRadius,haloPaint);
        }
        canvas.drawCircle(paddingStart + haloRadius * 4 + spaceWidth * 2,
                height / 2,
                dotRadius,
                dotPaint);

        if (level <=3) return;
        if (level == 4.00f) {
            canvas.drawCircle(paddingStart + haloRadius * 6 + spaceWidth * 3,height / 2,haloRadius,haloPaint);
        }
        canvas.drawCircle(paddingStart + haloRadius * 6 + spaceWidth * 3,
                height / 2,
                dotRadius,
                dotPaint);

        if (level <=4) return;
        // The last node gets its halo for any level above 4, not only at exactly 5.
        canvas.drawCircle(paddingStart + haloRadius * 8 + spaceWidth * 4,height / 2,haloRadius,haloPaint);
        canvas.drawCircle(paddingStart + haloRadius * 8 + spaceWidth * 4,
                height / 2,
                dotRadius,
                dotPaint);
    }

    /**
     * 计算文本矩形的宽一半
     *
     * @param text 文本
     * @return 矩形宽一半
     */
    public float getTextHalfWidth(String text) {
        return textPaint.measureText(text) / 2;
    }

    public static int spToPx(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 14 sp at scaledDensity 2.75
        // gives 38.5 + 0.5 = 39.
        return (int) (spValue * fontScale + 0.5f);
    }
}
