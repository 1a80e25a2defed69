/*
 * Displays an ImageView's drawable cropped to a circle. It fills a circle with a BitmapShader
 * whose image is scaled to cover the view. BitmapDrawables are used directly; GradientDrawables
 * are first drawn into a fresh bitmap; a null drawable or any other type falls back to ordinary
 * ImageView drawing. The circle's centre and radius come from onMeasure, so drawing relies on the
 * sizes stored during measurement. One Matrix is reused for every shader and reset by setScale
 * each time.
 */
package com.velmero.muse.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velmero.muse.utils.log.LogUtils;

/**
 * 圆形封面
 * 内容为 BitmapDrawable 或 GradientDrawable 类型，
 *      BitmapDrawable 直接通过BitmapShader绘制
 *      GradientDrawable 要转换为Bitmap再绘制
 * 最后进行canvas.drawCircle绘制，裁剪成圆形
 */
public class CircleImageView extends ImageView {

    private Paint paint;  //画笔
    private float viewWidth;
    private float viewHeight;
    private float radius;   //半径
    private Matrix matrix;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.matrix = new Matrix();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = (float) getMeasuredWidth();
        this.viewHeight = (float) getMeasuredHeight();
        // The radius is half the shorter side, e.g. a 200x120 view gives 60, so the circle always
        // fits inside the view.
        this.radius = Math.min(this.viewWidth, this.viewHeight) / 2.0F;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = this.getDrawable();
        if (drawable == null) {
            super.onDraw(canvas);
        } else if (drawable instanceof BitmapDrawable) {
            this.paint.setShader(this.createBitmapDrawableShader((BitmapDrawable) drawable));
            // A fill paint with a shader draws the image only inside the circle, which is what
            // does the clipping.
            canvas.drawCircle(this.viewWidth / 2.0F, this.viewHeight / 2.0F, this.radius, this.paint);
        } else if (drawable instanceof GradientDrawable) {

            if(createDrawableShader(drawable) == null){
                super.onDraw(canvas);
            }else {
                this.paint.setShader(createDrawableShader(drawable));
                canvas.drawCircle(this.viewWidth / 2.0F, this.viewHeight / 2.0F, this.radius, this.paint);
            }

        } else {
            // Drawables that are neither bitmap nor gradient are logged and drawn unclipped by
            // ImageView.
            LogUtils.d(">>>>>>", "CircleImageView, drawable instanceof BitmapDrawable, " + drawable);
            super.onDraw(canvas);
        }
    }

    /**
     * bitmap  绘制
     *
     * @param bitmapDrawable
     * @return
     */
    private BitmapShader createBitmapDrawableShader(BitmapDrawable bitmapDrawable) {
        Bitmap bm = bitmapDrawable.getBitmap();
        BitmapShader bitmapShader = new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Taking the larger ratio makes the image cover both sides. For example, a 100x100 bitmap
        // in a 200x120 view scales by max(2, 1.2) = 2 to 200x200. There is no translation, so the
        // circle centred at (100, 60) with radius 60 shows x 40..160 and y 0..120 of the scaled
        // image.
        float scale = Math.max(this.viewWidth / (float) bm.getWidth(), this.viewHeight / (float) bm.getHeight());

        this.matrix.setScale(scale, scale);
        bitmapShader.setLocalMatrix(this.matrix);
        return bitmapShader;
    }

    /**
     * Drawable to Bitmap
     * @param drawable
     * @return
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        // 30x30 is the fallback when the drawable reports no positive intrinsic size, as a
        // GradientDrawable without a set size does (-1).
        int w = 30;
        int h = 30;

        if (drawable.getIntrinsicWidth() > 0) {
            w = drawable.getIntrinsicWidth();
        }

        if (drawable.getIntrinsicHeight() > 0) {
            h = drawable.getIntrinsicHeight();
        }

        System.out.println("Drawable\u8f6cBitmap");
        // Drawables that are not opaque get ARGB_8888 to keep alpha; opaque ones use the smaller
        // RGB_565.
        Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, because a drawable paints into its bounds; here that is
        // the whole bitmap.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Drawable  绘制
     *
     * @param drawable
     * @return
     */
    private BitmapShader createDrawableShader(Drawable drawable) {
        if (drawableToBitmap(drawable) != null) {
            return createBitmapShader(drawableToBitmap(drawable));
        } else {
            return null;
        }
    }

    /**
     * 创建shader 绘制
     *
     * @param bm
     * @return
     */
    private BitmapShader createBitmapShader(Bitmap bm) {
        BitmapShader bitmapShader = new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Uses the same cover-scaling as createBitmapDrawableShader, so rasterized gradients fill
        // the circle the same way.
        float scale = Math.max(this.viewWidth / (float) bm.getWidth(), this.viewHeight / (float) bm.getHeight());

        this.matrix.setScale(scale, scale);
        bitmapShader.setLocalMatrix(this.matrix);
        return bitmapShader;
    }
}
