/*
 * Runs a full-screen player for one voice track, with the audio itself played by VoicePlayService,
 * which this screen both starts and binds. The track model comes from the launching intent, from
 * the presenter by id when online, or from a JSON copy cached in AppSharePref when offline. Once
 * bound, the service connection hands over the player, and a listener registered on the service
 * drives the play/pause controls, the elapsed-time label, the background fade, periodic saving and
 * uploading of play data, and a volume fade near the timer's end. The exit dialog, playback
 * completion and several bus events all end in stopPlayback and finish.
 */
package com.velmero.muse.view.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.tencent.bugly.crashreport.CrashReport;
import com.velmero.muse.R;
import com.velmero.muse.dialog_fragment.VoiceMenuDialogFragment;
import com.velmero.muse.dialog_fragment.VoiceSelectTimeDialogFragment;
import com.velmero.muse.event.ContentEvent;
import com.velmero.muse.event.MusePlayEvent;
import com.velmero.muse.event.StateEvent;
import com.velmero.muse.event.ToggleEvent;
import com.velmero.muse.model.db.manager.DBPolyvDownloadInfoManager;
import com.velmero.muse.model.entitiy.MeditatingOfflineRender;
import com.velmero.muse.model.entitiy.MyDialog;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.model.entitiy.RecentPlayRecordModel;
import com.velmero.muse.model.entitiy.VisitedVo;
import com.velmero.muse.model.entitiy.VoiceDataModel;
import com.velmero.muse.model.entitiy.VoiceTagModel;
import com.velmero.muse.model.service.VoicePlayService;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.presenter.VoicePresenter;
import com.velmero.muse.third.analytics.ZhugeTracker;
import com.velmero.muse.third.download.PolyvDownloadHelper;
import com.velmero.muse.utils.ActivityHelper;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.DialogFactory;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.TimeUtils;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.utils.log.LogUtils;
import com.dorrolix.libmusic.WlMusic;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view: showMedia and showVoiceContent receive loaded data, and
 * getLoadingView2 handles the cached online records.
 */
