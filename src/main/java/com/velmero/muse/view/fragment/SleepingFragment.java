/*
 * Runs the screen where the user sets up a sleep session in one of two modes chosen by the
 * fromSleep argument: an alarm at a clock time, or a rest countdown in minutes. onCreateView reads
 * the switch states and the last saved setting for the current mode, then initViews fills the
 * labels. The time, wake-up ring and sleep-aid dialogs write their choices back into the
 * fragment's fields through listeners. The go-to-sleep button works out the target date in the
 * shared calendar field, and scheduleAlarm then opens the start-sleeping screen with all fields
 * and saves them as JSON for the next visit.
 */
package com.velmero.muse.view.fragment;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.velmero.muse.R;
import com.velmero.muse.dialog.GuideToOpenVipDialog;
import com.velmero.muse.dialog.RestTimeDialog;
import com.velmero.muse.dialog.SleepingTimeDialog;
import com.velmero.muse.dialog_fragment.PermissionDialogFragment;
import com.velmero.muse.dialog_fragment.SleepAidesDialogFragment;
import com.velmero.muse.dialog_fragment.WakeUponRingDialogFragment;
import com.velmero.muse.event.SleepVoiceEvent;
import com.velmero.muse.model.entitiy.BgVoiceModel;
import com.velmero.muse.model.entitiy.SaveSleepSetting;
import com.velmero.muse.model.entitiy.SleepAidesHistoryVoice;
import com.velmero.muse.model.entitiy.SleepVoiceModel;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.presenter.SleepAidesHistoryPresenter;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.SystemUtils;
import com.velmero.muse.utils.TimeUtils;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.log.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Also acts as the presenter's view, so recent sleep-aid history arrives through showRecentRecords
 * and is handed to the sleep-aid dialog.
 */
public class SleepingFragment extends BaseLazyFragment implements SleepAidesHistoryPresenter.SleepAidesHistoryView {
    Unbinder unbinder;
    @BindView(R.id.cslSleepTime)
    ConstraintLayout cslSleepTime;
    /**
     * Set by getActivityComponent().inject in onCreateView, which must run before attachView or
     * loadRecentRecords use it.
     */
    @Inject
    SleepAidesHistoryPresenter presenter;
    private AlarmManager alarmManager;

    private PermissionDialogFragment permissionDialog;
    private SleepingTimeDialog sleepTimeDialog;
    private SleepAidesDialogFragment sleepAidesDialog;
    private RestTimeDialog restTimeDialog;
    /**
     * Alarm hour on a 24-hour scale; -1 means no hour is known yet, and initViews, goToSleep and
     * onResume replace it with 8 in alarm mode.
     */
    private int hour = -1;
    private int minute = 0;
    /**
     * Today's day of the year, taken from the calendar just created; updateAlarmTime writes it
     * back to keep the alarm on today.
     */
    private int dayOfYear = 0;
    /**
     * Shared between updateAlarmTime or goToSleep, which set its date, and scheduleAlarm, which
     * reads year, month and day from it, so one of the first two must run before scheduleAlarm.
     */
    private Calendar calendar;
    /**
     * True for alarm mode and false for rest mode; it picks the saved-setting key, the labels, the
     * dialog the time row opens, and how goToSleep gets the wake time.
     */
    private boolean fromSleep;
    /**
     * Rest length in minutes; 0 means unset and is turned into 30 by initViews and onResume.
     */
    private int restTime;
    /**
     * Epoch milliseconds at which a rest session ends, equal to the current time plus restTime
     * minutes.
     */
    private long wakeTimeMillis;
    /**
     * Minutes parsed from the wake-up dialog's choice, with 0 when the ring is off or no minute
     * value was picked.
     */
    private int againSleepingTime = 0;

    private String wakeUpVid = "";
    private long wakeUpId = 0;
    private String wakeUpTitle = "";
    private boolean wakeUpRingOn = false;
    private boolean sleepAidesOn = false;

    private String sleepAidesVid = "";
    private String sleepAidesCover = "";
    private long sleepAidesId = 0;
    private String sleepAidesTitle = "";
    private int sleepAidesTime = 0;
    /**
     * Introduction type passed back by the sleep-aid dialog; the dialog's listener resets it to -1
     * when no voice is kept.
     */
    private int sleepAidesVoiceType = -1;


