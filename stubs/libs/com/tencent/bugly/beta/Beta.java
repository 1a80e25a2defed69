// Stand-in for Bugly's upgrade module Beta. It is served only as com.tencent.bugly:crashreport_upgrade,
// which bundles its own copy of Bugly crashreport's classes (com.tencent.bugly.crashreport.CrashReport
// and 47 more) and so clashes with the crashreport 4.1.9.3 the app uses. The upgrade service is not
// rebuilt: the settings are kept, a check finds no new version, and there is no upgrade info.
package com.tencent.bugly.beta;

import java.io.File;

public class Beta {

    public static boolean autoCheckUpgrade = true;
    public static int largeIconId;
    public static int defaultBannerId;
    public static File storageDir;

    public static void checkUpgrade() {
        checkUpgrade(true, false);
    }

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
    }

    /** null: no upgrade is known. */
    public static UpgradeInfo getUpgradeInfo() {
        return null;
    }
}
