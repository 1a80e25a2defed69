/*
 * Shows a clear icon at the right end of the field while it holds text, and empties the field when
 * a touch is released over that icon. Any non-null right drawable passed to setCompoundDrawables
 * becomes the icon and is kept in clearDrawable. updateClearDrawable, run by a TextWatcher on
 * every edit, puts the icon in or takes it out of the right slot. On detach the icon is parked in
 * detachedClearDrawable and restored on attach.
 */
package com.velmero.muse.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 可删除的EditText
 */
public class DelectableEditText extends AppCompatEditText {
    /**
     * Icon shown on the right while the text is non-empty; null between detach and the next attach
     * or non-null right drawable.
     */
    private Drawable clearDrawable;
    /**
     * Holds the icon from onDetachedFromWindow until the next onAttachedToWindow.
     */
    private Drawable detachedClearDrawable;
    private Rect drawableBounds;

    public DelectableEditText(Context context) {
        super(context);
        init();
    }

    public DelectableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DelectableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after the superclass constructor, so the first check sees the initial text and removes
     * the right drawable if it is empty.
     */
    private void init() {
        updateClearDrawable();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit re-checks emptiness, so the icon appears with the first character and
                // goes with the last, including after setText("") in onTouchEvent.
                updateClearDrawable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /***
     * 动态设置删除按钮
     */
    public void updateClearDrawable() {
        // Slots 0, 1 and 3 (left, top, bottom) pass through unchanged; only the right slot is
        // switched.
        if (getText().toString().length() == 0) {
            // Null doesn't overwrite clearDrawable, because the override below stores only
            // non-null right drawables, so the icon can come back later.
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
        } else {
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], clearDrawable, getCompoundDrawables()[3]);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (clearDrawable == null) {
            // Restores the saved icon unless a new one was set while detached.
            clearDrawable = detachedClearDrawable;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach the clear check in onTouchEvent is skipped until the view is attached
        // again or a non-null right drawable is set again.
        detachedClearDrawable = clearDrawable;
        clearDrawable = null;
        drawableBounds = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Requiring a filled right slot means a release on an empty field, where the icon is
        // hidden, gets normal handling.
        if (clearDrawable != null && getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP) {
            drawableBounds = clearDrawable.getBounds();
            // A release counts as a clear tap when the view-relative X lies within three drawable
            // widths of getWidth(). For example, a 40px icon with view width 1080 gives x > 960.
            if ((int) event.getX() > getWidth() - drawableBounds.width() * 3) {
                setText("");
                // Passed on as a cancel so the superclass ends the gesture instead of handling a
                // normal release.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * @param left   左边的drawable
     * @param right  右边的删除图片，不为空时保存下来供之后使用
     */
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (right != null) {
            //如果设置了image，则保存自定义的image
            clearDrawable = right;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }
}
