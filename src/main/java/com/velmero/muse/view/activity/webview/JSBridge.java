/*
 * Routes messages from page script to native code. dispatchMessage parses each message as a uri,
 * takes its path as the name of a public method on this class, and invokes it by reflection with
 * the WebView and a JSONObject built from the query. Each handler unpacks its JSON, mostly through
 * fastjson entity classes. It then either hands values to the WebViewHost listener or replies to
 * the page by calling a named script function through callJSCallback, which uses
 * WebViewJsExecutor. The last parsed host, port and query stay in fields, and any exception raised
 * during dispatch is logged and swallowed.
 */
package com.velmero.muse.view.activity.webview;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.smtt.sdk.WebView;
import com.velmero.muse.event.ReloadWebViewEvent;
import com.velmero.muse.model.entitiy.IModel;
import com.velmero.muse.model.entitiy.SwitchMiniPlayerObject;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.activity.webview.entity.ButtonItem;
import com.velmero.muse.view.activity.webview.entity.ButtonObject;
import com.velmero.muse.view.activity.webview.entity.DownloadImageObject;
import com.velmero.muse.view.activity.webview.entity.ImeiObject;
import com.velmero.muse.view.activity.webview.entity.JSRefreshEnable;
import com.velmero.muse.view.activity.webview.entity.OpenNativeObject;
import com.velmero.muse.view.activity.webview.entity.OpenWebViewObject;
import com.velmero.muse.view.activity.webview.entity.TabObject;
import com.velmero.muse.view.activity.webview.entity.ToastObject;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge implements IModel {

    /**
     * Receives every UI action; it is not null-checked, so with a null listener the handlers that
     * use it throw, and the invoke wraps that into an exception caught in dispatchMessage.
     */
    private WebViewHost listener;

    /**
     * Overwritten on each dispatchMessage call; only query is read afterwards, and only within the
     * same call.
     */
    private String port, host, query;

    private static final String CURRENT_URL_KEY = "currentUrl";

    public JSBridge(WebViewHost listene) {
        this.listener = listene;
    }

    /**
     * Always returns null; any reply to the page is sent later through posted script calls.
     */
    public String callJava(final WebView view, final String message) {
        LogUtils.d("chris", "message-->" + message);
        dispatchMessage(view, message);
        return null;
    }

    // 按 uri 的 path 反射调用同名方法，query 作为参数
    private void dispatchMessage(WebView view, String message) {
        try {
            // For saveQACard messages every "%" becomes "%25" before parsing, so Uri.getQuery
            // decodes it back to a literal "%" instead of reading it as an escape; for example
            // "50%" stays "50%".
            if (message.contains("\"saveImageType\":\"saveQACard\"")) {
                message = message.replaceAll("%", "%25");
            }
            Uri uri = Uri.parse(message);
            host = uri.getHost();
            if (message.contains("#")) {
                String sub = message.substring(message.indexOf("?") + 1);
                query = sub;
            } else {
                query = uri.getQuery();
            }

            port = uri.getPort() + "";
            // A path of "/getToken" becomes "getToken"; getMethod then needs a public
            // getToken(WebView, JSONObject), so unknown names throw NoSuchMethodException and the
            // message is dropped in the catch.
            String methodName = uri.getPath().substring(1);
            Method method = this.getClass().getMethod(methodName, WebView.class, JSONObject.class);
            method.setAccessible(true);
            // An empty, missing or "undefined" query passes null, so handlers that call
            // params.toString() without a check throw, and that failure ends in the catch below.
            method.invoke(this, view, query != null && !query.equals("") && !query.equals("undefined") ? new JSONObject(query) : null);
        } catch (Exception e) {
            LogUtils.d("chris", "dispatchMessage error-->" + message + " : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Not reachable through dispatchMessage, because getMethod only returns public methods.
     */
    private void goBack2(WebView view, JSONObject object) {
        new WebViewJsExecutor(view, null).evaluateJs("javascript:goBack();");
    }

    //分享报告结果页
    public void shareReport(WebView view, JSONObject params) {
        if (null == params) {
            return;
        }
        listener.setTitle2(params.toString());
    }

    //心情列表页
    public void feelingList(WebView view, JSONObject params) {
        if (null == params) {
            return;
        }
        listener.loadUrl2(params.toString());
    }

    //获取用户登录token
    public void getToken(WebView view, JSONObject params) {
        // params is not checked here, so a message without a query throws before the callback name
        // is read.
        ImeiObject imeiObject = JSON.parseObject(params.toString(), ImeiObject.class);
        if (null == imeiObject) {
            return;
        }
        String jsName = imeiObject.callbackName;
        if (null == jsName) {
            return;
        }
        String token = UserSession.getInstance().getToken();
        JSONObject object = new JSONObject();
        try {
            object.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The token is sent inside a JSON string to the page function named by callbackName.
        callJSCallback(view, jsName, object.toString());
    }

    //白天黑夜模式
    public void getDayNight(WebView view, JSONObject params) {
        if (null == params) return;
        ImeiObject imeiObject = JSON.parseObject(params.toString(), ImeiObject.class);
        if (null == imeiObject) return;

        JSONObject object = new JSONObject();
        String jsName = imeiObject.callbackName;
        if (null == jsName) return;
        try {
            // The night flag comes from shared preferences under "KEY_MODE_NIGHT_YES".
            object.put("isNight", AppSharePref.getBoolean("KEY_MODE_NIGHT_YES"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJSCallback(view, jsName, object.toString());
    }

    //是否可以下拉刷新
    public void isPullRefreshEnable(WebView view, JSONObject params) {
        try {
            JSRefreshEnable jsRefreshEnable = JSON.parseObject(params.toString(), JSRefreshEnable.class);
            // Any nonzero enable value turns pull-to-refresh on and only 0 turns it off; null
            // params throw and are caught here.
            listener.setRefreshEnabled(jsRefreshEnable.enable == 0 ? false : true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //H5页动态设置title
    public void setTitle(WebView view, JSONObject params) {
        try {
            // optString returns "" when title is absent, and that text is passed to the host's
            // showMessage.
            String title = params.optString("title");
            listener.showMessage(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取用户token和userId
    public void getTokenAndUserId(WebView view, JSONObject params) {
        ImeiObject imeiObject = JSON.parseObject(params.toString(), ImeiObject.class);
        if (null == imeiObject) {
            return;
        }
        String jsName = imeiObject.callbackName;
        if (null == jsName) {
            return;
        }
        String token = UserSession.getInstance().getToken();
        String userId = UserSession.getInstance().getUserId();
        JSONObject object = new JSONObject();
        try {
            object.put("token", token);
            object.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJSCallback(view, jsName, object.toString());
    }

    //配置顶部功能按钮
    public void topFuncBtnConfig(WebView view, JSONObject params) {
        ButtonObject rightLeftObject = JSON.parseObject(params.toString(), ButtonObject.class);
        if (null == rightLeftObject) {
            return;
        }
        if (rightLeftObject.getBtnList() == null) {
            return;
        }
        // An empty list calls showProgressBar(false) and setShareVisible(false) and configures no
        // buttons.
        if (rightLeftObject.getBtnList().size() == 0) {
            listener.showProgressBar(false);
            listener.setShareVisible(false);
            return;
        }
        // Only items whose visible is "1" count. The first goes to setRightButton and the second
        // to setLeftButton, then the loop stops, so later visible items are ignored. For example,
        // with visibilities 0,1,1,1, item 2 goes right and item 3 goes left.
        int showNums = 0;
        for (ButtonItem buttonItem : rightLeftObject.getBtnList()) {
            if (buttonItem.getVisible() != null && buttonItem.getVisible().equals("1")) {
                if (showNums == 0) {
                    listener.setRightButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both click paths send the same topFuncBtn call carrying the item
                            // name, so the page tells the buttons apart by that name.
                            notifyTopFuncBtnLeft(view, buttonItem, v);
                        }
                    }, buttonItem.getShowName(), buttonItem.getName());
                    showNums++;
                } else if (showNums == 1) {
                    listener.setLeftButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notifyTopFuncBtnRight(view, buttonItem, v);
                        }
                    }, buttonItem.getShowName(), buttonItem.getName());
                    break;
                }
            }
        }
    }

    private static void notifyTopFuncBtnLeft(final WebView view, final ButtonItem item, View v) {
        new WebViewJsExecutor(view, item.getName()).callJs("topFuncBtn", buildNameJson(item.getName()));
    }

    private static void notifyTopFuncBtnRight(final WebView view, final ButtonItem item, View v) {
        new WebViewJsExecutor(view, item.getName()).callJs("topFuncBtn", buildNameJson(item.getName()));
    }

    /**
     * A null or empty name returns null, which callJs formats as the text null.
     */
    private static JSONObject buildNameJson(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    //打开内嵌网页
    public void openWebView(WebView view, JSONObject params) {
        try {
            // Parse errors, null params and listener failures are all caught here and only logged.
            OpenWebViewObject openWebViewObject = JSON.parseObject(params.toString(), OpenWebViewObject.class);
            if (openWebViewObject == null) {
                return;
            }
            listener.openWebPage(openWebViewObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void goPracticeDetailed(WebView view, JSONObject params) {
        try {
            OpenNativeObject openNativeObject = JSON.parseObject(params.toString(), OpenNativeObject.class);
            if (openNativeObject == null) {
                return;
            }
            listener.openNativePage(openNativeObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void goRecommendMuse(WebView view, JSONObject params) {
        try {
            listener.refresh();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //调用js返回上一级
    public void callJSGoback(WebView view) {
        new WebViewJsExecutor(view, null).evaluateJs("javascript:goBack();");
    }

    //显示toast
    public void showMessage(WebView view, JSONObject params) {
        ToastObject toastObject = JSON.parseObject(params.toString(), ToastObject.class);
        if (toastObject == null) {
            return;
        }
        String content = toastObject.getContent();
        if (content == null) {
            return;
        }
        String type = toastObject.getType();

        listener.setShareContent(content, type);
    }

    //切换导航栏(隐藏/显示)
    public void switchNavigationBar(WebView view, JSONObject params) {
        try {
            // getString throws when isHidden is absent; the text is parsed as an int for
            // setToolbarColor, and non-numeric text throws NumberFormatException, which is caught
            // below.
            String isHidden = params.getString("isHidden");
            if (ObjectUtils.isNotEmpty(isHidden)) {
                listener.setToolbarColor(Integer.parseInt(isHidden));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void openMusePlayPage(WebView view, JSONObject params) {
        try {
            // meditatingId must be present and numeric; its int value goes to setProgress.
            String meditatingId = params.getString("meditatingId");
            if (ObjectUtils.isNotEmpty(meditatingId)) {
                listener.setProgress(Integer.parseInt(meditatingId));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    public void openMainPageByTab(WebView view, JSONObject params) {
        try {
            TabObject tabObject = JSON.parseObject(params.toString(), TabObject.class);
            if (ObjectUtils.isNotEmpty(tabObject)) {
                // The tab index from the parsed TabObject is passed to setTitleColor.
                listener.setTitleColor(tabObject.getTabIndex());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //下载图片
    public void downloadImage(WebView view, JSONObject params) {
        DownloadImageObject downloadImageObject = JSON.parseObject(params.toString(), DownloadImageObject.class);
        if (downloadImageObject == null) {
            return;
        }
        listener.downloadImage(downloadImageObject);
    }

    //登出
    public void doLogout(WebView view, JSONObject params) {
        listener.goBack();
    }

    //打开登录页
    public void openLoginPage(WebView view, JSONObject params) {
        listener.close();
    }

    //重新加载所有WebView
    public void reloadAllWebView(WebView view, JSONObject params) {
        // isNull is true both for a missing key and for a JSON null, so either case posts a
        // ReloadWebViewEvent without a url.
        if (params != null && !params.isNull(CURRENT_URL_KEY)) {
            String currentUrl = params.optString(CURRENT_URL_KEY);
            EventBusUtils.post(new ReloadWebViewEvent(currentUrl));
        } else {
            EventBusUtils.post(new ReloadWebViewEvent());
        }
    }

    public void cancelWebView(WebView view, JSONObject params) {
        listener.hideNavigationBar();
    }

    //是否显示迷你播放器
    public void isShowMiniPlayer(WebView view, JSONObject params) {
        SwitchMiniPlayerObject switchMiniPlayerObject = JSON.parseObject(params.toString(), SwitchMiniPlayerObject.class);
        if (switchMiniPlayerObject == null) {
            return;
        }
        // Each flag is true only when its field equals exactly 1.
        listener.setNavigationVisible(switchMiniPlayerObject.isShow == 1, switchMiniPlayerObject.isHaveMenu == 1);
    }

    public void openfollowers(WebView view, JSONObject params) {
        listener.setSubtitle(params.toString());
    }

    public void goToVipPage(WebView view, JSONObject params) {
        listener.setPageTag(params.toString());
    }

    public void getDeviceToken(WebView view, JSONObject params) {
        ImeiObject imeiObject = JSON.parseObject(params.toString(), ImeiObject.class);
        if (null == imeiObject) {
            return;
        }
        String jsName = imeiObject.callbackName;
        if (null == jsName) {
            return;
        }
        // A missing or empty stored device token is sent as "".
        String token = AppSharePref.getString("um_device_token");
        JSONObject object = new JSONObject();
        try {
            if (TextUtils.isEmpty(token)) {
                object.put("token", "");
            } else {
                object.put("token", token);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJSCallback(view, jsName, object.toString());
    }

    public void goToMuseAppPracticePlay(WebView view, JSONObject params) {
        try {
            // All four keys must be present, since getString throws otherwise. value becomes the
            // first setMargins argument, subValue the second, thirdValue the third and forthValue
            // the fourth, with empty strings read as 0. Nothing is set when value is empty; for
            // example, value "10" with the others "" gives setMargins(10, 0, 0, 0).
            String left = params.getString("value");
            String top = params.getString("subValue");
            String right = params.getString("thirdValue");
            String bottom = params.getString("forthValue");
            int right2 = TextUtils.isEmpty(top) ? 0 : Integer.parseInt(top);
            int bottom2 = TextUtils.isEmpty(right) ? 0 : Integer.parseInt(right);
            int left2 = TextUtils.isEmpty(bottom) ? 0 : Integer.parseInt(bottom);
            if (ObjectUtils.isNotEmpty(left)) {
                listener.setMargins(Integer.parseInt(left), right2, bottom2, left2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /////////////////////// 通用方法 ///////////////////////

    //执行回调js方法
    public void callJSCallback(final WebView view, final String jsName, final String info) {
        WebViewJsExecutor webViewJsExecutor = new WebViewJsExecutor(view, null);
        // info is placed inside single quotes as is, so the page function receives it as one
        // string; for example, jsName cb and info {"token":"t"} give
        // javascript:cb('{"token":"t"}');.
        final String jsStr = "javascript:" + jsName + "('" + info + "');";
        webViewJsExecutor.evaluateJs(jsStr);
        LogUtils.d("chris", "jsStr-->" + jsStr);
    }

    public void goToMyFavorites(WebView view, JSONObject params) {
        try {
            listener.reloadPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
