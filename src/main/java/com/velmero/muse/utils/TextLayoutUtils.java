/*
 * Measures how many lines a TextView's text needs at a given total width, without laying the view
 * out. Both public methods subtract the compound paddings and build a StaticLayout from the view's
 * text, paint and spacing. getLineCount also copies maxLines, ellipsizing, break strategy and
 * hyphenation, using the Builder on API 23+ and the older constructor before that.
 */
package com.velmero.muse.utils;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

public class TextLayoutUtils {

    /**
     * 计算TextView的文字在给定宽度下占用的行数
     */
    public static int getLineCount(TextView tv ,int width){
        // Width is the whole view: 400 with paddings of 20 and 20 leaves 360 for text.
        int textWidth = width - tv.getCompoundPaddingLeft()-tv.getCompoundPaddingRight();
        int lineCount=-1;
        final StaticLayout layout;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            layout=buildStaticLayout(tv,textWidth);
        }else{
            layout=createStaticLayout(tv,textWidth);
        }

        lineCount= layout.getLineCount();

        return lineCount;
    }

    /**
     * Like getLineCount, but for the whole text: neither the TextView's maxLines nor its ellipsis
     * caps the count, so a text folded to 3 lines still reports how many it needs.
     */
    public static int getLineCount2(TextView tv, int width) {
        int textWidth = width - tv.getCompoundPaddingLeft() - tv.getCompoundPaddingRight();
        return new StaticLayout(tv.getText(), tv.getPaint(), textWidth, Layout.Alignment.ALIGN_NORMAL,
                tv.getLineSpacingMultiplier(), tv.getLineSpacingExtra(), tv.getIncludeFontPadding()).getLineCount();
    }

    //use StaticLayout
    private static StaticLayout buildStaticLayout(TextView tv ,int textWidth){
        StaticLayout layout;
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(tv.getText(), 0, tv.getText().length(), tv.getPaint(), textWidth);
        builder.setAlignment(Layout.Alignment.ALIGN_NORMAL);
        builder.setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR);
        // The Builder takes the extra spacing first and the multiplier second, the reverse of the
        // constructor order.
        builder.setLineSpacing(tv.getLineSpacingExtra(), tv.getLineSpacingMultiplier());
        builder.setIncludePad(tv.getIncludeFontPadding());
        builder. setBreakStrategy(tv.getBreakStrategy());
        builder.setHyphenationFrequency(tv.getHyphenationFrequency());
        // A -1 from getMaxLines is treated as no limit.
        int maxLines = tv.getMaxLines() ==  -1 ? Integer.MAX_VALUE : tv.getMaxLines();
        builder.setMaxLines(maxLines);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
            builder.setJustificationMode(tv.getJustificationMode());
        // Ellipsizing is copied only for non-editable text, meaning the view has no key listener.
        if (tv.getEllipsize() != null && tv.getKeyListener() == null) {
            builder.setEllipsize(tv.getEllipsize()).setEllipsizedWidth(textWidth);
        }
        layout = builder.build();

        return layout;
    }

    //use staticLayout
    private static StaticLayout createStaticLayout(TextView tv ,int textWidth){
        // Before API 23, maxLines is not applied, so this path can count more lines than the view
        // shows.
        return new StaticLayout(tv.getText(),0,tv.getText().length(),tv.getPaint(),textWidth,
                Layout.Alignment.ALIGN_NORMAL,tv.getLineSpacingMultiplier(),tv.getLineSpacingExtra(),tv.getIncludeFontPadding(),
                tv.getEllipsize() ,textWidth);
    }


}
