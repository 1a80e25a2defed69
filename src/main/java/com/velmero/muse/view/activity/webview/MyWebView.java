/*
 * A Tencent X5 WebView subclass that configures itself in every constructor: cookies, JavaScript,
 * storage, caching, zoom, a tagged user agent, a density-based default zoom, a long-press handler
 * and a download handler that hands urls to another app. Every load method first registers a
 * VideoJsInterface object under "_VideoEnabledWebView", once per instance. A chrome client passed
 * to setWebChromeClient is kept when it is a VideoChromeClient. The interface's notifyVideoEnd
 * uses that client on the main thread to hide a custom view, and its other calls switch the X5
 * video parameters between X5 and standard full screen.
 */
package com.velmero.muse.view.activity.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.velmero.muse.R;
import com.velmero.muse.utils.AppContext;
import com.velmero.muse.utils.NetworkUtils;
import com.velmero.muse.view.activity.BaseActivity;

import java.util.Map;

public class MyWebView extends WebView {
    /**
     * Appended after the system user agent and followed by a fixed version string.
     */
    public final static String USER_AGENT_TAG = ";muse;";
    private static final String APP_CACHE_DIR_NAME = "muse";
    public static final int SIZE_LIMIT = 1000;

    private boolean contentLoaded;
    private String lastHitUrl;
    private Dialog dialog = null;
    private boolean jsInterfaceAdded;
    /**
     * Set only when the client given to setWebChromeClient is a VideoChromeClient; notifyVideoEnd
     * does nothing while it is null.
     */
    private VideoChromeClient customViewCallback;

