package com.velmero.muse;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;
import com.velmero.muse.model.db.DBHelper;
import com.velmero.muse.third.bugly.BetaUpgradeHelper;
import com.velmero.muse.utils.AppContext;
import com.velmero.muse.utils.ThirdPartyInitializer;

/**
 * The application: sets up the state every screen, service and repository reads, in the order they need it.
 */
public class MuseApplicationLike extends Application {

    /**
     * Read by ToastUtils2: 103 and 104 make it show plain system toasts.
     */
    public static int sAppState;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.setApplication(this);
        Utils.init(this);
        MMKV.initialize(this);
        AppContext.initChannel(this);
        AppContext.initAppComponent(this);
        AppContext.getInstance().initViewModelStore();
        DBHelper.init(this);
        FileDownloader.setup(this);
        BetaUpgradeHelper.initBeta(this);
        ThirdPartyInitializer.initUmengShare(this);
        ThirdPartyInitializer.initUmengPush(this);
    }
}
