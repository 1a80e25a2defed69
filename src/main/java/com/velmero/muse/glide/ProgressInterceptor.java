/*
 * OkHttp interceptor that retries unsuccessful responses and wraps the final body so reads report
 * progress. Listeners are kept by URL string in a shared static map, and ProgressResponseBody
 * looks one up when the body is wrapped, so a listener must be added before the response arrives.
 */
package com.velmero.muse.glide;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ProgressInterceptor implements Interceptor {
    private int retryCount = 0;
    // 最大重试次数
    private static final int MAX_RETRIES= 5;

    /**
     * Synchronized so puts, removals and lookups from different threads don't corrupt the map; a
     * second put for the same URL replaces the earlier listener.
     */
    static final Map<String, ProgressListener> LISTENERS = Collections.synchronizedMap(new HashMap<>());

    public static void addListener(String url, ProgressListener listener) {
        LISTENERS.put(url, listener);
    }

    public static void removeListener(String url) {
        LISTENERS.remove(url);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String url = request.url().toString();
        // 请求失败且重试次数没到上限时, 重新请求
        int retryCount = 0;
        // Each failed response is closed before retrying so its connection is released; with
        // MAX_RETRIES 5 a request is sent at most six times, and if all fail the last failed
        // response is still returned, wrapped.
        while (!response.isSuccessful() && retryCount < MAX_RETRIES) {
            retryCount++;
            response.close();
            response = chain.proceed(request);
            if (response.isSuccessful()) {
                // 成功后，恢复 retryCount
                retryCount = 0;
            }
        }
        ResponseBody body = response.body();
        return response.newBuilder()
                .body(new ProgressResponseBody(url, body))
                .build();
    }
}
