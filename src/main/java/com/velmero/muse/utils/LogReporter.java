/*
 * Sends app diagnostics to a hosted log store as flat string maps. Each send method seeds a map
 * with a logType value and the caller's JSON as text, sometimes with a code or url. It then calls
 * upload, which adds user id, device model, OS release and a timestamp before posting through the
 * app's third-party service on an IO thread. With a URL, sendWebViewError first resolves that
 * host's IP on a new thread and uploads from there. Other callers upload straight away, and the
 * subscriber does nothing with the result.
 */
package com.velmero.muse.utils;

import android.os.Build;
import android.text.TextUtils;

import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.UserModel;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class LogReporter {

    /**
     * The three %s slots take project, endpoint and logStore in that order, giving a host of
     * project.endpoint and a path of logstores/logStore/track.
     */
    private static final String logUrlFormat = "http://%s.%s/logstores/%s/track?APIVersion=0.6.0";
    private static final String testProject = "meditation-test";
    private static final String project = "meditation";
    private static final String logEndpoint = "cn-hangzhou.log.aliyuncs.com";
    private static final String logStore = "app_logs";

    /**
     * Field names of the uploaded map; upload always fills phoneModel, phoneSystem and time, and
     * fills userId only when a user is stored.
     */
    public static final String logTypeKey = "logType";
    public static final String userIdKey = "userId";
    public static final String phoneModelKey = "phoneModel";
    public static final String phoneSystemKey = "phoneSystem";
    public static final String timeKey = "time";
    public static final String messageKey = "message";
    public static final String urlKey = "url";
    public static final String codeKey = "code";

    /**
     * Values written under logTypeKey so the store can tell record kinds apart.
     */
    public static final String CALL_TYPE = "call";
    public static final String NIM_CALL_TYPE = "nimCall";
    public static final String NETWORK_DIAGNOSIS_TYPE = "networkDiagnosis";
    public static final String NETWORK_EXCEPTION_TYPE = "networkException";
    public static final String WEB_VIEW_ERROR_TYPE = "webViewError";
    public static final String FIND_BUG_TYPE = "findBug";



    /**
     * The json argument must not be null in any of these senders, because its toString() becomes
     * the message field.
     */
    public static void sendCallLog(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        map.put(logTypeKey, CALL_TYPE);
        map.put(messageKey, json.toString());

        upload(map);
    }

    public static void sendNimCallLog(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        map.put(logTypeKey, NIM_CALL_TYPE);
        map.put(messageKey, json.toString());

        upload(map);
    }

    public static void sendNimCallLogWithCode(JSONObject json, int code) {
        Map<String, String> map = new HashMap<>();
        map.put(logTypeKey, NIM_CALL_TYPE);
        map.put(messageKey, json.toString());
        // Concatenating with an empty string turns the int into decimal text, so 404 is sent as
        // "404".
        map.put(codeKey, code + "");

        upload(map);
    }

    public static void sendWebViewError(JSONObject json, final String url, String code) {
        final Map<String, String> map = new HashMap<>();
        map.put(logTypeKey, WEB_VIEW_ERROR_TYPE);
        map.put(messageKey, json.toString());
        map.put(codeKey, code);

        // With a null or empty url the record goes out at once, with neither url nor hostAddress
        // fields.
        if(!TextUtils.isEmpty(url)) {
            map.put(urlKey, url);

            // Resolve the host address off the main thread before uploading
            new Thread() {
                @Override
                public void run() {
                    try {
                        URL mUrl = new URL(url);
                        // If the URL is malformed or its host cannot be resolved, the stack trace
                        // is printed and this record is never uploaded.
                        String hostAddress = InetAddress.getByName(mUrl.getHost()).getHostAddress();
                        map.put("hostAddress", hostAddress);

                        upload(map);

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        } else {
            upload(map);
        }
    }

    public static void sendNetworkDiagnosis(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        map.put(logTypeKey, NETWORK_DIAGNOSIS_TYPE);
        map.put(messageKey, json.toString());

        upload(map);
    }

    public static void sendNetworkException(JSONObject json) {
        String url = null;
        // Moves a url field out of the JSON into its own map entry: {"url":"u","msg":"m"} is sent
        // with message {"msg":"m"} and url u. An absent or JSON-null url leaves the object as it
        // was.
        if(json != null && !json.isNull(urlKey)) {
            try {
                url = json.getString(urlKey);
                // This edits the caller's JSONObject in place, so the url is gone from it after
                // the call.
                json.remove(urlKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        sendNetworkExceptionWithUrl(json, url);
    }

    public static void sendNetworkExceptionWithUrl(JSONObject json, String url) {
        Map<String, String> map = new HashMap<>();
        map.put(logTypeKey, NETWORK_EXCEPTION_TYPE);
        map.put(messageKey, json.toString());
        if(!TextUtils.isEmpty(url)) {
            map.put(urlKey, url);
        }

        upload(map);
    }

    public static void sendNetworkExceptionWithCode(JSONObject json, String url, int code) {
        Map<String, String> map = new HashMap<>();
        map.put(logTypeKey, NETWORK_EXCEPTION_TYPE);
        map.put(messageKey, json.toString());
        map.put(codeKey, code + "");
        if(!TextUtils.isEmpty(url)) {
            map.put(urlKey, url);
        }

        upload(map);
    }

    public static void sendFindBug(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        map.put(logTypeKey, FIND_BUG_TYPE);
        map.put(messageKey, json.toString());
        upload(map);
    }


    public static void upload(Map<String, String> map) {
        // The URL is rebuilt on each call and uses the project constant, not testProject.
        String url = String.format(logUrlFormat, project, logEndpoint, logStore);

        String userId = null;
        UserModel user = UserSession.getInstance().getUser();
        // With no stored user the userId field is left out; a user whose id is empty is reported
        // as "0".
        if (user != null) {
            userId = user.id;
            if(StringUtils2.isEmpty(userId)) {
                userId = "0";
            }
            map.put(userIdKey, userId);
        }
        map.put(phoneModelKey, Build.MODEL);
        map.put(phoneSystemKey, Build.VERSION.RELEASE);

        long now = System.currentTimeMillis();
        // A new formatter per call means the resolver thread and other callers never share one
        // instance; it formats in the default time zone with 24-hour hours.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
        map.put(timeKey, time);


        // The request runs on the IO scheduler and results come back on the main thread; every
        // callback below is empty, so callers learn nothing of success or failure.
        AppContext.getAppComponent()
                .getThirdService()
                .sendLog(url, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response>() {
                    @Override
                    public void onNext(Response response) {
                        handleResponse(response);
                    }

                    public void handleResponse(Response response) {

                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }


}
