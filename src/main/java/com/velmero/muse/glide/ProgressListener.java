package com.velmero.muse.glide;

/**
 * Register one per image URL with ProgressInterceptor; it is called with a whole-number percent
 * only when the value changes.
 */
public interface ProgressListener {
    /**
     * 回调方法
     * @param percent 已下载字节数占总字节数的百分比
     */
    void onProgress(int percent);
}
