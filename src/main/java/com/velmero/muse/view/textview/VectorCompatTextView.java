package com.velmero.muse.view.textview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

/**
 * A TextView whose compound drawables may be vector drawables (set in XML with AppCompat's
 * app:drawableLeftCompat and its siblings, or with the setters here) and may take the text color
 * as their tint.
 */
public class VectorCompatTextView extends AppCompatTextView {

    private boolean tintDrawableInTextColor;

    public VectorCompatTextView(Context context) {
        super(context);
    }

    public VectorCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VectorCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * While on, the compound drawables are tinted with the text color, and follow later text
     * color changes. Turning it off removes that tint.
     */
    public void setTintDrawableInTextColor(boolean tint) {
        boolean wasTinted = tintDrawableInTextColor;
        tintDrawableInTextColor = tint;
        if (tint) {
            toggle();
        } else if (wasTinted) {
            TextViewCompat.setCompoundDrawableTintList(this, null);
        }
    }

    /**
     * Applies the text-color tint, when it is on, to the drawables shown now; call it after
     * setCompoundDrawables.
     */
    public void toggle() {
        if (tintDrawableInTextColor) {
            TextViewCompat.setCompoundDrawableTintList(this, getTextColors());
        }
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        toggle();
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        toggle();
    }

    /**
     * Shows the drawable (vector drawables too) at its own size in the place of the first compound
     * drawable shown now (left, top, right, bottom), or on the left when there is none. The
     * others stay.
     */
    public void setDrawableRes(int resId) {
        Drawable drawable = AppCompatResources.getDrawable(getContext(), resId);
        Drawable[] current = getCompoundDrawables();
        int slot = 0;
        for (int i = 0; i < current.length; i++) {
            if (current[i] != null) {
                slot = i;
                break;
            }
        }
        Drawable[] next = current.clone();
        next[slot] = drawable;
        setCompoundDrawablesWithIntrinsicBounds(next[0], next[1], next[2], next[3]);
        toggle();
    }

    public void setCompatDrawable(int resId) {
        setDrawableRes(resId);
    }

    public void setIcon(Integer resId) {
        setDrawableRes(resId);
    }
}
