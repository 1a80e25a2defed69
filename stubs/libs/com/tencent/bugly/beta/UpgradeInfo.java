// Stand-in for Bugly's upgrade module UpgradeInfo: a published version (Beta.getUpgradeInfo gives none).
package com.tencent.bugly.beta;

public class UpgradeInfo {

    public int versionCode;
}