public class VoicePlayActivity extends BaseActivity implements VoicePresenter.VoiceView {
    @Inject
    VoicePresenter presenter;
    @BindView(R.id.voice_play_top_bg)
    ImageView topBg;
    @BindView(R.id.voice_play_bottom_bg)
    ImageView bottomBg;
    @BindView(R.id.voice_play_middle_bg)
    ImageView middileBg;
    /**
     * Supplied by the service binder in onServiceConnected and set to null in onDestroy, so every
     * use checks for null first.
     */
    WlMusic player;
    /**
     * Fades the middle background in and out while audio plays; it is created in initAnimator and
     * stays null until then.
     */
    ObjectAnimator middleAnimator;
    /**
     * Holds the rotating spinner animation so a new spinner can cancel the previous one and
     * onDestroy can stop it.
     */
    ObjectAnimator loadingAnimator;
    @BindView(R.id.voice_play_minimized_btn)
    ImageView minimizedBtn;
    @BindView(R.id.voice_play_select_voice_btn)
    ImageView selectVoiceBtn;
    @BindView(R.id.voice_play_select_time_btn)
    ImageView selectTimeBtn;
    @BindView(R.id.voice_play_title)
    TextView playTitle;
    @BindView(R.id.voice_play_summary)
    TextView playSummary;
    @BindView(R.id.voice_play_time)
    TextView playingTime;
    @BindView(R.id.voice_play_total_time)
    TextView totalTime;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.voice_play_to_exit_rlyt)
    RelativeLayout exitRlyt;
    @BindView(R.id.voice_play_to_pause_rlyt)
    RelativeLayout pauseRlyt;
    @BindView(R.id.voice_play_to_play_rlyt)
    RelativeLayout playRlyt;
    /**
     * Multiplier applied to maxVolume during the closing fade; it starts at 1.0 and is only ever
     * lowered.
     */
    float volumeRatio = 1.0f;
    /**
     * Default volume scale, replaced with the player's own volume as soon as the service connects.
     */
    int maxVolume = 80;
    /**
     * Timer length in seconds, where -1 means unlimited; it is read from "playTotalTimes" with a
     * default of 60 * 15 = 900 seconds.
     */
    private long playTotalTime = 0;
    /**
     * Last elapsed second reported by the service; it is passed to the service on start and reset
     * to 0 when a new timer is chosen.
     */
    private long playedTime = 0;
    @BindView(R.id.voice_play_to_exit_btn)
    ImageView exitBtn;
    @BindView(R.id.voice_play_to_pause_btn)
    ImageView pauseBtn;
    @BindView(R.id.voice_play_to_play_btn)
    ImageView playBtn;
    @BindView(R.id.voice_play_loading)
    ImageView voiceLoading;
    private boolean serviceBound = false;
    private VoicePlayService playService;
    /**
     * Receives the service's player once binding completes; the same connection object is used for
     * every bind and unbind.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBound = true;
            VoicePlayService.LocalBinder localBinder = (VoicePlayService.LocalBinder) service;
            playService = localBinder.getMusePlayerService();
            player = localBinder.getMuseMainPlayer();
            maxVolume = player.getVolume();

            // If the service is playing a different track than this screen expects, playback is
            // restarted with the current model; otherwise the running session is adopted as is.
            if (currentId != playService.meditatingId) {
                restartPlayer();
            } else {
                // Reattaches this screen's listener to the running session and shows its elapsed
                // time right away, instead of waiting for the next progress tick.
                registerPlayerListener();
                runOnUiThread(() -> updatePlayTime());
            }
        }

        private void updatePlayTime() {
            // getPlayTimes is multiplied by 1000 to get milliseconds for the formatter, so for
            // example 75 becomes 75000 ms.
            playingTime.setText(TimeUtils.formatDurationHms((int) (playService.getPlayTimes() * 1000L)));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
            LogUtils.debug("aaaaa", "onServiceDisconnected: " + serviceBound);
        }
    };


    /**
     * The fields below hold the loaded menu data and the track currently shown; polyVidModel is
     * replaced whenever a new track is loaded.
     */
    List<VoiceTagModel> tagList;
    VoiceDataModel voiceData;
    PolyVidModel polyVidModel;

    MyDialog timerDialog;
    VoiceSelectTimeDialogFragment selectTimeDialog;
    VoiceMenuDialogFragment menuDialog;
    /**
     * Id of the track this screen shows; 0 before anything is loaded, and compared with incoming
     * ids to skip reloading the same track.
     */
    private int currentId;
    /**
     * Set after the first restart request from the service, so the second request shows an error
     * toast instead of restarting again; onNewIntent clears it.
     */
    boolean hasError = false;

    /**
     * Builds a launch intent that carries the whole model, so the screen can start playing without
     * a network lookup.
     */
    public static Intent createIntent(Context context, PolyVidModel polyVidModel) {
        Intent intent = new Intent(context, VoicePlayActivity.class);
        intent.putExtra("polyVidModel", polyVidModel);
        return intent;
    }

    /**
     * Builds a launch intent that carries only an id under "meditatingId"; the model is then
     * fetched by the presenter or read from the cache.
     */
    public static Intent createIntentById(Context context, int polyVidModel) {
        Intent intent = new Intent(context, VoicePlayActivity.class);
        intent.putExtra("meditatingId", polyVidModel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Other player screens are closed before this one sets up its own playback.
        EventBusUtils.register(this);
        ActivityHelper.finishExoPlay();
        ActivityHelper.finishPlanPlay();
        ActivityHelper.finishDailyMeditation();
        ActivityHelper.finishCustomPlay();
        setContentView(R.layout.activity_voice_play);
        // Injection must happen before the presenter is used, and ButterKnife binding before any
        // view is touched, because both data loaders use the presenter and the views.
        getActivityComponent().inject(this);
        ButterKnife.bind(this);
        presenter.attachView(this);
        // networkAvailable comes from the base activity and picks the loading path once, at
        // creation.
        if (networkAvailable) {
            LogUtils.error(TAG, "network is connect,load online data");
            loadOnlineData();
        } else {
            LogUtils.error(TAG, "network is not connect,load local data");
            loadOfflineData();
        }
        // Runs after loading, so middleAnimator stays null until this point; the listener checks
        // for null before using it.
        initAnimator();
    }

    /**
     * Puts the screen into its loading state for the current model: the buttons stay disabled and
     * the spinner shows until the service's onPlay enables them.
     */
    private void initPlayViews() {
        playingTime.setTypeface(ResourcesCompat.getFont(getHostActivity(), R.font.dharmat_ype_bebas_kai));
        totalTime.setTypeface(ResourcesCompat.getFont(getHostActivity(), R.font.dharmat_ype_bebas_kai));
        ImageLoader.getInstance().loadCircle(polyVidModel.voiceInfo.getCover(), selectVoiceBtn);
        String backgroundImageOne = polyVidModel.voiceInfo.getBackgroundImageOne();
        String backgroundImageTwo = polyVidModel.voiceInfo.getBackgroundImageTwo();
        Glide.with(this).load(backgroundImageOne).into(bottomBg);
        Glide.with(this).load(backgroundImageTwo).into(middileBg);
        setPlayingState(true);
        showLoading3();
        pauseBtn.setEnabled(false);
        playBtn.setEnabled(false);
        playTitle.setText(polyVidModel.voiceInfo.getTitle());
        playSummary.setText(polyVidModel.voiceInfo.getDescription());
        playingTime.setText(TimeUtils.formatDurationMs((int) (playedTime * 1000)));
        // An unlimited timer shows an infinity sign; otherwise, for example, 900 seconds is
        // formatted from 900000 ms as the total.
        if (playTotalTime == -1) {
            totalTime.setText("/∞");
        } else {
            totalTime.setText("/" + TimeUtils.formatDurationMs((int) playTotalTime * 1000));
        }
    }

    /**
     * Turns a typed-array resource into its resource ids, with -1 for entries that have none, and
     * recycles the array before returning.
     */
    private int[] getResourceIds(int namesId) {
        TypedArray imgs = getResources().obtainTypedArray(namesId);
        int len = imgs.length();
        int[] resIds = new int[len];
        for (int i = 0; i < len; i++) {
            resIds[i] = imgs.getResourceId(i, -1);
        }
        imgs.recycle();
        return resIds;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles a relaunch while the screen is still open: the running session is saved and uploaded
     * first, then the new extras decide whether a different track is loaded.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, such as the one in loadOfflineData, see the new
        // extras.
        setIntent(intent);
        hasError = false;
        if (playService != null) {
            playService.saveOnLineData();
            playService.saveOffLineData();
            MeditatingOfflineRender meditatingOfflineRender = new MeditatingOfflineRender();
            // Keeps this record in visitedVo so getLoadingView2 can remove the same entry from the
            // cached online list after the upload.
            visitedVo = new VisitedVo();
            visitedVo.objectName = playService.getOnlineData().objectName;
            visitedVo.objectId = playService.getOnlineData().objectId;
            visitedVo.objectChildId = playService.getOnlineData().objectChildId;
            visitedVo.startTimeStr = playService.getOnlineData().startTimeStr;
            visitedVo.recordSecond = playService.getOnlineData().recordSecond;
            visitedVo.platform = playService.getOnlineData().platform;
            visitedVo.offline = playService.getOnlineData().offline;
            visitedVo.playDone = playService.getOnlineData().playDone;
            meditatingOfflineRender.visiteds.add(visitedVo);
            presenter.uploadPlayData(meditatingOfflineRender);
        }
        if (networkAvailable) {
            if (intent.getSerializableExtra("polyVidModel") != null) {
                playTotalTime = AppSharePref.getLong("playTotalTimes", 60 * 15);
                polyVidModel = (PolyVidModel) getIntent().getSerializableExtra("polyVidModel");
                // The track is reloaded only when its id differs, so relaunching with the same
                // track keeps the session going; the presenter later calls showMedia.
                if (currentId != polyVidModel.voiceInfo.getId()) {
                    showLoading("");
                    currentId = polyVidModel.voiceInfo.getId();
                    presenter.loadMediaVoice(polyVidModel.voiceInfo.getId());
                    if (menuDialog != null && !menuDialog.isHidden()) {
                        menuDialog.dismiss();
                    }
                }
                String id = String.format("key_voice_play_%s", "" + currentId);
                AppSharePref.saveString(id, polyVidModel.toString());
            } else if (intent.getIntExtra("meditatingId", -1) != -1) {
                playTotalTime = AppSharePref.getLong("playTotalTimes", 60 * 15);
                int id = intent.getIntExtra("meditatingId", -1);
                // A different positive id loads that track; when nothing is loaded yet (currentId
                // is 0), the last mini-player record is used instead, if its visited type is 6.
                if (currentId != id && id > 0) {
                    showLoading("");
                    currentId = id;
                    presenter.loadMediaVoice(currentId);
                } else if (currentId == 0) {
                    RecentPlayRecordModel playRecordModel = AppSharePref.getObject("key_mini_player_model", RecentPlayRecordModel.class);
                    // Records of visited type 6 are the ones handleProgress writes under
                    // "key_mini_player_model", so this resumes the last voice track played.
                    if (playRecordModel != null && playRecordModel.getVisited_type() == 6) {
                            currentId = playRecordModel.getPlay_id();
                            showLoading("");
                            presenter.loadMediaVoice(currentId);
                    }
                }
            }
        } else {
            // Offline, the track is restored from the cache entry keyed by the intent's id, and
            // the open menu is closed.
            loadOfflineData();
            if (menuDialog != null && !menuDialog.isHidden()) {
                menuDialog.dismiss();
            }
        }
    }


    /**
     * Fades the middle image from opaque to clear over 8 seconds and back again, forever; it is
     * started and paused only by the service listener.
     */
    private void initAnimator() {
        middleAnimator = ObjectAnimator.ofFloat(middileBg, "alpha", 1f, 0f);
        middleAnimator.setDuration(8000);
        middleAnimator.setRepeatMode(ValueAnimator.REVERSE);
        middleAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    /**
     * Asks the presenter for the voice menu, then starts playback either straight from the
     * intent's model or after a lookup by id.
     */
    private void loadOnlineData() {
        presenter.loadVoiceContent();
        playTotalTime = AppSharePref.getLong("playTotalTimes", 60 * 15);
        if (getIntent().getSerializableExtra("polyVidModel") != null) {
            polyVidModel = (PolyVidModel) getIntent().getSerializableExtra("polyVidModel");
            currentId = polyVidModel.voiceInfo.getId();
            presenter.reportPlay(polyVidModel.voiceInfo.getId());
            updateDownloadTimeAsync(polyVidModel.polyVid);
            // Binds before starting the service; both calls get the same track, timer and elapsed
            // values, so the service and this screen agree on the session.
            VoicePlayService.bindMusePlayerService(getHostActivity(), polyVidModel.voiceInfo.getId(), polyVidModel, serviceConnection, playTotalTime, playedTime);
            VoicePlayService.startMusePlayerService(getHostActivity(), polyVidModel.voiceInfo.getId(), polyVidModel, playTotalTime, playedTime);
            EventBusUtils.post(new StateEvent(1113));
            EventBusUtils.post(new MusePlayEvent(2006, 6, currentId, currentId, polyVidModel.voiceInfo.getTitle(),polyVidModel.voiceInfo.getCover()));
            initPlayViews();
            if (polyVidModel != null && polyVidModel.voiceInfo != null && !TextUtils.isEmpty(polyVidModel.voiceInfo.getTitle())) {
                ZhugeTracker.trackWithProperty(getHostActivity(), "页面访问", "页面名称", String.format("声音-%s播放页", polyVidModel.voiceInfo.getTitle()));
            }
            String id = String.format("key_voice_play_%s", "" + currentId);
            // Caches the model under key_voice_play_<id> so loadOfflineData and showMedia can
            // restore it without a network.
            AppSharePref.saveString(id, polyVidModel.toString());
        } else if (getIntent().getIntExtra("meditatingId", -1) != -1) {
            showLoading("");
            int id = getIntent().getIntExtra("meditatingId", -1);
            // Only a lookup by id happens here; playback begins when the presenter delivers the
            // model to showMedia.
            if (currentId != id) {
                currentId = id;
                presenter.loadMediaVoice(id);
            }
        }
    }

    /**
     * Restores the track and the voice menu from AppSharePref without the network; a parse failure
     * is printed and the step is skipped.
     */
    private void loadOfflineData() {
        playTotalTime = AppSharePref.getLong("playTotalTimes", 60 * 15);
        if (getIntent().getSerializableExtra("polyVidModel") != null) {
            polyVidModel = (PolyVidModel) getIntent().getSerializableExtra("polyVidModel");
            currentId = polyVidModel.voiceInfo.getId();
            // With no service connected yet, the intent's model is played directly; otherwise the
            // cached copy goes through showMedia, which restarts the player.
            if (playService == null) {
                VoicePlayService.bindMusePlayerService(getHostActivity(), polyVidModel.voiceInfo.getId(), polyVidModel, serviceConnection, playTotalTime, playedTime);
                VoicePlayService.startMusePlayerService(getHostActivity(), polyVidModel.voiceInfo.getId(), polyVidModel, playTotalTime, playedTime);
                EventBusUtils.post(new MusePlayEvent(2006, 6, currentId, currentId, polyVidModel.voiceInfo.getTitle(),polyVidModel.voiceInfo.getCover()));
                initPlayViews();
            } else {
                String id = String.format("key_voice_play_%s", "" + currentId);
                String temp = AppSharePref.getString(id);
                if (!TextUtils.isEmpty(temp)) {
                    try {
                        PolyVidModel voiceModel = JSON.parseObject(temp, PolyVidModel.class);
                        if (voiceModel != null) {
                            polyVidModel = voiceModel;
                            showMedia(polyVidModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            currentId = getIntent().getIntExtra("meditatingId", -1);
            // A missing "meditatingId" extra gives -1, and the method then returns before the menu
            // cache is read as well.
            if (currentId < 0) {
                return;
            }
            String id = String.format("key_voice_play_%s", "" + currentId);
            String temp = AppSharePref.getString(id);
            if (!TextUtils.isEmpty(temp)) {
                try {
                    PolyVidModel voiceModel = JSON.parseObject(temp, PolyVidModel.class);
                    if (voiceModel != null) {
                        polyVidModel = voiceModel;
                        showMedia(polyVidModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reloads the menu that showVoiceContent saved while online.
        String temp = AppSharePref.getString("key_voice_menu");
        if (!TextUtils.isEmpty(temp)) {
            try {
                VoiceDataModel voiceModel = JSON.parseObject(temp, VoiceDataModel.class);
                if (voiceModel != null) {
                    showVoiceContent(voiceModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.voice_play_minimized_btn, R.id.voice_play_to_exit_btn,
            R.id.voice_play_select_time_btn, R.id.voice_play_select_voice_btn, R.id.voice_play_to_pause_btn,
            R.id.voice_play_to_play_btn
            , R.id.voice_play_to_exit_rlyt, R.id.voice_play_to_pause_rlyt
            , R.id.voice_play_to_play_rlyt})
    public void onClick(View view) {
        // Repeated taps on the same view within the throttle window are ignored.
        if (ClickThrottle.isRapidKeyClick(view.getId())) return;
        switch (view.getId()) {
            case R.id.voice_play_select_voice_btn:
                showMenuDialog();
                break;
            case R.id.voice_play_select_time_btn:
                showSelectTimeDialog();
                break;
            // Minimizing only sends the task to the back, so the service and its audio keep
            // running.
            case R.id.voice_play_minimized_btn:
                EventBusUtils.post(new StateEvent(1113));
                AppSharePref.saveBoolean("open_voice_play_activity", false);
                moveTaskToBack(true);
                overridePendingTransition(R.anim.activity_close_in_anim, R.anim.activity_close_out_anim);
                break;
            // The "to pause" controls are the ones shown while paused (setPlayingState(true)), so
            // tapping them resumes the player and switches to the playing layout.
            case R.id.voice_play_to_pause_btn:
            case R.id.voice_play_to_pause_rlyt:
                if (player != null)
                    player.resume();
                setPlayingState(false);
                break;
            // The "to play" controls are shown while playing, so tapping them pauses the player
            // and shows the paused layout.
            case R.id.voice_play_to_play_btn:
            case R.id.voice_play_to_play_rlyt:
                if (player != null)
                    player.pause();
                setPlayingState(true);
                break;
            case R.id.voice_play_to_exit_btn:
            case R.id.voice_play_to_exit_rlyt:
                showExitDialog();
                break;
        }
    }


    /**
     * Reuses one menu fragment and passes it the current track's tag id; the isAdded check stops
     * it from being shown twice, and the time-based tag keeps each fragment tag unique.
     */
    private void showMenuDialog() {
        if (menuDialog == null) {
            menuDialog = new VoiceMenuDialogFragment();
        }
        if (polyVidModel != null && polyVidModel.voiceInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("tagId", polyVidModel.voiceInfo.getTagId());
            menuDialog.setArguments(bundle);
        }
        if (!menuDialog.isAdded()) {
            menuDialog.show(getSupportFragmentManager(), "" + System.currentTimeMillis());
        }
    }

    /**
     * The time picker is created once, together with its listener, and reused after that.
     */
    private void showSelectTimeDialog() {
        if (selectTimeDialog == null) {
            selectTimeDialog = new VoiceSelectTimeDialogFragment();
            selectTimeDialog.setOnTimeSelectedListener((position, data) -> onTimeSelected(position, data));
        }
        if (!selectTimeDialog.isAdded()) {
            selectTimeDialog.show(getSupportFragmentManager(), "" + System.currentTimeMillis());
        }
    }

    private void onTimeSelected(int position, long data) {
        selectTimeDialog.dismiss();
        showResetTimeDialog(position, data);
    }

    /**
     * data is the chosen duration in seconds, or -1 for unlimited; for example, 1800 is formatted
     * from 1800000 ms before the confirm dialog is shown.
     */
    private void showResetTimeDialog(int position, long data) {
        String txtString = "";
        if (data == -1)
            txtString = "无限";
        else
            txtString = TimeUtils.formatDurationMinutesEn((int) data * 1000);
        timerDialog = new DialogFactory().createFullDialog(this, "重新设置时间", "是否要将定时设置成「" + txtString + "」\n重新开始计时", "确定 ", "取消", -1);
        timerDialog.left.setOnClickListener((v) -> onTimeConfirmed(data, position, v));
        timerDialog.right.setOnClickListener((v) -> onTimeCancelled(v));
        timerDialog.dialog.show();
    }

    /**
     * Saves the new timer, resets the elapsed time to 0 and then restarts the service, so the new
     * session gets the new total and starts from 0.
     */
    private void onTimeConfirmed(long data, int position, View v) {
        AppSharePref.saveLong("playTotalTimes", data);
        playTotalTime = data;
        timerDialog.dialog.dismiss();
        if (data == -1) {
            totalTime.setText("/∞");
        } else {
            totalTime.setText("/" + TimeUtils.formatDurationMs((int) data * 1000));
        }
        playingTime.setText(TimeUtils.formatDurationMs(0));
        playedTime = 0;
        // The picker position is also saved, under "time_select_pos".
        AppSharePref.saveInt("time_select_pos", position);
        restartPlayer();
    }

    private void onTimeCancelled(View v) {
        timerDialog.dialog.dismiss();
    }

    /**
     * The exit dialog is built on first use and then reused.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new DialogFactory().createFullDialog(this, "结束练习", "结束当前练习将无法保存数据。\n确定要结束训练吗?", "结束练习 ", "再练一会", -1);
            exitDialog.left.setOnClickListener((v) -> onExitConfirmed(v));
            exitDialog.right.setOnClickListener((v) -> onExitCancelled(v));
        }
        exitDialog.dialog.show();
    }

    MyDialog exitDialog;

    /**
     * Confirming ends the session the same way as natural completion, by uploading data, stopping
     * and opening the finish screen.
     */
    private void onExitConfirmed(View v) {
        exitDialog.dialog.dismiss();
        finishPlayback();
    }

    private void onExitCancelled(View v) {
        exitDialog.dialog.dismiss();
    }

    /**
     * Stops and unbinds the current service, then starts and binds it again with the current
     * model, timer and elapsed values; onServiceConnected then reattaches the player.
     */
    private void restartPlayer() {
        stopPlayback();
        startAndBindService();
    }

    private void startPlayService() {
        VoicePlayService.startMusePlayerService(this, currentId, polyVidModel, playTotalTime, playedTime);
    }

    private void bindPlayService() {
        VoicePlayService.bindMusePlayerService(this, currentId, polyVidModel, serviceConnection, playTotalTime, playedTime);
    }

    /**
     * Starts before binding, so the service keeps running after this screen unbinds, for example
     * when it is minimized.
     */
    public void startAndBindService() {
        startPlayService();
        bindPlayService();
    }

    /**
     * unbindService throws when the connection is not bound, and this method runs on several exit
     * paths, so the exception is caught and printed.
     */
    public void unbindPlayService() {
        serviceBound = false;
        try {
            unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the downloaded file for the current track's polyVid, then stops and unbinds the
     * service.
     */
    public void stopPlayback() {
        if (polyVidModel != null && polyVidModel.polyVid != null) {
            PolyvDownloadHelper.deleteDownloadById(polyVidModel.polyVid);
        }
        VoicePlayService.stopService(this);
        unbindPlayService();
    }

    /**
     * Called by the presenter with a loaded track: it caches the track, shows it, uploads any
     * earlier session that has recorded seconds, then restarts the player on the new track.
     */
    @Override
    public void showMedia(PolyVidModel polyVidModel) {
        dismissLoading();
        if (polyVidModel != null && polyVidModel.voiceInfo != null) {
            playTotalTime = AppSharePref.getLong("playTotalTimes", 60 * 15);
            this.polyVidModel = polyVidModel;
            updateDownloadTimeAsync(polyVidModel.polyVid);
            currentId = polyVidModel.voiceInfo.getId();
            presenter.reportPlay(polyVidModel.voiceInfo.getId());
            EventBusUtils.post(new StateEvent(1113));
            EventBusUtils.post(new MusePlayEvent(2006, 6, currentId, currentId, polyVidModel.voiceInfo.getTitle(), polyVidModel.voiceInfo.getCover()));
            String id = String.format("key_voice_play_%s", "" + currentId);
            AppSharePref.saveString(id, polyVidModel.toString());
            initPlayViews();
            // The previous session is read from the still-bound service before restartPlayer stops
            // it, so its record is captured first.
            if (playService != null) {
                playService.saveOffLineData();
                playService.saveOnLineData();
                // A session with zero recorded seconds is not uploaded.
                if (playService.getOnlineData().recordSecond != 0) {
                    MeditatingOfflineRender meditatingOfflineRender = new MeditatingOfflineRender();
                        visitedVo = new VisitedVo();
                        visitedVo.objectName = playService.getOnlineData().objectName;
                        visitedVo.objectId = playService.getOnlineData().objectId;
                        visitedVo.objectChildId = playService.getOnlineData().objectChildId;
                        visitedVo.startTimeStr = playService.getOnlineData().startTimeStr;
                        visitedVo.recordSecond = playService.getOnlineData().recordSecond;
                        visitedVo.platform = playService.getOnlineData().platform;
                        visitedVo.offline = playService.getOnlineData().offline;
                        visitedVo.playDone = playService.getOnlineData().playDone;
                        meditatingOfflineRender.visiteds.add(visitedVo);
                    presenter.uploadPlayData(meditatingOfflineRender);
                }
            }
            restartPlayer();
            if (menuDialog != null && !menuDialog.isHidden()) {
                menuDialog.dismiss();
            }
            if (polyVidModel.voiceInfo != null && !TextUtils.isEmpty(polyVidModel.voiceInfo.getTitle())) {
                ZhugeTracker.trackWithProperty(getHostActivity(), "页面访问", "页面名称", String.format("声音-%s播放页", polyVidModel.voiceInfo.getTitle()));
            }
        } else {
            CrashReport.postCatchedException(new Exception("返回的PolyVidModel为null"));
            ToastUtils2.showSuccess(getBaseContext(),"这个声音出错啦，球球正在紧急修复中...");
        }
    }

    /**
     * Safe to call from any thread, since the view change is posted to the UI thread.
     */
    public void setPlayingState(boolean b) {
        runOnUiThread(() -> updatePlayControls(b));
    }

    /**
     * true shows the pause, exit and divider views and hides play; false does the opposite; the
     * loading spinner is hidden either way.
     */
    private void updatePlayControls(boolean isPlaying) {
        voiceLoading.setVisibility(View.GONE);
        if (isPlaying) {
            playBtn.setVisibility(View.GONE);
            playRlyt.setVisibility(View.GONE);
            pauseBtn.setVisibility(View.VISIBLE);
            pauseRlyt.setVisibility(View.VISIBLE);
            exitBtn.setVisibility(View.VISIBLE);
            exitRlyt.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
        } else {
            playBtn.setVisibility(View.VISIBLE);
            playRlyt.setVisibility(View.VISIBLE);
            pauseBtn.setVisibility(View.GONE);
            pauseRlyt.setVisibility(View.GONE);
            exitBtn.setVisibility(View.GONE);
            exitRlyt.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the voice list in memory for the menu and saves the whole model under
     * "key_voice_menu" for offline use.
     */
    @Override
    public void showVoiceContent(VoiceDataModel data) {
        ListUtils.putCache("VoiceMenu", data.voice_list);
        AppSharePref.saveString("key_voice_menu", data.toString());
    }

    public void showLoading3() {
        runOnUiThread(() -> startLoadingAnimation());
    }

    /**
     * Shows the spinner in place of the controls and rotates it once every 2 seconds, linearly and
     * without end; any earlier spinner animation is cancelled first.
     */
    private void startLoadingAnimation() {
        voiceLoading.setVisibility(View.VISIBLE);
        playBtn.setVisibility(View.GONE);
        pauseRlyt.setVisibility(View.GONE);
        pauseBtn.setVisibility(View.GONE);
        pauseRlyt.setVisibility(View.GONE);
        exitBtn.setVisibility(View.GONE);
        exitRlyt.setVisibility(View.GONE);
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        if (loadingAnimator != null) loadingAnimator.cancel();
        ObjectAnimator rotate = ObjectAnimator.ofFloat(voiceLoading, "rotation", 0F, 360F);
        rotate.setRepeatMode(ValueAnimator.RESTART);
        rotate.setRepeatCount(-1);
        rotate.setDuration(2000);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.start();
        loadingAnimator = rotate;
    }

    /**
     * Registers this screen's callbacks on the service; it runs after every (re)connection, so
     * callbacks always follow the current session.
     */
    private void registerPlayerListener() {
        playService.setMusePlayerServiceListener(new VoicePlayService.MusePlayerServiceListener() {
            @Override
            public void onCompletion() {

            }

            @Override
            public void onPrepared() {
                WlMusic musicPlayer = player;
            }

            // The service reports a pause: the background fade is paused, which needs API 19 or
            // later, and the paused layout is shown.
            @Override
            public void onPause() {
                if (player == null) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != middleAnimator && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            middleAnimator.pause();
                        }
                        setPlayingState(true);
                    }
                });
            }

            @Override
            public void onPlay() {
                if (!pauseBtn.isEnabled())
                    pauseBtn.setEnabled(true);
                if (!playBtn.isEnabled())
                    playBtn.setEnabled(true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != middleAnimator && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (middleAnimator.isPaused()) {
                                middleAnimator.resume();
                            } else if (!middleAnimator.isRunning()) {
                                middleAnimator.start();
                            }
                        }
                        setPlayingState(false);
                    }
                });
            }

            @Override
            public void onPlayDone() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishPlayback();
                    }
                });
            }

            // l is the elapsed time in seconds; handling moves to the UI thread because it updates
            // views.
            @Override
            public void onProgressChange(long l) {
                runOnUiThread(() -> handleProgress(l));
            }

            private void handleProgress(long currentTimeSecond) {
                // Unlimited timer uploads every 300 s; otherwise the data is saved every 10 s
                if (playTotalTime == -1 && currentTimeSecond % 300 == 0) {
                    if (playService != null) {
                        playService.saveOnLineData();
                        playService.saveOffLineData();
                        MeditatingOfflineRender meditatingOfflineRender = new MeditatingOfflineRender();
                        visitedVo = new VisitedVo();
                        visitedVo.objectName = playService.getOnlineData().objectName;
                        visitedVo.objectId = playService.getOnlineData().objectId;
                        visitedVo.objectChildId = playService.getOnlineData().objectChildId;
                        visitedVo.startTimeStr = playService.getOnlineData().startTimeStr;
                        visitedVo.recordSecond = playService.getOnlineData().recordSecond;
                        visitedVo.platform = playService.getOnlineData().platform;
                        visitedVo.offline = playService.getOnlineData().offline;
                        visitedVo.playDone = playService.getOnlineData().playDone;
                        meditatingOfflineRender.visiteds.add(visitedVo);
                        presenter.uploadPlayData(meditatingOfflineRender);
                    }
                } else if (currentTimeSecond % 10 == 0) {
                    playService.saveOnLineData();
                    playService.saveOffLineData();
                }
                playedTime = currentTimeSecond;
                // Fade the volume out during the last seconds of a timed play
                if (playTotalTime != -1 && playTotalTime - currentTimeSecond <= 5 && volumeRatio > 0.2F) {
                    volumeRatio -= 0.1F;
                    if (player != null) {
                        player.setVolume((int) (maxVolume * volumeRatio));
                    }
                }
                playingTime.setText(TimeUtils.formatDurationHms((int) (currentTimeSecond * 1000)));
                // While audio plays, every tick stores a mini-player record of visited type 6,
                // which onNewIntent can resume from, and posts progress in milliseconds.
                if (player != null && player.isPlaying() && polyVidModel != null && polyVidModel.voiceInfo != null) {
                    polyVidModel.voiceInfo.setPlayTimes((int) (currentTimeSecond * 1000));
                    RecentPlayRecordModel playRecordModel = new RecentPlayRecordModel();
                    playRecordModel.setUpdatedTimeStamp(System.currentTimeMillis() / 1000);
                    playRecordModel.setPlay_time("" + (player.getDuration()) / 1000);
                    playRecordModel.setLesson_id(polyVidModel.voiceInfo.getId());
                    playRecordModel.setKeshi_id(polyVidModel.voiceInfo.getId());
                    playRecordModel.setPlay_id(polyVidModel.voiceInfo.getId());
                    playRecordModel.setVisited_type(6);
                    // This second setPlay_time call replaces the first, so the stored play_time is
                    // the elapsed seconds.
                    playRecordModel.setPlay_time("" + currentTimeSecond);
                    playRecordModel.setDuration((int) playTotalTime * 1000);
                    playRecordModel.setCover(polyVidModel.voiceInfo.getCover());
                    playRecordModel.setTitle(polyVidModel.voiceInfo.getTitle());
                    AppSharePref.saveObject("key_mini_player_model", playRecordModel);
                    EventBusUtils.post(new MusePlayEvent(2009, (int) currentTimeSecond * 1000, (int) playTotalTime * 1000));
                }
            }

            @Override
            public void onNeedReStart() {
                setPlayingState(true);
                showLoading3();
                pauseBtn.setEnabled(false);
                playBtn.setEnabled(false);
                if (null != middleAnimator && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    middleAnimator.pause();
                }
                if (hasError) {
                    if (!getHostActivity().isFinishing())
                        ToastUtils2.showSuccess(getHostActivity(),"这个声音出错啦，球球正在紧急修复中...");
                } else {
                    // The delayed restart is skipped if the screen is finishing by then.
                    pauseBtn.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing())
                                restartPlayer();
                        }
                    }, 1000);
                }
                hasError = true;
            }

            @Override
            public void onLoadDataSuccess(PolyVidModel polyVidModel) {

            }
        });
    }

    /**
     * The isFinishing guard keeps completion and exit from running this twice. Play data is read
     * from the service before stopPlayback unbinds it, and then the finish screen opens.
     */
    private void finishPlayback() {
        if (isFinishing()) return;
        EventBusUtils.post(new MusePlayEvent(2010));
        if (playService != null) {
            playService.saveOnLineData();
            playService.saveOffLineData();
            MeditatingOfflineRender meditatingOfflineRender = new MeditatingOfflineRender();
            visitedVo = new VisitedVo();
            visitedVo.objectName = playService.getOnlineData().objectName;
            visitedVo.objectId = playService.getOnlineData().objectId;
            visitedVo.objectChildId = playService.getOnlineData().objectChildId;
            visitedVo.startTimeStr = playService.getOnlineData().startTimeStr;
            visitedVo.recordSecond = playService.getOnlineData().recordSecond;
            visitedVo.platform = playService.getOnlineData().platform;
            visitedVo.offline = playService.getOnlineData().offline;
            visitedVo.playDone = playService.getOnlineData().playDone;
            meditatingOfflineRender.visiteds.add(visitedVo);
            presenter.uploadPlayData(meditatingOfflineRender);
        }
        stopPlayback();
        AppNavigator.getInstance().openExerciseFinish(this, 2, polyVidModel);
        AppSharePref.saveBoolean("open_voice_play_activity", false);
        finish();
    }


    private VisitedVo visitedVo;

    /**
     * Bus events of type 2011, 2014 or 2015 close this screen and stop its playback.
     */
    @Subscribe
    public void onBGVideoPlayEvent(MusePlayEvent event) {
        if (event.type == 2011 ||
                event.type == 2014 ||
                event.type == 2015) {
            stopPlayback();
            AppSharePref.saveBoolean("open_voice_play_activity", false);
            finish();
        }
    }

    /**
     * A ToggleEvent for position 6 with enabled set ends playback the same way as the other close
     * events, and first posts type 2010.
     */
    @Subscribe
    public void playDone(ToggleEvent event) {
        if (event.position == 6 && event.enabled) {
            EventBusUtils.post(new MusePlayEvent(2010));
            stopPlayback();
            AppSharePref.saveBoolean("open_voice_play_activity", false);
            finish();
        }
    }

    /**
     * Cancels both animations and releases the player; the stopPlayback that follows also runs
     * after finishPlayback, and its unbind errors are caught.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppSharePref.saveBoolean("open_voice_play_activity", false);
        EventBusUtils.unregister(this);
        if (middleAnimator != null) middleAnimator.cancel();
        if (loadingAnimator != null) loadingAnimator.cancel();
        if (player != null) {
            player.stop();
            player = null;
        }
        stopPlayback();
    }

    /**
     * Runs on the main thread: progress 1112 closes the screen; total 6 with progress 1111 toggles
     * pause for the matching id, or else adopts speed as the current id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTipsPlayerEvent(StateEvent event) {
        if (event.progress == 1112) {
            stopPlayback();
            AppSharePref.saveBoolean("open_voice_play_activity", false);
            finish();
        } else if (event.total == 6 && event.progress == 1111) {
            if (event.speed == currentId) {
                if (player != null) {
                    if (!playService.getIsPause()) {
                        player.pause();
                        setPlayingState(true);
                    } else if (playService.getIsPause()) {
                        player.resume();
                        setPlayingState(false);
                    }
                }
            } else {
                currentId = event.speed;
            }
        }
    }

    /**
     * Removes visitedVo, the record built for the last upload, from the per-user cached online
     * list and saves the list back; it does nothing without a connected service and its data.
     */
    @Override
    public void getLoadingView2() {
        LogUtils.error("offlineData", "deleteLocalOnLineData");
        String play = AppSharePref.getString(String.format("key_on_line_data_list_%s", UserSession.getInstance().getUserId()));
        if (!TextUtils.isEmpty(play)) {
            LogUtils.error("offlineData", "!TextUtils.isEmpty(offLineList)");
            try {
                MeditatingOfflineRender meditatingOfflineRender = JSON.parseObject(play, MeditatingOfflineRender.class);
                if (meditatingOfflineRender != null && playService != null && playService.getOnlineData() != null) {
                    LogUtils.error("offlineData", "meditatingOfflineRender != null");
                    meditatingOfflineRender.visiteds.remove(visitedVo);
                    AppSharePref.saveString(String.format("key_on_line_data_list_%s", UserSession.getInstance().getUserId()), meditatingOfflineRender.toCacheString());
                    LogUtils.error("offlineData", "recordOnlineData Result:" + meditatingOfflineRender.toCacheString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back does not close the screen directly; it asks for confirmation first, like the exit
     * button.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Subscribe
    public void close(ContentEvent event) {
        if (event.content.equals(VoicePlayActivity.class.getSimpleName())) {
            LogUtils.error("Close", "onVoiceClose");
            stopPlayback();
            AppSharePref.saveBoolean("open_voice_play_activity", false);
            finish();
        }
    }

    /**
     * Reloads the voice menu whenever the connection returns, on Wi-Fi or mobile data.
     */
    @Override
    public void onWifiConnected() {
        super.onWifiConnected();
        presenter.loadVoiceContent();
    }


    @Override
    public void onMobileConnected() {
        super.onMobileConnected();
        presenter.loadVoiceContent();
    }

    /**
     * Updates the download record's time on an IO thread; the result is ignored and errors are
     * swallowed by the empty onError.
     */
    private void updateDownloadTimeAsync(String polyVid) {
        Observable.just(polyVid)
                .map(s -> updateDownloadTime(s))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    public void onResult(String dbPolyvDownloadInfo) {
                    }

                    @Override
                    public void onNext(String dbPolyvDownloadInfo) {
                        onResult(dbPolyvDownloadInfo);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns an empty string because RxJava 2 map cannot emit null; the value itself is unused.
     */
    private static String updateDownloadTime(String polyVid) throws Exception {
        DBPolyvDownloadInfoManager.getInstance().updateTime(polyVid);
        return "";
    }
}
