/*
 * Trampoline for the plan player: each resume starts PlanPlayActivity with planId, museId and the
 * audition flag while a preference flag reads true, and finishes otherwise. A MusePlayEvent of
 * type 2006 replaces all three values, so returning to this screen relaunches the player with the
 * latest section.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velmero.muse.R;
import com.velmero.muse.event.MusePlayEvent;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.EventBusUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LaunchPlanPlayerActivity extends BaseActivity {

    private int museId;
    private int planId;
    /**
     * Stays false when the three-argument newIntent is used.
     */
    private boolean isAudition;

    /**
     * create Intent
     */
    public static  Intent newIntent(Context context, int planId, int museId) {
        Intent intent = new Intent(context, LaunchPlanPlayerActivity.class);
        intent.putExtra("planId", planId);
        intent.putExtra("museId", museId);


        return intent;
    }

    public static  Intent newIntent(Context context, int planId, int museId, boolean audition) {
        Intent intent = new Intent(context, LaunchPlanPlayerActivity.class);
        intent.putExtra("planId", planId);
        intent.putExtra("museId", museId);
        intent.putExtra("isAudition", audition);

        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_muse_player);
        AppSharePref.saveBoolean("open_plan_play_activity", true);
        // Registered before the extras are read; onDestroy removes the registration.
        EventBusUtils.registerContext(this);

        museId = getIntent().getIntExtra("museId", 0);
        planId = getIntent().getIntExtra("planId", 0);
        isAudition = getIntent().getBooleanExtra("isAudition", false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(AppSharePref.getBoolean("open_plan_play_activity", true)){

            startActivity(PlanPlayActivity.newIntent(this, planId, museId, isAudition));
        } else {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Checks before unregistering, so a failed or missing registration cannot make onDestroy
        // throw.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe
    public void onBGVideoPlayEvent(MusePlayEvent event) {
        if (event.type == 2006) {

            museId =  event.sectionIndex;
            planId =  event.sectionCount;
            isAudition =  event.autoPlay;

        }
    }
}
