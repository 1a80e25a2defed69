package com.velmero.muse.utils;

import android.content.Context;

public class DensityUtils {

    /**
     * Whole pixels, rounded: 20 dp at density 2.75 gives 55.
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(ViewUtils.dp2px(context, dp));
    }
}
