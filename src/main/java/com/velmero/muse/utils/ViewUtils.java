package com.velmero.muse.utils;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View root, int id) {
        return (T) root.findViewById(id);
    }

    /**
     * True when child is a direct child of parent, or parent itself (an inflate into parent hands back parent).
     */
    public static boolean containsView(ViewGroup parent, View child) {
        return child != null && (child == parent || parent.indexOfChild(child) >= 0);
    }

    /**
     * The text without leading and trailing spaces.
     */
    public static String getText(TextView textView) {
        return textView.getText().toString().trim();
    }

    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Height of one line in this paint's font, from ascent to descent.
     */
    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    public static float getTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }
}
