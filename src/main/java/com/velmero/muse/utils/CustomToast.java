/*
 * Builds centered Android toasts from one inflated layout holding an icon, a message and an
 * optional subtitle, styled from settings kept in static fields. Every public factory method ends
 * in buildToast. buildToast picks a background, either a fixed drawable or a tint of the given
 * color. It recolors the icon with the text color when tintIcons is on, and applies the shared
 * typeface and sp text size. The subtitle is one-shot shared state: a caller sets it with
 * setSubtitle before building, and buildToast clears it after using it. Builder copies the current
 * static settings, lets callers change the copies, and writes them back only on apply.
 */
package com.velmero.muse.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velmero.muse.R;

/**
 * 自定义Toast工具类、
 * 可以包含自定义图片，字体，颜色等
 */
public class CustomToast {

    /**
     * 默认的 icon tint color，背景颜色
     */
    private static int textColor = Color.parseColor("#FFFFFF");
    /**
     * These static colors are read each time a toast is built, so changing one affects every later
     * toast. Builder.apply and resetDefaults rewrite four of them; defaultBackgroundColor has no
     * setter in this class.
     */
    private static int errorBackgroundColor = Color.parseColor("#353A3E");
    private static int infoBackgroundColor = Color.parseColor("#353A3E");
    private static int successBackgroundColor = Color.parseColor("#353A3E");
    private static int warningBackgroundColor = Color.parseColor("#353A3E");
    private static int defaultBackgroundColor = Color.parseColor("#353A3E");

    /**
     * Kept as a final constant so resetDefaults can restore it after Builder.apply has replaced
     * typeface.
     */
    private static final Typeface DEFAULT_TYPEFACE = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    /**
     * 默认的Typeface
     */
    private static Typeface typeface = DEFAULT_TYPEFACE;

    /**
     * 字体大小
     */
    private static int textSize = 16;
    /**
     * When true, buildToast recolors the icon with textColor before showing it; when false, the
     * drawable is used as passed.
     */
    private static boolean tintIcons = true;

    /**
     * One-shot value read by buildToast and reset to "" right after. If a subtitle is set but no
     * toast is built, it stays and shows on the next built toast.
     */
    private static String subtitle = "";
    public static String getSubtitle() {
        return subtitle;
    }
    public static void setSubtitle(String sub) {
        subtitle = sub;
    }

    /**
     * All members are static, so no instance is needed.
     */
    private CustomToast() {
        // avoiding instantiation
    }

    /**
     * 创建普通 Toast
     */
    public static Toast makeToast(Context context, CharSequence message) {
        // Uses a short duration, no icon, defaultBackgroundColor, and the tinted-background mode.
        return makeToastStyled(context, message, Toast.LENGTH_SHORT, null, false);
    }


    /**
     * 创建带 icon 的 Toast
     */
    public static Toast makeToastWithIcon(Context context, CharSequence message, Drawable icon) {
        // Passes withIcon as true, so a null icon makes buildToast throw IllegalArgumentException.
        return makeToastStyled(context, message, Toast.LENGTH_SHORT, icon, true);
    }

    /**
     * 创建自定义时间的普通 Toast
     */
    public static Toast makeToastWithDuration(Context context, CharSequence message, int duration) {
        return makeToastStyled(context, message, duration, null, false);
    }

    /**
     * 创建自定义时间 + icon 的 Toast
     */
    public static Toast makeToastWithIconAndDuration(Context context, CharSequence message, int duration, Drawable icon) {
        return makeToastStyled(context, message, duration, icon, true);
    }

    /**
     * 自定义的 Toast
     */
    public static Toast makeToastStyled(Context context, CharSequence message, int duration, Drawable icon, boolean withIcon) {
        // The last argument, true, makes buildToast tint a background with the given color instead
        // of using the fixed bg_toast drawable.
        return buildToast(context, message, icon, defaultBackgroundColor, duration, withIcon, true);
    }

