/*
 * Scales and tilts ViewPager pages by their offset from the centered page: scale is 1 - |position|
 * but never below 0.85, and Y rotation is 10 degrees per page of offset.
 */
package com.velmero.muse.view.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class RotationPageTransformer implements ViewPager.PageTransformer {
    //View在水平方向和竖直方向上缩放的最小值
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View view, float position) {
        //缩放
        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float rotate = 10 * Math.abs(position);
        // Left pages turn positive and right pages negative; position 0.1 gives scale 0.9 and
        // rotation -1 degree.
        if (position <= -1) { //view左滑到左边不可见时
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
            view.setRotationY(rotate);

        } else if (position < 0) { //向左滑动时
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            view.setRotationY(rotate);
        } else if (position >= 0 && position < 1) { //向右滑动时
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            view.setRotationY(-rotate);

        } else if (position >= 1) { // View右滑到右边不可见时
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            view.setRotationY(-rotate);

        }
    }
}
