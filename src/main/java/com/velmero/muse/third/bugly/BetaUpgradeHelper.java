/*
 * Configures the Bugly Beta upgrade module and wraps its checks. initBeta turns off automatic
 * checking, so upgrade checks happen only through checkUpgrade. hasNewVersion compares the upgrade
 * info the SDK last obtained against a fixed version code.
 */
package com.velmero.muse.third.bugly;

import android.app.Application;
import android.os.Environment;

import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.velmero.muse.R;

public class BetaUpgradeHelper {
    public static void initBeta(Application application){
        //非自动检查更新，手动检查
        Beta.autoCheckUpgrade = false;

        //设置通知大图标
        Beta.largeIconId = R.mipmap.ic_launcher;

        //设置升级界面顶部图片
        Beta.defaultBannerId = R.mipmap.ic_launcher;

        //指定下载的保存路径
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

    }

    /**
     * A user-triggered check calls the no-argument checkUpgrade. Any other check passes false for
     * both of the SDK's flags.
     */
    public static void checkUpgrade(boolean userClick){
        if (userClick) {
            Beta.checkUpgrade();
        } else {
            Beta.checkUpgrade(false, false);
        }
    }

    public static boolean hasNewVersion(){
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        // Returns false when the SDK has no upgrade info. It returns true only when that info's
        // versionCode is greater than the constant 3030300.
        return upgradeInfo != null && upgradeInfo.versionCode > 3030300;
    }
}
