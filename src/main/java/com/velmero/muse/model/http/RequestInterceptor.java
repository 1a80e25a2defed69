/*
 * Signs each outgoing OkHttp request before it is sent. intercept hands every request except the
 * app-config URL to reBuilderRequest, which gathers the query and form parameters, merges and
 * signs them in appendExtraParams, then writes them back into the query or the body depending on
 * method and body type. reBuilderRequestAddHeaders then adds a second, header-level signature
 * built from its own timestamp and a random nonce. The response is returned unchanged, whatever
 * its status code.
 */
package com.velmero.muse.model.http;

import android.text.TextUtils;

import com.velmero.muse.model.entitiy.FormParam;
import com.velmero.muse.utils.RequestSigner;
import com.velmero.muse.utils.StringUtils2;
import com.velmero.muse.utils.Md5Utils;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {

    public static final String DEVICE = "__device";
    private static final String POST = "POST";
    private static final String GET = "GET";
    private static final String JSON_UTF = "application/x-www-form-urlencoded;charset=UTF-8";
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    public static final String USER_AGENT = "muse";
    /**
     * Android User Agent
     */
    public static final String API_HEADER_USER_AGENT = "muse-android";

    /**
     * Filled with a fixed version by settingUrl; any URL containing the result skips parameter
     * merging, signing and the extra headers.
     */
    private static final String SETTING_URL_FORMAT = "appconfig/muse-%s.json";

    private NetworkMonitor mNetworkMonitor;

    public RequestInterceptor(NetworkMonitor networkMonitor) {
        mNetworkMonitor = networkMonitor;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // contains rather than equals, so the match holds whatever host or base path comes before
        // "appconfig/muse-3.3.3.json".
        if (!request.url().url().toString().contains(settingUrl())) {
            request = reBuilderRequest(request);
        }
        URL url = request.url().url();
        Response response = chain.proceed(request);
        int responseCode = response.code();
        if (responseCode != 200) {
            try {
                String message = "网络异常 responseCode--->" + responseCode + "\nurl-->" + url;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    private static String settingUrl() {
        return String.format(SETTING_URL_FORMAT, "3.3.3");
    }


    private Request reBuilderRequest(Request request) {
        HttpUrl.Builder httpUrlbulider;
        HttpUrl httpUrl = request.url();

        httpUrlbulider = httpUrl.newBuilder();

        int querySize = httpUrl.querySize();

        // Query values and form fields share one map keyed by name, so a body field overrides a
        // query parameter of the same name, and for a repeated query name only the last value
        // survives.
        HashMap<String, String> params = new HashMap<>();
        //填装原param
        for (int i = 0; i < querySize; i++) {
            String name = httpUrl.queryParameterName(i);
            params.put(name, httpUrl.queryParameterValue(i));
            // Every original query parameter is stripped here; each comes back through formParams,
            // either in the query again or, for POST form and multipart bodies, moved into the
            // body.
            httpUrlbulider.removeAllQueryParameters(name);
        }

        if (request.body() instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            for (int i = 0; i < body.size(); i++) {
                params.put(body.name(i), body.value(i));

            }

        }

        // From here on formParams holds the originals plus the common parameters, with "timestamp"
        // and "sign" as its last two entries.
        FormParam[] formParams = appendExtraParams(params);

        String method = request.method();
        if (StringUtils2.isEqual(method, GET)) { //对于get请求也要增加query
            for (FormParam param : formParams) {
                httpUrlbulider.addQueryParameter(param.getName(), param.getValue() == null ? null : param.getValue().toString());
            }

        } else if (StringUtils2.isEqual(method, POST)) {
            if (request.body() instanceof FormBody) {
                FormBody.Builder formBodyBuilder = new FormBody.Builder();
                for (FormParam param : formParams) {
                    formBodyBuilder.add(param.getName(), param.getValue().toString());
                    request = request.newBuilder().post(formBodyBuilder.build()).build();
                }

            } else if (request.body() instanceof MultipartBody) {
                // The rebuilt multipart body keeps each original part and adds every signed
                // parameter as a form-data field, including those taken from the query string.
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

                //遍历出原有的partBody
                int partSize = ((MultipartBody) request.body()).size();
                for (int i = 0; i < partSize; i++) {
                    MultipartBody.Part part = ((MultipartBody) request.body()).part(i);
                    builder.addPart(part);
                }

                for (FormParam param : formParams) {
                    builder.addFormDataPart(param.getName(), param.getValue().toString());
                    request = request.newBuilder().post(builder.build()).build();
                }


            } else {
                // A POST whose body is neither form nor multipart, such as JSON, keeps its body
                // and carries the signed parameters in the query.
                for (FormParam param : formParams) {
                    httpUrlbulider.addQueryParameter(param.getName(), param.getValue() == null ? null : param.getValue().toString());
                }
            }

        } else {
            for (FormParam param : formParams) {
                httpUrlbulider.addQueryParameter(param.getName(), param.getValue().toString());
            }
        }

        // The URL built here is only set on the request inside reBuilderRequestAddHeaders, after
        // any body replacement above.
        request = reBuilderRequestAddHeaders(request, httpUrlbulider.build());
        return request;
    }

    private Request reBuilderRequestAddHeaders(Request request, HttpUrl httpUrl) {
        // Millisecond epoch time as text, shared by the "timestamp" header and the header
        // signature.
        String timestamp = "" + System.currentTimeMillis();
        String nonstr = StringUtils2.randomDigits(8);
        String sign = getSignStr(nonstr, timestamp);
        // addHeader appends rather than replaces, so a header of the same name already on the
        // request stays beside these; method(...) keeps the possibly rebuilt body while url swaps
        // in the rebuilt query.
        request = request.newBuilder()
                .addHeader("key", "YOUR_APP_KEY")
                .addHeader("timestamp", timestamp)
                .addHeader("nonstr", nonstr)
                .addHeader("sign", sign)
                .addHeader("user-agent", createUserAgentInfo())
                .method(request.method(), request.body())
                .url(httpUrl)
                .build();
        return request;
    }


    /**
     * 在post 请求体是 x-www-form-urlencoded 的情况下能够往里面塞入辣么一个东西
     */
    private boolean canInjectIntoBody(Request request) {
        if (request == null) {
            return false;
        }
        if (!TextUtils.equals(request.method(), POST)) {
            return false;
        }
        RequestBody body = request.body();
        if (body == null) {
            return false;
        }
        MediaType contentType = body.contentType();
        if (contentType == null) {
            return false;
        }
        if (!TextUtils.equals(contentType.subtype(), "x-www-form-urlencoded")) {
            return false;
        }
        return true;
    }

    private HttpUrl signByQueryParameters(HttpUrl httpUrl, long timestamp) {
        String sign = calculateSign(SIGN_KEY, timestamp, httpUrl);
        return httpUrl.newBuilder().addQueryParameter("sign", sign).build();
    }

    /**
     * MD5 of the signing secret, the nonce and the timestamp.
     */
    @Deprecated
    protected String getSignStr(String nonstr, String timestamp) {
        // Concatenated without separators: with nonce "12345678" and timestamp "1000" the hashed
        // text is the secret followed by "123456781000".
        return Md5Utils.md5("YOUR_SIGN_SECRET" + nonstr + timestamp);
    }

    private String calculateSign(String key, long timestamp, HttpUrl httpUrl) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < httpUrl.querySize(); i++) {
            String queryString = httpUrl.queryParameterName(i);
            String value = httpUrl.queryParameter(queryString);

            builder.append(queryString);
            builder.append("=");
            if (value == null) {
                value = "";
            }
            builder.append(value).append(",");
        }

        builder.append(timestamp).append(key);

        String md5 = Md5Utils.md5(builder.toString());

        return md5;

    }

    /**
     * Returns the merged parameters sorted by name, followed by a "timestamp" entry and a "sign"
     * entry; a null map yields just the common parameters plus those two.
     */
    public FormParam[] appendExtraParams(HashMap<String, String> params) {
        HashMap<String, String> newParams = RequestSigner.commonParams();

        HashMap<String, String> appendToParams = new HashMap<>();
        if (params == null) {
            appendToParams.putAll(newParams);
        } else {
            appendToParams.putAll(params);
            // Common parameters overwrite caller values of the same name, except "_version", which
            // is restored from the caller's map just below.
            appendToParams.putAll(newParams);
            if (params.containsKey("_version")) {
                appendToParams.put("_version", params.get("_version"));
            }

        }

        int size = appendToParams.size();
        FormParam[] realParams = new FormParam[size];
        int i = 0;
        for (Map.Entry<String, String> entry : appendToParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            realParams[i++] = new FormParam(key, value);
        }
        // Taken separately from the header timestamp, so the two values can differ by a few
        // milliseconds.
        long timestamp = System.currentTimeMillis();
        FormParam timestampParam = new FormParam("timestamp", timestamp);

        // The sign covers only the merged parameters; the timestamp enters the hash as a plain
        // suffix, not as a "timestamp=" pair.
        String sign = calculateSign(SIGN_KEY, timestamp, realParams);
        FormParam[] signedRealParams = new FormParam[size + 2];
        System.arraycopy(realParams, 0, signedRealParams, 0, size);
        signedRealParams[signedRealParams.length - 2] = timestampParam;
        signedRealParams[signedRealParams.length - 1] = new FormParam("sign", sign);
        return signedRealParams;
    }


    /**
     * Sorts formParams in place by name, so the caller's array ends up sorted too, then hashes
     * "name=value," for each followed by the timestamp and key; for {b=2, a=1} and timestamp 1000
     * the hashed text is "a=1,b=2,1000" followed by the key.
     */
    private String calculateSign(String key, long timestamp, FormParam[] formParams) {
        Arrays.sort(formParams, new Comparator<FormParam>() {
            @Override
            public int compare(FormParam o1, FormParam o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });

        StringBuilder sb = new StringBuilder();
        for (FormParam param : formParams) {
            sb.append(param.getName());
            sb.append("=");
            Object value = param.getValue();
            // A null value hashes as an empty string, giving "name=,".
            if (value == null) {
                value = "";
            }
            sb.append(value).append(",");
        }
        sb.append(timestamp).append(key);
        return Md5Utils.md5(sb.toString());
    }

    private String createUserAgentInfo() {
        return API_HEADER_USER_AGENT;
    }

}
