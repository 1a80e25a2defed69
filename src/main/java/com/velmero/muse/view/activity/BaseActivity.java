/*
 * Sets up the shared plumbing every screen built on this base gets, and gives presenters a
 * HostView to drive. onCreate fixes the orientation, registers the activity with ActivityHelper
 * and ActivityStack, builds the Dagger ActivityComponent, styles the status bar from the
 * night-mode preference and starts a NetworkMonitor whose callbacks keep networkAvailable current.
 * onDestroy undoes those registrations and the monitoring. Toast and loading helpers wrap
 * ToastUtils2 and one lazily created LoadingDialog. Permission requests share pendingAction and
 * pendingRequestCode: a request stores its callback and code, and onSucceed runs the callback when
 * the reported code matches.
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
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.bumptech.glide.util.Util;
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
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.ActivityHelper;
import com.velmero.muse.utils.ActivityStack;
import com.velmero.muse.utils.AppContext;
import com.velmero.muse.utils.NetworkMonitor;
import com.velmero.muse.utils.NetworkUtils;
import com.velmero.muse.utils.PermissionUtils;
import com.velmero.muse.utils.SystemUtils;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.activity.component.ActivityComponent;
import com.velmero.muse.view.activity.component.DaggerActivityComponent;
import com.velmero.muse.view.activity.module.ActivityModule;
import com.velmero.muse.view.base.HostView;

import java.util.List;

public class BaseActivity extends AppCompatActivity implements PermissionListener, NetworkMonitor.NetworkListener, HostView {
    /**
     * onFailed compares against this code. Storage requests store it as the pending request code,
     * and onSucceed runs pendingAction only for the pending code.
     */
    private static final int REQUEST_CODE_STORAGE = 100;
    /**
     * Request code handed to the settings dialog that onFailed opens when a permission is
     * permanently denied.
     */
    public static final int REQUEST_CODE_SETTING = 2019;

    /**
     * Built from the runtime class, so each subclass logs under "xxx:" followed by its own simple
     * name.
     */
    protected final String TAG = "xxx:" + this.getClass().getSimpleName();
    /**
     * Off until enableShare is called. It gates both forwarding of onActivityResult to UMShareAPI
     * and the UMShareAPI release in onDestroy.
     */
    private boolean shareEnabled;

    /**
     * Created by the first showLoading or showCancelableLoading call and reused afterwards, so
     * only that first creation decides whether it is cancelable.
     */
    private LoadingDialog loadingDialog;
    /**
     * Null until initComponent runs inside onCreate.
     */
    private ActivityComponent activityComponent;
    /**
     * Created by the first setStatusBarDarkFont call and then reused; navigationBarObserver relies
     * on it being set before any change arrives.
     */
    protected ImmersionBar immersionBar;
    /**
     * Callback of the most recent permission request. It is kept after running, so a later
     * onSucceed with the same code runs it again.
     */
    private Runnable pendingAction;
    /**
     * Starts at the storage code, so an onSucceed for code 100 matches even before any request has
     * stored a code.
     */
    private int pendingRequestCode = REQUEST_CODE_STORAGE;

    /**
     * Created in onCreate and unregistered in onDestroy; onDestroy assumes onCreate got this far.
     */
    NetworkMonitor networkHelper;
    public boolean networkAvailable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is forced on every API level except 26, where the orientation declared for the
        // activity is left as is.
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //添加了这个, 在不支持矢量的版本就会加载兼容包中的矢量了.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Both registries receive this instance here and drop it in onDestroy, so additions and
        // removals stay paired.
        ActivityHelper.add(this);
        ActivityStack.getInstance().push(this);
        // Calls the overridable provideAppComponent and provideActivityModule while the subclass
        // is still inside super.onCreate, so those overrides cannot rely on fields the subclass
        // sets later in its own onCreate.
        initComponent();
        // A stored night-mode flag of true gives light status-bar text (isDark false). A missing
        // or false flag gives dark text.
        if (AppSharePref.getBoolean("KEY_MODE_NIGHT_YES")) {
            setStatusBarDarkFont(false);
        } else {
            setStatusBarDarkFont(true);
        }
        // Starts network monitoring; nothing here touches the loading dialog.
        getLoadingView2();

        // Reported on every activity creation, not once per process.
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.log(this.getClass().getSimpleName(), "onResume");
        // Paired with MobclickAgent.onPause in onPause, so each resumed period is bracketed.
        MobclickAgent.onResume(this);
    }


    /**
     * Registers the connectivity receiver, seeds networkAvailable with the current state, then
     * attaches this activity as listener. Until the first callback, the flag holds that snapshot.
     */
    private void getLoadingView2() {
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
        // Dismissed before super.onDestroy so a visible dialog does not outlive the activity's
        // window.
        dismissLoading();
        // Image loading for the application context is paused only when Glide's Util reports the
        // main thread.
        if (Util.isOnMainThread()) {
            ImageLoader.getInstance().pauseLoading(getApplicationContext());
        }
        super.onDestroy();
        ActivityHelper.remove(this);
        ActivityStack.getInstance().remove(this);
        // UMShareAPI is released only for activities that called enableShare.
        if (shareEnabled && UMShareAPI.get(this) != null) {
            UMShareAPI.get(this).release();
        }
        // Last cleanup step; it needs the networkHelper created in onCreate.
        networkHelper.unregisterReceiver();
    }

    /**
     * 修改状态栏颜色
     */
    public void setStatusBarDarkFont(boolean isDark) {
        // Later calls reconfigure the same ImmersionBar instead of building a new one.
        if (immersionBar == null) {
            immersionBar = ImmersionBar.with(this);
        }
        immersionBar
                .keyboardEnable(true)
                .statusBarDarkFont(isDark, 0.2f)
                .navigationBarWithKitkatEnable(false)//是否可以修改安卓4.4和emui3.1手机导航栏颜色，默认为true
                .init();
        // Only EMUI 3.0 and 3.1 devices get the navigationbar_is_min observer; elsewhere the
        // navigation bar keeps the look set above.
        if (OSUtils.isEMUI3_1() || OSUtils.isEMUI3_0()) {
            //监听 navigationbar_is_min 的值
            getContentResolver().registerContentObserver(Settings.System.getUriFor(NAVIGATION_BAR_MIN_KEY),
                    true,
                    navigationBarObserver);
        }
    }

    private static final String NAVIGATION_BAR_MIN_KEY = "navigationbar_is_min";
    /**
     * new Handler() binds to the Looper of the thread constructing the activity, the main thread,
     * so onChange runs there. A setting of 1 makes the navigation bar transparent. Any other
     * value, including the default 0 when the setting is absent, paints it black and turns full
     * screen off.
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
     * Builds the activity's Dagger component from the two provide methods; a subclass may override
     * either provider or this whole method.
     */
    protected void initComponent() {
        activityComponent = DaggerActivityComponent.builder()
                .appComponent(provideAppComponent())
                .activityModule(provideActivityModule())
                .build();
    }

    /**
     * Null before onCreate has called initComponent.
     */
    public ActivityComponent getActivityComponent() {
        return activityComponent;
    }

    /**
     * 子类可选择性重写此方法，使用Activity自己的Component
     */
    protected AppComponent provideAppComponent() {
        return AppContext.getAppComponent();
    }

    protected ActivityModule provideActivityModule() {
        return new ActivityModule(this);
    }

    /**
     * Each toast helper below swallows NullPointerException from ToastUtils2, so a failed toast
     * never reaches the caller. The styles are: showToast error, showLongToast info,
     * showWarningToast and showWarningToast2 both warning, and showInfoToast normal.
     */
    @Override
    public void showToast(String message) {
        try {
            ToastUtils2.showError(getHostActivity(), message);
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void showToast(@StringRes int resId) {
        try {
            ToastUtils2.showErrorRes(getHostActivity(), resId);
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void showLongToast(String message) {
        try {
            ToastUtils2.showInfo(getHostActivity(), message);
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void showLongToast(@StringRes int resId) {
        try {
            ToastUtils2.showInfoRes(getHostActivity(), resId);
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void showWarningToast(String message) {
        try {
            ToastUtils2.showWarning(getHostActivity(), message);
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void showWarningToast(@StringRes int resId) {
        try {
            ToastUtils2.showWarningRes(getHostActivity(), resId);
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void showWarningToast2(String message) {
        try {
            ToastUtils2.showWarning(getHostActivity(), message);
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void showWarningToast2(@StringRes int resId) {
        try {
            ToastUtils2.showWarningRes(getHostActivity(), resId);
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void showInfoToast(String message) {
        try {
            ToastUtils2.showNormal(getHostActivity(), message);
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void showInfoToast(@StringRes int resId) {
        try {
            ToastUtils2.showNormalRes(getHostActivity(), resId);
        } catch (NullPointerException ignored) {
        }
    }

    /**
     * Shows a ToastUtils2 toast with an icon and subtitle, not a dialog, and uses the given
     * context instead of this activity.
     */
    @Override
    public void showConfirmDialog(Context context, @DrawableRes int iconRes, String title, String confirmText) {
        try {
            ToastUtils2.showToastWithSubtitle(context, iconRes, title, confirmText);
        } catch (NullPointerException ignored) {
        }
    }

    /**
     * Uses the success style with a fixed no-network message.
     */
    public void showNoNetworkToast() {
        try {
            ToastUtils2.showSuccess(this, "无网络，请检查网络连接");
        } catch (NullPointerException ignored) {
        }
    }

    //加载中
    protected void showLoading(String message) {
        // Every helper that shows loading does nothing once the activity is finishing.
        if(isFinishing())
            return;
        // The message argument is not passed to the dialog; only the dialog instance is created
        // and shown.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    protected void showCancelableLoading(String message, boolean cancelable) {
        if(isFinishing())
            return;
        // If a dialog already exists from an earlier call, the cancelable flag is not applied to
        // it.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this, cancelable);
        loadingDialog.show();
    }

    //结束
    protected void hideLoading(String message) {
        // Delegates to dismissLoading, which does not check isFinishing, so it dismisses even
        // while finishing.
        dismissLoading();
    }

    /**
     * HostView entry point: shows the shared dialog with an empty message.
     */
    @Override
    public void showLoading4() {
        showLoading("");
    }

    @Override
    public void showError(String message) {
        // Errors reported through HostView appear as error-style toasts.
        showToast(message);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without enableShare, results arriving here are not forwarded to UMShareAPI.
        if (shareEnabled) {
            UMShareAPI.get(getApplicationContext()).onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void dismissLoading() {
        // Does nothing when no dialog was created or it is already hidden, so repeated calls have
        // no effect.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    /**
     * getContext, getActivity and getActivityContext all return this instance and differ only in
     * declared type.
     */
    public Activity getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public Context getActivityContext() {
        return this;
    }

    /**
     * 启用分享功能
     */
    public final void enableShare() {
        // Final, so subclasses cannot change it. Call it before starting a share so results are
        // forwarded and UMShareAPI is released on destroy.
        shareEnabled = true;
    }

    protected int getPrimaryColor() {
        // Returns a color resource id, not a resolved color value.
        return R.color.colorPrimary;
    }

    /**
     * Runs onGranted once storage read and write are both granted. On API 23+ with both already
     * held, or below API 23, it runs at once. Otherwise the callback and code 100 are stored and
     * AndPermission asks the user; onSucceed(100) then runs the callback and onFailed(100) shows a
     * warning. A null onGranted is skipped.
     */
    public void requestStoragePermission(Runnable onGranted) {

        //Android 6.0以下默认授权
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (AndPermission.hasPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Stored even though it runs now, replacing any earlier pending callback.
                pendingAction = onGranted;
                if (onGranted != null) {
                    onGranted.run();
                }
            } else {
                // 授权成功后在 onSucceed 中执行
                pendingAction = onGranted;
                // Overwrites a code left by an earlier custom requestPermissions call, so that
                // request's success would no longer match.
                pendingRequestCode = REQUEST_CODE_STORAGE;
                AndPermission.with(this)
                        .requestCode(REQUEST_CODE_STORAGE)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .rationale(new RationaleListener() {
                            @Override
                            public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                // Shows the library's rationale dialog when an explanation is due
                                // before asking again.
                                AndPermission.rationaleDialog(BaseActivity.this, rationale).show();
                            }
                        })
                        .callback(this)
                        .start();
            }
        } else {
            // Below API 23 permissions are granted at install time, so the callback runs at once.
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
        // Only the storage code gets the warning toast. Custom codes show nothing here unless a
        // permission was permanently denied.
        if (requestCode == REQUEST_CODE_STORAGE) {
            showWarningToast("权限申请失败");
        }

        // For any request code, a permanently denied permission opens the library's settings
        // dialog under REQUEST_CODE_SETTING.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING)
                    .setTitle("权限申请失败")
                    .setMessage("分享需要的一些权限(位置信息，存储空间，电话，通讯录)被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常分享！")
                    .setPositiveButton("好，去设置")
                    .show();
        }
    }

    /**
     * Delegates to PermissionUtils and stores nothing in pendingAction or pendingRequestCode.
     */
    public void requestPermissions(Runnable onGranted, String... permissions) {
        PermissionUtils.requestPermissions(this, onGranted, permissions);
    }

    /**
     * Same flow as requestStoragePermission with a caller-chosen code and listener. The code is
     * stored so that onSucceed runs the stored callback for it.
     */
    public void requestPermissions(Runnable onGranted, int requestCode, RationaleListener rationaleListener, String... permissions) {

        //Android 6.0以下默认授权
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The immediate path needs every listed permission. If one is missing, the whole set
            // is requested.
            if (AndPermission.hasPermission(this, permissions)) {
                pendingAction = onGranted;
                if (onGranted != null) {
                    onGranted.run();
                }
            } else {
                // 授权成功后在 onSucceed 中执行
                pendingAction = onGranted;
                // onFailed toasts only when this code equals 100, so a custom code gets only the
                // settings-dialog path.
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
        // removes decor padding and sets gravity.
        window.setWindowAnimations(styleRes);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = SystemUtils.getScreenWidth(this);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(gravity);
    }

    /**
     * True for a null, finishing or destroyed activity. isDestroyed is consulted only from API 17,
     * so on older levels a destroyed but not finishing activity counts as alive.
     */
    public boolean isActivityDead(Activity activity) {
        return activity == null ||
                activity.isFinishing() ||
                (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    @Override
    public void onMobileConnected() {
        // Mobile and Wi-Fi connections both mark the network available; only onDisconnected clears
        // the flag.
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
