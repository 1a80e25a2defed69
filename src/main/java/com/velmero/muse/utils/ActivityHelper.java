/*
 * Keeps a static registry of live activities that callers fill through add and remove, and acts on
 * it. It can finish activities by simple class name or all at once, push other tasks to the back,
 * or shut down one playing screen of a given type. Each player-screen helper stops its playback
 * first, writes false to that screen's flag in AppSharePref, then finishes it. Two helpers query
 * ActivityManager directly: one tests whether the app's process is in the foreground, and one
 * moves the app's task to the front, with a separate path before Lollipop.
 */
package com.velmero.muse.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.velmero.muse.kotlincode.view.activity.StartSleepingActivity;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.view.activity.CustomPlayActivity;
import com.velmero.muse.view.activity.DailyMeditationPlayActivity;
import com.velmero.muse.view.activity.MuseExoPlayActivity;
import com.velmero.muse.view.activity.PlanPlayActivity;
import com.velmero.muse.view.activity.VoicePlayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开的activity
 */

public class ActivityHelper {

    //静态的list
    //用于存储打开的activity
    public static List<Activity> activities = new ArrayList<Activity>();

    /**
     * 增加Activity
     *
     * @param activity activity
     */
    public static void add(Activity activity) {
        // Nothing here prevents duplicates, so adding the same activity twice stores it twice, and
        // add and remove calls must be paired.
        activities.add(activity);
    }

    /**
     * 移除Activity
     *
     * @param activity activity
     */
    public static void remove(Activity activity) {
        // List.remove(Object) drops only the first equal entry and does nothing if the activity is
        // absent, so after a duplicate add one copy stays behind.
        activities.remove(activity);
    }

    /**
     * 根据名称销毁Activity
     */
    public static void finishBySimpleName(String name) {
        // Matches on getSimpleName, so same-named classes in different packages are all finished.
        // Every match is finished, not just the first, and any that are already finishing are
        // skipped.
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i).getClass().getSimpleName().equals(name)) {
                if (!activities.get(i).isFinishing()) {
                    activities.get(i).finish();
                }
            }
        }
    }

    /**
     * 销毁所有Activity
     */
    public static void finishAll() {
        // Finishes every registered activity that is not already finishing; the list itself is not
        // cleared here.
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void moveOthersToBack(String activityName) {
        for (Activity activity : activities) {
            if (!activity.isFinishing() && !activity.getClass().getSimpleName().equals(activityName)) {
                // moveTaskToBack(true) sends the whole task holding each other activity to the
                // back even when that activity is not the task root. If the named activity shares
                // a task with one of the others, that task moves as well.
                activity.moveTaskToBack(true);
            }
        }
    }

    /**
     * 判断app是否在前台
     */
    public static boolean isAppInForeground(Context context) {
        if (context != null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The returned list can be null, hence the check below.
            List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
            if (processInfos != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                    // Only the process whose name equals the package name is checked, so processes
                    // running under any other name are ignored.
                    if (processInfo.processName.equals(context.getPackageName())) {
                        if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            // The foreground process named after the package counts as the app,
                            // whatever the application id.
                            return true;
                        }
                    }
                }
            }
        }
        // Also the result for a null context or a null process list.
        return false;
    }

    //关闭正在播放音频的Activity
    public static void finishExoPlay() {
        // Finishes at most one instance: the break stops after the first MuseExoPlayActivity that
        // is not already finishing, so any second instance stays open.
        for (Activity activity : activities) {
            if (activity instanceof MuseExoPlayActivity) {
                if (!activity.isFinishing()) {
                    ((MuseExoPlayActivity) activity).stopPlayerService();
                    // The player service is stopped before the flag is cleared and finish is
                    // requested, so playback ends at once even though the activity is torn down
                    // later.
                    AppSharePref.saveBoolean("open_muse_play_activity", false);
                    activity.finish();
                    break;
                }
            }
        }
    }

    //关闭正在播放对话的Activity
    public static void finishVoicePlay() {
        // Same steps as finishExoPlay for VoicePlayActivity: stop playback, clear its flag,
        // finish, and stop at the first match.
        for (Activity activity : activities) {
            if (activity instanceof VoicePlayActivity) {
                if (!activity.isFinishing()) {
                    ((VoicePlayActivity) activity).stopPlayback();
                    AppSharePref.saveBoolean("open_voice_play_activity", false);
                    activity.finish();
                    break;
                }
            }
        }
    }

    //关闭正在播放计划的Activity
    public static void finishPlanPlay() {
        // Same steps for PlanPlayActivity, stopping its player service before finishing the first
        // live instance.
        for (Activity activity : activities) {
            if (activity instanceof PlanPlayActivity) {
                if (!activity.isFinishing()) {
                    ((PlanPlayActivity) activity).stopPlayerService();
                    AppSharePref.saveBoolean("open_plan_play_activity", false);
                    activity.finish();
                    break;
                }
            }
        }
    }

    //关闭正在播放冥想的Activity
    public static void finishDailyMeditation() {
        // Same steps for DailyMeditationPlayActivity, stopping its play service before finishing
        // the first live instance.
        for (Activity activity : activities) {
            if (activity instanceof DailyMeditationPlayActivity) {
                if (!activity.isFinishing()) {
                    ((DailyMeditationPlayActivity) activity).stopPlayService();
                    AppSharePref.saveBoolean("open_daily_meditation_play_activity", false);
                    activity.finish();
                    break;
                }
            }
        }
    }

    //关闭正在播放自定义练习的Activity
    public static void finishCustomPlay() {
        // Same steps for CustomPlayActivity, where stopping playback means stopping the exercise.
        for (Activity activity : activities) {
            if (activity instanceof CustomPlayActivity) {
                if (!activity.isFinishing()) {
                    ((CustomPlayActivity) activity).stopExercise();
                    AppSharePref.saveBoolean("open_custom_exercise_play_activity", false);
                    activity.finish();
                    break;
                }
            }
        }
    }

    //关闭正在运行的睡眠Activity
    public static void finishSleeping() {
        // Unlike the other helpers, this one both stops playing and releases the player before
        // clearing the flag and finishing the first live StartSleepingActivity.
        for (Activity activity : activities) {
            if (activity instanceof StartSleepingActivity) {
                if (!activity.isFinishing()) {
                    ((StartSleepingActivity) activity).stopPlaying();
                    ((StartSleepingActivity) activity).releasePlayer();
                    AppSharePref.saveBoolean("open_muse_play_activity", false);
                    activity.finish();
                    break;
                }
            }
        }
    }

    //将程序拉到前台
    public static void bringAppToFront(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Before Lollipop, up to 100 running tasks are scanned for one whose top activity belongs
        // to this package, and that task is moved to the front by its id.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo info : list) {
                if (info.topActivity.getPackageName().equals(context.getPackageName())) {
                    am.moveTaskToFront(info.id, 0);
                    return;
                }
            }
        } else {
            // From Lollipop on, getAppTasks lists only this app's tasks, so the first one is moved
            // to the front and the method returns at once. With no tasks, nothing happens.
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            for (ActivityManager.AppTask task : tasks) {
                task.moveToFront();
                return;
            }
        }
    }

}
