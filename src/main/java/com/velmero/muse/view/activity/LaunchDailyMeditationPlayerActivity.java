/*
 * Trampoline for the daily meditation player: each resume starts DailyMeditationPlayActivity with
 * museId while a preference flag reads true, and finishes otherwise. A MusePlayEvent of type 2006
 * replaces museId, so the next launch uses the new value.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velmero.muse.event.MusePlayEvent;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;

public class LaunchDailyMeditationPlayerActivity extends BaseActivity {
    private int museId;

    /**
     * create Intent
     */
    public static  Intent newIntent(Context context, int museId) {
        Intent intent = new Intent(context, LaunchDailyMeditationPlayerActivity.class);
        intent.putExtra("museId", museId);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.registerContext(this);
        AppSharePref.saveBoolean("open_daily_meditation_play_activity", true);
        // A missing extra gives museId 0.
        museId = getIntent().getIntExtra("museId", 0);

    }
    @Override
    protected void onResume() {
        super.onResume();
        if(AppSharePref.getBoolean("open_daily_meditation_play_activity", true)){

            startActivity(DailyMeditationPlayActivity.newIntent(getContext(),museId));
        } else {
            finish();
        }

    }

    @Subscribe
    public void onBGVideoPlayEvent(MusePlayEvent event) {
        if (event.type == 2006) {

            museId =  event.sectionCount;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregisterContext(this);
    }
}
