/*
 * Abstract base for data-binding screens, with much the same status-bar, network, toast, loading,
 * share and permission handling as BaseActivity but no Dagger component. onCreate forces portrait,
 * registers the activity, starts network monitoring and calls initViews. It then inflates the
 * layout from the subclass's BindingItem, sets the view model and extra variables, and keeps the
 * binding for getDataBinding. View models come from a lazily built ViewModelProvider scoped to
 * this activity. Permission requests store a callback and code in pendingAction and
 * pendingRequestCode, which onSucceed matches against the reported code.
 */
package com.velmero.muse.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OSUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.velmero.muse.R;
import com.velmero.muse.dialog.LoadingDialog;
import com.velmero.muse.model.AppComponent;
import com.velmero.muse.utils.ActivityHelper;
import com.velmero.muse.utils.ActivityStack;
import com.velmero.muse.utils.AppContext;
import com.velmero.muse.utils.NetworkMonitor;
import com.velmero.muse.utils.NetworkUtils;
import com.velmero.muse.utils.PermissionUtils;
import com.velmero.muse.utils.SystemUtils;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.activity.module.ActivityModule;
import com.velmero.muse.view.base.HostView;
import com.velmero.muse.view.config.BindingItem;

import java.util.List;

public abstract class BaseViewModelActivity extends AppCompatActivity implements PermissionListener, NetworkMonitor.NetworkListener, HostView {
    /**
     * Storage request code; onFailed shows its warning toast only for this code.
     */
    private static final int REQUEST_CODE_STORAGE = 100;
    /**
     * Request code given to the settings dialog that onFailed opens.
     */
    public static final int REQUEST_CODE_SETTING = 2019;

    protected final String TAG = "xxx:" + this.getClass().getSimpleName();
    /**
     * Off until enableShare. It gates result forwarding to UMShareAPI and the release in
     * onDestroy.
     */
    private boolean shareEnabled;

    /**
     * Created by the first show call and reused afterwards.
     */
    private LoadingDialog loadingDialog;
    /**
     * Built on the first getViewModel call.
     */
    private ViewModelProvider viewModelProvider;
    protected ImmersionBar immersionBar;

    /**
     * Null until onCreate has finished binding, including while initViews runs.
     */
    private ViewDataBinding dataBinding;
    private Runnable pendingAction;
    /**
     * Starts at 100, so onSucceed for the storage code matches before any request stores a code.
     */
    private int pendingRequestCode = REQUEST_CODE_STORAGE;

    /**
     * Typed as the base ViewDataBinding; callers needing the generated binding type must cast.
     */
    protected ViewDataBinding getDataBinding() {
        return dataBinding;
    }

    NetworkMonitor networkHelper;
    public boolean networkAvailable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is forced on every API level.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //添加了这个, 在不支持矢量的版本就会加载兼容包中的矢量了.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        ActivityHelper.add(this);
        ActivityStack.getInstance().push(this);
        // Always dark status-bar text; no night-mode preference is read here.
        setStatusBarDarkFont(true);
        // Runs before initViews, so networkAvailable already holds the current state there.
        initNetworkMonitor();
        // initViews runs before the content view is set, so getDataBinding returns null inside it
        // and the layout's views do not exist yet.
        initViews();
        BindingItem bindingItem = provideBindingConfig();
        // The value from getVariableId is used as the layout resource that is inflated and set as
        // content.
        ViewDataBinding binding = DataBindingUtil.setContentView(this, bindingItem.getVariableId());
        // 绑定 ViewModel 变量
        binding.setVariable(6, bindingItem.getViewModel());
        binding.setLifecycleOwner(this);
        SparseArray<Object> bindingParams = bindingItem.getBindings();
        // The SparseArray is walked by index. Each key is a binding variable id and each value is
        // what that variable is set to.
        int bindingSize = bindingParams.size();
        for (int i = 0; i < bindingSize; i++) {
            binding.setVariable(bindingParams.keyAt(i), bindingParams.valueAt(i));
        }
        // Stored only after every variable is set.
        this.dataBinding = binding;

