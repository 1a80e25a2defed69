/*
 * Handles a tapped push notification. Umeng's click activity passes the message to onMessage,
 * which rebuilds the UMessage from the JSON body, opens the screen named by its type extra and
 * then finishes. When the user is logged out or the main screen is not running, the message is
 * posted as a sticky event instead, for MainActivity.onGetUmessage to store and open later.
 * Screens are started from this activity with FLAG_ACTIVITY_NEW_TASK.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;
import com.velmero.muse.R;
import com.velmero.muse.event.ActionEvent;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.StringUtils2;
import com.velmero.muse.utils.SystemUtils;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.kotlincode.view.activity.VipActivity;
import com.velmero.muse.view.activity.webview.BaseWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MipushTestActivity extends UmengNotifyClickActivity {
    private static String TAG = MipushTestActivity.class.getName();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("dana","MipushTestActivity onCreate");
        setContentView(R.layout.activity_mipush);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        Log.i("dana","MipushTestActivity onMessage");
        String body = intent.getStringExtra("body");
        LogUtils.e(TAG, body);
        if (StringUtils2.isEmpty(body)) {
            return;
        }
        try {
            UMessage msg = new UMessage(new JSONObject(body));
            dispatchPushMessage(this, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Returns true when a screen was opened. Types 1 to 9 follow MainActivity's push dispatch, and
     * types 4, 5, 6 and 9 start MainActivity and post action codes 10, 12, 11 and 13 for its
     * openMainTab, since the main screen is known to be running here. Type 10 is not handled here
     * and returns false.
     */
    private boolean dispatchPushMessage(Context context, UMessage msg) {
        if (!UserSession.isLoggedIn() || !SystemUtils.isMainActivityRunning(context)) {
            // 未登录或主页未运行时，留给主页稍后处理
            EventBusUtils.postSticky(msg);
            return false;
        }
        LogUtils.e("muse_push",msg.getRaw().toString());
        String type = getExtra(msg, "type");
        if (!TextUtils.isEmpty(type)) {
        if (type.equals("1")) {
            // 网页
            String url = getExtra(msg, "value");
            Intent intent = BaseWebViewActivity.createIntent(context,!url.startsWith("https://") && !url.startsWith("http://") ? "http://" +url: url);
            startActivitySafely(context,intent);
            return true;
        }
        else if (type.equals("2")) {
            //会员
            startActivitySafely(context,VipActivity.Companion.getIntent(context));
            return true;
        }
        else if (type.equals("3")) {
            // 练习
            try {
                ExerciseModel exerciseModel = new ExerciseModel();
                // A missing or non-numeric value makes parseInt throw; the error is printed and
                // the method falls through to return false.
                exerciseModel.setId(Integer.parseInt((getExtra(msg, "value"))));
                exerciseModel.setTitle(getExtra(msg, "subValue"));

                startActivitySafely(context,ExerciseDetailActivity.newIntent(context,exerciseModel));
                return true;
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (type.equals("4")) {
            startActivitySafely(context,MainActivity.createIntent(context));
            EventBusUtils.post(new ActionEvent(10));
            return true;
        }
        else if (type.equals("5")) {
            // 语音
            startActivitySafely(context,MainActivity.createIntent(context));
            EventBusUtils.post(new ActionEvent(12));
            return true;
        }
        else if (type.equals("6")) {
            startActivitySafely(context,MainActivity.createIntent(context));
            EventBusUtils.post(new ActionEvent(11));
            return true;
        }
        else if (type.equals("7")) {
            // 语音
            try {
                startActivitySafely(context,LaunchVoicePlayerActivity.newIntent(context,Integer.parseInt(getExtra(msg, "value"))));
                return true;
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (type.equals("8")) {
            // 计划
            try {
                startActivitySafely(context,PlanDetailActivity.newIntent(context,Integer.parseInt(getExtra(msg, "value"))));
                return true;
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (type.equals("9")) {
            // 计划
            startActivitySafely(context,MainActivity.createIntent(context));
            EventBusUtils.post(new ActionEvent(13));
        }}
        return false;
    }

    /**
     * Returns null when the message has no extras or no entry for the key.
     */
    private String getExtra(UMessage msg, String key) {
        String value = null;
        if (null != msg.extra) {
            value =  msg.extra.get(key);
        }
        return value;
    }

    /**
     * NEW_TASK is added to every intent, which lets it be started from a context that is not an
     * activity.
     */
    private void startActivitySafely(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
