/*
 * Applies a preset look to a WheelView using the Holo skin, the same two text sizes and theme
 * colour resources. Both presets build a new WheelViewStyle, set unselected and selected text
 * colours, background and separator colour, then apply the skin and the style to the view. They
 * differ only in the colour resources they read; a null context or view makes either call do
 * nothing.
 */
package com.velmero.muse.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.wx.wheelview.widget.WheelView;
import com.velmero.muse.R;

/**
 * 滚轮容器样式预设工具，统一字号、字体颜色与高亮行。
 *
 * 统一参数：
 * - Skin = Holo
 * - 未中心选中文字大小 = 14
 * - 中心选中文字大小 = 17
 */
public class WheelViewStyles {

    /**
     * Shared by both presets: 14 for unselected rows, 17 for the selected centre row.
     */
    private static final int TEXT_SIZE_NORMAL = 14;
    private static final int TEXT_SIZE_CENTER = 17;

    /**
     * - 中心文字：c_2b343a
     * - 其它文字：c_6f797e
     * - BackGroundColor：kColorOfSecondaryBackground
     * - SeparatorColor：kColorOfSplitLine
     */
    public static void applyLightStyle(Context context, WheelView wheelView) {
        // A null argument returns silently, leaving the wheel unstyled.
        if (context == null || wheelView == null) return;
        int primary = ContextCompat.getColor(context, R.color.c_2b343a);
        int gray = ContextCompat.getColor(context, R.color.c_6f797e);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        // Gray is used for every row except the selected one.
        style.textColor = gray;
        style.backgroundColor = ContextCompat.getColor(context, R.color.kColorOfSecondaryBackground);
        style.textSize = TEXT_SIZE_NORMAL;
        style.selectedTextSize = TEXT_SIZE_CENTER;
        style.selectedTextColor = primary;
        // The separator colour is given to holoBorderColor, which goes with the Holo skin set
        // below.
        style.holoBorderColor = ContextCompat.getColor(context, R.color.kColorOfSplitLine);

        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setStyle(style);
    }

    /**
     * - 中心文字：kColorOfPrimaryFont
     * - 其它文字：kColorOfSecondaryFont
     * - BackGroundColor：kColorOfPrimaryBackground
     * - SeparatorColor：kColorOfSplitLine
     */
    public static void applyDarkStyle(Context context, WheelView wheelView) {
        // Same structure as applyLightStyle; only the colour resources differ.
        if (context == null || wheelView == null) return;
        int primary = ContextCompat.getColor(context, R.color.kColorOfPrimaryFont);
        int secondary = ContextCompat.getColor(context, R.color.kColorOfSecondaryFont);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        // The secondary font colour is used for every row except the selected one.
        style.textColor = secondary;
        style.backgroundColor = ContextCompat.getColor(context, R.color.kColorOfPrimaryBackground);
        style.textSize = TEXT_SIZE_NORMAL;
        style.selectedTextSize = TEXT_SIZE_CENTER;
        style.selectedTextColor = primary;
        style.holoBorderColor = ContextCompat.getColor(context, R.color.kColorOfSplitLine);

        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setStyle(style);
    }
}
