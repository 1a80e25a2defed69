package com.velmero.muse.kotlincode.view.activity;

import android.app.Activity;
import android.os.Bundle;

import com.velmero.muse.R;
import com.velmero.muse.kotlincode.view.ivew.IView;
import com.velmero.muse.utils.NetworkUtils;
import com.velmero.muse.utils.ToastUtils2;

/**
 * Base of the Kotlin screens: the Java BaseActivity with the IView contract and the helpers those
 * screens call. Written in Java because the screens read isNetworkAvailable both as a call and as
 * a property.
 */
public class BaseActivity extends com.velmero.muse.view.activity.BaseActivity implements IView {

    /**
     * Last connection type seen, so a new connection can be told apart as a switch between Wi-Fi
     * and mobile data.
     */
    private boolean onWifi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onWifi = NetworkUtils.isWifiConnected(this);
    }

    public Activity getCurrentActivity() {
        return this;
    }

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public void showNetworkError() {
        showWarningToast(R.string.network_invalid);
    }

    @Override
    public void onWifiConnected() {
        boolean fromMobile = networkAvailable && !onWifi;
        super.onWifiConnected();
        onWifi = true;
        if (fromMobile) {
            on4GToWifi();
        }
    }

    @Override
    public void onMobileConnected() {
        boolean fromWifi = networkAvailable && onWifi;
        super.onMobileConnected();
        onWifi = false;
        if (fromWifi) {
            onWifiTo4G();
        }
    }

    /**
     * The connection moved from mobile data to Wi-Fi.
     */
    public void on4GToWifi() {
    }

    /**
     * The connection moved from Wi-Fi to mobile data.
     */
    public void onWifiTo4G() {
    }

    public void showMessage(String message) {
        ToastUtils2.showNormal(this, message);
    }

    public void showMessage(int resId) {
        ToastUtils2.showNormalRes(this, resId);
    }

    public void showTips(String tips) {
        ToastUtils2.showWarning(this, tips);
    }

    public void showToastRes(int resId) {
        showToast(resId);
    }

    public void showErrorToast(String message) {
        ToastUtils2.showError(this, message);
    }

    /**
     * A light status bar carries dark text.
     */
    public void setStatusBarLight(boolean light) {
        setStatusBarDarkFont(light);
    }

    @Override
    public void showLoadingView(String message) {
        showLoading(message);
    }

    @Override
    public void showLoadingView() {
        showLoading("");
    }

    @Override
    public void dismissLoadingView() {
        dismissLoading();
    }
}
