/*
 * A chrome client that connects the page to native code. JavaScript prompt() calls are answered by
 * the JSBridge, page titles are forwarded to a TitleListener, and file-chooser requests are stored
 * and announced to a ChooserListener. The host then picks up the pending callback through the
 * getters. Storage quota requests are granted by doubling the requested size.
 */
package com.velmero.muse.view.activity.webview;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.velmero.muse.utils.log.LogUtils;

public class JsChromeClient extends WebChromeClient {
    /**
     * Must be non-null by the time a prompt arrives, since onJsPrompt calls it without a check.
     */
    private JSBridge jsBridge;

    private TitleListener titleListener;

    /**
     * Holds the single-Uri callback from openFileChooser. uploadMessageArray holds the Uri[]
     * callback from onShowFileChooser. Each one stays stored until a setter replaces it.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageArray;

    private ChooserListener chooserListener;

    /**
     * Either argument may be null; a null chooserListener means file-chooser requests are stored
     * but never announced.
     */
    public JsChromeClient(JSBridge jsBridge, ChooserListener chooserListener) {
        this.chooserListener = chooserListener;
        this.jsBridge = jsBridge;
    }

    public void setTitleListener(TitleListener titleHandler) {
        titleListener = titleHandler;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        super.onProgressChanged(webView, i);

    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {
        super.onReceivedTitle(webView, s);
        LogUtils.debugTag("chris", "onReceivedTitle-->" + s);
        // Also called after the superclass runs, so a missing listener only drops the title.
        if (titleListener != null) {
            titleListener.onTitleReceived(webView, s);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * The prompt message (s1) is the call passed to the bridge, and its return string confirms the
     * prompt. Any exception cancels the prompt, so the page sees null. Returning true stops the
     * default prompt dialog from appearing.
     */
    @Override
    public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult result) {
        try {
            String jsResult = jsBridge.callJava(webView, s1);
            result.confirm(jsResult);
        } catch (Exception e) {
            result.cancel();
        }
        return true;
    }

    @Override
    public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
        return super.onJsAlert(webView, s, s1, jsResult);
    }

    /**
     * Stores the callback and notifies the listener, which is expected to start a picker and later
     * answer through getUploadMessage.
     */
    public void setUploadMessage(ValueCallback<Uri> message) {
        uploadMessage = message;
        notifyChooserListener();
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {
        setUploadMessage(valueCallback);
    }

    /**
     * Returning true tells the WebView this client owns the chooser and will call valueCallback
     * itself.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        uploadMessageArray = valueCallback;
        notifyChooserListener();
        return true;
    }

    /**
     * Lets the host deliver the picked Uri; the field is not cleared here.
     */
    public ValueCallback<Uri> getUploadMessage() {
        return uploadMessage;
    }

    public ValueCallback<Uri[]> getUploadMessageArray() {
        return uploadMessageArray;
    }

    private void notifyChooserListener() {
        if (chooserListener != null) {
            chooserListener.onFileChooserRequested();
        }
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long curren, long estimatedSize,
                                        long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onExceededDatabaseQuota(url, databaseIdentifier, curren, estimatedSize, totalUsedQuota, quotaUpdater);
        // Grants twice the estimated size, e.g. an estimate of 5 MB is granted 10 MB.
        quotaUpdater.updateQuota(estimatedSize * 2);
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        // Same doubling for the app cache: a requirement of 8 MB is granted 16 MB.
        quotaUpdater.updateQuota(requiredStorage * 2);
    }

    /**
     * Fired from both file-chooser callbacks; the listener reads whichever upload callback is
     * non-null.
     */
    public interface ChooserListener {
        void onFileChooserRequested();
    }

    /**
     * Receives each page title after the superclass has handled it.
     */
    public interface TitleListener {
        void onTitleReceived(WebView webView, String title);
    }
}
