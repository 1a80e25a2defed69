/*
 * Runs the sleep/rest selection screen: a two-page pager of SleepingFragment, a single audio
 * player driven by sticky SleepVoiceEvents, a last-sleep-quality row, and re-upload of sleep
 * records stored while offline. onCreate calls the five ActivityHelper finish helpers, injects and
 * attaches the presenter, binds views, builds the pager, configures the player, registers for
 * events, then asks the presenter for the quality count and starts the uploads. The presenter
 * answers through showSleepQuality and, once per confirmed upload, showSavedRecord(i). The pager
 * listener and the tab clicks share isSleepMode, and updateModeTabs turns it into the page shown
 * and the look of both tabs.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.velmero.muse.R;
import com.velmero.muse.dialog.GuideToOpenVipDialog;
import com.velmero.muse.event.SleepVoiceEvent;
import com.velmero.muse.model.entitiy.SleepDuration;
import com.velmero.muse.model.entitiy.SleepTimeOffLineModel;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.presenter.SleepSavePresenter;
import com.velmero.muse.utils.ActivityHelper;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.FileUtils2;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.view.adapter.UnRecycleFragmentAdapter;
import com.velmero.muse.view.fragment.SleepingFragment;
import com.velmero.muse.view.widget.DepthPageTransformer;
import com.velmero.muse.view.widget.FragmentInfo;
import com.dorrolix.libenum.MuteEnum;
import com.dorrolix.libenum.SampleRateEnum;
import com.dorrolix.libmusic.WlMusic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingSleepingActivity extends BaseActivity implements SleepSavePresenter.SleepSaveView {
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.llyDuration)
    LinearLayout llyDuration;
    @BindView(R.id.tvLastSleepTime)
    TextView tvLastSleepTime;
    @BindView(R.id.ivLastSleepTimeStatus)
    ImageView ivLastSleepTimeStatus;
    @BindView(R.id.tvSleepMode)
    TextView tvSleepMode;
    @BindView(R.id.tvRestMode)
    TextView tvRestMode;
    @BindView(R.id.ivRestModeTriangle)
    ImageView ivRestModeTriangle;
    @BindView(R.id.ivSleepModeTriangle)
    ImageView ivSleepModeTriangle;
    @Inject
    SleepSavePresenter presenter;
    boolean isSleepMode;
    List<SleepTimeOffLineModel> offLineSleepTimeList;
    private FragmentInfo sleepTab;
    private WlMusic wlMusic;
    private GuideToOpenVipDialog vipDialog;

    /**
     * Carries no extras; nothing on this screen reads its starting intent.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, SettingSleepingActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_sleeping);
        ActivityHelper.finishVoicePlay();
        ActivityHelper.finishPlanPlay();
        ActivityHelper.finishCustomPlay();
        ActivityHelper.finishDailyMeditation();
        ActivityHelper.finishExoPlay();
        // Injection has to come before attachView, since presenter is null until then.
        getActivityComponent().inject(this);
        presenter.attachView(this);
        // Binding has to come before initViewPager, which uses the bound viewPager.
        ButterKnife.bind(this);
        initViewPager();
        initPlayer();
        // Registering after initPlayer matters because the subscription is sticky: the last
        // SleepVoiceEvent is delivered at registration, and it would be dropped if wlMusic were
        // still null.
        EventBusUtils.register(this);
        presenter.loadSleepQualityCount();
        getLoadingView2();

    }

    // Uploads the sleep records that were stored while offline
    void getLoadingView2() {
        // The stored value is a JSON array of SleepTimeOffLineModel; if it is missing or empty,
        // nothing is uploaded.
        String modelList = AppSharePref.getString(String.format("key_off_line_sleep_time_list"));
        if (!TextUtils.isEmpty(modelList)) {
            offLineSleepTimeList = JSON.parseArray(modelList, SleepTimeOffLineModel.class);
            // Each record is sent together with its list index, and the calls are made one after
            // another in this loop; showSavedRecord(i) later uses that index to blank the matching
            // entry.
            for (int i = 0; i < (offLineSleepTimeList.size()); i++) {
                presenter.saveSleepRecord(i, offLineSleepTimeList.get(i).getFallSleepMatterId(),
                        offLineSleepTimeList.get(i).getRouseMatterId(),
                        offLineSleepTimeList.get(i).getStartTime(),
                        offLineSleepTimeList.get(i).getEndTime(),
                        offLineSleepTimeList.get(i).getSleepType(),
                        offLineSleepTimeList.get(i).getSleepAidesVoiceType(),
                        offLineSleepTimeList.get(i).getRealityEndTime()
                );
            }
        }
    }
    /**
     * Both pages use the same fragment class and differ only in the fromSleep argument: true for
     * page 0 (sleep), false for page 1 (rest).
     */
    private void initViewPager() {
        Bundle bleTabArg = new Bundle();
        bleTabArg.putBoolean("fromSleep", true);
        sleepTab = new FragmentInfo(SleepingFragment.class, "\u7761\u7720", bleTabArg);
        Bundle wifiTabArg = new Bundle();
        wifiTabArg.putBoolean("fromSleep", false);
        FragmentInfo restTab = new FragmentInfo(SleepingFragment.class, "\u4f11\u606f", wifiTabArg);
        FragmentInfo[] tabs = new FragmentInfo[]{sleepTab, restTab};
        UnRecycleFragmentAdapter pagerAdapter = new UnRecycleFragmentAdapter(getApplicationContext(), getSupportFragmentManager(), tabs);
        // Both swipes and setCurrentItem calls arrive here, which keeps isSleepMode in step with
        // the page shown. A position other than 0 or 1 leaves the flag unchanged but still
        // repaints the tabs.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    viewPager.setCurrentItem(0);
                    isSleepMode = true;
                } else if (position == 1) {
                    viewPager.setCurrentItem(1);
                    isSleepMode = false;
                }
                updateModeTabs();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setPageTransformer(true, new DepthPageTransformer());

        // With only two pages, a limit of 2 keeps both fragments alive, so switching never
        // recreates one.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }
    /**
     * Runs in onCreate and again on every onResume, so each call reapplies the same settings and
     * replaces the prepared listener.
     */
    private void initPlayer() {
        wlMusic = WlMusic.getInstance();
        wlMusic.setCallBackPcmData(true);//如果想要裸数据，请设置为true

        wlMusic.setPlayCircle(true);//设置是否循环播放 true：是 false:否

        wlMusic.setPlaySpeed(1.0f);//设置播放音频的速度

        wlMusic.setPlayPitch(1.0f);//设置播放音频的音调

        wlMusic.setMute(MuteEnum.MUTE_CENTER);//设置声道

        wlMusic.setVolume(100);//设置音量

        wlMusic.setConvertSampleRate(SampleRateEnum.RATE_44100);//设置转换的采样率

        // Playback is split in two steps: handleSleepVoiceEvent calls prePared, and only this
        // callback starts the sound.
        wlMusic.setOnPreparedListener(new com.dorrolix.listener.OnPreparedListener() {
            @Override
            public void onPrepared() {
                wlMusic.start();
            }
        });
    }

    /**
     * The selected tab gets the 303030 background, white text and a visible triangle; the other
     * tab gets 202020, the 33ffffff text colour and a hidden triangle.
     */
    private void updateModeTabs() {
        if (isSleepMode) {
            // If the page changes, onPageSelected fires, sets the same isSleepMode and calls back
            // here once; that inner call then targets the page already shown.
            viewPager.setCurrentItem(0);
            //睡眠模式
            tvRestMode.setBackground(getResources().getDrawable(R.drawable.shape_bg_radius_right_10dp_202020));
            tvSleepMode.setBackground(getResources().getDrawable(R.drawable.shape_bg_radius_left_10dp_303030));

            ivRestModeTriangle.setVisibility(View.INVISIBLE);
            ivSleepModeTriangle.setVisibility(View.VISIBLE);

            tvSleepMode.setTextColor(getResources().getColor(R.color.c_ffffff));
            tvRestMode.setTextColor(getResources().getColor(R.color.c_33ffffff));


        } else {
            viewPager.setCurrentItem(1);
            //休息模式
            tvRestMode.setBackground(getResources().getDrawable(R.drawable.shape_bg_radius_right_10dp_303030));
            tvSleepMode.setBackground(getResources().getDrawable(R.drawable.shape_bg_radius_left_10dp_202020));

            ivSleepModeTriangle.setVisibility(View.INVISIBLE);
            ivRestModeTriangle.setVisibility(View.VISIBLE);

            tvRestMode.setTextColor(getResources().getColor(R.color.c_ffffff));
            tvSleepMode.setTextColor(getResources().getColor(R.color.c_33ffffff));
        }

    }

    @OnClick({R.id.ivTitleBack, R.id.llyDuration, R.id.tvSleepMode, R.id.tvRestMode})
    public void onViewClick(View view) {
        // The throttle is keyed by view id; a true result drops the click.
        if (ClickThrottle.isRapidKeyClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;
            case R.id.llyDuration:
                startActivity(new Intent(getApplicationContext(), SleepTimeDataActivity.class));
                break;
            // Tab taps only set the flag; updateModeTabs then moves the pager and repaints.
            case R.id.tvSleepMode:
                isSleepMode = true;
                updateModeTabs();
                break;
            case R.id.tvRestMode:
                isSleepMode = false;
                updateModeTabs();
                break;
            default:
                break;
        }
    }

    /**
     * Because it is sticky, the latest event is also delivered once at registration, on the main
     * thread. The null guard drops any event that arrives while no player is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSleepVoiceEvent(SleepVoiceEvent event) {
        if (wlMusic == null) {
            return;
        }
        handleSleepVoiceEvent(event);
    }

    /**
     * Types 1 and 2 request a track, 3 pauses unless keepPlaying is set, and 4 stops; any other
     * type does nothing. For types 1 and 2, nothing happens unless voice is non-null, shouldPlay
     * is true and the vid is non-empty.
     */
    private void handleSleepVoiceEvent(SleepVoiceEvent event) {
        if (event.type == 1 || event.type == 2) {
            if (event.voice != null && event.shouldPlay && !TextUtils.isEmpty(event.voice.getPolyvVid())) {

                // A track is treated as VIP if either vipAttribute or isVip equals 1. For a
                // non-VIP user it is not loaded: one dialog is created the first time, shown if it
                // is not already visible, and whatever is playing keeps playing.
                if (((event.voice.getMediSleep().getVipAttribute() == 1) || (event.voice.getMediSleep().getIsVip() == 1)) && !UserSession.isVip()) {
                    if (vipDialog == null) {
                        vipDialog = new GuideToOpenVipDialog(getActivity());
                    }
                    if (!vipDialog.isShowing()) {
                        vipDialog.show();
                    }

                } else {
                    // The new source is set first, playback is stopped if running, then prePared
                    // is called; the OnPreparedListener from initPlayer starts the new track.
                    String path = FileUtils2.buildAudioUrl(event.voice.getPolyvVid());
                    wlMusic.setSource(path);
                    if (wlMusic.isPlaying()) {
                        wlMusic.stop();
                    }
                    wlMusic.prePared();
                }
            }
            // This return keeps types 1 and 2 out of the stop and pause branches below.
            return;

        }

        if (event.type == 4) {
            if (wlMusic.isPlaying()) {
                wlMusic.stop();
            }
        } else if (event.type == 3) {
            if (wlMusic != null && !event.keepPlaying) {
                wlMusic.pause();
            }
        }

    }

    @Override
    protected void onResume() {
        // This runs after onCreate on first launch too, so settings are applied twice at startup.
        super.onResume();
        initPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering before the release means no further event reaches the player while it is
        // being torn down.
        EventBusUtils.unregister(this);
        if (wlMusic != null) {
            wlMusic.stop();
            wlMusic = null;
            // Both the local reference and the static WlMusic.instance are cleared.
            WlMusic.instance = null;
        }
    }

    @Override
    public void showSleepQuality(SleepDuration duration) {

        // Only status 1 shows the count. For example, status 1 with count 3 makes the row visible
        // with text "3" and the ic_last_sleep_time_false icon. Any other status writes "- " with
        // the default icon and leaves the row's visibility as it was.
        if (duration.getStatus() == 1) {
            llyDuration.setVisibility(View.VISIBLE);
            tvLastSleepTime.setText("" + duration.getSleepQualityCount());
            if (duration.getStatus() == 0) {
                ivLastSleepTimeStatus.setImageResource(R.mipmap.ic_last_sleep_time_true);
            } else if (duration.getStatus() == 1) {
                ivLastSleepTimeStatus.setImageResource(R.mipmap.ic_last_sleep_time_false);
            } else {
                ivLastSleepTimeStatus.setImageResource(R.mipmap.ic_last_sleep_time_default);
            }
        } else {
            tvLastSleepTime.setText("- ");
            ivLastSleepTimeStatus.setImageResource(R.mipmap.ic_last_sleep_time_default);

        }

    }

    @Override
    public void showSavedRecord(int i) {
        try {
            if (offLineSleepTimeList != null) {
                // The uploads answer in any order: a saved night is blanked, so the indices of the others stay.
                offLineSleepTimeList.set(i, null);
                // The filtering is done on a copy, so offLineSleepTimeList keeps its length and
                // positions for later replies.
                List<SleepTimeOffLineModel> left = new ArrayList<>(offLineSleepTimeList);
                left.removeAll(Collections.singleton(null));
                // Once every record is confirmed, the copy is empty and "[]" is stored, which
                // getLoadingView2 parses to an empty list and so uploads nothing.
                AppSharePref.saveString(String.format("key_off_line_sleep_time_list"), left.toString());
            }
        } catch (IndexOutOfBoundsException e) {
        }
    }

}
