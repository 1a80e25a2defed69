/*
 * Trampoline for VoicePlayActivity: it takes either a meditation id or a PolyVidModel from the
 * intent and sets a preference flag to true. Each onResume starts the player while the flag reads
 * true, and finishes otherwise.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.model.sharepreference.AppSharePref;

public class LaunchVoicePlayerActivity extends BaseActivity {

    private int meditatingId;
    private PolyVidModel polyVidModel;
    /**
     * create Intent
     */
    public static Intent newIntent(Context context, PolyVidModel polyVidModel) {
        Intent intent = new Intent(context, LaunchVoicePlayerActivity.class);
        intent.putExtra("polyVidModel", polyVidModel);

        return intent;
    }
    /**
     * create Intent
     */
    public static Intent newIntent(Context context, int meditatingId) {
        Intent intent = new Intent(context, LaunchVoicePlayerActivity.class);
        intent.putExtra("meditatingId", meditatingId);

        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSharePref.saveBoolean("open_voice_play_activity", true);
        meditatingId = getIntent().getIntExtra("meditatingId", -1);
        // Read back with getSerializableExtra, so the model travels as a Serializable extra; it is
        // null when the id overload was used.
        polyVidModel = (PolyVidModel) getIntent().getSerializableExtra("polyVidModel");
    }


    @Override
    protected void onResume() {
        super.onResume();
        if(AppSharePref.getBoolean("open_voice_play_activity", true)){

            // The id wins when both are present. With neither, nothing is started and the activity
            // stays open while the flag is true.
            if (meditatingId != -1) {
                startActivity(VoicePlayActivity.createIntentById(getContext(), meditatingId));
            } else if(polyVidModel != null){
                startActivity(VoicePlayActivity.createIntent(getContext(), polyVidModel));
            }
        } else {
            finish();
        }
    }
}
