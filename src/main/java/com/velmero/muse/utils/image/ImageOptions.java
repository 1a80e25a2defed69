/*
 * Mutable settings read by ImageLoader's apply methods; the defaults are resource ids 0, scale
 * FIT_XY, no corner radius, all corners and no circle crop.
 */
package com.velmero.muse.utils.image;

import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageOptions {
    @DrawableRes
    public int placeholderRes;
    @DrawableRes
    public int errorRes;
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
    public int cornerRadius;
    public RoundedCornersTransformation.CornerType cornerType = RoundedCornersTransformation.CornerType.ALL;
    public boolean circleCrop = false;
}
