/*
 * Trampoline screen for the custom exercise player. onCreate stores the player settings from the
 * intent and sets a shared-preference flag to true. Each onResume then starts CustomPlayActivity
 * while that flag reads true, or finishes when it reads false. Within this class the flag is only
 * ever set to true, so finishing depends on another writer changing it.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velmero.muse.model.sharepreference.AppSharePref;

public class LaunchCustomPlayerActivity extends BaseActivity {


    /**
     * Read with a default of 5 when the extra is absent, which happens with the first newIntent.
     */
    private long playTotalTimes = 0;
    private long playStartTime = 0;
    private int readinessTime;   // 准备时间
    private String startVoice;
    private String endVoice;
    private int startNum;
    private int endNum;
    private int volume;          // 音量大小
    /**
     * Defaults to -1 when launched through the overload that has no meditatingId.
     */
    private int meditatingId;

    /**
     * create Intent
     */
    public static Intent newIntent(Context context, int readinessTime, String startVoice,
                                   String endVoice, int startNum, int endNum, int volume) {
        Intent intent = new Intent(context, LaunchCustomPlayerActivity.class);
        intent.putExtra("readinessTime", readinessTime);
        intent.putExtra("startVoice", startVoice);
        intent.putExtra("endVoice", endVoice);
        intent.putExtra("startNum", startNum);
        intent.putExtra("endNum", endNum);
        intent.putExtra("volume", volume);
        return intent;
    }

    /**
     * create Intent
     */
    public static Intent newIntent(Context context, int meditatingId, Long playTotalTimes, int readinessTime,
                                   String startVoice, String endVoice, int startNum, int endNum, int volume) {
        Intent intent = new Intent(context, LaunchCustomPlayerActivity.class);
        intent.putExtra("meditatingId", meditatingId);
        // A boxed Long is stored as a Serializable extra; getLongExtra still reads it, because the
        // stored object is a Long.
        intent.putExtra("playTotalTimes", playTotalTimes);
        intent.putExtra("readinessTime", readinessTime);
        intent.putExtra("startVoice", startVoice);
        intent.putExtra("endVoice", endVoice);
        intent.putExtra("startNum", startNum);
        intent.putExtra("endNum", endNum);
        intent.putExtra("volume", volume);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any onResume runs, so the first resume always launches the player.
        AppSharePref.saveBoolean("open_custom_exercise_play_activity", true);
        playTotalTimes = getIntent().getLongExtra("playTotalTimes",5);
        readinessTime = getIntent().getIntExtra("readinessTime", 0);
        startVoice = getIntent().getStringExtra("startVoice");
        endVoice = getIntent().getStringExtra("endVoice");

        startNum = getIntent().getIntExtra("startNum",1);
        endNum = getIntent().getIntExtra("endNum",1);
        volume = getIntent().getIntExtra("volume",30);
        meditatingId = getIntent().getIntExtra("meditatingId", -1);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to this screen, so the player is started again each time
        // while the flag stays true.
        if(AppSharePref.getBoolean("open_custom_exercise_play_activity", true)){

            // playTotalTimes is boxed to match createIntent's Long parameter.
            startActivity(CustomPlayActivity.createIntent(getContext(),meditatingId,
                    Long.valueOf(playTotalTimes),readinessTime,startVoice,endVoice,startNum,endNum,volume));
        } else {
            finish();
        }
    }

}