    /* 分割线 */
    /**
     * 显示错误：显示的错误信息和图标。
     */
    public static Toast makeErrorToast(Context context, CharSequence message) {
        return makeErrorToastStyled(context, message, Toast.LENGTH_SHORT, true);
    }
    public static Toast makeErrorToastWithDuration(Context context, CharSequence message, int duration) {
        return makeErrorToastStyled(context, message, duration, true);
    }
    public static Toast makeErrorToastStyled(Context context, CharSequence message, int duration, boolean withIcon) {
        // The icon drawable is loaded on every call, even when withIcon is false; in that case
        // buildToast hides the icon view and the loaded drawable is not shown.
        return buildToast(context, message, ToastViewUtils.getDrawable(context, R.mipmap.ic_toast_error_outline_white_48dp), warningBackgroundColor, duration, withIcon, true);
    }
    /* 分割线 */
    public static Toast makeInfoToast(Context context, CharSequence message) {
        return makeInfoToastStyled(context, message, Toast.LENGTH_SHORT, true);
    }
    public static Toast makeInfoToastWithDuration(Context context, CharSequence message, int duration) {
        return makeInfoToastStyled(context, message, duration, true);
    }
    public static Toast makeInfoToastStyled(Context context, CharSequence message, int duration, boolean withIcon) {
        return buildToast(context, message, ToastViewUtils.getDrawable(context, R.mipmap.ic_toast_info_outline_white_48dp), infoBackgroundColor, duration, withIcon, true);
    }
    /* 分割线 */
    public static Toast makeSuccessToast(Context context, CharSequence message) {
        return makeSuccessToastStyled(context, message, Toast.LENGTH_SHORT, true);
    }
    public static Toast makeSuccessToastWithDuration(Context context, CharSequence message, int duration) {
        return makeSuccessToastStyled(context, message, duration, true);
    }
    public static Toast makeSuccessToastStyled(Context context, CharSequence message, int duration, boolean withIcon) {
        return buildToast(context, message, ToastViewUtils.getDrawable(context, R.mipmap.ic_toast_check_white_48dp), successBackgroundColor, duration, withIcon, true);
    }
    /* 分割线 */
    public static Toast makeWarningToast(Context context, CharSequence message) {
        return makeWarningToastStyled(context, message, Toast.LENGTH_SHORT, true);
    }
    public static Toast makeWarningToastWithDuration(Context context, CharSequence message, int duration) {
        return makeWarningToastStyled(context, message, duration, true);
    }
    public static Toast makeWarningToastStyled(Context context, CharSequence message, int duration, boolean withIcon) {
        return buildToast(context, message, ToastViewUtils.getDrawable(context, R.mipmap.ic_clear_white_48dp), errorBackgroundColor, duration, withIcon, true);
    }

    /*---------*/
    /**
     * 自定义 Toast
     */
    public static Toast makeCustomToast(Context context, CharSequence message, Drawable icon, int duration, boolean withIcon){
        // Passes false for useDefaultCornerRadius, so buildToast uses the fixed bg_toast drawable
        // and the Color.WHITE argument does not reach the background.
        return buildToast(context, message, icon, Color.WHITE, duration, withIcon, false);
    }

    /**
     * The caller chooses icon resource, color, duration and both flags. color is used only when
     * useDefaultCornerRadius is true.
     */
    public static Toast makeResToast(Context context, CharSequence message,
                                     int iconRes, int color, int duration, boolean withIcon, boolean useDefaultCornerRadius){
        return buildToast(context, message, ToastViewUtils.getDrawable(context, iconRes), color, duration, withIcon, useDefaultCornerRadius);
    }
    /**
     * 构造 Toast
     */
    public static Toast buildToast(Context context, CharSequence message,
                                   Drawable icon, int backgroundColor, int duration, boolean withIcon, boolean useDefaultCornerRadius) {
        // 构造 Toast
        Toast currentToast = new Toast(context);
        // 加载 XML
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the Toast takes the view through setView rather than
        // through a view hierarchy.
        final View toastLayout = inflater.inflate(R.layout.layout_toast, null);
        // 图标
        final ImageView toastIcon = toastLayout.findViewById(R.id.toast_icon);
        // 文本
        final TextView toastTextView = toastLayout.findViewById(R.id.toast_text);
        // The subtitle view is changed only when a subtitle is present; otherwise it is left as
        // inflated.
        final TextView toastSubTextView = toastLayout.findViewById(R.id.toast_sub_text);
        // 副标题
        if (!TextUtils.isEmpty(getSubtitle())) {
            toastSubTextView.setVisibility(View.VISIBLE);
            toastSubTextView.setText(getSubtitle());
            toastSubTextView.setTextColor(textColor);
        }
        // 设置背景
        if(!useDefaultCornerRadius){
            // With the flag false, backgroundColor is not used and the same drawable appears for
            // every color.
            ToastViewUtils.setBackground(toastLayout, ToastViewUtils.getDrawable(context, R.mipmap.bg_toast));
        }else {
            // With the flag true, the background is a tint of backgroundColor, so each style can
            // get its own color.
            ToastViewUtils.setBackground(toastLayout, ToastViewUtils.getTintedBackground(context, backgroundColor));
        }
        // 图标设置
        if (withIcon) {
            if (icon == null){
                // Throws before the toast is returned, so the caller gets no toast. The shared
                // subtitle is not cleared on this path.
                throw new IllegalArgumentException("Avoid passing 'icon' as null if 'withIcon' is set to true");
            }
            // The icon is set as the ImageView's background, not its image source, tinted with
            // textColor unless tintIcons is off.
            ToastViewUtils.setBackground(toastIcon, tintIcons ? ToastViewUtils.tintIcon(icon, textColor) : icon);
        } else {
            // GONE removes the icon from layout, so the text takes its space.
            toastIcon.setVisibility(View.GONE);
        }

        // 文本设置
        toastTextView.setTextColor(textColor);
        toastTextView.setText(message);
        toastTextView.setTypeface(typeface);
        // textSize is read as sp, so the default 16 becomes 16sp and scales with the user's
        // font-size setting.
        toastTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        // 返回值
        currentToast.setView(toastLayout);
        // The value is passed through unchanged; Toast treats 0 as LENGTH_SHORT and 1 as
        // LENGTH_LONG.
        currentToast.setDuration(duration);
        // Centered on screen with no x or y offset.
        currentToast.setGravity(Gravity.CENTER, 0, 0);
        // 清空
        setSubtitle("");
        return currentToast;
    }

