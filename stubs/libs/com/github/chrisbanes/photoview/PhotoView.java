// Stand-in for PhotoView (com.github.chrisbanes.photoview): an ImageView for the image viewer pages that
// zooms with a pinch or a double tap (1x to 2x and back), pans while zoomed, and reports single taps to
// an OnViewTapListener.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 3f;

    private OnViewTapListener onViewTapListener;
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // PhotoView steps through 1, 1.75 and 3 on double taps, centred on the tap; this
                // stub only toggles between 1 and 2 around the view's centre.
                zoomTo(getScaleX() > 1f ? 1f : 2f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScaleX() <= 1f) {
                    return false;
                }
                setTranslationX(clamp(getTranslationX() - dx, getWidth()));
                setTranslationY(clamp(getTranslationY() - dy, getHeight()));
                return true;
            }
        });
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    private void zoomTo(float scale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        // This stub scales and moves the whole view, while PhotoView leaves the view in place and
        // changes the drawable's image matrix.
        setScaleX(scale);
        setScaleY(scale);
        setTranslationX(clamp(getTranslationX(), getWidth()));
        setTranslationY(clamp(getTranslationY(), getHeight()));
    }

    /** keeps the zoomed image covering the view's own box */
    private float clamp(float translation, int size) {
        float max = size * (getScaleX() - 1f) / 2f;
        return Math.max(-max, Math.min(max, translation));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestures.onTouchEvent(event);
        boolean handled = gestures.onTouchEvent(event);
        if (getScaleX() > 1f && getParent() != null) {
            // while zoomed, the pager must not take the drag
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }
}
