/*
 * Trampoline for MuseExoPlayActivity: onCreate stores the meditation id and extra data and sets a
 * preference flag to true. Each onResume starts the player while the flag reads true, and finishes
 * otherwise.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velmero.muse.R;
import com.velmero.muse.model.sharepreference.AppSharePref;

public class LaunchMusePlayerActivity extends BaseActivity {

    private int meditatingId;
    private String extraData;

    public static Intent newIntent(Context context, int meditatingId, String extraData) {
        Intent intent = new Intent(context, LaunchMusePlayerActivity.class);
        intent.putExtra("meditatingId", meditatingId);
        intent.putExtra("extraData", extraData);

        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike some other launchers, this one sets a layout, which shows behind the player.
        setContentView(R.layout.activity_launch_muse_player);
        AppSharePref.saveBoolean("open_muse_play_activity", true);
        // A missing extra gives id 0, and missing extraData stays null.
        meditatingId = getIntent().getIntExtra("meditatingId", 0);
        extraData = getIntent().getStringExtra("extraData");

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(AppSharePref.getBoolean("open_muse_play_activity", true)){
            startActivity(MuseExoPlayActivity.newIntent(this, meditatingId, extraData));
        } else {
            finish();
        }

    }
}
