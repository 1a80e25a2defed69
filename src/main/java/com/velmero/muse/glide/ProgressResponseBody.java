/*
 * Response body wrapper that counts bytes as they are read and reports a whole-number percentage
 * to the listener registered for the URL. The listener is fetched once at construction; content
 * type and length pass straight through to the wrapped body.
 */
package com.velmero.muse.glide;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    private static final String TAG = "ProgressResponseBody";
    private ResponseBody responseBody;
    private ProgressListener listener;
    private BufferedSource bufferedSource;
    public ProgressResponseBody(String url, ResponseBody responseBody) {
        this.responseBody = responseBody;
        // 获得对应的进度监听
        this.listener = ProgressInterceptor.LISTENERS.get(url);
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and reused, so every read goes through the same counter and buffer.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ProgressForwardingSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private class ProgressForwardingSource extends ForwardingSource {
        /**
         * Running total for this body; the local of the same name in read holds just one call's
         * count or -1.
         */
        long bytesRead = 0;
        int percent;

        ProgressForwardingSource(Source delegate) {
            super(delegate);
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long bytesRead = super.read(sink, byteCount);
            // read() 返回 -1 说明读取完毕
            long contentLength = responseBody.contentLength();
            if (bytesRead == -1) {
                // At end of stream the total is pinned to the content length, so the release check
                // below matches even when that length is unknown (-1).
                this.bytesRead = contentLength;
            } else {
                this.bytesRead += bytesRead;
            }
            // Float division keeps the fraction before truncating, e.g. 512 of 2048 bytes gives
            // 25.
            // With an unknown length (-1) no percentage is computed until the stream ends.
            int currentPercent = contentLength > 0 ? (int)(this.bytesRead * 100.0f / contentLength)
                    : (bytesRead == -1 ? 100 : percent);
            // Only changes are reported and percent starts at 0, so 0 itself is never sent; a
            // 2048-byte body read in 512-byte chunks sends 25, 50, 75 and 100.
            if (listener != null && currentPercent != percent) {
                listener.onProgress(currentPercent);
            }
            // Once the total equals the length the listener is dropped, so the end-of-stream read
            // that follows sends nothing more.
            if (listener != null && this.bytesRead == contentLength) {
                // 读取完毕后, 释放监听
                listener = null;
            }
            percent = currentPercent;
            return bytesRead;
        }
    }
}
