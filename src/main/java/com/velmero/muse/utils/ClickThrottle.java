/*
 * Throttles repeated clicks with process-wide static timestamps, not per-view state. Each check
 * compares the current time with a stored time: inside the window it reports a rapid click without
 * touching state, otherwise it records the new time (and key) and lets the click through.
 * isRapidClick, isFastClick, isRapidKeyClick, isRapidKeyClickWithin and isRapidClickWithin all
 * read and write lastTime, so a call to one shifts the window for the others.
 * isRapidSecondaryClick and isRapidTextClick each keep their own timestamp.
 */
package com.velmero.muse.utils;

/**
 * 点击节流工具类
 * 用于防止快速重复点击
 */
public class ClickThrottle {
    /**
     * Shared base time for five of the checks; it only moves when a click is let through.
     */
    private static long lastTime = 0;
    private static long lastTimeSecondary = 0;
    private static int lastKey = 0;
    private static String lastKeyText = null;
    private static long lastKeyTime = 0;

    public static boolean isRapidClick() {
        long curTime = System.currentTimeMillis();
        long diff = curTime - lastTime;
        // A rejected click does not reset lastTime, so the window runs from the last accepted
        // click: accepted at 0 ms, calls at 500 and 900 return true, a call at 1000 returns false
        // and becomes the new base. The diff > 0 test also lets the very first call (lastTime 0)
        // and same-millisecond or backward clock readings pass.
        if (0 < diff && diff < 1000) {
            return true;
        }
        lastTime = curTime;
        return false;
    }

    /**
     * Same check as isRapidClick, on the same shared lastTime.
     */
    public static boolean isFastClick() {
        return isRapidClick();
    }

    public static boolean isRapidKeyClick(int key) {
        long curTime = System.currentTimeMillis();
        long diff = curTime - lastTime;
        // A different key passes even inside the window and becomes the new lastKey, so
        // alternating keys are never throttled.
        if (0 < diff && diff < 1000 && lastKey == key) {
            return true;
        }
        lastKey = key;
        lastTime = curTime;
        return false;
    }

    public static boolean isRapidKeyClickWithin(int key , long time) {
        long curTime = System.currentTimeMillis();
        long diff = curTime - lastTime;
        if (0 < diff && diff < time && lastKey == key) {
            return true;
        }
        lastKey = key;
        lastTime = curTime;
        return false;
    }

    public static boolean isRapidClickWithin(long time) {
        long curTime = System.currentTimeMillis();
        long diff = curTime - lastTime;
        if (0 < diff && diff < time) {
            return true;
        }
        lastTime = curTime;
        return false;
    }

    public static boolean isRapidSecondaryClick(long time) {
        long curTime = System.currentTimeMillis();
        long diff = curTime - lastTimeSecondary;
        if (0 < diff && diff < time) {
            return true;
        }
        lastTimeSecondary = curTime;
        return false;
    }

    public static boolean isRapidTextClick(String text) {
        long curTime = System.currentTimeMillis();
        long diff = curTime - lastKeyTime;
        String textKey = buildKey(text);
        // Uses lastKeyTime, not lastTime, so text clicks do not interfere with the other checks;
        // the null test covers the first call.
        if (0 < diff && diff < 1000 && lastKeyText != null && lastKeyText.equals(textKey)) {
            return true;
        }
        lastKeyText = textKey;
        lastKeyTime = curTime;
        return false;
    }

    public static String buildKey(String text) {
        return null;
    }
}
