/*
 * Base fragment for data-bound screens backed by view models. onCreate fetches the shared user
 * view model for the host activity, lets the subclass create its view models, then starts network
 * monitoring. onCreateView then inflates the subclass's BindingItem layout and binds its view
 * model and extra variables, so initViewModels must set up anything getLayoutConfig uses. initData
 * runs when the activity is created, and again on later visibility hints while the fragment is not
 * marked loaded. The class also offers the loading dialog, toast, refresh and connectivity
 * behaviour of BaseFragment, plus immersive status-bar setup with an observer for one system
 * navigation-bar setting.
 */
package com.velmero.muse.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OSUtils;
import com.velmero.muse.bridge.callback.UserShareViewModel;
import com.velmero.muse.dialog.LoadingDialog;
import com.velmero.muse.model.AppComponent;
import com.velmero.muse.utils.AppContext;
import com.velmero.muse.utils.NetworkMonitor;
import com.velmero.muse.utils.NetworkUtils;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.base.HostView;
import com.velmero.muse.view.config.BindingItem;
import com.velmero.muse.view.widget.ptr.PtrClassicLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class BaseViewModelFragment extends Fragment implements NetworkMonitor.NetworkListener, HostView {

    /**
     * Fragment-scoped provider, created on the first getViewModel call and reused afterwards.
     */
    private ViewModelProvider viewModelProvider;
    private ViewModelProvider sharedViewModelProvider;
    /**
     * Obtained in onCreate from the provider AppContext supplies for the host activity; null
     * before that.
     */
    private UserShareViewModel userShareViewModel;
    private ViewDataBinding dataBinding;
    /**
     * Set in onActivityCreated and never cleared, so after the first view creation, visibility
     * hints can call initData.
     */
    private boolean hasViewCreated;
    private boolean hasLoaded = false;
    protected final String tag = "xxx:" + getClass().getSimpleName();

    private LoadingDialog loadingDialog;

    public boolean isNetworkConnected = false;

    NetworkMonitor networkMonitor;

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    protected AppComponent getAppComponent() {
        return AppContext.getAppComponent();
    }

    protected abstract void initViewModels();

    /**
     * 初始化数据
     */
    public abstract void initData();

    protected abstract BindingItem getLayoutConfig();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userShareViewModel 代码支持跨页面间的数据共享
        userShareViewModel = AppContext.getInstance().getViewModelProvider(getActivity()).get(UserShareViewModel.class);
        // Runs before onCreateView, so any view models a subclass builds here already exist when
        // getLayoutConfig is called.
        initViewModels();
        initNetworkMonitor();
    }

    public UserShareViewModel getUserShareViewModel() {
        return userShareViewModel;
    }

    /**
     * fragment创建的时候（onCreateView的时机）都初始化
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called on every onCreateView, so a new BindingItem is built each time the view is
        // recreated.
        BindingItem bindingItem = getLayoutConfig();
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(inflater, bindingItem.getVariableId(), container, false);
        // Without a lifecycle owner, LiveData values used in the layout would not update the
        // views.
        viewDataBinding.setLifecycleOwner(this);
        // 设置了ViewModel也会去绑定
        viewDataBinding.setVariable(6, bindingItem.getViewModel());
        // 根据配置来设置其他的静态ViewModel
        SparseArray<Object> bindings = bindingItem.getBindings();
        // Extra variables are set after the view model, each under its own key; CommunityFragment,
        // for example, adds its handler under key 2. An extra entry with the same key as the view
        // model would replace it.
        for (int i = 0, length = bindings.size(); i < length; ++i) {
            viewDataBinding.setVariable(bindings.keyAt(i), bindings.valueAt(i));
        }
        this.dataBinding = viewDataBinding;
        return viewDataBinding.getRoot();
    }

    /**
     * 获取NavController,使用前需确保布局已经初始化完成
     *
     * @return NavController
     */
    protected NavController findNavController() {
        // Throws IllegalStateException if the fragment is not inside a navigation host.
        return NavHostFragment.findNavController(this);
    }

    /**
     * Created on the first initImmersionBar call and used afterwards by networkSettingsObserver.
     */
    protected ImmersionBar immersionBar;

    /**
     * 初始化沉浸式
     */
    public void initImmersionBar(boolean isDarkFont) {
        // Each call reapplies the settings to the same ImmersionBar, and on EMUI 3.0 or 3.1 it
        // registers the observer for the navigation-bar setting, with descendant URIs included.
        if (null == immersionBar) {
            immersionBar = ImmersionBar.with(this);
        }
        immersionBar.keyboardEnable(true)//解决软键盘与底部输入框冲突问题
                .statusBarDarkFont(isDarkFont, 0.2f) //状态栏字体是深色，不写默认为亮色
                .navigationBarWithKitkatEnable(false)
                .init();
        if (OSUtils.isEMUI3_1() || OSUtils.isEMUI3_0()) {// 处理华为手机的兼容问题
            getActivity().getContentResolver().registerContentObserver(Settings.System.getUriFor(
                    NAVIGATION_BAR_KEY), true, networkSettingsObserver);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs on every onActivityCreated regardless of hasLoaded; the flag only gates
        // the visibility path.
        hasViewCreated = true;
        initData();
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
        // Without hasViewCreated, a visibility hint that arrives before onActivityCreated would
        // run initData before the view exists.
        if (hasViewCreated && !hasLoaded) {
            initData();
        }
    }

    protected void onFragmentInvisible() {

    }

    private void initNetworkMonitor() {
        networkMonitor = new NetworkMonitor(getActivity());
        networkMonitor.registerReceiver();
        this.isNetworkConnected = NetworkUtils.isConnected(getActivity());
        this.networkMonitor.setListener(this);
    }

    protected <T extends ViewModel> T getViewModel(Class<T> viewModelClass) {
        // Passing this scopes view models to the fragment, so repeated calls with the same class
        // return the same instance.
        if (viewModelProvider == null) {
            viewModelProvider = new ViewModelProvider(this);
        }
        return viewModelProvider.get(viewModelClass);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate.
        networkMonitor.unregisterReceiver();
    }

    /**
     * As in BaseFragment, a null layout is ignored; otherwise a pull is allowed only when
     * contentView can be pulled down, and whereThenRefresh runs when the refresh begins.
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
        // Created lazily and shared with showFullscreenLoadingDialog; whichever method creates it
        // decides which constructor is used.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), false);
        }
        loadingDialog.show();
    }

    protected void showFullscreenLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        // The not-focusable flag remains on the shared dialog's window after this call.
        loadingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        // Does nothing if no dialog was ever created or if it is already hidden.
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
     * Either connection type sets the flag; only onDisconnected clears it.
     */
    @Override
    public void onMobileConnected() {
        this.isNetworkConnected = true;
    }

    @Override
    public void onWifiConnected() {
        this.isNetworkConnected = true;
    }

    @Override
    public void onDisconnected() {
        this.isNetworkConnected = false;
    }


    /**
     * Settings.System key observed on EMUI 3.0 and 3.1 devices.
     */
    private static final String NAVIGATION_BAR_KEY = "navigationbar_is_min";

    /**
     * The field initializer runs during construction, so the Handler binds to the constructing
     * thread's looper. The observer is registered only from initImmersionBar, after immersionBar
     * is assigned, so onChange can use it.
     */
    private ContentObserver networkSettingsObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // A value of 1 gives a transparent navigation bar; any other value, including the
            // default 0 when the key is absent, restores a black bar and turns full-screen mode
            // off.
            if (Settings.System.getInt(getActivity().getContentResolver(), NAVIGATION_BAR_KEY, 0) == 1) {
                immersionBar.transparentNavigationBar().init();
            } else {
                immersionBar.navigationBarColor(android.R.color.black).fullScreen(false).init();
            }
        }
    };
}