        // Reported on every activity creation.
        PushAgent.getInstance(this).onAppStart();
    }
    protected abstract void initViews();

    protected abstract BindingItem provideBindingConfig();

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.log(this.getClass().getSimpleName(), "onResume");
        MobclickAgent.onResume(this);
    }


    private void initNetworkMonitor() {
        // Registers the receiver, seeds networkAvailable from the current state, then attaches
        // this activity as listener.
        networkHelper = new NetworkMonitor(this);
        //注册监听广播
        networkHelper.registerReceiver();
        networkAvailable = NetworkUtils.isNetworkAvailable(this);
        networkHelper.setListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed inline because dismissLoading returns early once the activity is finishing,
        // which is normally the case by the time onDestroy runs.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Removes the navigationbar_is_min observer that setStatusBarDarkFont registers.
        getContentResolver().unregisterContentObserver(navigationBarObserver);
        super.onDestroy();
        ActivityHelper.remove(this);
        ActivityStack.getInstance().remove(this);
        // Released only for activities that called enableShare.
        if (shareEnabled && UMShareAPI.get(this) != null) {
            UMShareAPI.get(this).release();
        }
        // Needs the monitor created in onCreate.
        networkHelper.unregisterReceiver();
    }

    /**
     * 修改状态栏颜色
     */
    public void setStatusBarDarkFont(boolean isDark) {
        if (immersionBar == null) {
            immersionBar = ImmersionBar.with(this);
        }
        immersionBar
                .keyboardEnable(true)
                .statusBarDarkFont(isDark, 0.2f)
                .navigationBarWithKitkatEnable(false)//是否可以修改安卓4.4和emui3.1手机导航栏颜色，默认为true
                .init();
        if (OSUtils.isEMUI3_1() || OSUtils.isEMUI3_0()) {
            //监听 navigationbar_is_min 的值
            getContentResolver().unregisterContentObserver(navigationBarObserver);
            getContentResolver().registerContentObserver(Settings.System.getUriFor(NAVIGATION_BAR_MIN_KEY),
                    true,
                    navigationBarObserver);
        }
    }

    private static final String NAVIGATION_BAR_MIN_KEY = "navigationbar_is_min";
    /**
     * new Handler() binds to the constructing thread's Looper, the main thread, so onChange runs
     * there. A setting of 1 gives a transparent navigation bar. Anything else, including the
     * default 0, gives a black bar with full screen off.
     */
    private ContentObserver navigationBarObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            if (Settings.System.getInt(getContentResolver(), NAVIGATION_BAR_MIN_KEY, 0) == 1) {
                immersionBar.transparentNavigationBar().init();
            } else {
                immersionBar.navigationBarColor(android.R.color.black).fullScreen(false).init();
            }
        }
    };

    /**
     * 子类可选择性重写此方法，使用Activity自己的Component
     */
    protected AppComponent provideAppComponent() {
        // Default app-wide component; this class builds no component from it.
        return AppContext.getAppComponent();
    }

    protected ActivityModule provideActivityModule() {
        return new ActivityModule(this);
    }

    @Override
    public void showToast(String message) {
        // These toast calls are not wrapped in try, so any exception from ToastUtils2 reaches the
        // caller. The styles are: showToast error, showLongToast info, both warning variants
        // warning, and showInfoToast normal.
        ToastUtils2.showError(getHostActivity(), message);
    }

    @Override
    public void showToast(@StringRes int resId) {
        ToastUtils2.showErrorRes(getHostActivity(), resId);
    }

    @Override
    public void showLongToast(String message) {
        ToastUtils2.showInfo(getHostActivity(), message);
    }

    @Override
    public void showLongToast(@StringRes int resId) {
        ToastUtils2.showInfoRes(getHostActivity(), resId);
    }

    @Override
    public void showWarningToast(String message) {
        ToastUtils2.showWarning(getHostActivity(), message);
    }

    @Override
    public void showWarningToast(@StringRes int resId) {
        ToastUtils2.showWarningRes(getHostActivity(), resId);
    }

    @Override
    public void showWarningToast2(String message) {
        ToastUtils2.showWarning(getHostActivity(), message);
    }

    @Override
    public void showWarningToast2(@StringRes int resId) {
        ToastUtils2.showWarningRes(getHostActivity(), resId);
    }

    @Override
    public void showInfoToast(String message) {
        ToastUtils2.showNormal(getHostActivity(), message);
    }

    @Override
    public void showInfoToast(@StringRes int resId) {
        ToastUtils2.showNormalRes(getHostActivity(), resId);
    }

    @Override
    public void showConfirmDialog(Context context, @DrawableRes int iconRes, String title, String confirmText) {
        // Shows a toast with an icon and subtitle, using the given context instead of this
        // activity.
        ToastUtils2.showToastWithSubtitle(context, iconRes, title, confirmText);
    }

    public void showNoNetworkToast() {
        // Success style with a fixed no-network text.
        ToastUtils2.showSuccess(this, "无网络，请检查网络连接");
    }

    //加载中
    protected void showLoading(String message) {
        if(isFinishing())
            return;
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    protected void showCancelableLoading(String message, boolean cancelable) {
        if(isFinishing())
            return;
        // An existing dialog keeps its earlier setting; cancelable applies only when the dialog is
        // created here.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this, cancelable);
        loadingDialog.show();
    }

    //结束
    protected void hideLoading(String message) {
        // Returns early when finishing, so a dialog still showing at that point is left for
        // onDestroy to dismiss.
        if(isFinishing())
            return;
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void showLoading4() {
        // HostView entry point; shows the dialog with an empty message.
        showLoading("");
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without enableShare, results are not forwarded to UMShareAPI.
        if (shareEnabled) {
            UMShareAPI.get(getApplicationContext()).onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void dismissLoading() {
        // Same early return as hideLoading(String), which is why onDestroy dismisses the dialog
        // itself.
        if(isFinishing())
            return;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 启用分享功能
     */
    public final void enableShare() {
        // Call before starting a share so results are forwarded and UMShareAPI is released on
        // destroy.
        shareEnabled = true;
    }

    /**
     * Runs onGranted at once when both storage permissions are held, or below API 23. Otherwise it
     * stores the callback with code 100 and onSucceed(100) runs it later; a null callback is
     * skipped.
     */
    public void requestStoragePermission(Runnable onGranted) {

        //Android 6.0以下默认授权
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (AndPermission.hasPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Stored even when run immediately, replacing any earlier pending callback.
                pendingAction = onGranted;
                if (onGranted != null) {
                    onGranted.run();
                }
            } else {
                // 授权成功后在 onSucceed 中执行
                pendingAction = onGranted;
                // Overwrites any code stored by an earlier custom request.
                pendingRequestCode = REQUEST_CODE_STORAGE;
                AndPermission.with(this)
                        .requestCode(REQUEST_CODE_STORAGE)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .rationale(new RationaleListener() {
                            @Override
                            public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                AndPermission.rationaleDialog(BaseViewModelActivity.this, rationale).show();
                            }
                        })
                        .callback(this)
                        .start();
            }
        } else {
            pendingAction = onGranted;
            if (onGranted != null) {
                onGranted.run();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Grant callback. It runs pendingAction only for the pending request code and does not clear it.
     */
    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
        if (requestCode == pendingRequestCode) {
            if (pendingAction != null) {
                pendingAction.run();
            }
        }
    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
        // Only the storage code shows the warning toast.
        if (requestCode == REQUEST_CODE_STORAGE) {
            showWarningToast("权限申请失败");
        }
        // For any code, a permanently denied permission opens the settings dialog under
        // REQUEST_CODE_SETTING.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING)
                    .setTitle("权限申请失败")
                    .setMessage("分享需要的一些权限(位置信息，存储空间，电话，通讯录)被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常分享！")
                    .setPositiveButton("好，去设置")
                    .show();
        }
    }

    public void requestPermissions(Runnable onGranted, String... permissions) {
        // Delegates to PermissionUtils; pendingAction and pendingRequestCode are left untouched.
        PermissionUtils.requestPermissions(this, onGranted, permissions);
    }

    /**
     * Same flow as requestStoragePermission. The code is stored so that onSucceed runs the stored
     * callback for it.
     */
    public void requestPermissions(Runnable onGranted, int requestCode, RationaleListener rationaleListener, String... permissions) {

        //Android 6.0以下默认授权
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The immediate path needs every listed permission; otherwise the whole set is
            // requested.
            if (AndPermission.hasPermission(this, permissions)) {
                pendingAction = onGranted;
                if (onGranted != null) {
                    onGranted.run();
                }
            } else {
                // 授权成功后在 onSucceed 中执行
                pendingAction = onGranted;
                // onSucceed runs the stored callback only when the reported code equals this one.
                pendingRequestCode = requestCode;
                AndPermission.with(this)
                        .requestCode(requestCode)
                        .permission(permissions)
                        .rationale(rationaleListener)
                        .callback(this)
                        .start();
            }
        } else {
            pendingAction = onGranted;
            if (onGranted != null) {
                onGranted.run();
            }
        }
    }

    @Deprecated
    public void setupDialogWindow(Window window,
                                  int gravity,
                                  @StyleRes int styleRes) {
        // Applies the animation style, sets width to the screen width and height to wrap content,
        // clears decor padding and sets gravity.
        window.setWindowAnimations(styleRes);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = SystemUtils.getScreenWidth(this);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(gravity);
    }

    public boolean isActivityDead(Activity activity) {
        // True for null, finishing or destroyed activities. isDestroyed is consulted only from API
        // 17.
        return activity == null ||
                activity.isFinishing() ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    @SuppressWarnings("SameParameterValue")
    protected <T extends ViewModel> T getViewModel(@NonNull Class<T> modelClass) {
        // The provider is scoped to this activity, so asking for the same class returns the same
        // ViewModel instance across calls and configuration changes.
        if (viewModelProvider == null) {
            viewModelProvider = new ViewModelProvider(this);
        }
        return viewModelProvider.get(modelClass);
    }

    protected int getPrimaryColor() {
        // Returns a color resource id, not a resolved color.
        return R.color.colorPrimary;
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public void onMobileConnected() {
        // Mobile and Wi-Fi both mark the network available; only onDisconnected clears the flag.
        networkAvailable = true;
    }

    @Override
    public void onWifiConnected() {
        networkAvailable = true;
    }

    @Override
    public void onDisconnected() {
        networkAvailable = false;
    }
}
