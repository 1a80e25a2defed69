// Stand-in for Umeng Share Config: the switch the app sets; the share stand-in opens no app store.
package com.umeng.socialize;

public class Config {

    public static boolean isJumptoAppStore = false;
}
