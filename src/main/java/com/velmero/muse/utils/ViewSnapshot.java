/*
 * Draws a View into a Bitmap sized to fit a share of the free heap. snapshot asks
 * computeSnapshotSize for a config and size, scales the canvas by the width ratio, then calls
 * view.draw. scale sets the fraction of free heap the bitmap may use.
 */
package com.velmero.muse.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ViewSnapshot {

    View view;
    float scale = 0.5f;

    public ViewSnapshot(View view,float percent){
        this.view = view;
        // Percentages outside 0.1 to 0.9 fall back to 0.5.
        if (percent > 0.9 || percent < 0.1){
            percent = 0.5f;
        }
        this.scale = percent;
    }

    public ViewSnapshot(View view){
        this(view,0.5f);
    }

    public Bitmap snapshot(){
        SnapshotSize sz = getSnapshotSize(view);
        // A view with no size yet, for example one not laid out, gives null.
        if (sz==null || sz.width <= 0 || sz.height <= 0) return null;

        Bitmap bitmap = Bitmap.createBitmap(sz.width, sz.height, sz.config);
        final Canvas canvas = new Canvas(bitmap);

        // Only the width ratio is used. When step 4 cuts the height, the bottom of the view is
        // cropped rather than squeezed.
        if (sz.width != sz.originalWidth) {
            float scale = ((float) sz.width) / sz.originalWidth;
            canvas.scale(scale, scale);
        }

        view.draw(canvas);
        return bitmap;
    }

    SnapshotSize getSnapshotSize(View view) {
        return computeSnapshotSize(view.getWidth(), view.getHeight());
    }

    // 计算bitmap的size
    SnapshotSize computeSnapshotSize(int width, int height) {
        // 获取当前剩余内存（自定义内存阀值）
        long memoryTotal = Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory();
        long memoryThreshold = (long) (memoryTotal * scale);

        // 初始分辨率
        int snapshotWidth = width;
        int snapshotHeight = height;

        // 循环判断，知道可以装下为之
        while (true) {
            // 1、ARGB_8888 占用内存不超过阀值的三分之一
            long argbBytes = snapshotWidth * 4 * snapshotHeight;
            // The second test implies the first, so ARGB_8888 is chosen only under a third of the
            // threshold.
            if (argbBytes <= memoryThreshold && argbBytes <= memoryThreshold / 3L) {
                return new SnapshotSize(Bitmap.Config.ARGB_8888, snapshotWidth, snapshotHeight,width,height);
            }

            // 2、RGB_565 占用内存不超过阀值
            int rgbRowBytes = snapshotWidth * 2;
            if (rgbRowBytes * snapshotHeight <= memoryThreshold) {
                return new SnapshotSize(Bitmap.Config.RGB_565, snapshotWidth, snapshotHeight,width,height);
            }

            // 宽度不能被3整除时不再缩小
            if (snapshotWidth % 3 != 0) {
                break;
            }

            // 3、修改分辨率（缩小到2/3）
            snapshotWidth = rgbRowBytes / 3;
            snapshotHeight = snapshotHeight * 2 / 3;
        }

        // 4、按剩余内存限制高度（取偶数）
        int limitedHeight = (int) (memoryThreshold / 2L / snapshotWidth) / 2 * 2;
        return new SnapshotSize(Bitmap.Config.RGB_565, snapshotWidth, limitedHeight,width,height);
    }

    public static final class SnapshotSize {

        Bitmap.Config config;
        int width;
        int height;
        int originalWidth;
        int originalHeight;
        SnapshotSize(Bitmap.Config config, int width, int height, int originalWidth, int originalHeight) {
            this.config = config;
            this.width = width;
            this.height = height;
            this.originalWidth = originalWidth;
            this.originalHeight = originalHeight;
        }
    }
}
