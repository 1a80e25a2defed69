/*
 * Contract shared by the web view activity and fragment so that bridge and chrome code can drive
 * either one. It covers navigation and page loading, title and toolbar appearance, progress and
 * messages, sharing, image download, and opening native pages or further web pages.
 */
package com.velmero.muse.view.activity.webview;

import android.app.Activity;
import android.view.View;

import com.velmero.muse.view.activity.webview.entity.DownloadImageObject;
import com.velmero.muse.view.activity.webview.entity.OpenNativeObject;
import com.velmero.muse.view.activity.webview.entity.OpenWebViewObject;

/**
 * WebViewActivity、WebViewFragment接口定义
 *
 */
public interface WebViewHost {
    /**
     * VideoChromeClient uses this to find the Activity when the host is a fragment.
     */
    Activity getActivity2();

    void loadUrl2(String url);

    void goBack();

    void refresh();

    void hideNavigationBar();

    void setTitle2(String title);

    void setTitleColor(int color);

    void setSubtitle(String subtitle);

    void setProgress(int i);

    void setNavigationVisible(boolean bVisible, boolean animated);

    /**
     * Either the image URL or the title can describe the button; the listener receives its clicks.
     */
    void setRightButton(View.OnClickListener listener, String imageUrl,String title);

    void setLeftButton(View.OnClickListener listener, String imageUrl, String title);

    void setMargins(int left, int top, int right, int bottom);

    void setShareVisible(boolean bVisible);

    void setRefreshEnabled(boolean enabled);

    void setToolbarColor(int color);

    void setPageTag(String pageTag);

    void showMessage(String message);

    void showProgressBar(boolean visible);

    void downloadImage(DownloadImageObject downloadImageObject);

    /**
     * Takes the share data as a JSON string along with the callback id that the page passed in.
     */
    void setShareContent(String jsonShareObject, String callbackId);

    void openNativePage(OpenNativeObject nativeObject);

    void close();

    void openWebPage(OpenWebViewObject webViewObject);

    void reloadPage();
}
