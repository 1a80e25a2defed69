package com.velmero.muse.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.ViewCompat;

/**
 * Drawables for CustomToast: its icons, their tint and the rounded background.
 */
public class ToastViewUtils {

    /**
     * Corner radius of the tinted background, in dp.
     */
    private static final float CORNER_RADIUS_DP = 24f;

    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }

    public static void setBackground(View view, Drawable drawable) {
        ViewCompat.setBackground(view, drawable);
    }

    /**
     * A rounded rectangle filled with color.
     */
    public static Drawable getTintedBackground(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(ViewUtils.dp2px(context, CORNER_RADIUS_DP));
        return drawable;
    }

    /**
     * Tints a mutated copy, so other users of the same drawable keep their colors.
     */
    public static Drawable tintIcon(Drawable drawable, int color) {
        Drawable tinted = drawable.mutate();
        tinted.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return tinted;
    }
}
