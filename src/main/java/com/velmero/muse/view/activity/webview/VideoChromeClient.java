/*
 * Chrome client that shows HTML5 video fullscreen. It places the view the WebView supplies into
 * contentParent, hides contentView, and restores both on exit, and it tells an optional
 * FullscreenListener each time. Native VideoView playback ends fullscreen on completion;
 * otherwise, with a webView set, injected script reports the video's end. It also answers prompt()
 * calls through the JSBridge and launches an image picker for file-chooser requests when an
 * Activity is known.
 */
package com.velmero.muse.view.activity.webview;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.fragment.BaseWebViewFragment;

/**
 * 用于全屏处理的WebChromeClient
 */
public class VideoChromeClient extends WebChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    /**
     * The normal page content; it is made INVISIBLE while a video is fullscreen and VISIBLE again
     * on exit.
     */
    private View contentView;
    /**
     * Receives the fullscreen view and is shown only while fullscreen.
     */
    private ViewGroup contentParent;
    /**
     * Non-null only while fullscreen, so onHideCustomView can remove exactly the view it added.
     */
    private FrameLayout customViewContainer;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;

    private View loadingView;
    /**
     * Needed only for the script-injection branch; the WebViewHost constructor leaves it null.
     */
    private MyWebView webView;
    /**
     * Guards onHideCustomView and exitFullscreen so repeated exits do nothing.
     */
    private boolean isFullscreen;

    private FullscreenListener fullscreenListener;
    /**
     * Set only by the WebViewHost constructor. When it is null, launchFileChooser answers pending
     * callbacks with null.
     */
    private Activity activity;

    private JSBridge jsBridge;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageArray;

    public VideoChromeClient() {
    }

    /**
     * Resolves the Activity from the host: the host itself if it is an Activity, or getActivity2()
     * for a BaseWebViewFragment. Any other host leaves activity null. There is no loading view and
     * no webView, so video end is detected only for VideoView.
     */
    public VideoChromeClient(View contentView, ViewGroup contentParent, WebViewHost webViewHost, JSBridge jsBridge) {
        this.contentView = contentView;
        this.contentParent = contentParent;
        this.loadingView = null;
        this.webView = null;
        if (webViewHost instanceof Activity) {
            activity = (Activity) webViewHost;
        } else if (webViewHost instanceof BaseWebViewFragment) {
            activity = webViewHost.getActivity2();
        }
        this.isFullscreen = false;
        this.jsBridge = jsBridge;
    }

    /**
     * No JSBridge or Activity is set here, so a prompt() call reaches the catch and is cancelled,
     * and file choosers return null at once.
     */
    public VideoChromeClient(View contentView, ViewGroup contentParent, View loadingView) {
        this.contentView = contentView;
        this.contentParent = contentParent;
        this.loadingView = loadingView;
        this.webView = null;
        this.isFullscreen = false;

    }

    /**
     * The only constructor that supplies webView, which enables the JavaScript end-of-video hook
     * for SurfaceView playback.
     */
    public VideoChromeClient(View contentView, ViewGroup contentParent, View loadingView, MyWebView webView) {
        this.contentView = contentView;
        this.contentParent = contentParent;
        this.loadingView = loadingView;
        this.webView = webView;
        this.isFullscreen = false;

    }

    public boolean isFullscreen() {
        return isFullscreen;
    }

    public void setFullscreenListener(FullscreenListener listener) {
        this.fullscreenListener = listener;
    }

    /**
     * Views that are not FrameLayouts are ignored, so fullscreen is never entered for them and the
     * callback is not stored.
     */
    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        LogUtils.debugTag("xxx", "onShowCustomView");
        if (view instanceof FrameLayout) {
            LogUtils.debugTag("xxx", "view instanceof FrameLayout");
            FrameLayout frame = (FrameLayout) view;
            // Read before the frame is re-parented, because the focused child decides how the end
            // of playback will be detected.
            View focusedChild = frame.getFocusedChild();

            // Save video related variables
            this.isFullscreen = true;
            // The frame and callback are kept so onHideCustomView can remove the frame and signal
            // the WebView.
            this.customViewContainer = frame;
            this.customViewCallback = callback;

            // Hide the content view
            this.contentView.setVisibility(View.INVISIBLE);

            // Add the custom view to its container
            this.contentParent.addView(customViewContainer, new ViewGroup.LayoutParams(-1, -1));

            // Uses -1 layout params (MATCH_PARENT in both directions) for the added frame, then
            // shows the parent that held nothing until now.
            this.contentParent.setVisibility(View.VISIBLE);
            // This client becomes the player's listener, so preparing hides the loading view and
            // completion or error leaves fullscreen.
            if (focusedChild instanceof VideoView) {
                // android video handler
                VideoView videoView = (VideoView) focusedChild;
                videoView.setOnPreparedListener(this);
                videoView.setOnCompletionListener(this);
                videoView.setOnErrorListener(this);
            } else if (webView != null && webView.getSettings().getJavaScriptEnabled() && focusedChild instanceof SurfaceView) {
                // Notify the end of the HTML5 video through JavaScript
                String js = "javascript:var _ytrp_html5_video_last;";
                // A bare "var" redeclaration keeps the existing value of _ytrp_html5_video_last.
                // The check therefore skips a video that already has the ended listener, and
                // running the script again adds no duplicate listener.
                js += "var _ytrp_html5_video = document.getElementsByTagName('video')[0];";
                js += "if (_ytrp_html5_video != undefined && _ytrp_html5_video != _ytrp_html5_video_last) {";
                {
                    js += "_ytrp_html5_video_last = _ytrp_html5_video;";
                    js += "function _ytrp_html5_video_ended() {";
                    {
                        // Calls the page-visible object _VideoEnabledWebView, which must exist on
                        // the page for the end to be reported.
                        js += "_VideoEnabledWebView.notifyVideoEnd();";
                    }
                    js += "}";
                    js += "_ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);";
                }
                js += "}";
                // Loading a "javascript:" URL runs the script in the current page without
                // navigating.
                this.webView.loadUrl(js);
            }

            // The listener hears true only after the layout change has been made.
            if (this.fullscreenListener != null) {
                this.fullscreenListener.onFullscreenChanged(true);
            }
        }
    }

    /**
     * The requested orientation is ignored; behavior is the same as the two-argument form.
     */
    @Override
    public void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback callback) {
        onShowCustomView(view, callback);
    }

    /**
     * Does nothing unless fullscreen, so onCompletion, exitFullscreen and WebView calls can
     * overlap without removing views twice.
     */
    @Override
    public void onHideCustomView() {
        if (this.isFullscreen) {
            // Hide the custom view.
            contentParent.setVisibility(View.INVISIBLE);
            this.contentParent.removeView(this.customViewContainer);

            // Show the content view.
            this.contentView.setVisibility(View.VISIBLE);

            // Call back, except for Chromium callbacks
            if (this.customViewCallback != null && !this.customViewCallback.getClass().getName().contains(".chromium.")) {
                this.customViewCallback.onCustomViewHidden();
            }

            // Reset video related variables
            this.isFullscreen = false;
            // Cleared so the next onShowCustomView starts fresh and a stale callback is never
            // invoked.
            this.customViewContainer = null;
            this.customViewCallback = null;
            if (this.fullscreenListener != null) {
                this.fullscreenListener.onFullscreenChanged(false);
            }

        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // The caller-supplied loading view is made VISIBLE here and hidden again in onPrepared.
        // Without one, the superclass decides.
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.VISIBLE);
            return this.loadingView;
        } else {
            return super.getVideoLoadingProgressView();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (this.loadingView != null) {
            // Hide the loading view when the VideoView is ready
            this.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the three-argument constructors can supply the loading view that onPrepared hides.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false lets the OnCompletionListener handle the error
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // When the VideoView is finished playing
        // the selected video, we have to hide the custom view
        onHideCustomView();
    }

    /**
     * Returns true when it left fullscreen, so the caller knows the request was consumed; returns
     * false otherwise.
     */
    public boolean exitFullscreen() {
        if(isFullscreen){
            onHideCustomView();
            return true;
        }
        return false;
    }

    /**
     * Same bridge contract as in JsChromeClient: the prompt message is the call, the result
     * confirms the prompt, and failure cancels it. It returns true to suppress the dialog. The
     * jsBridge is null with the three-argument constructors.
     */
    @Override
    public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult result) {
        try {
            String jsResult = jsBridge.callJava(webView, s1);
            result.confirm(jsResult);
        } catch (Exception e) {
            LogUtils.error("onJsPrompt", "onJsPrompt");
            result.cancel();
        }
        return true;
    }

    @Override
    public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
        return super.onJsAlert(webView, s, s1, jsResult);
    }

    /**
     * Stores the callback and starts the picker at once.
     */
    public void setUploadMessage(ValueCallback<Uri> message) {
        uploadMessage = message;
        launchFileChooser();
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {
        setUploadMessage(valueCallback);
    }

    /**
     * Returns true to claim the request; the Uri[] callback must later be answered through
     * getUploadMessageArray.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        uploadMessageArray = valueCallback;
        launchFileChooser();
        return true;
    }

    public ValueCallback<Uri> getUploadMessage() {
        return uploadMessage;
    }

    public ValueCallback<Uri[]> getUploadMessageArray() {
        return uploadMessageArray;
    }

    /**
     * Without an Activity, each pending callback receives null and is cleared, so the page is not
     * left waiting for a picker that never opens.
     */
    private void launchFileChooser() {
        if (activity == null) {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            if (uploadMessageArray != null) {
                uploadMessageArray.onReceiveValue(null);
                uploadMessageArray = null;
            }
            return;
        }
        Intent chooser = new Intent(Intent.ACTION_GET_CONTENT);
        chooser.addCategory(Intent.CATEGORY_OPENABLE);
        chooser.setType("image/*");
        // The picked image returns to the Activity's onActivityResult with request code 1000. The
        // host must match that code and answer the stored callback.
        activity.startActivityForResult(Intent.createChooser(chooser, "Image Chooser"), 1000);
    }

    /**
     * Receives true when a video enters fullscreen and false when it leaves.
     */
    public interface FullscreenListener {
        void onFullscreenChanged(boolean isFullscreen);
    }
}