    @BindView(R.id.ivWURNClose)
    ImageView ivWURNClose;
    @BindView(R.id.ivSleepAidesClose)
    ImageView ivSleepAidesClose;
    @BindView(R.id.tvAlarmType)
    TextView tvAlarmType;
    @BindView(R.id.tvAlarmTime)
    TextView tvAlarmTime;
    @BindView(R.id.tvPM_AM)
    TextView tvPM_AM;
    @BindView(R.id.tvPredictSleepingTime)
    TextView tvPredictSleepingTime;
    @BindView(R.id.tvWURName)
    TextView tvWURName;
    @BindView(R.id.tvWURTime)
    TextView tvWURTime;
    @BindView(R.id.tvWURTimeUnit)
    TextView tvWURTimeUnit;
    @BindView(R.id.tvSATimeUnit)
    TextView tvSATimeUnit;
    @BindView(R.id.tvSleepAidesTime)
    TextView tvSleepAidesTime;
    @BindView(R.id.tvSleepAidesName)
    TextView tvSleepAidesName;
    private SleepVoiceModel selectedVoiceModel;
    private WakeUponRingDialogFragment wakeUpRingDialog;
    /**
     * One list instance for the whole fragment; showRecentRecords refills it in place and
     * showSleepAidesDialog passes it to the dialog.
     */
    private List<SleepAidesHistoryVoice> historyVoices;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sleeping_setting, container, false);
        // Injection comes first because the presenter is used a few lines below.
        getActivityComponent().inject(this);
        // Views must be bound before initViews, which writes to them.
        unbinder = ButterKnife.bind(this, view);
        // The switch states are read before initViews because restoring the wake-up fields there
        // depends on wakeUpRingOn.
        wakeUpRingOn = AppSharePref.getBoolean("SLEEPING_WAKE_UP_RING", false);
        sleepAidesOn = AppSharePref.getBoolean("SLEEP_AIDES_RING_SWItCH", false);
        historyVoices = new ArrayList<>();
        initViews();
        presenter.attachView(this);
        // Its result comes back later through showRecentRecords.
        presenter.loadRecentRecords();
        return view;
    }

    /**
     * Sets up the mode, the alarm service, both time dialogs and their listeners, then restores
     * the saved setting for this mode and shows either the alarm time or the rest countdown.
     */
    private void initViews() {
        if (getArguments() != null) {
            // Without arguments fromSleep stays false, so the screen opens in rest mode.
            fromSleep = getArguments().getBoolean("fromSleep");
        }
        //获取闹钟管理的实例
        alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);

        sleepTimeDialog = new SleepingTimeDialog(getActivity());
        restTimeDialog = new RestTimeDialog(getActivity());
        loadHotVoiceMenu();

        calendar = Calendar.getInstance();
        dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

        sleepTimeDialog.setSelectedListener(new SleepingTimeDialog.OnSleepingTimeSelectedListener() {
            @Override
            public void onTimeSelected(String hourOfDay, String minute) {
                hour = Integer.parseInt(hourOfDay);
                SleepingFragment.this.minute = Integer.parseInt(minute);
                tvAlarmTime.setText(hourOfDay + ":" + minute);
                updateAlarmTime();
            }
        });

        restTimeDialog.setSelectedListener(new RestTimeDialog.OnRestTimeSelectedListener() {
            @Override
            public void onTimeSelected(String time) {
                Calendar current = Calendar.getInstance();
                restTime = Integer.parseInt(time);
                wakeTimeMillis = current.getTime().getTime() + Integer.parseInt(time) * 60 * 1000;
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                tvAlarmTime.setText(time);
                tvPredictSleepingTime.setText("预计将在" + timeFormat.format(new Date(wakeTimeMillis)) + "叫醒我");
            }
        });
        // Alarm mode reads key_sleep_setting_0 and rest mode key_sleep_setting_1, the same keys
        // saveSleepSetting writes from its type field.
        String setting = AppSharePref.getString(String.format("key_sleep_setting_%s",fromSleep? 0:"1"));
        if (!TextUtils.isEmpty(setting)) {
            try {
                SaveSleepSetting sleepSetting = JSON.parseObject(setting, SaveSleepSetting.class);
                againSleepingTime = sleepSetting.getAgainSleepingTime();
                hour = sleepSetting.getHour();
                minute = sleepSetting.getMinute();
                // The saved wake-up ring details are only restored when the stored switch is on;
                // otherwise the fields keep their empty defaults.
                if (wakeUpRingOn) {
                    wakeUpTitle = sleepSetting.getWakeUpTitle();
                    wakeUpRingOn = sleepSetting.isWakeUpRing();
                    wakeUpVid = sleepSetting.getWakeUpPolId();
                    wakeUpId = sleepSetting.getWakeUpId();

                }

                // Unlike the wake-up ring, the sleep-aid switch is always taken from the saved
                // setting, replacing the value read from preferences.
                sleepAidesOn = sleepSetting.isSleepAides();
                if (sleepAidesOn) {
                    sleepAidesTime = sleepSetting.getSleepAidesTime();
                    sleepAidesCover = sleepSetting.getSleepAidesCover();
                    sleepAidesId = sleepSetting.getSleepAidesId();
                    sleepAidesTitle = sleepSetting.getSleepAidesTitle();
                    sleepAidesVid = sleepSetting.getSleepAidesPolId();

                }

                restTime = sleepSetting.getRestTime();

                refreshWakeUpRingView();
                refreshSleepAidesView();

                // The minute count is shown only when sleep aid is on and a time is stored;
                // otherwise the time is hidden and reset to 0, so later saves store 0.
                if (sleepAidesOn && sleepAidesTime != 0) {
                    tvSleepAidesTime.setText(sleepAidesTime + "");
                    tvSleepAidesTime.setVisibility(View.VISIBLE);
                    tvSATimeUnit.setText("分钟");
                    tvSATimeUnit.setSelected(true);
                } else {
                    tvSATimeUnit.setText("—");
                    tvSleepAidesTime.setVisibility(View.GONE);
                    sleepAidesTime = 0;
                    tvSATimeUnit.setSelected(false);

                }

                // Same rule for the wake-up ring: with it off or no time stored, againSleepingTime
                // is cleared to 0.
                if (wakeUpRingOn && againSleepingTime != 0) {
                    tvWURTime.setText(againSleepingTime + "");
                    tvWURTime.setVisibility(View.VISIBLE);
                    tvWURTimeUnit.setText("分钟");
                    tvWURTimeUnit.setSelected(true);
                } else {
                    tvWURTimeUnit.setText("—");
                    tvWURTime.setVisibility(View.GONE);
                    againSleepingTime = 0;
                    tvWURTimeUnit.setSelected(false);
                }
            } catch (Exception e) {
            }
        }
        // Alarm mode falls back to 8:00 when nothing was saved, and updateAlarmTime formats the
        // time and the sleep estimate.
        if (fromSleep) {
            if (hour == -1)
                hour = 8;
            tvAlarmType.setText("闹钟");
            updateAlarmTime();
        } else {
            tvAlarmType.setText("休息");
            // In rest mode a missing rest length defaults to 30 minutes, which puts the wake time
            // 1,800,000 ms after now.
            if (restTime == 0) {
                tvAlarmTime.setText("30");
                restTime = 30;
            } else {
                tvAlarmTime.setText(restTime + "");
            }
            tvPM_AM.setText("分钟");
            wakeTimeMillis = Calendar.getInstance().getTime().getTime() + restTime * 60 * 1000;
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            tvPredictSleepingTime.setText("预计将在" + timeFormat.format(new Date(wakeTimeMillis)) + "叫醒我");
        }


    }

    /**
     * Rebuilds the calendar from the current time, moves its date to tomorrow if hour:minute has
     * already passed today, and writes the sleep estimate and time labels. Calendar.HOUR is on a
     * 12-hour scale, so the afternoon branch adds 12 before comparing with the 24-hour hour field.
     */
    private void updateAlarmTime() {
        calendar = Calendar.getInstance();
        dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        // Move the alarm day to tomorrow when the chosen time has already passed today
        if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
            // An hour of 24 is always placed on the next day.
            if (hour == 24) {
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
            } else if (calendar.get(Calendar.HOUR) == hour && calendar.get(Calendar.MINUTE) > minute) {
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
            } else if (calendar.get(Calendar.HOUR) == hour && calendar.get(Calendar.MINUTE) < minute) {
                calendar.set(Calendar.DAY_OF_YEAR, dayOfYear);
            } else {
                // Different hours: a later alarm hour keeps today and an earlier one moves to
                // tomorrow. When hour and minute both equal now, no branch changes the date, so it
                // stays today.
                if (calendar.get(Calendar.HOUR) < hour) {
                    calendar.set(Calendar.DAY_OF_YEAR, dayOfYear);
                } else if (calendar.get(Calendar.HOUR) > hour) {
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
                }
            }
        } else {
            if (hour == 24) {
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
            } else if (calendar.get(Calendar.HOUR) + 12 == hour && calendar.get(Calendar.MINUTE) > minute) {
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
            } else if (calendar.get(Calendar.HOUR) + 12 == hour && calendar.get(Calendar.MINUTE) < minute) {
                calendar.set(Calendar.DAY_OF_YEAR, dayOfYear);
            } else {
                if (calendar.get(Calendar.HOUR) + 12 < hour) {
                    calendar.set(Calendar.DAY_OF_YEAR, dayOfYear);
                } else if (calendar.get(Calendar.HOUR) + 12 > hour) {
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
                }
            }
        }
        // Hour and minute are not zero-padded here, so 8:05 becomes "8:5"; the parse below accepts
        // single-digit fields.
        String strTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " " + hour + ":" +
                minute;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date = format.parse(strTime);
            // The estimate is the time from now until the parsed alarm date, as formatted by
            // TimeUtils.formatTimeUntil.
            tvPredictSleepingTime.setText("预计睡眠：" + TimeUtils.formatTimeUntil(date.getTime()));
            // Pads both parts to two digits, so 8 and 5 show as "08:05".
            tvAlarmTime.setText((hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute));
            if (fromSleep) {
                // Hours from 12 upward get the afternoon label and lower hours the morning label.
                if (hour >= 12)
                    tvPM_AM.setText("下午");
                else
                    tvPM_AM.setText("上午");
            } else {
                tvPM_AM.setText("分钟");
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the hot voice menu JSON stored in preferences and, if it parses, passes it through
     * saveHotVoiceMenu so its voice list is put into the in-memory cache.
     */
    private void loadHotVoiceMenu() {
        String hotVoiceMenu = AppSharePref.getString("key_hot_voice_menu");
        if (!TextUtils.isEmpty(hotVoiceMenu)) {
            try {
                BgVoiceModel bgVoiceModel = JSON.parseObject(hotVoiceMenu, BgVoiceModel.class);
                if (bgVoiceModel != null)
                    saveHotVoiceMenu(bgVoiceModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With the ring on, the name row shows the chosen title and is selected only when a title
     * exists; with it off, the name, time and unit all go back to the closed look.
     */
    private void refreshWakeUpRingView() {
        if (wakeUpRingOn) {
            tvWURName.setText(TextUtils.isEmpty(wakeUpTitle) ? "关闭" : wakeUpTitle);
            tvWURName.setSelected(!TextUtils.isEmpty(wakeUpTitle));
            ivWURNClose.setSelected(!TextUtils.isEmpty(wakeUpTitle));
        } else {
            tvWURName.setText("关闭");
            tvWURTimeUnit.setText("—");
            tvWURTimeUnit.setSelected(false);
            tvWURName.setSelected(false);
            ivWURNClose.setSelected(false);
            tvWURTime.setVisibility(View.GONE);
        }
    }

    /**
     * Same display rule as refreshWakeUpRingView, applied to the sleep-aid row.
     */
    private void refreshSleepAidesView() {
        if (sleepAidesOn) {
            tvSleepAidesName.setText(TextUtils.isEmpty(sleepAidesTitle) ? "关闭" : sleepAidesTitle);
            tvSleepAidesName.setSelected(!TextUtils.isEmpty(sleepAidesTitle));
            ivSleepAidesClose.setSelected(!TextUtils.isEmpty(sleepAidesTitle));
        } else {
            tvSleepAidesName.setText("关闭");
            tvSATimeUnit.setText("—");
            tvSleepAidesName.setSelected(false);
            tvSATimeUnit.setSelected(false);
            tvSleepAidesTime.setVisibility(View.GONE);
            ivSleepAidesClose.setSelected(false);
        }
    }


    /**
     * Shown when notifications are disabled; confirming still calls goToSleep, and cancelling does
     * nothing.
     */
    private void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialogFragment();
        }
        // The listener is set again on each call, replacing the previous one on the reused dialog.
        permissionDialog.setListener(new PermissionDialogFragment.PermissionDialogListener() {
            @Override
            public void onConfirm() {
                goToSleep();

            }

            @Override
            public void onCancel() {

            }
        });
        // The isAdded check keeps a second copy of the dialog from being shown, and the current
        // time is used as a tag.
        if (!permissionDialog.isAdded()) {
            permissionDialog.show(getActivity().getSupportFragmentManager(), System.currentTimeMillis() + "");
        }
    }

    /**
     * The switch is read again from preferences on each open, while the listener is attached only
     * once when the dialog is first created.
     */
    private void showWakeUpRingDialog() {
        wakeUpRingOn = AppSharePref.getBoolean("SLEEPING_WAKE_UP_RING", false);
        if (wakeUpRingDialog == null) {
            wakeUpRingDialog = new WakeUponRingDialogFragment();
            wakeUpRingDialog.setListener(new WakeUponRingDialogFragment.WakeUpRingListener() {
                @Override
                public void onSwitchChanged(boolean isOn) {
                    wakeUpRingOn = isOn;
                    refreshWakeUpRingView();
                    SleepVoiceEvent event = new SleepVoiceEvent();
                    event.type = 3;
                    event.switchOn = wakeUpRingOn;
                    EventBusUtils.post(event);
                }


                @Override
                public void onTimerSelected(String selected, SleepVoiceModel model) {
                    SleepVoiceEvent event = new SleepVoiceEvent();
                    event.type = 4;
                    EventBusUtils.post(event);
                    // The choice is parsed only when it contains " 分钟" with a leading space; for
                    // example "15 分钟" gives againSleepingTime 15. Other choices, or a closed ring,
                    // clear the time to 0.
                    if (wakeUpRingOn && selected.contains(" 分钟")) {
                        againSleepingTime = Integer.parseInt(selected.substring(0, selected.indexOf(" 分钟")));
                        tvWURTime.setText(againSleepingTime + "");
                        tvWURTime.setVisibility(View.VISIBLE);
                        tvWURTimeUnit.setText("分钟");
                        tvWURTimeUnit.setSelected(true);
                    } else {
                        tvWURTimeUnit.setText("—");
                        tvWURTimeUnit.setSelected(false);
                        tvWURTime.setVisibility(View.GONE);
                        againSleepingTime = 0;

                    }

                    if (wakeUpRingOn && model != null && model.getMediSleep() != null) {
                        // Voices marked VIP by either flag open the VIP guide for users without
                        // VIP and keep the earlier ring details; in every other case the new
                        // voice's id, title and matter id are copied in.
                        if ((model.getMediSleep().getVipAttribute() == 1 || model.getMediSleep().getIsVip() == 1) && !UserSession.isVip()) {
                            GuideToOpenVipDialog guideToOpenVipDialog =new GuideToOpenVipDialog(getActivity());
                            guideToOpenVipDialog.show();
                        } else {

                            wakeUpVid = model.getPolyvVid();
                            wakeUpTitle = model.getMediSleep().getTitle();
                            wakeUpId = model.getMediSleep().getMatterId();
                            refreshWakeUpRingView();
                            LogUtils.e("MuseBGPlay3", wakeUpTitle + wakeUpVid);
                        }

                        // Set whenever a model with sleep details arrives and the ring is on,
                        // including when the VIP guide was shown.
                        selectedVoiceModel = model;
                    } else {
                        // With the ring off or no usable model, the ring's voice details are
                        // cleared.
                        wakeUpVid = "";
                        wakeUpTitle = "";
                        wakeUpId = 0;
                        refreshWakeUpRingView();
                    }
                    refreshWakeUpRingView();
                }
            });
        }
        if (!wakeUpRingDialog.isAdded()) {
            // Passes the current minute count and wake-up id to the dialog.
            wakeUpRingDialog.showDialog(getActivity().getSupportFragmentManager(), System.currentTimeMillis() + "", againSleepingTime, wakeUpId);
        }
    }

    /**
     * Works like showWakeUpRingDialog for the sleep aid: it reads the switch from preferences,
     * attaches the callback once, and gives the dialog the latest history list before showing it.
     */
    private void showSleepAidesDialog() {
        sleepAidesOn = AppSharePref.getBoolean("SLEEP_AIDES_RING_SWItCH", false);
        if (sleepAidesDialog == null) {
            sleepAidesDialog = new SleepAidesDialogFragment(true);
            sleepAidesDialog.setCallback(new SleepAidesDialogFragment.Callback() {
                @Override
                public void onVoiceSwitch(boolean isOn) {
                    sleepAidesOn = isOn;
                    refreshSleepAidesView();
                    SleepVoiceEvent event = new SleepVoiceEvent();
                    event.type = 3;
                    event.switchOn = sleepAidesOn;
                    EventBusUtils.post(event);
                }

                @Override
                public void onConfirm(String selected, SleepVoiceModel model, int introductionType) {
                    SleepVoiceEvent event = new SleepVoiceEvent();
                    event.type = 4;
                    EventBusUtils.post(event);
                    // Here the unit is matched without a leading space, so a choice such as "20分钟"
                    // gives sleepAidesTime 20.
                    if (sleepAidesOn && selected.contains("分钟")) {
                        sleepAidesTime = Integer.parseInt(selected.substring(0, selected.indexOf("分钟")));
                        tvSleepAidesTime.setText(sleepAidesTime + "");
                        tvSleepAidesTime.setVisibility(View.VISIBLE);
                        tvSATimeUnit.setText("分钟");
                        tvSATimeUnit.setSelected(true);
                    } else {
                        tvSATimeUnit.setText("—");
                        tvSATimeUnit.setSelected(false);
                        tvSleepAidesTime.setVisibility(View.GONE);
                        sleepAidesTime = 0;

                    }
                    // Same VIP rule as the wake-up ring; when accepted, the cover and introduction
                    // type are stored as well.
                    if (sleepAidesOn && model != null && model.getMediSleep() != null) {
                        if ((model.getMediSleep().getVipAttribute() == 1 || model.getMediSleep().getIsVip() == 1) && !UserSession.isVip()) {
                            GuideToOpenVipDialog guideToOpenVipDialog =new GuideToOpenVipDialog(getActivity());
                            guideToOpenVipDialog.show();
                        } else {
                            sleepAidesVid = model.getPolyvVid();
                            sleepAidesTitle = model.getMediSleep().getTitle();
                            sleepAidesId = model.getMediSleep().getMatterId();
                            sleepAidesCover = model.getMediSleep().getCover();
                            sleepAidesVoiceType = introductionType;
                            refreshSleepAidesView();
                            LogUtils.e("MuseBGPlay3", sleepAidesTitle + sleepAidesVid);
                        }
                    }else {
                        sleepAidesTitle = "";
                        sleepAidesVid = "";
                        sleepAidesCover = "";
                        sleepAidesId = 0;
                        sleepAidesVoiceType = -1;
                        refreshSleepAidesView();
                    }
                }
            });
        }
        sleepAidesDialog.setHistoryVoices(historyVoices);
        if (!sleepAidesDialog.isAdded())
            sleepAidesDialog.showWithTimer(getActivity().getSupportFragmentManager(), System.currentTimeMillis() + "", sleepAidesTime, sleepAidesId);
    }

    /**
     * Puts the voice list into the ListUtils cache under "HotVoiceMenu" and writes the model back
     * to preferences as its toString form.
     */
    public void saveHotVoiceMenu(BgVoiceModel bgVoiceModel) {
        ListUtils.putCache("HotVoiceMenu", bgVoiceModel.voice_list);
        AppSharePref.saveString("key_hot_voice_menu", bgVoiceModel.toString());
    }

    @OnClick({R.id.btnGoToSleeping, R.id.cslWUR, R.id.cslSleepAides, R.id.cslSleepTime})
    public void onViewClick(View view) {
        // Repeated taps on the same view in quick succession are dropped.
        if (ClickThrottle.isRapidKeyClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.btnGoToSleeping:
                // A session starts only when notifications are enabled; otherwise the permission
                // dialog asks first and starts it on confirm.
                if (SystemUtils.isNotificationEnabled(getActivity())) {
                    goToSleep();
                } else {
                    showPermissionDialog();
                }
                break;
            case R.id.cslWUR:
                showWakeUpRingDialog();
                break;
            case R.id.cslSleepAides:
                showSleepAidesDialog();
                break;
            case R.id.cslSleepTime:
                // The time row opens the clock dialog in alarm mode and the minute dialog in rest
                // mode.
                if (fromSleep) {
                    sleepTimeDialog.show();
                } else {
                    restTimeDialog.show();
                }
                break;
        }
    }

    /**
     * Gets the wake time as an hour and minute on a 24-hour scale, leaving the target date in
     * calendar, and hands both to scheduleAlarm.
     */
    private void goToSleep() {
        if (fromSleep) {
            if (hour == -1)
                hour = 8;
            // updateAlarmTime sets calendar to today or tomorrow, which scheduleAlarm then reads.
            updateAlarmTime();
            scheduleAlarm(hour, minute);
            // Only alarm mode saves the two switch states back to preferences.
            AppSharePref.saveBoolean("SLEEPING_WAKE_UP_RING", wakeUpRingOn);
            AppSharePref.saveBoolean("SLEEP_AIDES_RING_SWItCH", sleepAidesOn);
        } else {
            calendar = Calendar.getInstance();
            // The calendar is set to the rest end time so that its date is the one scheduleAlarm
            // uses.
            calendar.setTime(new Date(wakeTimeMillis));
            if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
                scheduleAlarm(calendar.get(Calendar.HOUR), calendar.get(Calendar.MINUTE));
            } else {
                // Converts the 12-hour value to 24-hour form; for example 15:20 has HOUR 3, which
                // becomes 15.
                scheduleAlarm(calendar.get(Calendar.HOUR) + 12, calendar.get(Calendar.MINUTE));
            }
        }
    }

    /**
     * Copies the current fields into a SaveSleepSetting and stores it under key_sleep_setting_0 or
     * _1, the keys initViews reads. Wake-up and sleep-aid voice details are blanked when their
     * switch is off, but both minute counts and the voice type are saved as they are.
     */
    private void saveSleepSetting(int hour, int minute) {
        SaveSleepSetting setting = new SaveSleepSetting();
        setting.setType(fromSleep ? 0 : 1);
        setting.setHour(hour);
        setting.setMinute(minute);
        setting.setWakeUpRing(wakeUpRingOn);
        setting.setWakeUpId(wakeUpRingOn ? wakeUpId : 0);
        setting.setWakeUpTitle(wakeUpRingOn ? wakeUpTitle : "");
        setting.setWakeUpPolId(wakeUpRingOn ? wakeUpVid : "");
        setting.setAgainSleepingTime(againSleepingTime);
        setting.setSleepAides(sleepAidesOn);
        setting.setSleepAidesTime(sleepAidesTime);
        setting.setSleepAidesCover(sleepAidesOn ? sleepAidesCover : "");
        setting.setSleepAidesId(sleepAidesOn ? sleepAidesId : 0);
        setting.setSleepAidesVoiceType(sleepAidesVoiceType);
        setting.setSleepAidesTitle(sleepAidesOn ? sleepAidesTitle : "");
        setting.setSleepAidesPolId(sleepAidesOn ? sleepAidesVid : "");
        setting.setRestTime(restTime);
        AppSharePref.saveString(String.format("key_sleep_setting_%s", setting.getType() + ""), setting.toString());

    }

    /**
     * Builds the target date from calendar's year, month and day plus the given hour and minute,
     * opens the start-sleeping screen with the start time, that target and all chosen voice
     * settings, and then saves the setting.
     */
    private void scheduleAlarm(int hour, int minute) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            String dateString = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " " + hour + ":" +
                    minute;
            Date selected = format.parse(dateString);

            AppNavigator.getInstance().openStartSleeping(getActivity(), hour, minute, Long.valueOf(sleepAidesTime), sleepAidesVid, sleepAidesTitle, sleepAidesId, wakeUpId, sleepAidesVoiceType, new Date().getTime(), selected.getTime(), sleepAidesCover, wakeUpVid, wakeUpTitle, againSleepingTime, fromSleep);
            saveSleepSetting(hour, minute);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            calendar = Calendar.getInstance();
            dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            if (fromSleep) {
                tvAlarmType.setText("闹钟");
                if (hour == -1)
                    hour = 8;
                updateAlarmTime();

            } else {
                tvAlarmType.setText("休息");
                tvPM_AM.setText("分钟");
                // A missing rest length is set to 30 minutes, just as in initViews.
                if (restTime == 0) {
                    restTime = 30;
                    wakeTimeMillis = calendar.getTime().getTime() + 30 * 60 * 1000;
                } else {
                    wakeTimeMillis = calendar.getTime().getTime() + restTime * 60 * 1000;
                }
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                tvPredictSleepingTime.setText("预计将在" + timeFormat.format(new Date(wakeTimeMillis)) + "叫醒我");
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void showRecentRecords(List<SleepAidesHistoryVoice> list) {
        historyVoices.clear();
        historyVoices.addAll(list);
        AppSharePref.saveString(String.format("key_sleep_aides_history_voice"), list.toString());
    }
}