    @SuppressWarnings("deprecation")
    public MyWebView(Context context) {
        super(wrapContext(context));
        setupSettings();
        // Cleared after setup so that the first load call registers the script interface.
        jsInterfaceAdded = false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings({"deprecation"})
    public MyWebView(Context context, AttributeSet attrs) {
        super(wrapContext(context), attrs);
        setupSettings();
        jsInterfaceAdded = false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings({"deprecation"})
    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(wrapContext(context), attrs, defStyle);
        setupSettings();
        jsInterfaceAdded = false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings({"deprecation"})
    public MyWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(wrapContext(context), attrs, defStyle, privateBrowsing);
        setupSettings();
        jsInterfaceAdded = false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings({"deprecation"})
    public MyWebView(Context context, AttributeSet attrs, int defStyle, Map<String, Object> map, boolean publicStack) {
        super(wrapContext(context), attrs, defStyle, map, publicStack);
        setupSettings();
        jsInterfaceAdded = false;
    }

    /**
     * An Activity is returned unchanged. Other contexts get a configuration context built from an
     * empty Configuration on API 17 and above, and are returned as they are below that.
     */
    public static Context wrapContext(Context context) {
        if (context instanceof Activity) {
            return context;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return context.createConfigurationContext(new Configuration());
            } else {
                return context;
            }
        }
    }

    private void setupSettings() {
        // setAcceptThirdPartyCookies and the mixed content mode exist only from Lollipop, hence
        // the version guards around both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //允许第三方cookie
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(this, true);
        }
        setOnLongClickListener(v -> handleLongClick(v));

        setBackgroundColor(getResources().getColor(R.color.kColorOfPrimaryBackground));

        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        WebSettings webSettings = getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // The directory name is appended with no separator, so a files directory ending in "files"
        // yields a path ending in "filesmuse".
        webSettings.setAppCachePath(getContext().getFilesDir().getAbsolutePath() + APP_CACHE_DIR_NAME);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true); // 启用缩放
        webSettings.setDisplayZoomControls(false); // 不显示放大缩小 controler
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // The result has the form "<system user agent>;muse;3.3.3".
        String userAgent = webSettings.getUserAgentString() + USER_AGENT_TAG + "3.3.3";
        webSettings.setUserAgentString(userAgent); // 添加 UserAgent
        // Connectivity is checked once at construction, so the cache mode does not follow later
        // network changes.
        if (NetworkUtils.isConnected(getContext())) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 根据cache-control决定是否从网络上取数据
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 优先从缓存取数据
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // 兼容模式下支持 https 与 http 混合访问
        }
        // Web contents debugging is switched on when AppContext.isEnabled() is false, on API 19
        // and above.
        if (!AppContext.isEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true); // 支持 debug
        }

        setDownloadListener((url, userAgent1, contentDisposition, mimetype, contentLength) -> handleDownload(url, userAgent1, contentDisposition, mimetype, contentLength));

        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        // Metrics are filled only when the context is a BaseActivity; otherwise densityDpi stays 0
        // and the final else picks MEDIUM.
        if (getContext() instanceof BaseActivity) {
            BaseActivity p = (BaseActivity) getContext();
            p.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        }

        int mDensity = mDisplayMetrics.densityDpi;
        // 240, XHIGH and TV map to FAR, 160 maps to MEDIUM, 120 maps to CLOSE, and any other
        // density maps to MEDIUM.
        if (mDensity == 240) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        requestFocus(View.FOCUS_DOWN);
    }

    /**
     * A long press on an image stores its url in lastHitUrl; returning false lets the default
     * long-press handling continue.
     */
    private boolean handleLongClick(View v) {
        HitTestResult result = getHitTestResult();
        if (result == null) {
            return false;
        }
        if (result.getType() == HitTestResult.IMAGE_TYPE) {
            lastHitUrl = result.getExtra();
            onVideoEntered();
        }
        return false;
    }

    /**
     * Nothing is fetched here; the url is opened with ACTION_VIEW, and when no app can handle it a
     * warning is logged instead of crashing.
     */
    private void handleDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(getContext() instanceof Activity)) {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("MyWebView", "No activity to handle download", e);
        }
    }

    protected void markContentLoaded() {
        contentLoaded = true;
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        // Each load entry point registers the interface before loading, so the first page already
        // sees it.
        addJsInterface();
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        addJsInterface();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
        addJsInterface();
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        addJsInterface();
        super.loadUrl(url, additionalHttpHeaders);
    }

    /**
     * Add public JavaScript interface to WebView to enable interaction between JavaScript and Java API
     */
    private void addJsInterface() {
        // The flag limits registration to once per instance, even though every load calls this
        // method.
        if (!jsInterfaceAdded) {
            addJavascriptInterface(new VideoJsInterface(), "_VideoEnabledWebView");
            jsInterfaceAdded = true;
        }
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // JavaScript is forced on again whenever a chrome client is set.
        getSettings().setJavaScriptEnabled(true);
        if (client instanceof VideoChromeClient) {
            customViewCallback = (VideoChromeClient) client;
        }
        super.setWebChromeClient(client);
    }

    /**
     * 使用X5全屏播放
     */
    private void setVideoParamsNormal() {
        // Nothing happens when getX5WebViewExtension() returns null.
        if (getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);//true表示标准全屏，false表示X5全屏；不设置默认false，
            data.putBoolean("supportLiteWnd", false);//false：关闭小窗；true：开启小窗；不设置默认true，
            data.putInt("DefaultVideoScreen", 2);//1：以页面内开始播放，2：以全屏开始播放；不设置默认：1
            getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * 使用标准全屏播放
     */
    private void setVideoParamsFullScreen() {
        if (getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", true);//true表示标准全屏，false表示X5全屏；不设置默认false，
            data.putBoolean("supportLiteWnd", false);//false：关闭小窗；true：开启小窗；不设置默认true，
            data.putInt("DefaultVideoScreen", 2);//1：以页面内开始播放，2：以全屏开始播放；不设置默认：1
            getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    private void onVideoEntered() {
    }

    private void onVideoExited() {
    }

    /**
     * Interface called by the injected JavaScript.
     */
    public class VideoJsInterface {

        @JavascriptInterface
        public void notifyVideoEnd() {
            Log.d("___", "GOT IT");
            // Interface methods are called from page script off the UI thread, so hiding the
            // custom view is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    if (customViewCallback != null) {
                        customViewCallback.onHideCustomView();
                    }
                }
            });
        }


        @JavascriptInterface
        public void onX5ButtonClicked() {
            // Switches playback to the X5 full-screen parameters.
            setVideoParamsNormal();
        }


        @JavascriptInterface
        public void onCustomButtonClicked() {
            // Switches playback to the standard full-screen parameters.
            setVideoParamsFullScreen();
        }

    }
}