    /* 静态构造器 */
    public static class Builder {

        /**
         * Each field copies the static value when the Builder is created. If another apply runs
         * later, this Builder still holds the older values and writes them back on its own apply.
         */
        private int textColor = CustomToast.textColor;
        private int errorBackgroundColor = CustomToast.errorBackgroundColor;
        private int infoBackgroundColor = CustomToast.infoBackgroundColor;
        private int successBackgroundColor = CustomToast.successBackgroundColor;
        private int warningBackgroundColor = CustomToast.warningBackgroundColor;
        private Typeface typeface = CustomToast.typeface;
        private int textSize = CustomToast.textSize;
        private boolean tintIcons = CustomToast.tintIcons;

        private Builder(){
        }

        /**
         * A new Builder starts from the current static settings, not the built-in defaults.
         */
        public static Builder create() {
            return new Builder();
        }

        /**
         * Acts on the static fields at once, with no apply needed. It does not touch
         * defaultBackgroundColor or the pending subtitle.
         */
        public static void resetDefaults(){
            CustomToast.textColor = Color.parseColor("#FFFFFF");
            CustomToast.errorBackgroundColor = Color.parseColor("#353A3E");
            CustomToast.infoBackgroundColor = Color.parseColor("#353A3E");
            CustomToast.successBackgroundColor = Color.parseColor("#353A3E");
            CustomToast.warningBackgroundColor = Color.parseColor("#353A3E");
            CustomToast.typeface = DEFAULT_TYPEFACE;
            CustomToast.textSize = 16;
            CustomToast.tintIcons = true;
        }

        /**
         * 设置文本颜色
         */
        public Builder setTextColor(int textColor){
            this.textColor = textColor;
            return this;
        }

        /**
         * 设置错误背景
         */
        public Builder setErrorBackgroundColor(int errorBackgroundColor){
            this.errorBackgroundColor = errorBackgroundColor;
            return this;
        }

        /**
         * 设置Info背景颜色
         */
        public Builder setInfoBackgroundColor(int infoBackgroundColor){
            this.infoBackgroundColor = infoBackgroundColor;
            return this;
        }

        /**
         * 设置Success背景颜色
         */
        public Builder setSuccessBackgroundColor(int successBackgroundColor){
            this.successBackgroundColor = successBackgroundColor;
            return this;
        }

        /**
         * 设置Warning背景
         */
        public Builder setWarningBackgroundColor(int warningBackgroundColor){
            this.warningBackgroundColor = warningBackgroundColor;
            return this;
        }

        /**
         * 设置文字Typeface
         */
        public Builder setTypeface(Typeface typeface){
            this.typeface = typeface;
            return this;
        }

        /**
         * 设置文字尺寸
         */
        public Builder setTextSize(int sizeInSp){
            // Stored as a plain int and later applied in sp units by buildToast.
            this.textSize = sizeInSp;
            return this;
        }

        /**
         * tint icon or not
         */
        public Builder setTintIcons(boolean tintIcons){
            this.tintIcons = tintIcons;
            return this;
        }

        /**
         * apply
         */
        public void apply(){
            // Writes all eight settings together; toasts built before this call keep the old look.
            CustomToast.textColor = textColor;
            CustomToast.errorBackgroundColor = errorBackgroundColor;
            CustomToast.infoBackgroundColor = infoBackgroundColor;
            CustomToast.successBackgroundColor = successBackgroundColor;
            CustomToast.warningBackgroundColor = warningBackgroundColor;
            CustomToast.typeface = typeface;
            CustomToast.textSize = textSize;
            CustomToast.tintIcons = tintIcons;
        }

    }

}
