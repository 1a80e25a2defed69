/*
 * Hosts one custom WebView page and serves as the WebViewHost that a JSBridge calls for native
 * actions: toasts, toolbar buttons, share sheets, image saving, navigation and the mini player.
 * onCreateView reads the URL from the arguments and appends platform query parameters. It then
 * creates the WebView, attaches a WebViewClient and a VideoChromeClient, loads the page, and wires
 * the toolbar, pull-to-refresh, image long-press and error-view reload. The WebViewClient sends
 * mail, phone and payment schemes to intents, and it reloads in-app links with extra parameters.
 * Login, payment and reload events arrive through EventBus and lead to reloads deferred through
 * taskHandler. setupWebChromeClient must run before any share or download callback, because it
 * creates jsBridge.
 */
package com.velmero.muse.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.kennyc.view.MultiStateView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.velmero.muse.R;
import com.velmero.muse.dialog.ShareDialog;
import com.velmero.muse.event.ActionEvent;
import com.velmero.muse.event.MusePlayEvent;
import com.velmero.muse.event.ModeEvent;
import com.velmero.muse.event.RefreshEvent;
import com.velmero.muse.event.ReloadWebViewEvent;
import com.velmero.muse.event.StateEvent;
import com.velmero.muse.kotlincode.view.activity.VipActivity;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.FormParam;
import com.velmero.muse.model.entitiy.MyDialog;
import com.velmero.muse.third.analytics.ZhugeTracker;
import com.velmero.muse.utils.ActivityHelper;
import com.velmero.muse.utils.AppContext;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.DialogFactory;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.FileUtils2;
import com.velmero.muse.utils.MeditationUrls;
import com.velmero.muse.utils.NetworkUtils;
import com.velmero.muse.utils.RequestSigner;
import com.velmero.muse.utils.SafeHandler;
import com.velmero.muse.utils.StringUtils2;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.activity.BaseActivity;
import com.velmero.muse.view.activity.ExerciseFinishActivity;
import com.velmero.muse.view.activity.webview.BaseWebViewActivity;
import com.velmero.muse.view.activity.webview.JSBridge;
import com.velmero.muse.view.activity.webview.MyWebView;
import com.velmero.muse.view.activity.webview.UrlRouter;
import com.velmero.muse.view.activity.webview.VideoChromeClient;
import com.velmero.muse.view.activity.webview.WebViewHost;
import com.velmero.muse.view.activity.webview.entity.DownloadImageObject;
import com.velmero.muse.view.activity.webview.entity.OpenNativeObject;
import com.velmero.muse.view.activity.webview.entity.OpenWebViewObject;
import com.velmero.muse.view.activity.webview.entity.ShareInfo;
import com.velmero.muse.view.activity.webview.entity.ShareModel;
import com.velmero.muse.view.widget.MiniPlayerView;
import com.velmero.muse.view.widget.MuseToolBar;
import com.velmero.muse.view.widget.ptr.PtrClassicLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用WebView页面
 */
public class BaseWebViewFragment extends BaseFragment implements WebViewHost {

    /**
     * Argument keys read by readArguments: the page URL, a boolean that hides the status bar and
     * toolbar, and an int suggest id.
     */
    public static final String HIDE_TITLE_KEY = "hide_title";
    public static final String URL_KEY = "url";
    /**
     * When this key is absent, suggestId is -1. Only then does onPageStarted switch to the error
     * view on a lost connection.
     */
    public static final String SUGGEST_ID_KEY = "muse_suggest_id";

