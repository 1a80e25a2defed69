/*
 * Scales and fades ViewPager pages by their distance from the centre. A page at position 0 is full
 * size and opaque, and one a full page away or farther gets MIN_SCALE and MIN_ALPHA. Either effect
 * can be switched off with setEffects.
 */
package com.velmero.muse.view.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DepthPageTransformer implements ViewPager.PageTransformer {

    public static final float MAX_SCALE = 1f;
    public static final float MIN_SCALE = 0.8f;
    public static final float MAX_ALPHA = 1f;
    public static final float MIN_ALPHA = 0.5f;

    private boolean alphaEnabled = true;
    private boolean scaleEnabled = true;

    @Override
    public void transformPage(View page, float position) {
        position = position < -1 ? -1 : position > 1 ? 1 : position;
        // After clamping, tempScale = 1 - |position| in [0, 1]; for position -0.5 it is 0.5,
        // giving scale 0.8 + 0.5 × 0.2 = 0.9 and alpha 0.5 + 0.5 × 0.5 = 0.75.
        float tempScale = position < 0 ? 1 + position : 1 - position;

        if (scaleEnabled) {
            float slope = (MAX_SCALE - MIN_SCALE) / 1;
            float scaleValue = MIN_SCALE + tempScale * slope;
            page.setScaleX(scaleValue);
            page.setScaleY(scaleValue);
        }
        if (alphaEnabled) {
            float slopeAlpha = (MAX_ALPHA - MIN_ALPHA) / 1;
            float alphaValue = MIN_ALPHA + tempScale * slopeAlpha;
            page.setAlpha(alphaValue);
        }


    }

    /**
     * A disabled effect is no longer written, so pages keep the scale or alpha they last received.
     */
    public void setEffects(boolean alphaEnabled, boolean scaleEnabled) {
        this.alphaEnabled = alphaEnabled;
        this.scaleEnabled = scaleEnabled;
    }
}
