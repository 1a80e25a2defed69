// Stand-in for ShadowDrawable's obfuscated entry (com.sxu.shadowdrawable.b_2): a(...) is
// ShadowDrawable.setShadowDrawable(view, bgColor, shapeRadius, shadowColor, shadowRadius, offsetX, offsetY).
package com.sxu.shadowdrawable;

import android.view.View;

public class b_2 {
    public static void a(View view, int bgColor, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        ShadowDrawable.setShadowDrawable(view, bgColor, shapeRadius, shadowColor, shadowRadius, offsetX, offsetY);
    }
}
