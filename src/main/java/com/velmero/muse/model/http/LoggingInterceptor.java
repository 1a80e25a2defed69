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
    private String mTimeStamp;

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        long t1 = System.nanoTime();

        if ("POST".equals(request.b())) {
            StringBuilder builder = new StringBuilder();
            if (request.d() instanceof FormBody) {
                FormBody formBody = (FormBody) request.d();
                for (int i = 0; i < formBody.a(); i++) {
                    builder.append(formBody.a(i) + "=" + formBody.c(i) + ",\n");
                }
                if (builder.length() > 0) {
                    builder.delete(builder.length() - 1, builder.length());
                }
                String ts = request.c().a("Timestamp");
                if (ts == null || !ts.equals(mTimeStamp)) { //通过 时间戳 防止显示重复的log
                LogUtils.d("request", "request %s on %s %n%s %nRequestParams:{%s}", request.a(), chain.connection(), request.c(), builder.toString());
            }
        }
        } else {
            String ts = request.c().a("Timestamp");
            if (ts == null || !ts.equals(mTimeStamp)) {
                mTimeStamp = ts;
                LogUtils.d("request", "request %s on %s%n%s", request.a(), chain.connection(), request.c());
            }
        }

        Response response = chain.proceed(request);

        long t2 = System.nanoTime();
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
            LogUtils.info("request", String.format("response: [%s],cost:[%.1fms],code:[%d] %n%sresponse_content:%s", response.a().a(), (t2 - t1) / 1e6, response.c(), response
                    .g(), res));
        } catch (Exception e) {
            e.printStackTrace();
        }


        return response;
    }
}
