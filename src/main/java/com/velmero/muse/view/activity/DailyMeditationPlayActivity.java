/*
 * Runs the daily meditation player screen. It loads the chosen meditation and the plan list
 * through the presenter, or from JSON cached in shared preferences when offline. It pages through
 * the plan list until the current item is found, then starts and binds the play service, which
 * owns the main and background players. Presenter callbacks and service listener callbacks update
 * the views, and EventBus events can close the screen or refresh the download icon. A Timer ticks
 * every 300 ms and hands work to PlayHandler, which reads the play position, moves the seek bar
 * and fades the background music near the end of the track. The fields museId, currentModel,
 * loadedModel, planList, pageIndex and pendingLoad are shared across these paths and set the order
 * in which loading and playback happen.
 */
package com.velmero.muse.view.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmero.muse.R;
import com.velmero.muse.dialog.GuideToOpenVipDialog;
import com.velmero.muse.dialog.ShareDialog;
import com.velmero.muse.dialog_fragment.HotVoiceMenuDialogFragment;
import com.velmero.muse.dialog_fragment.PlanMuseListDiaglogFragment;
import com.velmero.muse.dialog_fragment.SimpleSpannedTextDialogFragment;
import com.velmero.muse.dialog_fragment.TimingDialogFragment;
import com.velmero.muse.dialog_fragment.WebViewDialogFragment;
import com.velmero.muse.event.ContentEvent;
import com.velmero.muse.event.DownloadTaskEvent;
import com.velmero.muse.event.IndexNameEvent;
import com.velmero.muse.event.MessageEvent;
import com.velmero.muse.event.MusePlayEvent;
import com.velmero.muse.event.StateEvent;
import com.velmero.muse.event.ToggleEvent;
import com.velmero.muse.event.VoicePlayProgressEvent;
import com.velmero.muse.kotlincode.presenter.MuseDetailPresenter;
import com.velmero.muse.model.db.manager.DBDownloadTaskInfoManager;
import com.velmero.muse.model.entitiy.BgVoiceModel;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.MediEverydayModel;
import com.velmero.muse.model.entitiy.MeditatingOfflineRender;
import com.velmero.muse.model.entitiy.MyDialog;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.model.entitiy.RecentPlayRecordModel;
import com.velmero.muse.model.entitiy.VisitedVo;
import com.velmero.muse.model.service.DailyMeditationPlayService;
import com.velmero.muse.model.service.dailymeditation.DailyMeditationExoPlayer;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.ActivityHelper;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.DialogFactory;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.FileUtils2;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.MeditationUrls;
import com.velmero.muse.utils.TimeUtils;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.download.DownloadTaskManager;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.activity.webview.entity.ShareModel;
import com.velmero.muse.view.widget.MuseMultiStateView;
import com.velmero.muse.view.widget.OnSingleClickListener;
import com.dorrolix.libmusic.WlMusic;

import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives data from two sources: presenter results through PresenterView, and player events from
 * the bound service through PlayerListener. Both kinds of callback end in the UI methods of this
 * activity.
 */
