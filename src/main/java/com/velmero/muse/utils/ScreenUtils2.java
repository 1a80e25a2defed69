package com.velmero.muse.utils;

import android.content.Context;

public class ScreenUtils2 {

    /**
     * Width in pixels of the display the context's resources describe.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
