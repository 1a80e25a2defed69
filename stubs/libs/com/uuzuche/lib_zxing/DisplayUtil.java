// Stand-in for lib_zxing's display helper DisplayUtil: dp to pixels. The app
// calls nothing else of lib_zxing; it makes its QR codes itself (utils/QrCodeEncoder on zxing core).
package com.uuzuche.lib_zxing;

import android.content.Context;

public class DisplayUtil {

    /** dp to whole pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
