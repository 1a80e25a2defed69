/*
 * Logs each OkHttp request and its response through LogUtils, without altering either. Before the
 * call, it logs the URL, the connection and the headers, plus the form fields for POST requests.
 * After proceeding, it times the call and logs the response, pretty-printing the body when it is
 * JSON.
 */
package com.velmero.muse.model.http;

import com.velmero.muse.utils.log.LogUtils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoggingInterceptor implements Interceptor {

    public static final String TAG = "http";
    /**
     * Holds the last logged Timestamp header. A request repeating that value is not logged again,
     * but a request with no header always is.
     */
    private String mTimeStamp;

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        long t1 = System.nanoTime();

        if ("POST".equals(request.method())) {
            StringBuilder builder = new StringBuilder();
            if (request.body() instanceof FormBody) {
                FormBody formBody = (FormBody) request.body();
                for (int i = 0; i < formBody.size(); i++) {
                    builder.append(formBody.encodedName(i) + "=" + formBody.encodedValue(i) + ",\n");
                }
                // Drops only the final newline, so the last field keeps its trailing comma.
                if (builder.length() > 0) {
                    builder.delete(builder.length() - 1, builder.length());
                }
                String ts = request.headers().get("Timestamp");
                if (ts == null || !ts.equals(mTimeStamp)) { //通过 时间戳 防止显示重复的log
                mTimeStamp = ts;
                LogUtils.d("request", "request %s on %s %n%s %nRequestParams:{%s}", request.url(), chain.connection(), request.headers(), builder.toString());
            }
        }
        } else {
            String ts = request.headers().get("Timestamp");
            if (ts == null || !ts.equals(mTimeStamp)) {
                mTimeStamp = ts;
                LogUtils.d("request", "request %s on %s%n%s", request.url(), chain.connection(), request.headers());
            }
        }

        Response response = chain.proceed(request);

        long t2 = System.nanoTime();
        // peekBody copies up to 1048576 bytes (1 MiB) without consuming the body, so downstream
        // readers still get the full response.
        String string = response.peekBody(1048576L).string().trim(); //设置响应内容大小

        String res = "";

        try {
            if (string.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(string);
                res = jsonObject.toString(2);
            } else if (string.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(string);
                res = jsonArray.toString(2);
            }
            // The cost converts nanoseconds to milliseconds, so 250000000 ns prints 250.0ms. A
            // body that is not an object or array logs empty content, and malformed JSON skips
            // this log entry.
            LogUtils.info("request", String.format("response: [%s],cost:[%.1fms],code:[%d] %n%sresponse_content:%s", response.request().url(), (t2 - t1) / 1e6, response.code(), response
                    .headers(), res));
        } catch (Exception e) {
            e.printStackTrace();
        }


        return response;
    }
}
