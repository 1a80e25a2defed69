/*
 * Shows a bitmap through an image matrix under a centred crop frame, dimming the surround and
 * outlining the frame in white. fit() places the frame and the dim path whenever the size, the
 * bitmap or the aspect changes, and resets the matrix so the bitmap just covers the frame. After
 * that, drags from onTouchEvent and pinches from the scale listener edit the same matrix, and each
 * change goes through applyMatrix, which shifts the bitmap back over the frame. clip() replays
 * that matrix onto an offscreen canvas, so it returns what the frame shows.
 */
package com.velmero.muse.view.widget.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a picture behind a clip frame, dims what lies outside it, and lets the picture be moved
 * and pinched so that it always covers the frame. clip() returns the part inside the frame.
 */
public class ClipImageView extends AppCompatImageView {

    /**
     * The upper limit is relative to the covering scale: with minScale 0.5, a pinch can reach a
     * scale of 2.
     */
    private static final float MAX_ZOOM = 4f;

    private final Matrix imageMatrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();
    private final ScaleGestureDetector scaleDetector;

    private Bitmap bitmap;
    /**
     * Height of the frame over its width.
     */
    private float frameAspect = 1f;
    /**
     * The scale at which the bitmap just covers the frame, set by fit(); pinches never go below
     * it.
     */
    private float minScale = 1f;
    /**
     * The pointer position that the next drag step is measured from.
     */
    private float lastX;
    private float lastY;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Under MATRIX the view draws with the matrix given to setImageMatrix; the other scale
        // types would place the image themselves.
        setScaleType(ScaleType.MATRIX);
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = currentScale();
                // Clamps the gesture so the resulting scale stays between minScale and minScale *
                // MAX_ZOOM. With minScale 1, current 2 and a gesture factor of 3, the upper bound
                // is 4 / 2 = 2, so the scale ends at 4.
                float factor = Math.max(minScale / current, Math.min(detector.getScaleFactor(), minScale * MAX_ZOOM / current));
                // Scaling about the focus keeps the point between the fingers still; applyMatrix
                // then corrects any edge that moved inside the frame.
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public void setFrameAspect(float frameAspect) {
        this.frameAspect = frameAspect;
        fit();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /**
     * The frame spans the width less a margin, centred; the picture is scaled to just cover it.
     */
    private void fit() {
        // Before layout the size is 0 and there is nowhere to put the frame; onSizeChanged calls
        // fit again once there is.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float margin = 24 * getResources().getDisplayMetrics().density;
        float width = getWidth() - 2 * margin;
        // The height is whichever is smaller, what the width allows or what the view's height
        // allows, and the width is then recomputed from it. For a 400 x 600 px view at density 1
        // with aspect 2, the margin is 24, so the height is min(704, 552) = 552 and the width is
        // 276.
        float height = Math.min(width * frameAspect, getHeight() - 2 * margin);
        width = height / frameAspect;
        frame.set((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() + width) / 2, (getHeight() + height) / 2);
        dimPath.reset();
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // The outer rectangle runs clockwise and the inner one counter-clockwise, so under the
        // path's default winding fill the frame is a hole and only the outside is dimmed.
        dimPath.addRect(frame, Path.Direction.CCW);
        if (bitmap == null) {
            return;
        }
        // Takes the larger ratio so that both sides cover the frame: a 1000 x 500 bitmap in a 300
        // x 300 frame gives max(0.3, 0.6) = 0.6, which makes it 600 x 300.
        minScale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        imageMatrix.reset();
        imageMatrix.postScale(minScale, minScale);
        imageMatrix.postTranslate(frame.centerX() - bitmap.getWidth() * minScale / 2, frame.centerY() - bitmap.getHeight() * minScale / 2);
        applyMatrix();
    }

    /**
     * Reads the x scale straight from the matrix. This holds because the matrix here only ever
     * gets uniform scales and translations.
     */
    private float currentScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Moves the picture back where it would leave part of the frame uncovered.
     */
    private void applyMatrix() {
        if (bitmap != null) {
            RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            imageMatrix.mapRect(bounds);
            // If the left edge is inside the frame, the bitmap moves left by the gap. Otherwise,
            // if the right edge stops short of the frame, it moves right. While the bitmap is at
            // least as wide as the frame, only one side can fall short. For example, bounds.left
            // 50 with frame.left 24 gives dx = -26.
            float dx = bounds.left > frame.left ? frame.left - bounds.left : Math.max(0, frame.right - bounds.right);
            float dy = bounds.top > frame.top ? frame.top - bounds.top : Math.max(0, frame.bottom - bounds.bottom);
            imageMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so a pinch can update the matrix before the drag
        // code below runs.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag only moves the picture when one finger is down and no pinch is running.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                // Updated even when nothing moved, so the next single-finger move starts from
                // where the finger is now and does not jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on screen carries on the drag from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                // The index is 1 when the lifted pointer is index 0, and 0 otherwise, so it always
                // names a pointer that is still down.
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
        }
        // Claiming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dim is drawn after the image so that it darkens the picture outside the frame, and
        // the outline goes on top.
        canvas.drawPath(dimPath, dimPaint);
        canvas.drawRect(frame, framePaint);
    }

    /**
     * The part of the picture inside the frame, at the frame's size on screen; null without a
     * picture.
     */
    public Bitmap clip() {
        if (bitmap == null || frame.isEmpty()) {
            return null;
        }
        // The output has the frame's on-screen pixel size, so zooming in gives a smaller source
        // area enlarged, not more detail.
        Bitmap out = Bitmap.createBitmap(Math.round(frame.width()), Math.round(frame.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The concat applies the image matrix first and then this shift, so the frame's top-left
        // corner lands at the bitmap's origin.
        canvas.translate(-frame.left, -frame.top);
        canvas.concat(imageMatrix);
        // Filtering smooths the bitmap when it is resampled at a non-integer scale.
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
