/*
 * Keeps one shared helper, created lazily under a class lock, and caches the AlarmManager from the
 * first context passed, so later calls reuse it whatever context they pass.
 */
package com.velmero.muse.utils;

import android.app.AlarmManager;
import android.content.Context;

public class AlarmHelper {

    private AlarmManager alarmManager;

    private static AlarmHelper instance;

    public synchronized static AlarmHelper getInstance(){
        if (instance==null){
            instance = new AlarmHelper();
        }
        return instance;
    }

    public AlarmManager getAlarmManager(Context context) {
        if (alarmManager==null){
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        return alarmManager;
    }
}
