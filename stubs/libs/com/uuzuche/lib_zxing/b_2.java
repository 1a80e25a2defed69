// Stand-in for lib_zxing's display helper (obfuscated name as the app calls it): dp to pixels. The app
// calls nothing else of lib_zxing; it makes its QR codes itself (utils/QrCodeEncoder on zxing core).
package com.uuzuche.lib_zxing;

import android.content.Context;

public class b_2 {

    /** dip2px: dp to whole pixels, rounded. */
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
