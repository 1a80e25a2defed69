// Stand-in for Umeng Share UMShareConfig: the option the app sets before an authorisation (the
// authorisation stand-in has no use for it).
package com.umeng.socialize;

public class UMShareConfig {

    public void isNeedAuthOnGetUserInfo(boolean need) {
    }
}
