/*
 * Base fragment that builds a dependency-injection component and tracks connectivity from
 * onCreate. It implements the loading and toast contracts through one lazily created loading
 * dialog and ToastUtils2. onCreate builds the component first, then registers a NetworkMonitor
 * whose callbacks keep networkConnected current, and onDestroy unregisters that monitor.
 * Visibility changes arrive through the final setUserVisibleHint and are passed on to the
 * onFragmentVisible and onFragmentInvisible hooks, which do nothing here. Subclasses also get
 * helpers for wiring a pull-to-refresh layout.
 */
package com.velmero.muse.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.velmero.muse.dialog.LoadingDialog;
import com.velmero.muse.model.AppComponent;
import com.velmero.muse.utils.AppContext;
import com.velmero.muse.utils.NetworkMonitor;
import com.velmero.muse.utils.NetworkUtils;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.activity.component.ActivityComponent2;
import com.velmero.muse.view.activity.component.DaggerActivityComponent;
import com.velmero.muse.view.activity.module.FragmentModule;
import com.velmero.muse.view.base.HostView;
import com.velmero.muse.view.widget.ptr.PtrClassicLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class BaseFragment extends Fragment implements NetworkMonitor.NetworkListener, HostView {

    /**
     * Created on first use by either show method and then reused by both, so whichever constructor
     * runs first decides the dialog for the rest of the fragment's life.
     */
    private LoadingDialog loadingDialog;

    /**
     * Uses the runtime class, so each subclass logs under its own simple name after the fixed
     * prefix.
     */
    protected final String tag = "xxx:" + getClass().getSimpleName();

    NetworkMonitor networkMonitor;

    /**
     * Seeded from NetworkUtils in onCreate, and afterwards changed only by the three
     * NetworkListener callbacks at the end of the class.
     */
    public boolean networkConnected = false;

    /**
     * Null until onCreate has run initActivityComponent.
     */
    private ActivityComponent2 activityComponent;

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    public ActivityComponent2 getActivityComponent() {
        return activityComponent;
    }

    protected AppComponent getAppComponent() {
        return AppContext.getAppComponent();
    }

    /**
     * Wraps the application-wide component and a FragmentModule holding this fragment into a new
     * component each time it runs.
     */
    protected void initActivityComponent() {
        activityComponent = DaggerActivityComponent.builder()
                .appComponent(getAppComponent())
                .fragmentModule(new FragmentModule(this))
                .build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, when the fragment is already attached, so getActivity(),
        // which the monitor setup uses, is available.
        initActivityComponent();
        initNetworkMonitor();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onFragmentVisible();
        } else {
            onFragmentInvisible();
        }
    }

    /**
     * fragment 切换为用户可见时调用
     */
    protected void onFragmentVisible() {

    }

    protected void onFragmentInvisible() {

    }

    /**
     * Registers the receiver, records the current connection state, then attaches this fragment as
     * the listener; this registration is balanced by the unregister call in onDestroy.
     */
    private void initNetworkMonitor() {
        networkMonitor = new NetworkMonitor(getActivity());
        networkMonitor.registerReceiver();
        this.networkConnected = NetworkUtils.isConnected(getActivity());
        this.networkMonitor.setListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate; without this it would stay registered
        // after the fragment is gone.
        networkMonitor.unregisterReceiver();
    }

    /**
     * For a non-null layout, installs a handler that allows a pull only when contentView itself
     * can be pulled down, judged by PtrDefaultHandler on contentView rather than on the view the
     * layout passes in, and that runs whereThenRefresh when the refresh starts.
     */
    protected void setRefreshHandler(PtrClassicLayout layout, View contentView, Runnable whereThenRefresh) {
        if (layout != null) {
            layout.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, contentView, view2);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                    whereThenRefresh.run();
                }
            });
        }
    }

    protected void enableRefresh(PtrClassicLayout ptrClassicLayout) {
        if (ptrClassicLayout != null) {
            ptrClassicLayout.setPullToRefresh(true);
        }
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showLoading4() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    protected void showLoadingDialog() {
        LogUtils.debug(tag, "showLoading()");
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), false);
        }
        loadingDialog.show();
    }

    /**
     * Reuses the existing dialog if there is one, including one made by showLoadingDialog; the
     * not-focusable flag is added to its window and stays set for later shows.
     */
    protected void showFullscreenLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        // Dismisses only a dialog that exists and is showing, so calling this before any show, or
        // twice, does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String text) {
        ToastUtils2.showError(getActivity(), text);
    }

    @Override
    public void showToast(int text) {
        ToastUtils2.showErrorRes(getActivity(), text);
    }

    @Override
    public void showLongToast(String text) {
        ToastUtils2.showInfo(getActivity(), text);
    }

    @Override
    public void showLongToast(int text) {
        ToastUtils2.showInfoRes(getActivity(), text);
    }

    @Override
    public void showWarningToast(String text) {
        ToastUtils2.showWarning(getActivity(), text);
    }

    @Override
    public void showWarningToast(int text) {
        ToastUtils2.showWarningRes(getActivity(), text);
    }

    @Override
    public void showWarningToast2(String text) {
        ToastUtils2.showWarning(getActivity(), text);
    }

    @Override
    public void showWarningToast2(int text) {
        ToastUtils2.showWarningRes(getActivity(), text);
    }

    @Override
    public void showInfoToast(String text) {
        ToastUtils2.showNormal(getActivity(), text);
    }

    @Override
    public void showInfoToast(int text) {
        ToastUtils2.showNormalRes(getActivity(), text);
    }

    @Override
    public void showConfirmDialog(Context context, int btnWidth, String btnText, String title) {
        ToastUtils2.showToastWithSubtitle(context, btnWidth, btnText, title);
    }

    public void showNoNetworkToast() {
        ToastUtils2.showSuccess(getContext(), "无网络，请检查网络连接");
    }

    /**
     * Both connection types count as connected; only onDisconnected clears the flag.
     */
    @Override
    public void onMobileConnected() {
        this.networkConnected = true;
    }

    @Override
    public void onWifiConnected() {
        this.networkConnected = true;
    }

    @Override
    public void onDisconnected() {
        this.networkConnected = false;
    }
}