    /**
     * onActivityResult and handleFileChooserResult both compare against this code, so the file
     * chooser must be started with this same value for its result to reach the page.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 1000;
    /**
     * Sent as the Referer header when shouldOverrideUrlLoading reloads a payment URL from the
     * wx.tenpay host.
     */
    private static final String DEFAULT_HOST = "http://www.appsite.example";
    @BindView(R.id.webviewParent)
    FrameLayout frameLayout;
    /**
     * Not bound by ButterKnife; onCreateView creates it and adds it to frameLayout. It stays null
     * until then, and every client and listener refers to this one instance.
     */
    MyWebView webView;//web自定义WebView
    /**
     * Fullscreen container handed to VideoChromeClient together with mRlNoFullscreen; video is
     * moved between the two when fullscreen is toggled.
     */
    @BindView(R.id.fl_fullsrcell)
    FrameLayout mFlFullsrcell;
    @BindView(R.id.miniPlayer)
    MiniPlayerView mMiniPlayerView;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.rl_no_fullscreen)
    protected LinearLayout mRlNoFullscreen;//没进入全屏之前的根布局
    /**
     * Holds the dialog built by the latest setTitle2 call; each share request replaces it.
     */
    protected ShareDialog shareDialog;
    /**
     * After onCreateView this holds the URL with the platform parameters appended.
     * reloadIfUrlPresent checks it to decide whether a reload makes sense.
     */
    private String url;//加载的url页面地址
    /**
     * Created in setupWebChromeClient and shared with VideoChromeClient; the share listener and
     * callJsSuccess send results back to the page through it.
     */
    private JSBridge jsBridge;
    /**
     * Defers page reloads and the delayed QA card capture onto a handler, so they do not run
     * inside the calling callback.
     */
    private SafeHandler taskHandler = new SafeHandler();

    private VideoChromeClient fullScreenHelper;//视频全屏帮助类
    //下拉刷新
    @BindView(R.id.pcl_refresh_layout)
    PtrClassicLayout pclRefreshLayout;
    @BindView(R.id.status_bar)
    View statusBar;
    @BindView(R.id.tbv_title)
    MuseToolBar tbvTitle;
    @BindView(R.id.msv_view)
    MultiStateView msvView;
    /**
     * Built lazily on the first image long-press and reused for every later one.
     */
    private Dialog longPressDialog = null;//长按图片时的对话框
    /**
     * Extra value of the latest IMAGE_TYPE hit test; saveLongPressImage reads it only after the
     * permission grant, so it must stay set until then.
     */
    private String longPressImageUrl;
    private boolean hideTitle = false;
    /**
     * -1 when no suggest id was passed in the arguments.
     */
    private int suggestId;
    /**
     * Last flag given to setNavigationVisible, passed along with every MusePlayEvent so playback
     * updates respect whether the page wants the player shown.
     */
    private boolean miniPlayerVisible;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Steps run in a fixed order: inflate, register for events, bind views, read arguments,
        // then build and load the WebView.
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_webview, container, false);
        //注册eventbus
        EventBusUtils.register(this);

        // Binding comes before readArguments and all setup calls, because they use frameLayout,
        // tbvTitle, pclRefreshLayout and msvView.
        unbinder = ButterKnife.bind(this, root);
        //读取传递过来的参数
        readArguments();

        LogUtils.e("dev", "url-->" + url);
        // 添加固定参数
        if (!StringUtils2.isEmpty(url)) {
            // Only a non-empty URL is extended. A null URL skips this step and goes to loadUrl
            // unchanged.
            url = appendPlatformParams(url);
        }

        // Created from the activity rather than inflated, so the clients and listeners below
        // attach to this instance after it joins the layout.
        webView = new MyWebView(getActivity());
        frameLayout.addView(webView);
        LogUtils.e("dev", "end url-->" + url);
        //配置WebViewClient
        setupWebViewClient();
        //配置WebChromeClient
        setupWebChromeClient();

        // Loading starts before the toolbar and refresh setup. setupWebViewClient has already
        // hidden the view, and onPageFinished makes it visible again.
        loadUrlInWebView(url);

        //配置Toolbar
        setupToolBar();
        //配置下拉刷新
        setupRefresh();
        //配置长按保存图片
        setupLongClick();
        //绑定网络错误页面事件
        bindEmptyViewReload();
        return root;
    }

    /**
     * 绑定网络异常页面刷新事件
     */
    private void bindEmptyViewReload() {
        // Index 1 of msvView is the error state that showLoadError switches to. Both the whole
        // error view and its reload button reset the state and reload.
        View errorView = msvView.getView(1);
        View customview = errorView.findViewById(R.id.btn_reload);
        errorView.setOnClickListener(new ReloadClickListener());
        customview.setOnClickListener(new ReloadClickListener());
    }

    //配置Toolbar
    protected void setupToolBar() {
        // When the title is hidden, no back listener is attached and the method returns early.
        if (hideTitle) {
            statusBar.setVisibility(View.GONE);
            tbvTitle.setVisibility(View.GONE);
            return;
        }
        if (tbvTitle != null && webView != null) {
            // The toolbar's left button steps back through page history instead of closing right
            // away.
            tbvTitle.getTitleBarView().setOnClickLeftListener(v -> onBackClick(v));
        }

    }

    /**
     * 返回点击事件
     *
     * @param view
     */
    private void onBackClick(View view) {
        // Steps back through WebView history first, and finishes the host activity only when no
        // history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            getActivity().finish();
        }
    }

    /**
     * 配置下拉刷新
     */
    private void setupRefresh() {
        pclRefreshLayout.setPullToRefresh(true);
        pclRefreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Without a connection it warns and ends the refresh at once, so the pulled header
                // does not stay open.
                if (!NetworkUtils.isConnected(getActivity())) {  //断网情况下处理
                    showWarningToast(R.string.network_invalid);
                    pclRefreshLayout.refreshComplete();
                    return;
                }
                reloadWebView();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when the WebView content can no longer scroll up, so
                // normal scrolling in the page is not taken over.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, webView, header);
            }
        });
    }

    protected void reloadWebView() {
        // The refresh indicator closes right after the reload starts, not when the page finishes.
        // Subclasses may override this method.
        webView.reload();
        pclRefreshLayout.refreshComplete();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering first stops EventBus reloads from reaching a WebView that is about to be
        // destroyed.
        EventBusUtils.unregister(this);
        // Teardown order: stop loading, disable JavaScript, clear history, detach child views,
        // then destroy. webView must not be used after this.
        webView.stopLoading();
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.removeAllViews();
        webView.destroy();
        //解绑ButterKnife
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 获取MyWebView对象
     *
     * @return
     */
    public MyWebView getWebView() {
        return webView;
    }

    /**
     * 读取传过来的参数
     */
    private void readArguments() {
        // getArguments() must be non-null; a fragment created without arguments fails on this
        // line.
        this.url = getArguments().getString(URL_KEY);
        hideTitle = getArguments().getBoolean(HIDE_TITLE_KEY);
        // Defaults to -1 when the key is missing; onPageStarted relies on that value.
        suggestId = getArguments().getInt(SUGGEST_ID_KEY, -1);
    }

    /**
     * 加载WebView的URL
     */
    private void loadUrlInWebView(String url) {
        webView.loadUrl(url);
    }

    /**
     * 打开新网页
     *
     * @param webViewObject
     */
    @Override
    public void openWebPage(OpenWebViewObject webViewObject) {

        // Returns early whenever ClickThrottle reports a rapid click, so repeated taps in the page
        // do not open several screens.
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        String url = webViewObject.getUrl();
        // A missing URL is ignored. Otherwise the URL goes to an external browser, replaces the
        // current page, or opens a new WebView screen through AppNavigator.
        if (url == null) return;
        //是否通过浏览器方式打开
        if (webViewObject.isOpenByBrowser()) {
            openInBrowser(url);
        } else {//通过webview的方式打开
            //是否在当前页面打开
            if (webViewObject.isCurrentPageOpen()) {
                getWebView().loadUrl(url);
            } else {
                AppNavigator.getInstance().openWebView(getActivity(), webViewObject.getUrl());
            }
        }
    }

    /**
     * 打开Native页面
     *
     * @param nativePageObject
     */
    @Override
    public void openNativePage(OpenNativeObject nativePageObject) {
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        // getPracticeId must be a numeric string. For example, "12" becomes id 12, but an empty or
        // non-numeric id makes Integer.parseInt throw NumberFormatException before anything opens.
        ExerciseModel exerciseModel = new ExerciseModel();
        exerciseModel.setId(Integer.parseInt(nativePageObject.getPracticeId()));
        exerciseModel.setTitle(nativePageObject.getPracticeTitle());
        // After the exercise detail opens, any ExerciseFinishActivity is closed by simple name,
        // and then the current activity finishes.
        AppNavigator.getInstance().openExerciseDetail(getContext(), exerciseModel);
        //关闭弹窗页面
        ActivityHelper.finishBySimpleName(ExerciseFinishActivity.class.getSimpleName());
        //结束当前页面
        getActivity().finish();
    }

    /**
     * 发送刷新事件并关闭页面
     */
    @Override
    public void refresh() {
        // Posts ActionEvent code 10 for listeners elsewhere, then finishes the host activity.
        EventBusUtils.post(new ActionEvent(10));
        getActivity().finish();
    }

    /**
     * 按类型显示提示信息
     *
     * @param content
     * @param type
     */
    @Override
    public void setShareContent(String content, String type) {
        // Maps type to a toast style: null, empty or "info" gives a normal toast, "success" and
        // "error" give their own styles, and any other type shows nothing.
        if (TextUtils.isEmpty(type)) {
            ToastUtils2.showNormal(AppContext.getApplication(), content);
        } else if (StringUtils2.isEqual("info", type)) {
            ToastUtils2.showNormal(AppContext.getApplication(), content);
        } else if (StringUtils2.isEqual("success", type)) {
            ToastUtils2.showSuccess(AppContext.getApplication(), content);
        } else if (StringUtils2.isEqual("error", type)) {
            ToastUtils2.showError(AppContext.getApplication(), content);
        }
    }


    /**
     * 按类型打开播放页面
     *
     * @param type
     */
    @Override
    public void setProgress(int type) {
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        // Opens the player with the given type and an empty string as the extra argument;
        // setMargins uses the same call with a JSON string.
        AppNavigator.getInstance().openMusePlayer(getActivity(), type, new String());
    }

    /**
     * 微信授权登录
     */
    @Override
    public void close() {
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        // Opens the WeChat login screen through AppNavigator, guarded by the same rapid-click
        // check.
        AppNavigator.getInstance().openWeChatLogin(getActivity());
    }


    /**
     * 设置右边按钮是否显示
     *
     * @param isVisible
     */
    @Override
    public void showProgressBar(boolean isVisible) {
        // Toggles the title bar's first right button.
        tbvTitle.getTitleBarView().setRightVisibility(isVisible);
    }

    /**
     * 设置分享按钮显示
     *
     * @param isVisible
     */
    @Override
    public void setShareVisible(boolean isVisible) {
        // Toggles the title bar's second right button.
        tbvTitle.getTitleBarView().setRightTwoVisibility(isVisible);
    }


    /**
     * 设置右边按钮
     *
     * @param listener
     * @param content
     * @param type
     */
    @Override
    public void setRightButton(View.OnClickListener listener, String content, String type) {
        // Null content becomes empty text. The button is always made visible, and only type
        // "shareReportBtn" swaps in the share icon.
        if (content == null) {
            content = "";
            tbvTitle.getTitleBarView().setRightText("");
        }
        tbvTitle.getTitleBarView().setOnClickRightListener(listener);
        tbvTitle.getTitleBarView().setRightVisibility(true);
        tbvTitle.getTitleBarView().setRightText(content);

        if (type != null && type.equals("shareReportBtn")) {
            tbvTitle.getTitleBarView().setRightIcon(R.mipmap.ic_test_detail_share);
        }
    }

    /**
     * 设置右边第二个按钮
     *
     * @param listener
     * @param content
     * @param type
     */
    @Override
    public void setLeftButton(View.OnClickListener listener, String content, String type) {
        // Configures the second right button ("RightTwo") with the same rules as setRightButton:
        // null content becomes empty text, it is always made visible, and "shareReportBtn" uses
        // the share icon.
        if (content == null) {
            content = "";

        }
        tbvTitle.getTitleBarView().setOnClickRightTwoListener(listener);
        tbvTitle.getTitleBarView().setRightTwoText(content);
        tbvTitle.getTitleBarView().setRightTwoVisibility(true);
        // 分享报告按钮使用分享图标
        if (type != null && type.equals("shareReportBtn")) {
            tbvTitle.getTitleBarView().setRightTwoIcon(R.mipmap.ic_test_detail_share);
        }
    }

    /**
     * 根据分享内容弹出分享弹窗
     *
     * @param shareContentStr
     */
    @Override
    public void setTitle2(String shareContentStr) {
        // A null string is ignored. Otherwise fastjson parses the page's share JSON into ShareInfo
        // and copies it into a ShareModel. shareType "shareArticle" builds no dialog at all.
        if (shareContentStr == null) return;
        final ShareInfo info = JSON.parseObject(shareContentStr, ShareInfo.class);
        final ShareModel shareModel = new ShareModel();
        shareModel.title = info.title;
        shareModel.content = info.desc;
        shareModel.url = info.link;
        shareModel.cover = info.imgUrl;
        shareModel.isHideWeixin = info.isHideWeixin;//是否显示微信
        shareModel.isHideWxCircle = info.isHideWxCircle;//是否显示朋友圈
        shareModel.isHideWeibo = info.isHideWeibo;//是否显示微博
        shareModel.isHideQQ = info.isHideQQ;//是否显示QQ
        shareModel.isHideQQZone = info.isHideQQZone;//是否显示QQ空间
        shareModel.isHideCopy = info.isHideCopy;//是否显示复制链接
        shareModel.isHideSaveImage = info.isHideSaveImage;//是否显示存图
        shareModel.isShowDynamic = info.isShowDynamic;//是否生成动态
        shareModel.object_id = info.object_id;//object_id
        // object_type is always 0 here, whatever the page sent.
        shareModel.object_type = 0;///object_type
        shareModel.object_title = info.object_title;//object_title
        shareModel.object_cover = info.object_cover;//object_cover

        //文章分享不做处理
        if ("shareArticle".equals(info.shareType)) {


        } else if ("shareImage".equals(info.shareType)) {
            //图片分享
            shareModel.type = 1;
            //分享Dialog
            shareDialog = new ShareDialog(getActivity(), shareModel).showAtBottom();
            // For "shareImage", the dialog's save action saves the cover image, and the result
            // listener further down is not attached.
            shareDialog.setSaveImageListener(new ShareDialog.SaveImageListener() {
                @Override
                public void onClick() {
                    // On API 30 (R) and above the cover is saved through MediaStore; below that it
                    // goes to the external directory. A failed save shows nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        ImageLoader.getInstance().saveToMediaStore(getActivity(), shareModel.cover, new ImageLoader.SaveCallback() {
                            @Override
                            public void onSaved() {
                                showToast("保存成功");
                            }

                            @Override
                            public void onSaveFailed() {

                            }
                        });
                    } else {
                        //异步保存图片
                        ImageLoader.getInstance().saveToExternalDir(getActivity(), shareModel.cover, new ImageLoader.SaveCallback() {
                            @Override
                            public void onSaved() {
                                showToast("保存成功");
                            }

                            @Override
                            public void onSaveFailed() {

                            }
                        });
                    }
                }
            });
            //显示分享弹窗
            shareDialog.show();
        } else if ("shareAndSaveImage".equals(info.shareType)) {
            // The automatic cover save runs at most once every 20 seconds. lastShareTime starts at
            // -1, so the first call always saves. A second call 5000 ms later skips the save but
            // still opens the dialog.
            if (System.currentTimeMillis() - lastShareTime > 20000) {//距离上一次分享要大于20秒才启动
                lastShareTime = System.currentTimeMillis();
                //自动保存图片
                ImageLoader.getInstance().saveToExternalDir(getActivity(), shareModel.cover, new ImageLoader.SaveCallback() {
                    @Override
                    public void onSaved() {
                        Toast.makeText(getActivity(), "已自动下载图片，便于您发送推广给好友", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSaveFailed() {

                    }
                });//异步保存图片
            }

            //图片分享
            shareModel.type = 1;
            //分享Dialog
            shareDialog = new ShareDialog(getActivity(), shareModel).showAtBottom();
            // In this branch a manual save always uses the external directory, whatever the API
            // level.
            shareDialog.setSaveImageListener(new ShareDialog.SaveImageListener() {
                @Override
                public void onClick() {

                    ImageLoader.getInstance().saveToExternalDir(getActivity(), shareModel.cover, new ImageLoader.SaveCallback() {
                        @Override
                        public void onSaved() {
                            showToast("保存成功");
                        }

                        @Override
                        public void onSaveFailed() {

                        }
                    });//异步保存图片
                }
            });
            //显示分享弹窗
            shareDialog.show();
        } else {
            //分享Dialog
            shareDialog = new ShareDialog(getActivity(), shareModel).showAtBottom();
            //问答卡片分享 保存图片
            if ("saveQACard".equals(info.saveImageType)) {
                // For any other shareType, only saveImageType "saveQACard" gets a custom save
                // action; it renders the answer card in a dialog and captures it as an image.
                shareDialog.setSaveImageListener(new ShareDialog.SaveImageListener() {
                    @Override
                    public void onClick() {
                        //断网情况下处理
                        if (!NetworkUtils.isConnected(getContext())) {
                            // Offline, it warns and returns before any permission request or
                            // dialog.
                            showWarningToast(R.string.network_invalid);
                            return;
                        }
                        ((BaseActivity)getActivity()).requestStoragePermission(new Runnable() {
                            @Override
                            public void run() {
                                saveQaCard();
                            }
                        });
                    }

                    // Runs after storage permission is granted. It checks for an external app
                    // directory, then shows the card dialog and saves a capture once the card page
                    // loads.
                    private void saveQaCard() {
                        //找不到外部设备，直接提示保存失败
                        if (FileUtils2.getExternalMuseDir(getActivity()) == null) {
                            ToastUtils2.showError(getActivity(), "找不到外部存储设备，保存失败");
                            return;
                        }
                        // The card is filled from the share info: avatar, nickname, title, answer
                        // text and link.
                        MyDialog myDialog = new DialogFactory().createShareDialog(getActivity(), info.userAvatarUrl, info.userNickName, info.title, info.answerContent, info.link);
                        // A millisecond timestamp in the name keeps successive saves from
                        // overwriting each other.
                        final String fileName = "appco_" + System.currentTimeMillis() + ".png";
                        NestedScrollView nestedScrollView = myDialog.content.findViewById(R.id.nsv_share_pic);
                        final LinearLayout layout = myDialog.content.findViewById(R.id.ll_share_pic);
                        // Resets the card's scroll position to the top every time the dialog
                        // shows.
                        myDialog.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                //滑动到顶部
                                nestedScrollView.scrollTo(0, 0);
                            }

                        });
                        myDialog.dialog.show();
                        // This local android.webkit WebView shadows the fragment's webView field.
                        // It is the card's content view inside the dialog, not the page.
                        final android.webkit.WebView webView = myDialog.content.findViewById(R.id.aciv_share_pic_content);
                        webView.setWebViewClient(new android.webkit.WebViewClient() {

                            @Override
                            public void onPageFinished(android.webkit.WebView view, String url) {
                                super.onPageFinished(view, url);
                                // The capture runs on taskHandler 1000 ms after the card page
                                // reports it has finished.
                                taskHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        Bitmap bitmap = captureView(layout);
                                        // saveBitmap returning a non-null value counts as success;
                                        // null shows the failure toast.
                                        if (FileUtils2.saveBitmap(getActivity(), bitmap, fileName) != null) {
                                            showToast("图片已保存");
                                        } else {
                                            showToast("保存失败");
                                        }
                                    }
                                }, 1000);
                            }
                        });
                    }
                });
            }
            //分享结果监听
            final String eventName = info.eventName;
            // Copied into final locals so the result listener can read them after setTitle2
            // returns.
            final String callbackName = info.callbackName;
            shareDialog.setShareListener(new ShareDialog.ShareResultListener() {

                @Override
                public void onShareResult(ShareDialog dialog, int platform, String platformName) {
                    StringUtils2.isEmpty(eventName);
                    //回调js
                    if (callbackName != null) {
                        // Builds {"shareChannel": platformName} and passes it to the JS function
                        // the page named. Here webView is the fragment's page WebView.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("shareChannel", platformName);
                            jsBridge.callJSCallback(webView, callbackName, jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // The subclass hook runs on every share result, whether or not the page asked
                    // for a callback.
                    onReceivedResult(platform, platformName);
                }
            });
            //显示分享弹窗
            shareDialog.show();


        }

    }

    /**
     * Timestamp in milliseconds of the last automatic cover save in the "shareAndSaveImage"
     * branch; -1 means none yet.
     */
    long lastShareTime = -1;//使用lastShareTime控制图片自动下载，每次分享动作之后，图片下载需间隔20秒

    /**
     * 退出登录
     */
    @Override
    public void goBack() {
        // Logs out the current user session through UserSession.
        UserSession.getInstance().logout(getActivity());
    }

    /**
     * 发送事件并关闭页面
     *
     * @param color
     */
    @Override
    public void setTitleColor(int color) {
        // Posts ActionEvent code 20, then finishes the host activity.
        EventBusUtils.post(new ActionEvent(20));
        getActivity().finish();
    }

    /**
     * 下载图片
     *
     * @param downloadImageObject
     */
    @Override
    public void downloadImage(DownloadImageObject downloadImageObject) {
        // Storage permission is requested through BaseActivity. If the host is any other activity,
        // nothing happens and the page gets no callback.
        String url = downloadImageObject.getUrl();
        String callbackName = downloadImageObject.getCallbackName();
        //获取读写SD卡的权限
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).requestPermissions(() -> saveImageFromUrl(url, callbackName), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    /**
     * 下载图片返回的结果
     *
     * @param imageUrl
     * @param callbackName
     */
    private void saveImageFromUrl(String imageUrl, String callbackName) {
        // Reports {"success": true} or {"success": false} to the page callback, depending on how
        // the image save ends.
        ImageLoader.getInstance().saveToExternalDir(this.getContext(), imageUrl, new ImageLoader.SaveCallback() {
            @Override
            public void onSaved() {
                callJsSuccess(callbackName, true);
            }

            @Override
            public void onSaveFailed() {
                callJsSuccess(callbackName, false);
            }

        });
    }

    /**
     * 在BaseWebViewActivity中时关闭页面
     */
    @Override
    public void hideNavigationBar() {
        // Finishes only when hosted in BaseWebViewActivity; in any other host the call has no
        // effect.
        if (getContext() instanceof BaseWebViewActivity) {
            getActivity().finish();
        }
    }


    /**
     * eventbus 刷新
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(ModeEvent event) {
        // A ModeEvent reloads the page through the deferred refreshPage path.
        refreshPage();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessEvent(RefreshEvent event) {
        // A RefreshEvent reloads the page the same way.
        refreshPage();
    }

    /**
     * 刷新
     *
     * @param refreshEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(ReloadWebViewEvent refreshEvent) {
        // Reloads unless the current page URL contains the event's URL. For example, with
        // currentUrl "/a", a page at ".../a?x=1" is skipped and one at ".../b" reloads. A null URL
        // on either side always reloads.
        if (refreshEvent.currentUrl == null || getWebView().getUrl() == null || getWebView().getUrl().indexOf(refreshEvent.currentUrl) == -1) {
            refreshPage();
        }
    }


    /**
     * 设置是否显示播放器
     *
     * @param isVisible
     */
    @Override
    public void setNavigationVisible(boolean isVisible, boolean isTeachingPage) {
        // The flag is stored first, so later MusePlayEvents use the page's latest choice.
        miniPlayerVisible = isVisible;
        // These RelativeLayout params expect the mini player's parent to be a RelativeLayout. Both
        // cases use 15dp side margins; the bottom margin is 75dp on teaching pages and 15dp
        // elsewhere.
        if (isTeachingPage) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(SizeUtils.dp2px(15), 0, SizeUtils.dp2px(15), SizeUtils.dp2px(75));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mMiniPlayerView.setLayoutParams(layoutParams);
        } else if (!isTeachingPage) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(SizeUtils.dp2px(15), 0, SizeUtils.dp2px(15), SizeUtils.dp2px(15));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mMiniPlayerView.setLayoutParams(layoutParams);
        }

        // When visible, the player restores its own state; when not visible, it is hidden with
        // GONE.
        if (isVisible) {
            mMiniPlayerView.restoreState();
        } else {
            mMiniPlayerView.setVisibility(View.GONE);
        }


    }

    /**
     * 设置H5页面下拉刷新是否能用
     *
     * @param isEnable
     */
    @Override
    public void setRefreshEnabled(boolean isEnable) {
        // Guarded, since the page can call this before binding or after the views are unbound.
        if (pclRefreshLayout != null) {
            pclRefreshLayout.setEnabled(isEnable);
        }
    }


    /**
     * 设置标题
     *
     * @param title
     */
    @Override
    public void showMessage(String title) {
        // Sets the toolbar title text from the page.
        tbvTitle.getTitleBarView().setTitle(title);

    }

    /**
     * 打开当前用户的关注数据页面
     *
     * @param title
     */
    @Override
    public void setSubtitle(String title) {
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        // Does nothing unless a logged-in base info with a userKey exists.
        if (UserSession.getInstance().getMuseBaseInfo() == null || UserSession.getInstance().getMuseBaseInfo().userKey == null) {
            return;
        }
        // Opens the follow data screen for the current user, with fixed arguments true and 2.
        AppNavigator.getInstance().openFollowData(getContext(), UserSession.getInstance().getMuseBaseInfo().userKey, true, 2);
    }

    /**
     * 打开VIP页面
     *
     * @param type
     */
    @Override
    public void setPageTag(String type) {
        // Opens the VIP screen for the host activity.
        AppNavigator.getInstance().openVip(getActivity());
    }

    /**
     * 是否有navitionbar
     *
     * @param type
     */
    @Override
    public void setToolbarColor(int type) {
        //有nav
        if (type == 0) {
            // Type 0 shows the status bar and toolbar; any other value hides both.
            statusBar.setVisibility(View.VISIBLE);
            tbvTitle.setVisibility(View.VISIBLE);
        } else {// 没有nav
            statusBar.setVisibility(View.GONE);
            tbvTitle.setVisibility(View.GONE);
        }
    }


    /**
     * 带课程参数打开播放页面
     *
     * @param type
     * @param userId
     * @param dkId
     * @param time
     */
    @Override
    public void setMargins(int type, int userId, int dkId, int time) {
        // Throttled like the other navigation calls. Arguments map to keys in order: userId to
        // lessonId, dkId to sectionId, time to stageId. For example, (type, 5, 7, 0) opens the
        // player with {"lessonId":5,"sectionId":7,"stageId":0}.
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lessonId", userId);
            jsonObject.put("sectionId", dkId);
            jsonObject.put("stageId", time);
            AppNavigator.getInstance().openMusePlayer(getActivity(), type, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public Activity getActivity2() {
        // Exposes the host activity to the bridge through the WebViewHost interface.
        return getActivity();
    }

    @Override
    public void loadUrl2(String url) {

    }

    /**
     * 打开我的收藏页面
     */

    @Override
    public void reloadPage() {
        // Opens the favorites screen through AppNavigator.
        AppNavigator.getInstance().openMyFavorites(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTipsPlayerEvent(StateEvent event) {
        // Passes each player StateEvent straight to the mini player view.
        mMiniPlayerView.onPlayerControl(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBGVideoPlayEvent(MusePlayEvent event) {
        // After the views are unbound the mini player is null, so late events are ignored.
        if (mMiniPlayerView == null) {
            return;
        }
        mMiniPlayerView.applyPlaybackState(event, miniPlayerVisible);
    }

    public void refreshPage() {
        // Posting through taskHandler defers the reload, so event and click handlers return before
        // the WebView reloads.
        taskHandler.post(() -> reloadIfUrlPresent());
    }

    private void reloadIfUrlPresent() {
        // Skips the reload when the WebView is gone or no initial URL was given.
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        webView.reload();
    }

    /**
     * Trims the URL and gets the form params that RequestSigner builds for it. It then adds only
     * the params whose names are not already in the query. For example, if the params are a=1 and
     * b=2 and the query already has b, the suffix is "a=1".
     */
    protected String appendPlatformParams(String result) {
        if (StringUtils2.isEmpty(result)) {
            return "";
        }
        result = result.trim();
        StringBuilder paramString = new StringBuilder();
        FormParam[] formParams = RequestSigner.buildFormParams(result, null);
        Map<String, String> paramMap = StringUtils2.queryToMap(result);
        for (int i = 0; i < formParams.length; i++) {
            // A null map is treated as a URL with no query, so every param is added.
            if (paramMap == null || !paramMap.containsKey(formParams[i].getName())) {
                paramString.append(formParams[i].getName());
                paramString.append("=");
                paramString.append(formParams[i].getValue());
                paramString.append('&');
            }

        }
        if (paramString.length() > 0) {
            // Removes the trailing '&' left by the loop. If every param was already present, the
            // trimmed URL is returned unchanged.
            paramString.deleteCharAt(paramString.length() - 1);
            result = MeditationUrls.resolveUrl(result, paramString.toString());
        }
        return result;
    }


    private Bitmap captureView(View view) {
        // The bitmap takes the view's current laid-out size. A view with zero width or height
        // makes Bitmap.createBitmap throw IllegalArgumentException.
        Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        view.draw(canvas);
        return screenshot;
    }


    /**
     * 回调js方法
     *
     * @param callbackName
     * @param success
     */
    private void callJsSuccess(String callbackName, boolean success) {
        // Sends {"success": success} to the named JS function on the page WebView; jsBridge must
        // already exist.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("success", success);
            jsBridge.callJSCallback(getWebView(), callbackName, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setupLongClick() {
        // The WebView's long-press listener goes to onWebViewLongClick.
        webView.setOnLongClickListener(v -> onWebViewLongClick(v));
    }

    /**
     * 处理长按事件
     *
     * @param v
     * @return
     */
    private boolean onWebViewLongClick(View v) {
        // Only an IMAGE_TYPE hit stores the URL and opens the dialog. It always returns false, so
        // the WebView's own long-press handling still runs.
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result == null) return false;
        int type = result.getType();
        LogUtils.e("dev", "onLongClick: type =  " + type);
        LogUtils.e("dev", "onLongClick: value = " + result.getExtra());
        //判断是否是图片
        if (type == WebView.HitTestResult.IMAGE_TYPE) {
            longPressImageUrl = result.getExtra();
            showLongPressDialog();
        }
        return false;
    }

    /**
     * 显示长按图片弹窗
     */
    private void showLongPressDialog() {
        // The dialog view, listeners and window style are set up once; later long-presses only
        // show it again.
        if (longPressDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_web_longpress, null);
            TextView tvSave = view.findViewById(R.id.tv_save);
            TextView tvCancel = view.findViewById(R.id.tv_cancel);
            // Picks the permission call by activity type: the kotlin BaseActivity, including
            // VipActivity, or the Java BaseActivity. Both paths end in saveLongPressImage.
            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //获取读写SD卡的权限
                    if(getActivity() instanceof VipActivity || getActivity() instanceof com.velmero.muse.kotlincode.view.activity.BaseActivity){
                        ((com.velmero.muse.kotlincode.view.activity.BaseActivity)getActivity()).requestPermissions(() -> saveImageGrantedKotlin(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                    }else{
                        ((BaseActivity) getActivity()).requestPermissions(() -> saveImageGranted(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                    }
                    // Dismisses at once. The save runs later in the permission-granted callback
                    // and reads longPressImageUrl then.
                    longPressDialog.dismiss();
                }

                private void saveImageGrantedKotlin() {
                    saveLongPressImage();
                }

                private void saveImageGranted() {
                    saveLongPressImage();
                }

            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    longPressDialog.dismiss();
                }
            });
            // A Holo no-action-bar dialog; BaseActivity then pins its window to the bottom with a
            // slide-up animation.
            longPressDialog = new Dialog(getContext(), android.R.style.Theme_Holo_Dialog_NoActionBar);
            longPressDialog.setContentView(view);

            Window window = longPressDialog.getWindow();
            ((BaseActivity) getActivity()).setupDialogWindow(window, Gravity.BOTTOM, R.style.dialog_from_bottom_anim);
        }
        longPressDialog.show();
    }

    /**
     * 保存长按图片
     */

    private void saveLongPressImage() {
        //找不到外部设备，直接提示保存失败
        if (FileUtils2.getExternalMuseDir(getActivity()) == null) {
            // Stops before any download when there is no external app directory.
            ToastUtils2.showError(getActivity(), "找不到外部存储设备，保存失败");
            return;
        }
        // An empty or null URL does nothing.
        if (ObjectUtils.isNotEmpty(longPressImageUrl)) {
            // Glide loads the image as a bitmap tied to this fragment's lifecycle, and the file
            // write is handed to RxJava.
            Glide.with(this).asBitmap().load(longPressImageUrl).into(new SimpleTarget<Bitmap>() {

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // A millisecond timestamp keeps file names distinct between saves.
                    String fileName = "muse_" + System.currentTimeMillis() + ".png";
                    Observable.just(resource)
                            .flatMap(new Function<Bitmap, ObservableSource<Object>>() {
                                @Override
                                public ObservableSource<Object> apply(Bitmap bitmap) throws Exception {
                                    // If saveBitmap returns null, Observable.just(null) throws
                                    // NullPointerException inside flatMap. That reaches onError
                                    // and shows the failure toast.
                                    return saveToFile(fileName, bitmap);
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Object file) {
                                    saveImageFile((File) file);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtils2.showError(getActivity(), "保存失败");
                                }

                                @Override
                                public void onComplete() {

                                }

                                private void saveImageFile(File file) {
                                    // The success toast needs an existing file. The file is then
                                    // inserted into the MediaStore images collection, and any
                                    // exception there is caught and printed.
                                    if (file != null && file.exists()) {
                                        showToast("保存成功");
                                    }
                                    try {
                                        MediaStore.Images.Media.insertImage(getContext().getContentResolver(),
                                                file.getAbsolutePath(), file.getName(), null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                }

                private ObservableSource saveToFile(String fileName, Bitmap bitmap) throws Exception {
                    // Wraps the saved file, or null, in a one-item Observable for flatMap.
                    return Observable.just(FileUtils2.saveBitmap(getActivity(), bitmap, fileName));

                }
            });
        }
    }

    /**
     * 配置WebViewClient
     */
    private void setupWebViewClient() {
        //隐藏控件
        webView.setVisibility(View.GONE);
        // Ends INVISIBLE, so the view keeps its layout space but shows nothing until
        // onPageFinished makes it visible.
        webView.setVisibility(View.INVISIBLE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                try {
                    // Offline with no suggest id, it shows the error state and stops loading.
                    // Exceptions are caught and printed, for example when getContext() returns
                    // null after detaching.
                    if (!NetworkUtils.isConnected(getContext()) && suggestId == -1) {
                        showLoadError();
                        webView.stopLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Checks run in order and the first match wins. Returning true means this code
                // took the URL; false lets the WebView load it itself.
                LogUtils.e("dev", "shouldOverrideUrlLoading-->" + url);

                //处理邮箱地址
                if (url.startsWith("mailto:")) {
                    // MailTo.parse splits the mailto URL into address, subject, body and cc for a
                    // send intent.
                    Intent intent = buildMailIntent(MailTo.parse(url));
                    getContext().startActivity(intent);
                    return true;
                } else if (url.startsWith("weixin://wap/pay?") || url.startsWith("http://weixin/wap/pay")) {
                    //处理微信H5支付
                    Intent intent = new Intent();
                    // WeChat H5 pay URLs are passed to the system as ACTION_VIEW intents.
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    getContext().startActivity(intent);
                    return true;
                } else if (url.startsWith("https://wx.tenpay.com")) {
                    //指定referer 处理H5支付。
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    // Reloads the tenpay URL in place with an explicit Referer header.
                    extraHeaders.put("Referer", DEFAULT_HOST);
                    view.loadUrl(url, extraHeaders);
                    return true;
                } else if (url.startsWith("https://openapi.alipay.com")) {
                    //处理H5支付宝支付
                    view.loadUrl(url);
                    return true;
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    //处理需要打开支付宝进行支付的支付宝支付
                    try {
                        // Alipay scheme links open the Alipay app; if no app takes the intent, a
                        // warning toast shows.
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        showWarningToast("未检测到支付宝客户端，请安装后重试");
                    }
                    return true;
                    //处理拨打电话
                } else if (url.startsWith("tel:")) {
                    // ACTION_VIEW on a tel: URI opens the dialer with the number filled in.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getContext().startActivity(intent);
                    return true;
                    // 处理外部http链接
                } else if (StringUtils2.isHttpUrl(url)) {
                    // Every http(s) link is reloaded through appendAppParams, which changes only
                    // URLs containing the site host.
                    view.loadUrl(appendAppParams(url));
                    return true;
                } else {
                    // Other schemes go to the local hook, then UrlRouter. Remaining "velmero"
                    // links are consumed, site-host URLs are reloaded with parameters, and
                    // anything else returns false.
                    if (handleCustomUrl(view, url)) {
                        return true;
                    }
                    if (UrlRouter.getInstance().dispatch(getContext(), view, url)) {
                        return true;
                    }
                    if (url.startsWith("velmero")) {
                        return true;
                    } else if (url.contains("appsite.example")) {
                        view.loadUrl(appendAppParams(url));
                        return true;
                    }
                    return false;
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
            }


            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(webView, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 证书校验失败时不继续加载
                sslErrorHandler.cancel();
            }


            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Here webView is the fragment field, since the parameter is named view. The page
                // becomes visible when a load finishes.
                webView.setVisibility(View.VISIBLE);
                //我的练习页面
                if (url.contains(MeditationUrls.getMyPracticeUrl())) {
                    ZhugeTracker.trackWithProperty(getActivity(), "页面访问", "页面名称", "我的练习");
                }
            }

            private Intent buildMailIntent(MailTo mailTo) {
                // The whole To string becomes the only EXTRA_EMAIL entry.
                String to = mailTo.getTo();
                String subject = mailTo.getSubject();
                String body = mailTo.getBody();
                String cc = mailTo.getCc();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                intent.putExtra(Intent.EXTRA_TEXT, body);
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_CC, cc);
                // The message/rfc822 type limits the chooser to apps that handle email.
                intent.setType("message/rfc822");
                return intent;
            }


            /**
             * 拼接APP参数
             */
            protected String appendAppParams(String result) {
                // Empty input gives "". A URL without the site host comes back trimmed and
                // otherwise unchanged.
                if (StringUtils2.isEmpty(result)) {
                    return "";
                }
                result = result.trim();

                if (!result.contains("appsite.example"))
                    return result;
                StringBuilder paramString = appendCommonParams(new StringBuilder());
                if (paramString.length() > 0) {
                    // Removes the trailing '&' before MeditationUrls.resolveUrl merges the suffix
                    // into the URL.
                    paramString.deleteCharAt(paramString.length() - 1);
                    result = MeditationUrls.resolveUrl(result, paramString.toString());
                }
                return result;
            }

            private StringBuilder appendCommonParams(StringBuilder buffer) {
                //添加通用参数：平台 _platform，应用 _app，版本，imei
                buffer.append("_platform=android");
                buffer.append("&");
                buffer.append("_app=;muse;");
                buffer.append("&");
                buffer.append("3.3.3");
                buffer.append("imei=");
                buffer.append("&");
                if (!TextUtils.isEmpty("")) {
                    buffer.append("token=");
                    buffer.append("&");
                }
                return buffer;
            }

            /**
             * 处理自定义的拦截事件
             */
            protected boolean handleCustomUrl(WebView view, String url) {
                // Returns false, so routing continues with UrlRouter.
                return false;
            }

        });//End WebViewClient

    }

    /**
     * 配置WebChromeClient
     */
    private void setupWebChromeClient() {
        LogUtils.e("dev", "getContext-->" + getContext());
        //初始化JSBridge
        jsBridge = new JSBridge(this);
        //创建视频全屏相关对象
        fullScreenHelper = new VideoChromeClient(mRlNoFullscreen, mFlFullsrcell, this, jsBridge);
        //全屏方法实现
        final Window window = getActivity().getWindow();
        // Fullscreen changes from VideoChromeClient switch both orientation and window flags.
        fullScreenHelper.setFullscreenListener(new VideoChromeClient.FullscreenListener() {
            @Override
            public void onFullscreenChanged(boolean isFullscreen) {
                if (isFullscreen) {
                    // Entering fullscreen forces landscape, sets the fullscreen and keep-screen-on
                    // flags, and dims the system bars.
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    WindowManager.LayoutParams attrs = window.getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    window.setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) { //4.0以上 淡化系统栏
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    // Leaving fullscreen always forces portrait, whatever orientation was set
                    // before, and clears both flags.
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    WindowManager.LayoutParams attrs = window.getAttributes();
                    attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    attrs.flags &= (~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    window.setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) { //4.0以上 恢复系统栏
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            }
        });
        //设置WebChromeClient
        webView.setWebChromeClient(fullScreenHelper);
        //可调试版本中开启WebView调试模式（用于开发调试）
        boolean debuggable = (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // Web contents debugging follows the app's debuggable flag.
        MyWebView.setWebContentsDebuggingEnabled(debuggable);
    }

    protected void openInBrowser(String url) {
        // Passes the URL to whichever app handles ACTION_VIEW for its scheme.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }


    public JSBridge getJsBridge() {
        return jsBridge;
    }

    public void setJsBridge(JSBridge jsBridge) {
        // Replaces the bridge that share results and image callbacks use from then on.
        this.jsBridge = jsBridge;
    }


    private void showLoadError() {
        // Closes any open refresh header before switching msvView to the error state.
        pclRefreshLayout.refreshComplete();
        msvView.setViewState(1);
    }


    public class ReloadClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Switches back to the content state, then schedules a reload. With an empty URL the
            // reload is skipped.
            msvView.setViewState(0);
            refreshPage();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the file chooser request is handled; other codes stop after the superclass call.
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            ValueCallback<Uri> uploadMessage = fullScreenHelper.getUploadMessage();
            ValueCallback<Uri[]> uploadMessageArray = fullScreenHelper.getUploadMessageArray();
            // No pending upload callback means there is nothing to answer.
            if (uploadMessage == null && uploadMessageArray == null) {
                return;
            }
            // Null when the user cancelled or no intent came back.
            Uri result = intent == null || resultCode != getActivity().RESULT_OK ?
                    null : intent.getData();
            // The multi-file callback takes priority; the single-URI callback is used only when it
            // is the only one pending.
            if (uploadMessageArray != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
            }
        }
    }

    /**
     * Completes the multi-file callback with the URIs picked in the chooser.
     */
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        ValueCallback<Uri[]> uploadMessageArray = fullScreenHelper.getUploadMessageArray();
        if (requestCode != REQUEST_CODE_FILE_CHOOSER || uploadMessageArray == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            // A multiple selection comes back in ClipData. For example, three picked images with
            // no data string give three URIs.
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }

            // A data string, when present, replaces any ClipData list with that single URI.
            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }

        // Called even with null on cancel, so the pending chooser callback always gets an answer.
        uploadMessageArray.onReceiveValue(results);

    }

    /**
     * 分享结果接收
     *
     * @param platform
     * @param platformName
     */
    protected void onReceivedResult(int platform, String platformName) {

    }

}
