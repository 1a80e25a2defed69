package com.velmero.muse.view.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages within one position of the centre shrink to no less than MIN_SCALE and fade to no less
 * than ALPHA_FACTOR. Pages further away are fully transparent.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;
    private static final float ALPHA_FACTOR = 0.5f;
    private static float minScale = 0.9f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);
            view.setScaleX(minScale);
            view.setScaleY(minScale);

        } else if (position <= 1) { // [-1,1]

            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            // Scale the page down (between MIN_SCALE and 1)
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            // Fade the page relative to its size.
            view.setAlpha(ALPHA_FACTOR + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - ALPHA_FACTOR));

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
            view.setScaleX(minScale);
            view.setScaleY(minScale);
        }
    }
}