public class DailyMeditationPlayActivity extends BaseActivity implements MuseDetailPresenter.PresenterView,
        DailyMeditationPlayService.PlayerListener {

    /**
     * Called with the current item, the plan list gathered so far and the page index at which the
     * item was found; refreshPlanList and setPlanDetailListener call it.
     */
    public interface PlanDetailListener {
        /**
         * @param p page index
         */
        void onGetPlanDeatilModel(MediEverydayModel model, List<MediEverydayModel> planList,int p);
    }

    /**
     * First step of a progress tick: PlayHandler reads the main player position and then queues
     * MSG_UPDATE_PROGRESS.
     */
    private static final int MSG_CHECK_PROGRESS = 129;
    /**
     * Second step of a progress tick, sent 50 ms after MSG_CHECK_PROGRESS; arg1 carries the
     * position in milliseconds.
     */
    private static final int MSG_UPDATE_PROGRESS = 130;
    @BindView(R.id.iv_download_status)
    ImageView downloadStatusBtn;
    @BindView(R.id.iv_play_list)
    ImageView playListBtn;
    @BindView(R.id.iv_play_mode)
    ImageView playModeBtn;
    @BindView(R.id.iv_pre_muse)
    ImageView preMuseBtn;
    @BindView(R.id.iv_next_muse)
    ImageView nextMuseBtn;

    /**
     * Read from the intent extra "museId". A value of 0 means no id was given, and loadMuseData
     * then falls back to the mini-player record. applyMuseInfo and onNeedRestart overwrite it with
     * the id actually loaded.
     */
    private int museId;
    private String currentTitle;
    /**
     * Background track id, saved under "muse_play_bgm_id"; onCreate writes a fixed default when
     * the stored value is empty.
     */
    private String bgmId;
    /**
     * Media id of the background track, saved under "muse_play_bgm_media_id"; switchBgm uses it
     * with bgmId to skip reselecting the same track.
     */
    private int bgmMediaId;
    /**
     * A single reused sticky event that reports background music state. saveBgmState refreshes its
     * ids from preferences before each post.
     */
    private VoicePlayProgressEvent bgmEvent;

    @BindView(R.id.daily_play_state_view)
    MuseMultiStateView stateView;
    @BindView(R.id.iv_forward)
    ImageView ivForward;
    @BindView(R.id.tv_test)
    TextView tvTest;
    @BindView(R.id.iv_gift_to_friend)
    ImageView giftToFriendBtn;

    @BindView(R.id.ivLike)
    ImageView ivLike;
    @BindView(R.id.tv_timing_time)
    TextView tvTimingTime;
    @BindView(R.id.tv_play_time)
    TextView tvPlayTime;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.sb_progress)
    SeekBar sbProgress;
    @BindView(R.id.iv_backward)
    ImageView ivBackward;
    @BindView(R.id.tool_llyt)
    ConstraintLayout toolLlyt;
    @BindView(R.id.lav_play)
    ImageView lavPlay;
    @BindView(R.id.lav_pause)
    ImageView lavPause;
    @BindView(R.id.iv_timing_dialog_btn)
    ImageView ivTiming;
    @BindView(R.id.iv_bg_voice_dialog_btn)
    ImageView dialogBtn;
    @BindView(R.id.iv_done)
    ImageView ivDone;
    @BindView(R.id.iv_mini)
    ImageView ivMini;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.iv_cover)
    RoundedImageView ivCover;

    /**
     * These three fields stay null until onServiceConnected fills them from the binder;
     * onBgMusicPlay may later replace bgPlayer.
     */
    DailyMeditationExoPlayer mainPlayer;
    WlMusic bgPlayer;
    DailyMeditationPlayService playService;
    MuseDetailPresenter presenter;
    /**
     * Set as soon as an item is chosen, from the presenter, the cache or onLoadDataSuccess;
     * resetPlayer clears it so that refreshPlanList waits for a new one.
     */
    private MediEverydayModel currentModel;
    /**
     * The item whose data is shown. Like and share work only once this is set, and refreshPlanList
     * or onLoadDataSuccess sets it.
     */
    private MediEverydayModel loadedModel;

    DownloadTaskManager downloadManager;
    TimingDialogFragment timingDialog;
    HotVoiceMenuDialogFragment hotVoiceMenu;

    PlanDetailListener planListener;

    private VisitedVo visitedVo;

    /**
     * The Timer and its task exist only between startProgressTimer and stopProgressTimer; a null
     * timer means no ticks are scheduled.
     */
    private Timer progressTimer;
    private TimerTask progressTask;
    private PlayHandler playHandler = new PlayHandler(this);

    /**
     * Becomes true once refreshPlanList has restarted the player for the current item, so that
     * later plan pages or repeat calls do not restart it again; onNewIntent sets it back to false.
     */
    boolean pendingLoad;
    /**
     * Becomes true when refreshPlanList finds the current item in the plan pages; until then it
     * keeps asking for the next page. loadMuseData sets it back to false.
     */
    boolean planHasCurrent;
    boolean bgmReset = false;
    private boolean bgmSwitching = false;
    /**
     * Whether background music should play. It is saved under "muse_play_bgm_open_flag" with true
     * as the default, and PlayHandler uses it to restart a stopped background player.
     */
    boolean bgmOpen;

    /**
     * Plan pages gathered across calls: page 1 replaces the list and later pages are appended,
     * pageSize items per request.
     */
    private List<MediEverydayModel> planList = new ArrayList<>();
    private int pageIndex = 1;
    private int pageSize = 10;


    /**
     * Builds the launch intent; readMuseIdExtra and onNewIntent read the id from the "museId"
     * extra.
     */
    public static Intent newIntent(Context napContext, int muse_id){
        Intent intent = new Intent(napContext, DailyMeditationPlayActivity.class);
        intent.putExtra("museId", muse_id);
        return intent;
    }


    /**
     * EventBus is registered and ButterKnife bound before any loading starts, because the loading
     * paths post events and touch bound views. Other play screens are finished first so that only
     * this one drives playback. The background music settings are read from preferences before the
     * first bgmEvent is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_daily_muse_play);
        EventBusUtils.register(this);

        ActivityHelper.finishExoPlay();
        ActivityHelper.finishVoicePlay();
        ActivityHelper.finishPlanPlay();
        ButterKnife.bind(this);
        getActivityComponent().inject(this);

        presenter = new MuseDetailPresenter();
        presenter.attachView(this);

        bgmId = AppSharePref.getString("muse_play_bgm_id");
        if(TextUtils.isEmpty(bgmId)){
            bgmId = "605ea32bee255fcc0c7131f3185e7334_6";
            AppSharePref.saveString("muse_play_bgm_id", bgmId);
        }
        bgmMediaId = AppSharePref.getInt("muse_play_bgm_media_id");
        bgmOpen = AppSharePref.getBoolean("muse_play_bgm_open_flag", true);
        bgmEvent = new VoicePlayProgressEvent();
        bgmEvent.flags = 1;
        bgmEvent.id = bgmMediaId;
        bgmEvent.polId = bgmId;

        downloadManager = DownloadTaskManager.getInstance();
        readMuseIdExtra();
        initViews();
        refreshPlayModeIcon();
        requestMatterInfo();

        loadMuseData();
        initStateView();
    }

    /**
     * Maps state codes to layouts: 3 is loading, 2 and -1 are empty, and 1 is the reload view. The
     * reload button runs loadMuseData again. The first state shown depends only on whether the
     * network is available.
     */
    private void initStateView() {
        stateView.addViewForState(R.layout.include_loading, 3);
        stateView.addViewForState(R.layout.include_empty_content, 2);
        stateView.addViewForState(R.layout.include_empty_content, -1);
        stateView.addViewForState(R.layout.include_reload, 1);
        stateView.getErrorView().findViewById(R.id.btn_reload).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                loadMuseData();
            }
        });
        if(!this.networkAvailable){
            stateView.showError();
        }else{
            stateView.showContent();
        }
    }

    private void readMuseIdExtra() {
        Intent intent = this.getIntent();
        this.museId = intent.getIntExtra("museId", 0);
    }


    /**
     * Sends the request only when a loaded model and its inner record exist; museId and that
     * record's matter id go to the presenter.
     */
    private void requestMatterInfo(){
        if(loadedModel!=null && loadedModel.getMediEveryday()!=null)
            presenter.loadMatterInfo(museId, loadedModel.getMediEveryday().getMatterId());
    }

    /**
     * Resets paging so that refreshPlanList searches from page 1. When online it sends three
     * requests, answered by onGetPlanList, onGetMuseInfo and onGetHotVoiceMenu; when offline it
     * reads the cached copies instead.
     */
    private void loadMuseData(){
        pageIndex = 1;
        planHasCurrent = false;
        if(museId==0){
        // Without an id from the intent, the saved mini-player record supplies one, but only if
        // its visited type is 9.
        RecentPlayRecordModel   recentPlayRecordModel = AppSharePref.getObject("key_mini_player_model", RecentPlayRecordModel.class);
            if(recentPlayRecordModel!=null && recentPlayRecordModel.getVisited_type() == 9){
                museId = recentPlayRecordModel.getKeshi_id();
            }
        }
        if(this.networkAvailable){
            presenter.loadPlanList(pageIndex, pageSize);
            presenter.loadMuseInfo(museId, 0, 1);
            presenter.loadHotVoiceMenu();
        }else{
            loadCachedData();

        }
    }

    /**
     * The list is read from "key_daily_list_<museId>", the key refreshPlanList writes. The loop
     * keeps the last entry whose id matches museId. If nothing matches, currentModel keeps its old
     * value, and refreshPlanList does nothing when that value is null. A parse failure is printed
     * and the cached menu step still runs.
     */
    private void loadCachedData() {
        //缓存曲目
        String cachedVoiceList = AppSharePref.getString(String.format("key_daily_list_%s", "" + museId));
        if(!TextUtils.isEmpty(cachedVoiceList)){
           try {
               List<MediEverydayModel> everydayModels = JSON.parseArray(cachedVoiceList, MediEverydayModel.class);
               if(everydayModels!=null){
                   planList = everydayModels;
                   List<MediEverydayModel> findItemList = everydayModels;
                   for(MediEverydayModel subModel : findItemList){
                       if(subModel.getMediEveryday().getId() == museId){
                           currentModel = subModel;
                       }
                   }
                   setCurrentModel(currentModel);
               }
           }catch (Exception e){
              e.printStackTrace();
           }
        }
        //缓存背景目录
        cachedVoiceList = AppSharePref.getString("key_hot_voice_menu");
        if(!TextUtils.isEmpty(cachedVoiceList)){
            try {
                BgVoiceModel everydayModels = JSON.parseObject(cachedVoiceList, BgVoiceModel.class);
                if(everydayModels!=null){
                    // The parsed menu is passed back through onGetHotVoiceMenu, so it fills the
                    // in-memory cache the same way an online response does.
                    onGetHotVoiceMenu(everydayModels);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * A listener added after the item is already known is told right away, so late-attached
     * dialogs still get the data.
     */
    public void setPlanDetailListener(PlanDetailListener planDetailListener){
        this.planListener = planDetailListener;
        if(currentModel!=null && planListener!=null)
            planListener.onGetPlanDeatilModel(currentModel, planList, pageIndex);
    }

    /**
     * With no logged-in user it opens the login screen and closes this one; otherwise it shows a
     * network toast and the reload view.
     */
    @Override
    public void onLoadError() {
        if(UserSession.getInstance().getUser()==null){
            ToastUtils2.showSuccess(this, "用户未登录");
            AppNavigator.getInstance().openWeChatLogin(this);
            finish();
        }else{
            ToastUtils2.showSuccess(this, "请检查网络连接");
            stateView.showError();
        }
    }

    /**
     * Back does not close the screen directly; it goes through the same end-training dialog as the
     * done button.
     */
    @Override
    public void onBackPressed() {
            confirmExit();
    }

    /**
     * setIntent runs first so that later getIntent calls see the new extras. pendingLoad is
     * cleared so that the next successful plan match restarts the player. A different id saves the
     * old progress and reloads everything. The same id with no model loaded only reloads. The same
     * id with a model loaded keeps the current playback untouched.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        int muse_id    = intent.getIntExtra("museId",0);
        boolean isAudition = getIntent().getBooleanExtra("isAudition",false);

        pendingLoad = false;

        if(museId!=muse_id){
            saveVisitedRecord();
            museId = muse_id;
            initViews();
            requestMatterInfo();
            resetPlayer();
            loadMuseData();
        }else if(currentModel == null){
            saveVisitedRecord();
            resetPlayer();
            loadMuseData();
        }

    }

    //保存解析的进度
    private void saveVisitedRecord() {
        if(playService==null || playService.getOnlineData()==null) return;
        playService.saveOnLineData();
        playService.saveOffLineData();
        MeditatingOfflineRender meditatingOfflineRender = new
                MeditatingOfflineRender();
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
        presenter.uploadVisitedRecord(meditatingOfflineRender);
    }

    /**
     * May run more than once, from onCreate and from onNewIntent; each call installs a new seek
     * bar listener that replaces the previous one. The sound icon shows the stored bgmOpen flag.
     */
    private void initViews() {
        tvTimingTime.setTypeface(ResourcesCompat.getFont(getContext(), R.font.dharmat_ype_bebas_kai));
        ivLike.setVisibility(View.VISIBLE);

        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mainPlayer != null) {
                    // progress runs 0-1000 over the track duration
                    int sec = (int) (mainPlayer.getDuration() * progress / 1000);
                    tvPlayTime.setText(TimeUtils.formatDurationHms(sec));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While this flag is set, updateProgress leaves the seek bar and time label alone,
                // so a drag is not overwritten.
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mainPlayer != null) {
                    int sec = (int) (mainPlayer.getDuration() * seekBar.getProgress() / seekBar.getMax());
                    // A track that has not finished simply seeks. A finished track seeks and plays
                    // again only if the target, cut to whole seconds, is below the whole-second
                    // duration. For example, with a duration of 600500 ms, a drag to the very end
                    // gives 600000, which is not below 600000, so nothing restarts.
                    if (!mainPlayer.isCompletedState()) {
                        mainPlayer.seekTo(sec);
                    } else if (mainPlayer.isCompletedState() && sec/1000*1000  < (mainPlayer.getDuration()/1000) *1000) {
                        mainPlayer.seekTo(sec);
                        mainPlayer.play();
                    }
                }
                seeking = false;
            }
        });
        if(bgmOpen){
            ImageLoader.getInstance().loadResource(R.mipmap.ic_playing_sound_on, dialogBtn);
        }else{
            ImageLoader.getInstance().loadResource(R.mipmap.ic_playing_sound_off, dialogBtn);
        }
        ivDone.setVisibility(View.VISIBLE);
        toolLlyt.setVisibility(View.VISIBLE);
        preMuseBtn.setVisibility(View.VISIBLE);
        nextMuseBtn.setVisibility(View.VISIBLE);
    }

    /**
     * All listed buttons arrive here. Repeated taps on the same view id within the throttle window
     * are dropped before the switch runs.
     */
    @OnClick({R.id.tv_test, R.id.iv_forward, R.id.iv_backward, R.id.lav_play, R.id.lav_pause, R.id.iv_mini,
            R.id.iv_timing_dialog_btn, R.id.ivLike, R.id.iv_bg_voice_dialog_btn,
            R.id.iv_download_status, R.id.iv_play_list, R.id.iv_play_mode, R.id.iv_pre_muse,
            R.id.iv_next_muse, R.id.iv_done, R.id.iv_gift_to_friend})
    public void onViewClicked(View view) {
        if(ClickThrottle.isRapidKeyClick(view.getId())) return;
        switch (view.getId()){
            case R.id.iv_gift_to_friend:
                if(loadedModel==null) return;
                  shareMuse();
                break;
            case R.id.iv_done:
                confirmExit();
                break;
            case R.id.iv_pre_muse:
                if(playService!=null) {
                    playService.pre();
                }
                break;
            case R.id.iv_next_muse:
                if(playService!=null) {
                    playService.next();
                }
                break;
            case R.id.tv_test:
                if(currentModel!=null && currentModel.getMediEveryday()!=null
                        && currentModel.getMediEveryday().getDescription()!=null) {
                    SimpleSpannedTextDialogFragment.newInstance(currentModel.getMediEveryday().getDescription()).show(getSupportFragmentManager(), "" + System.currentTimeMillis());

                }else{
                    WebViewDialogFragment.newInstance(MeditationUrls.getPracticeNoteUrl(museId),museId).show(getSupportFragmentManager(),""+System.currentTimeMillis());
                }
                break;
            case R.id.iv_forward:
                if(playService != null){
                    playService.forward(true);
                }
                break;
            case R.id.iv_backward:
                if(playService != null){
                    playService.forward(false);
                }
                break;
            case R.id.lav_play:
            case R.id.lav_pause:
                if(playService != null){
                    playService.playOrPause();
                }
                break;
            case R.id.iv_mini:
                // Minimising posts sticky StateEvent 1113 and clears the open flag, then sends the
                // whole task to the background; playback continues in the service.
                EventBusUtils.postSticky(new StateEvent(1113));
                AppSharePref.saveBoolean("open_daily_meditation_play_activity", false);
                moveTaskToBack(true);
                overridePendingTransition(R.anim.activity_close_in_anim, R.anim.activity_close_out_anim);
                break;
            case R.id.iv_timing_dialog_btn:
                showTimingDialog();
                break;
            case R.id.iv_bg_voice_dialog_btn:
                showHotVoiceMenu();
                break;
            case R.id.iv_download_status:
                //单次下载
                if(currentModel!=null && currentModel.getPolyvVid()!=null) {
                    if(FileUtils2.isAudioCached(currentModel.getPolyvVid())){
                        ToastUtils2.showInfo(this, "已下载");
                        return;
                    }else{
                        ToastUtils2.showInfo(this, "下载中");
                    }
                    ExerciseModel exerciseModel = new ExerciseModel();
                    // The id, duration and title are read from currentModel here.
                    exerciseModel.setId(currentModel.getMediEveryday().getId());
                    exerciseModel.setDuration(currentModel.getMediEveryday().getDuration());
                    exerciseModel.setPolyvVid(currentModel.getPolyvVid());
                    exerciseModel.setTitle(currentModel.getMediEveryday().getTitle());
                    downloadManager.addExercise(exerciseModel);
                    if(!downloadManager.isDownloading()){
                        downloadManager.startPendingTask();
                    }
                }
                break;
            case R.id.iv_play_list:
                showPlayList();
                break;
            case R.id.iv_play_mode:
                togglePlayMode();
                break;
            case R.id.ivLike:
                if(loadedModel == null) return;
                // The icon changes before the server answers; the collect callbacks set it again
                // from the result.
                if(loadedModel.collect == 0){
                    ivLike.setImageResource(R.mipmap.ic_muse_favorite_true);
                    presenter.collect(museId);
                }else{
                    ivLike.setImageResource(R.mipmap.ic_muse_favorite_false);
                    presenter.cancelCollect(museId);
                }
                break;
        }
    }

    /**
     * A flag of 1 hides the copy option and 0 shows the other share targets. The link and cover
     * come from loadedModel, which onViewClicked checks for null first; the title includes the
     * user's nickname.
     */
    private void shareMuse() {
        ShareModel model = new ShareModel();
        model.isHideCopy = 1;
        model.isHideQQ = 0;
        model.isHideQQZone = 0;
        model.isHideWeibo = 0;
        model.isHideWeixin = 0;
        model.isHideWxCircle = 0;
        model.isShowDynamic = 0;
        model.url = MeditationUrls.getDailyMediPlayUrl(loadedModel.getMediEveryday().getId());
        model.title = String.format("%s请你免费听超赞的课程，快来抢先听！", ""+UserSession.getInstance().getMuseBaseInfo().nickname);
        model.content = "快来加入我一起学习吧~";
        model.cover = loadedModel.getMediEveryday().getCover();
        new ShareDialog(this, model).showWithTips(true).show();
    }

    private void showPlayList(){
        // Opens the plan list dialog for museId with mode argument 2.
        PlanMuseListDiaglogFragment.newInstance(museId, 2).show(getSupportFragmentManager(),""+System.currentTimeMillis());
    }

    /**
     * Modes cycle 0, 1, 2 and back to 0, starting from the stored value. For example, a stored 2
     * becomes 3 and wraps to 0. The new mode goes to mainPlayer, while the icon is read again from
     * preferences by refreshPlayModeIcon.
     */
    private void togglePlayMode(){
        int nextMode = AppSharePref.getInt("KEY_DAILY_MEDITATION_PLAY_MODE", 0) +1;
        if(nextMode>2) nextMode = 0;
        if(mainPlayer!=null) mainPlayer.setPlayMode(nextMode);
        refreshPlayModeIcon();
        ToastUtils2.showInfo(this, nextMode==1?"已切换至列表播放":nextMode==0?"已切换至播放一节":nextMode==2?"已切换至单节循环":"");
    }

    /**
     * Mode 1 shows the list-play icon, mode 2 the single-loop icon, and any other value the
     * play-one icon.
     */
    private void refreshPlayModeIcon() {
        int  mode = AppSharePref.getInt("KEY_DAILY_MEDITATION_PLAY_MODE", 0);
        if(mode==1) {
            playModeBtn.setImageDrawable(this.getResources().getDrawable(R.mipmap.ic_plan_play_seque));
        }else if(mode==2){
            playModeBtn.setImageDrawable(this.getResources().getDrawable(R.mipmap.ic_plan_play_single_loop));
        }else{
            playModeBtn.setImageDrawable(this.getResources().getDrawable(R.mipmap.ic_plan_play_single));
        }
    }

    /**
     * The left button ends the session: it clears the sleep timer with startTimingTime(0) and
     * tells the service the session is done. The right button only closes the dialog.
     */
    private void confirmExit(){

        DialogFactory factory = new DialogFactory();
        MyDialog dialog = factory.createFullDialog(this, "结束训练",
                "结束当前训练将无法保存冥想数据。\r\n确定要结束训练吗?",
                "结束训练 ", "再练一会", -1);

        dialog.left.setOnClickListener(view -> {
            if(mainPlayer ==null){
                finish();
            }
            dialog.dialog.dismiss();
            if (playService != null) {
                playService.startTimingTime(0);
                boolean resetSeek = true;
                if(mainPlayer !=null){
                    int currentPosition = (int) mainPlayer.getCurrentPosition();
                    // resetSeek is true while more than 5000 ms remain. For example, with a
                    // duration of 600000 and a position of 597000, 3000 ms remain, so it is false.
                    if((duration - currentPosition)>5000){
                        resetSeek = true;
                    }else{
                        resetSeek = false;
                    }
                }

                playService.playDone(resetSeek, true);
            }
            resetPlayingUi();
        });
        dialog.right.setOnClickListener(view -> dialog.dialog.dismiss());
        dialog.dialog.show();

    }

    private void resetPlayingUi() {
        setPlayingState(true);
    }

    /**
     * Clearing currentModel makes refreshPlanList wait for a new item. The service recreates its
     * player and listener, and the labels and seek bar go back to zero.
     */
    private void resetPlayer() {
        currentModel = null;
        if(playService!=null){
            playService.createPlayer();
            playService.initPlayerListener();
        }
        tvName.setText("");
        tvPlayTime.setText("00:00");
        tvTotalTime.setText("00:00");
        sbProgress.setProgress(0);
    }

    /**
     * Skipped once the activity is dead. museId is taken from the loaded record, so later requests
     * use the id actually shown. The background volume goes back to full for the new track.
     * StateEvent 1113 and MusePlayEvent 2006, with type 9 and the id and title, are posted sticky
     * for other screens.
     */
    private void applyMuseInfo() {
        if(isActivityDead(this)) return;

        if(loadedModel!=null ) {
            museId = loadedModel.getMediEveryday().getId();
            tvName.setText(loadedModel.getMediEveryday().getTitle());
            if (loadedModel.getCollect() == 1) {
                ivLike.setImageResource(R.mipmap.ic_muse_favorite_true);
            } else {
                ivLike.setImageResource(R.mipmap.ic_muse_favorite_false);
            }

            bgVolumeFactor = 1.0f;
            if(bgPlayer!=null){
                bgPlayer.setVolume(bgVolume);
            }
            Log.e("endVolume", ""+bgVolumeFactor);

            EventBusUtils.postSticky(new StateEvent(1113));
            EventBusUtils.postSticky(new MusePlayEvent(2006, 9, museId, museId,
                    loadedModel.getMediEveryday().getTitle(), loadedModel.getMediEveryday().getCover(),false));
        }
    }

    @Subscribe
    public void playDone(ToggleEvent toggleEvent){
        if(toggleEvent.position == 9 && toggleEvent.enabled){
            setPlayingState(true);
            if(playService!=null){
                playService.doPlayDone(true, false);
                playService.stopBg();
            }
            EventBusUtils.postSticky(new MusePlayEvent(2003));
            AppSharePref.saveBoolean("open_daily_meditation_play_activity", false);

        }
    }

    @Subscribe
    public void close(ContentEvent event){
        if(event.content.equals(DailyMeditationPlayActivity.class.getSimpleName())){
            LogUtils.error("Close", "onMuseClose");
            finishMuse();
        }
    }

    /**
     * The IndexNameEvent with the current model's id is posted only when a model is loaded. It
     * clears the open flag and stops the service before finishing.
     */
    private void finishMuse(){
        AppSharePref.saveBoolean("open_daily_meditation_play_activity", false);
        stopPlayService();
        if(currentModel!=null && currentModel.getMediEveryday()!=null){
            IndexNameEvent event = new IndexNameEvent();
            event.id = currentModel.getMediEveryday().getId();
            event.name = "N/A";
            EventBusUtils.postSticky(event);
        }
        finish();
    }

    /**
     * Set true as soon as binding is requested, not only on connection, so unbindPlayService
     * unbinds even if the connection never completed.
     */
    private boolean serviceBound = false;
    /**
     * When the service is already playing a different meditation, restartPlayer stops it and binds
     * again, which leads to a second connection whose id matches. When the ids match, the UI
     * attaches to the existing playback: the progress timer starts, the play and pause buttons
     * follow the player, and the remaining countdown becomes the new baseline for
     * onProgressChange.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            serviceBound = true;
            DailyMeditationPlayService.LocalBinder binder = (DailyMeditationPlayService.LocalBinder) iBinder;
            playService = binder.getMusePlayerService();
            playService.setPlayerListener(DailyMeditationPlayActivity.this);
            mainPlayer = binder.getMuseMainPlayer();
            bgPlayer = binder.getBgPlayer();
            bgVolume = bgPlayer.getVolume();
            if(museId !=playService.getCurrentMuseId()){
                restartPlayer();
            }else{
                startProgressTimer();
                lavPlay.setVisibility(mainPlayer.isPlaying()?View.GONE:View.VISIBLE);
                lavPause.setVisibility(mainPlayer.isPlaying()?View.VISIBLE:View.GONE);
                timingRemaining = timingCountdown;
                playService.startTimingTime(timingCountdown);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            serviceBound = false;
        }
    };

    /**
     * Starting the service before binding lets it keep running after the activity unbinds, because
     * a started service is not stopped by unbinding.
     */
    public  void startAndBindService(){
        startPlayService();
        bindPlayService();
    }

    /**
     * Starts the service only if it is not already running, passing the current id and plan list.
     */
    private void startPlayService(){
        if(!DailyMeditationPlayService.isServiceRunning(getApplicationContext())){
            DailyMeditationPlayService.startDailyMeditationPlayService(this, museId, false, planList);
        }
    }

    /**
     * The same id and plan list go along with the bind, so a service that is already running
     * learns about the current item.
     */
    private void bindPlayService(){
        DailyMeditationPlayService.bindDailyMeditationPlayService(this, museId, false, serviceConnection, planList);
        serviceBound = true;
    }

    /**
     * Guarded by serviceBound so that unbindService runs only after a bind was requested.
     */
    public  void unbindPlayService(){
        if(serviceBound)
            unbindService(serviceConnection);
        serviceBound = false;
    }

    public void stopPlayService(){
        DailyMeditationPlayService.stopService(this);
        unbindPlayService();
    }

    /**
     * Always does a full stop followed by start and bind; the new connection then lands in
     * onServiceConnected.
     */
    private void restartPlayer(){
        stopPlayService();
        startAndBindService();
    }

    @Override
    public void onPrepared() {
        if(mainPlayer !=null){
            tvTotalTime.setText(TimeUtils.formatDurationHms((int) mainPlayer.getDuration()));
            duration = (int)mainPlayer.getDuration();
        }
    }

    @Override
    public void onShowPlayer(boolean playDone) {
        if(mainPlayer !=null) {
            tvTotalTime.setText(TimeUtils.formatDurationHms((int) mainPlayer.getDuration()));
            duration = (int) mainPlayer.getDuration();
        }
        setPlayingState(playDone);
    }

    /**
     * true shows lavPause and hides lavPlay; false does the reverse.
     */
    private void setPlayingState(boolean done) {
        if(done){
            lavPause.setVisibility(View.VISIBLE);
            lavPlay.setVisibility(View.GONE);
        }else{
            lavPause.setVisibility(View.GONE);
            lavPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlayDone() {
        setPlayingState(true);
    }

    private void jumpToExercise(MediEverydayModel mediEverydayModel){
        AppNavigator.getInstance().openExerciseFinish(this, 7, mediEverydayModel);
    }
    @Override
    public void onJumpToExericiseActivity(MediEverydayModel mediEverydayModel) {
      runOnUiThread(()->{
          jumpToExercise(mediEverydayModel);
      });
      finishMuse();
    }

    @Override
    public void onLoadDataSuccess(MediEverydayModel mediEverydayModel) {
        loadedModel = mediEverydayModel;
        currentModel = mediEverydayModel;
        applyMuseInfo();
        refreshDownloadIcon();
        AppSharePref.saveString("KEY_LAST_TIME_PLAY_DAILY_MUSE", mediEverydayModel.getPolyvVid());
        AppSharePref.saveInt("KEY_LAST_TIME_PLAY_DAILY", mediEverydayModel.getMediEveryday().getId());
        IndexNameEvent event = new IndexNameEvent();
        event.id = mediEverydayModel.getMediEveryday().getId();
        event.name = mediEverydayModel.getPolyvVid();
        EventBusUtils.postSticky(event);
    }

    /**
     * Does nothing while currentModel is null. It is also called when a download task reports status
     * 3.
     */
    private void refreshDownloadIcon() {
        if(currentModel==null) return;
        // Whether the audio is cached is checked by the current item's vid.
        if(FileUtils2.isAudioCached(currentModel.getPolyvVid())){
            downloadStatusBtn.setImageDrawable(this.getResources().getDrawable(R.mipmap.ic_plan_play_downloaded));
        }else{
            downloadStatusBtn.setImageDrawable(this.getResources().getDrawable(R.mipmap.ic_plan_play_not_download));
        }
    }

    @Override
    public void onBgMusicPlay(WlMusic musePlayService) {
        bgPlayer = null;
        bgPlayer = musePlayService;
    }

    @Override
    public void onFinish() {
        finishMuse();
    }

    @Override
    public void onNeedRestart(int museId) {
        this.museId = museId;
        restartPlayer();
    }

    /**
     * timingRemaining is the countdown baseline; timingCountdown is the remaining value from the
     * latest tick, kept so that a reconnect can resume from it.
     */
    private long timingRemaining;
    private long timingCountdown;
    @Override
    public void onProgressChange(long seconds) {
        tvTimingTime.setText(TimeUtils.formatDurationMs((int)((timingRemaining - seconds)*1000)));
        timingCountdown = timingRemaining - seconds;
    }

    @Override
    public void onRecoverTimingStatus() {
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.content = "不开启";
        if(timingDialog!=null) timingDialog.onsetTimingEvent(messageEvent);
    }

    private boolean seeking;
    /**
     * Schedules at most one timer. It fires at once and then every 300 ms on a Timer thread, hops
     * to the UI thread, and posts MSG_CHECK_PROGRESS only while the main player is playing, so the
     * UI stops updating during a pause.
     */
    private void startProgressTimer() {
        if (progressTimer == null) {
            if (progressTask != null) {
                progressTask.cancel();
                progressTask = null;
            }
            progressTimer = new Timer();
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(()->{
                        postProgressIfPlaying();
                    });
                }

                private void postProgressIfPlaying() {
                    if (mainPlayer !=null && mainPlayer.isPlaying()) {
                        playHandler.sendEmptyMessage(MSG_CHECK_PROGRESS);
                    }
                }
            };
            progressTimer.schedule(progressTask, 0, 300);
        }
    }

    /**
     * Cancels both the timer and the task and nulls them, so startProgressTimer can create new
     * ones later.
     */
    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    /**
     * Every source of the current item goes through here, so the plan search and the first player
     * start happen in one place.
     */
    public void setCurrentModel(MediEverydayModel model){
        currentModel = model;
        refreshPlanList();
    }

    /**
     * An empty page is ignored so any list already held is kept. Page 1 replaces the list
     * and later pages are appended.
     */
    @Override
    public void onGetPlanList(List<MediEverydayModel> mediEverydayModels) {
        // An empty page also ends the paging loop that refreshPlanList drives.
        if(ListUtils.isEmpty(mediEverydayModels)) return;
        if(pageIndex==1) planList.clear();
        planList.addAll(mediEverydayModels);
        refreshPlanList();
    }

    /**
     * Search loop: if the current item is not in the newest page, the next page is requested, and
     * onGetPlanList calls back here until the item is found or a page comes back empty. On a match
     * the list is cached under "key_daily_list_<id>" and the listener is told. The first match
     * after pendingLoad was cleared also caches the model JSON, restarts the player and shows the
     * item.
     */
    private void refreshPlanList() {
        if(planList.size()>0 && currentModel!=null){
            // only the most recently loaded page is searched
            int startIndex = Math.max(0, planList.size() - pageSize);
            for(int j = startIndex; j<planList.size(); j++){
               if(planList.get(j).getMediEveryday().getId() == currentModel.getMediEveryday().getId()){
                   planHasCurrent = true;
                   AppSharePref.saveString(String.format("key_daily_list_%s", "" + currentModel.getMediEveryday().getId()), planList.toString());
                   if(planListener!=null)
                       planListener.onGetPlanDeatilModel(currentModel, planList, pageIndex);
               }
            }
            if(!planHasCurrent){
                pageIndex++;
                presenter.loadPlanList( pageIndex, pageSize);
                return;
            }
            if(!pendingLoad){
                loadedModel = currentModel;
                AppSharePref.saveString(String.format("key_daily_play_%s", ""+museId), JSON.toJSONString(currentModel));
                restartPlayer();
                applyMuseInfo();
                pendingLoad = true;
            }
        }
    }

    @Override
    public void onGetHotVoiceMenu(BgVoiceModel bgVoiceModel) {
        ListUtils.putCache("HotVoiceMenu", bgVoiceModel.voice_list);
        AppSharePref.saveString("key_hot_voice_menu", bgVoiceModel.toString());
    }

    @Override
    public void onGetMuseInfo(List<MediEverydayModel> mediEverydayModels) {
        if(!ListUtils.isEmpty(mediEverydayModels)){
            setCurrentModel(mediEverydayModels.get(0));
        }else{
            showWarningToast2("该冥想信息不存在");
            finish();
        }
    }

    @Override
    public void onCollectSuccess() {
        showToast("已添加到「我喜欢的练习」");
        loadedModel.collect = 1;
        ivLike.setImageResource(R.mipmap.ic_muse_favorite_true);
    }

    @Override
    public void onCollectFailed() {
        showWarningToast2("添加失败，请重试");
        loadedModel.collect = 0;
        ivLike.setImageResource(R.mipmap.ic_muse_favorite_false);
    }

    @Override
    public void onCancelCollectSuccess() {
        showToast("取消成功");
        loadedModel.collect = 0;
        ivLike.setImageResource(R.mipmap.ic_muse_favorite_false);
    }

    @Override
    public void onCancelCollectFailed() {
        loadedModel.collect = 1;
        showWarningToast2("取消失败，请重试");
        ivLike.setImageResource(R.mipmap.ic_muse_favorite_true);
    }


    /**
     * bgVolumeFactor scales bgVolume during the end fade. bgVolume is the base volume, read from
     * the player on connection or set by the volume slider. duration is the track length in
     * milliseconds.
     */
    float bgVolumeFactor = 1.0f;
    int bgVolume = 80;
    int duration;
    /**
     * Called about every 300 ms with the position in milliseconds. A position of 1000 or less
     * restores full volume for a new start. The position is clamped to duration once the track
     * completes or passes it. The seek bar is left alone while the user drags. With a duration of
     * zero, the bar stays at 0 and the volume at full.
     */
    private void updateProgress(int timeMills) {
        if(timeMills <=1000){
            bgVolumeFactor = 1.0f;
            if(bgPlayer!=null){
                bgPlayer.setVolume(bgVolume);
            }
        }

        if (mainPlayer != null) {
            if (mainPlayer.isCompletedState() || timeMills > duration) {
                timeMills = duration;
            }
            if(seeking) return;
            if(timeMills > mainPlayer.getDuration()) return;
            tvPlayTime.setText(TimeUtils.formatDurationHms(timeMills));
            if(duration>0){
                // Permille of the track: 150000 ms of 600000 gives 250. The multiplication is done
                // in long so large positions do not overflow int.
                sbProgress.setProgress((int) ((long) timeMills * 1000L / duration));

                // fade the background music during the last 5 seconds
                if((duration-timeMills)<=5000 && bgVolumeFactor>0.2f){
                    bgVolumeFactor = bgVolumeFactor - 0.1f;
                    if(bgPlayer!=null){
                        bgPlayer.setVolume((int)(bgVolume*bgVolumeFactor));
                    }
                    Log.e("bgMusicVolume", ""+bgVolume);
                }
            }else{
                sbProgress.setProgress(0);
                bgVolumeFactor = 1.0f;
                if(bgPlayer!=null){
                    bgPlayer.setVolume(bgVolume);
                }
            }
        }
    }

    /**
     * Reads the ids back from preferences, which switchBgm and onDisconnected write first, so the
     * posted event matches the stored track. State 1 is posted when a switch starts and 2 when the
     * music starts.
     */
    private void saveBgmState(int state){
        bgmEvent.state = state;
        bgmEvent.id = AppSharePref.getInt("muse_play_bgm_media_id");
        bgmEvent.polId = AppSharePref.getString("muse_play_bgm_id");
        EventBusUtils.postSticky(bgmEvent);
    }

    /**
     * The fragment is created once, and its listeners call setBgmOpen, setBgVolume and switchBgm.
     * The volume argument is added only if a background player exists when it is first created.
     * The isAdded check stops a second show while it is open.
     */
    private void showHotVoiceMenu(){
        if(hotVoiceMenu == null){
            hotVoiceMenu =new HotVoiceMenuDialogFragment();
            hotVoiceMenu.setCheckChangeListener(open-> DailyMeditationPlayActivity.this.setBgmOpen(open));
            hotVoiceMenu.setVolumeChangeListener((open, volume) -> DailyMeditationPlayActivity.this.setBgVolume(open,volume));
            hotVoiceMenu.setVoiceChooseListener(polyVidModel -> DailyMeditationPlayActivity.this.switchBgm(polyVidModel));
            if(bgPlayer!=null){
                Bundle bundle = new Bundle();
                int curVolume = bgPlayer.getVolume();
                bundle.putInt("Volume", curVolume);
                hotVoiceMenu.setArguments(bundle);
            }
        }
        if(!hotVoiceMenu.isAdded()){
            hotVoiceMenu.show(getSupportFragmentManager(), ""+System.currentTimeMillis());
        }
    }

    /**
     * The flag is saved before the player is touched. PlayHandler restarts a stopped background
     * player while bgmOpen is true, so the flag must be false for a pause to last. When opening, a
     * stopped player is prepared and state 2 is posted, while a playing one gets start and resume.
     */
    private void setBgmOpen(boolean open){
        this.bgmOpen = open;
        if(open){
            ImageLoader.getInstance().loadResource(R.mipmap.ic_playing_sound_on, dialogBtn);
        }else{
            ImageLoader.getInstance().loadResource(R.mipmap.ic_playing_sound_off, dialogBtn);
        }
        AppSharePref.saveBoolean("muse_play_bgm_open_flag", bgmOpen);
        if(bgPlayer!=null){
            if(open){
                if(!bgPlayer.isPlaying()){
                    bgPlayer.prePared();
                    saveBgmState(2);
                }else{
                    bgPlayer.start();
                    bgPlayer.resume();
                }
            }else{
                bgPlayer.pause();
            }
        }
    }

    /**
     * The slider value is saved even without a player, but bgVolume changes only when a player
     * exists.
     */
    private void setBgVolume(boolean open, int volume){
        if(bgPlayer!=null){
            bgPlayer.setVolume(volume);
            bgVolume = volume;
        }
        AppSharePref.saveInt("muse_bg_volume", volume);
    }

    /**
     * Nothing happens without a service. A VIP track for a non-VIP user opens the upgrade dialog
     * instead. The same vid is ignored when its media id matches the current one or is 0.
     * Otherwise the service gets the new vid and title, the choice is saved, state 1 is posted and
     * the background player is reset.
     */
    private void switchBgm(PolyVidModel polyVidModel){
        if (playService == null) {
            return;
        }
        if (polyVidModel.voiceInfo.getIsVip() == 1) {
            if (!UserSession.isVip()) {
                new GuideToOpenVipDialog(this.getContext()).show();
                return;
            }
        }

        //判断下是否配置了一样的背景音乐id
        if(!TextUtils.isEmpty(bgmId) && bgmId.equals(polyVidModel.polyVid)){
            if(polyVidModel.voiceInfo.getId() == bgmMediaId || polyVidModel.voiceInfo.getId()==0) return;
        }

        LogUtils.error("MuseBGPlay", "change Bg VID");
        bgmReset = false;
        playService.setIsReDownload(false);
        bgmSwitching = false;
        bgmId = polyVidModel.polyVid;
        playService.setBgVid(polyVidModel.polyVid, polyVidModel.voiceInfo.getTitle());
        bgmMediaId = polyVidModel.voiceInfo.getId();
        AppSharePref.saveInt("muse_play_bgm_media_id", bgmMediaId);
        AppSharePref.saveString("muse_play_bgm_id", bgmId);
        saveBgmState(1);
        playService.resetBgPlayer();
    }

    /**
     * Created once with the volume argument only if a background player exists; the isAdded check
     * prevents a second show.
     */
    private void showTimingDialog(){
        if(timingDialog == null){
            timingDialog =new TimingDialogFragment();
            timingDialog.setTimeChooseListener(timeMills -> DailyMeditationPlayActivity.this.setTimingDuration(timeMills));
            if(bgPlayer!=null){
                Bundle bundle = new Bundle();
                int curVolume = bgPlayer.getVolume();
                bundle.putInt("Volume", curVolume);
                timingDialog.setArguments(bundle);
            }
        }
        if(!timingDialog.isAdded()){
            timingDialog.show(getSupportFragmentManager(), ""+System.currentTimeMillis());
        }
    }
    /**
     * A positive value turns the timing icon on and shows the countdown; zero hides it. The value
     * becomes the countdown baseline and is passed to the service, and the dialog that sent it is
     * closed.
     */
    private void setTimingDuration(long timeMills){
        if(playService == null) {
            return;
        }
        if(timeMills>0){
            ivTiming.setImageDrawable(this.getResources().getDrawable(R.mipmap.ic_playing_timing_on));
            tvTimingTime.setVisibility(View.VISIBLE);
        }else{
            ivTiming.setImageDrawable(this.getResources().getDrawable(R.mipmap.ic_playing_timing_off));
            tvTimingTime.setVisibility(View.GONE);
        }
        timingRemaining = timeMills;
        playService.startTimingTime(timeMills);
        timingDialog.dismiss();
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
        if(bgmEvent.state==1){
            String cachedVoiceList = AppSharePref.getString("key_hot_voice_menu");
            if(!TextUtils.isEmpty(cachedVoiceList)){
                try {
                    BgVoiceModel everydayModels = JSON.parseObject(cachedVoiceList, BgVoiceModel.class);
                    if(everydayModels!=null){
                        // switch to the first background track that is already downloaded
                        for(int i=0; i<everydayModels.voice_list.size(); i++){
                            if(DBDownloadTaskInfoManager.getInstance().isExist(everydayModels.voice_list.get(i).polyVid)){
                                bgmReset = false;
                                playService.setIsReDownload(false);
                                bgmSwitching = false;
                                bgmId = everydayModels.voice_list.get(i).polyVid;
                                playService.setBgVid(everydayModels.voice_list.get(i).polyVid,everydayModels.voice_list.get(i).voiceInfo.getTitle());
                                bgmMediaId = everydayModels.voice_list.get(i).voiceInfo.getId();
                                playService.resetBgPlayer();
                                AppSharePref.saveInt("muse_play_bgm_media_id", bgmMediaId);
                                AppSharePref.saveString("muse_play_bgm_id", bgmId);
                                saveBgmState(2);
                                break;
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(currentModel!=null && currentModel.getMediEveryday()!=null){
            currentTitle = currentModel.getMediEveryday().getTitle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        AppSharePref.saveBoolean("open_daily_meditation_play_activity", false);
        playHandler.removeCallbacksAndMessages(null);
       if(mainPlayer !=null) mainPlayer.release();
        if(bgPlayer!=null){
            bgPlayer.stop();
            bgPlayer = null;
            WlMusic.instance = null;
        }
        stopProgressTimer();
        EventBusUtils.unregister(this);
        try {
            if(playService!=null){
                stopPlayService();
            }else{
                unbindPlayService();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onBGVideoPlayEvent(MusePlayEvent event) {
        if(event.type == 2013
                || event.type == 2011
                || event.type == 2014){
            finishMuse();
        }
    }

    @Subscribe
    public void onGetDownTaskStatus(DownloadTaskEvent downloadTaskEvent) {
        if(downloadTaskEvent.status == 3){
            refreshDownloadIcon();
        }
    }

    @Override
    public Activity getActivity() {
        return null;
    }

     /**
      * Runs the two-step progress tick on the thread whose looper it was created on. The check
      * step reads the position and restarts background music that should be playing; the update
      * step posts the position and redraws the progress.
      */
     private static class  PlayHandler extends Handler {
        WeakReference<DailyMeditationPlayActivity> activityRef;
        DailyMeditationPlayActivity activity;

        public PlayHandler(DailyMeditationPlayActivity   annotationTestActivity) {
            this.activityRef = new WeakReference<DailyMeditationPlayActivity >(annotationTestActivity);
            activity = activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            if (activity != null) {
                switch (msg.what) {
                    case MSG_CHECK_PROGRESS:
                        // Background music is restarted only when it is enabled, not already
                        // playing and no switch is in progress; a failure to start is printed and
                        // the tick goes on.
                        if(activity.bgPlayer!=null && activity.bgmOpen && !activity.bgPlayer.isPlaying() && !activity.bgmSwitching){
                           try {
                               activity.bgPlayer.start();
                               activity.bgPlayer.resume();
                           }catch (Exception e){
                               e.printStackTrace();
                           }
                        }
                        int timeMills = (int) activity.mainPlayer.getCurrentPosition();
                        Message message = Message.obtain();
                        message.what = MSG_UPDATE_PROGRESS;
                        message.arg1 = timeMills;
                        // The position read now is delivered 50 ms later as arg1 of
                        // MSG_UPDATE_PROGRESS.
                        activity.playHandler.sendMessageDelayed(message, 50);
                        break;
                    case MSG_UPDATE_PROGRESS:
                        // Other screens receive sticky MusePlayEvent 2009 with the position and
                        // duration before the local views are updated.
                        EventBusUtils.postSticky(new MusePlayEvent(2009, msg.arg1, activity.duration));
                        activity.updateProgress(msg.arg1);
                        break;
                }
            }
        }
    }
}
