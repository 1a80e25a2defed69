/*
 * Process-wide holder for static settings and shared objects: the Application, a host string, a
 * channel cached in AppSharePref, and the Dagger AppComponent that supplies HTTP service objects.
 * The singleton instance also acts as a ViewModelStoreOwner, so ViewModels obtained through
 * getViewModelProvider live in one store shared by all activities rather than one store per
 * screen. Setup order matters: initAppComponent must run before the service getters, and
 * initViewModelStore before getViewModelProvider.
 */
package com.velmero.muse.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.velmero.muse.model.AppComponent;
import com.velmero.muse.model.AppModule;
import com.velmero.muse.model.DaggerAppComponent;
import com.velmero.muse.model.http.service.MusePlayService;
import com.velmero.muse.model.http.service.SleepService;
import com.velmero.muse.model.http.service.UploadImgService;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.log.LogUtils;

/**
 * 全局配置
 */
public class AppContext implements ViewModelStoreOwner {

    /**
     * Created by initViewModelStore and null until then; getViewModelStore returns it as it is.
     */
    private ViewModelStore viewModelStore;
    //vm factory
    private ViewModelProvider.Factory viewModelFactory;

    public final static int STATE_A = 1;
    public final static int STATE_B = 2;
    public final static int STATE_C = 3;
    public final static int STATE_D = 1;

    private static AppContext instance;

    //全局保存的application
    private static Application application;
    private static String channel;
    private static String host;

    private static AppComponent appComponent;

    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    //全局生效的context
    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        AppContext.application = application;
    }

    public static void setHost(String host) {
        // Keeps the host in memory only. saveHost and getSavedHost persist a host under "host"
        // separately, and neither one updates the other.
        AppContext.host = host;
    }

    public static String getHost() {
        return host;
    }

    public static boolean isEnabled() {
        return true;
    }

    public static String getChannel() {
        return channel;
    }

    public static void initChannel(Application application) {
        // A non-empty saved channel wins, so the manifest is read only the first time or while the
        // saved value is still empty.
        String savedChannel = AppSharePref.getString("app_channel");
        String appChannel = "";
        if (savedChannel == null || savedChannel.equals("")) {
            try {
                ApplicationInfo appInfo = application
                        .getPackageManager()
                        .getApplicationInfo(application.getPackageName(),
                                PackageManager.GET_META_DATA);
                // Reads the "UMENG_CHANNEL" entry from the application's manifest meta-data.
                appChannel = appInfo.metaData.getString("UMENG_CHANNEL");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // If the package lookup failed, appChannel is still empty and that empty string is
            // saved, so the next call tries the manifest again.
            AppSharePref.saveString("app_channel", appChannel);
            channel = appChannel;
        } else {
            channel = savedChannel;
        }
        LogUtils.d("VelmeRo", "Channel-->" + channel);
    }

    public static void saveHost(String host) {
        AppSharePref.saveString("host", host);
    }

    public static String getSavedHost() {
        return AppSharePref.getString("host");
    }

    public static void initAppComponent(Context context) {
        // The context is cast to Application, so callers must pass the Application itself; an
        // Activity here throws ClassCastException.
        appComponent =
                DaggerAppComponent.builder()
                        .appModule(new AppModule((Application)context))
                        .build();
    }

    public static AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * The app component's services, for classes built without injection.
     */
    public UploadImgService getUploadImgService() {
        // appComponent is null until initAppComponent runs, so this and the two getters below
        // throw NullPointerException if called before it.
        return appComponent.getUploadImgService();
    }

    public MusePlayService getMusePlayService() {
        return appComponent.getMusePlayService();
    }

    public SleepService getSleepService() {
        return appComponent.getSleepService();
    }

    public void initViewModelStore() {
        // Creates the store once; later calls keep the existing store and, with it, the existing
        // ViewModels.
        if (viewModelStore == null) {
            viewModelStore = new ViewModelStore();
        }
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    public ViewModelProvider getViewModelProvider(Activity activity) {
        // A new provider is built on each call, but the store belongs to this singleton, so
        // requesting the same ViewModel class from two activities returns the same instance.
        return new ViewModelProvider(this, getViewModelFactory(activity));
    }

    private ViewModelProvider.Factory getViewModelFactory(Activity activity) {
        Application application = getActivityApplication(activity);
        // The factory is built from the Application of the first activity that asks and is reused
        // for all later calls.
        if (viewModelFactory == null) {
            viewModelFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(application);
        }
        return viewModelFactory;
    }

    private Application getActivityApplication(Activity activity) {
        Application application = activity.getApplication();
        // getApplication is null before the activity is attached, that is before onCreate, which
        // is the case the exception reports.
        if (application == null) {
            throw new IllegalStateException("Your activity/fragment is not yet attached to "
                    + "Application. You can't request ViewModel before onCreate call.");
        }
        return application;
    }

}
