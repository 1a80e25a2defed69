/*
 * Turns a tapped Umeng notification into app navigation. The open-activity, custom-action and
 * launch-app hooks let the library act first and then run handleMessage. openUrl instead opens
 * msg.url itself in a web view, and falls back to handleMessage only when that URL is empty.
 * handleMessage reads the extra map's type key and starts the matching screen, sometimes followed
 * by an ActionEvent on the event bus. When the user is logged out or MainActivity is not running,
 * it posts the message as a sticky event instead.
 */
package com.velmero.muse.third.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.velmero.muse.event.ActionEvent;
import com.velmero.muse.kotlincode.view.activity.VipActivity;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.SystemUtils;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.activity.ExerciseDetailActivity;
import com.velmero.muse.view.activity.LaunchMusePlayerActivity;
import com.velmero.muse.view.activity.LaunchVoicePlayerActivity;
import com.velmero.muse.view.activity.MainActivity;
import com.velmero.muse.view.activity.PlanDetailActivity;
import com.velmero.muse.view.activity.webview.BaseWebViewActivity;

import org.json.JSONObject;

/**
 * 点击通知栏, 跳转到对应的页面.
 */
public class PushNotificationClickHandler extends UmengNotificationClickHandler {
    /**
     * In each of these three hooks, the superclass behaviour runs before the app-specific routing.
     */
    @Override
    public void openActivity(Context context, UMessage msg) {
        super.openActivity(context, msg);
        handleMessage(context, msg);
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        super.dealWithCustomAction(context, msg);
        handleMessage(context, msg);
    }

    @Override
    public void launchApp(Context context, UMessage msg) {
        super.launchApp(context, msg);
        handleMessage(context, msg);
    }

    @Override
    public void openUrl(Context context, UMessage msg) {
        // super.openUrl is not called, so the library's own URL handling does not run here.
        if (!TextUtils.isEmpty(msg.url)) {
            startIntent(context, BaseWebViewActivity.createIntent(context, msg.url));
        } else {
            handleMessage(context, msg);
        }
    }

    /**
     * Returns true only when types 1 to 8 start a screen, and the callers in this class ignore the
     * result. A null or empty type, or one outside 1 to 10, does nothing.
     */
    private boolean handleMessage(Context context, UMessage message) {
        if (UserSession.isLoggedIn() && SystemUtils.isMainActivityRunning(context)) {
            LogUtils.e("muse_push", message.getRaw().toString());
            String type = getExtraValue(message, "type");
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("1")) {
                    String url = getExtraValue(message, "value");
                    if (url == null) {
                        return false;
                    }
                    if (!url.startsWith("https://") && !url.startsWith("http://")) {
                        url = "http://" + url;
                    }
                    startIntent(context, BaseWebViewActivity.createIntent(context, url));
                    return true;
                } else if (type.equals("2")) {
                    startIntent(context, VipActivity.Companion.getIntent(context));
                    return true;
                } else if (type.equals("3")) {
                    try {
                        ExerciseModel exerciseModel = new ExerciseModel();
                        // parseInt fails on a missing or non-numeric value, null included. That
                        // failure is caught and returns false without starting the screen.
                        exerciseModel.setId(Integer.parseInt(getExtraValue(message, "value")));
                        exerciseModel.setTitle(getExtraValue(message, "subValue"));
                        startIntent(context, ExerciseDetailActivity.newIntent(context, exerciseModel));
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                } else if (type.equals("4")) {
                    // Types 4, 5, 6 and 9 all open MainActivity and differ only in the ActionEvent
                    // code posted right after.
                    startIntent(context, MainActivity.createIntent(context));
                    EventBusUtils.post(new ActionEvent(10));
                    return true;
                } else if (type.equals("5")) {
                    startIntent(context, MainActivity.createIntent(context));
                    EventBusUtils.post(new ActionEvent(12));
                    return true;
                } else if (type.equals("6")) {
                    startIntent(context, MainActivity.createIntent(context));
                    EventBusUtils.post(new ActionEvent(11));
                    return true;
                } else if (type.equals("7")) {
                    try {
                        // Type 7 uses value as an integer id for the voice player and type 8 uses
                        // it for the plan detail. A bad value returns false.
                        startIntent(context, LaunchVoicePlayerActivity.newIntent(context, Integer.parseInt(getExtraValue(message, "value"))));
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                } else if (type.equals("8")) {
                    try {
                        startIntent(context, PlanDetailActivity.newIntent(context, Integer.parseInt(getExtraValue(message, "value"))));
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                } else if (type.equals("9")) {
                    startIntent(context, MainActivity.createIntent(context));
                    EventBusUtils.post(new ActionEvent(13));
                } else if (type.equals("10")) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // lessonId, sectionId and stageId come from subValue, thirdValue and
                        // forthValue, and the player id comes from value. If any of them is
                        // missing or not a number, nothing is started.
                        jsonObject.put("lessonId", Integer.parseInt(getExtraValue(message, "subValue")));
                        jsonObject.put("sectionId", Integer.parseInt(getExtraValue(message, "thirdValue")));
                        jsonObject.put("stageId", Integer.parseInt(getExtraValue(message, "forthValue")));
                        startIntent(context, LaunchMusePlayerActivity.newIntent(context, Integer.parseInt(getExtraValue(message, "value")), jsonObject.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Sticky posting keeps the message on the bus so a subscriber that registers later
            // still receives it.
            EventBusUtils.postSticky(message);
        }
        return false;
    }

    /**
     * 获取推送中的值
     *
     * @param key 键
     * @return 对应的值, 没有extra时为null
     */
    private String getExtraValue(UMessage message, String key) {
        // Null when the message has no extra map or the key is absent.
        if (message.extra != null) {
            return message.extra.get(key);
        }
        return null;
    }

    private void startIntent(Context context, Intent intent) {
        // The context may not be an Activity, and starting an activity from a non-Activity context
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
