/*
 * Shows a bottom mini player bar for the latest playback record and keeps it in step with playback
 * events. A RecentPlayRecordModel drives everything. setModel stores it in AppSharePref under
 * key_mini_player_model, copies its ids into the lessonId, keshiId and playId fields, and redraws
 * the texts and cover; a null model deletes that entry instead. Playback events reach
 * applyPlaybackState through onPlaybackState, and control codes reach onPlayerControl. The close,
 * body and play buttons choose what to do from the record's visited type, calling AppNavigator or
 * posting sticky StateEvents. hideAnimated and showAnimated share one ObjectAnimator and the
 * dismissed flag, which restoreState reads.
 */
package com.velmero.muse.view.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.velmero.muse.R;
import com.velmero.muse.event.MusePlayEvent;
import com.velmero.muse.event.StateEvent;
import com.velmero.muse.model.entitiy.MyDialog;
import com.velmero.muse.model.entitiy.RecentPlayRecordModel;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.DialogFactory;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.TimeUtils;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.view.activity.MuseExoPlayActivity;
import com.velmero.muse.view.activity.PlanPlayActivity;
import com.velmero.muse.view.activity.VoicePlayActivity;

import java.util.List;

import org.json.JSONObject;

/**
 * Needs a model from setModel, applyPlaybackState (type 2006) or restoreState before its buttons
 * or animations act, because each of those paths returns early on a null model.
 */
public class MiniPlayerView extends LinearLayout {
    private View rootView;
    private LinearLayout tipsRoot;
    private ImageView closeButton;
    private ImageView cover;
    private TextView name;
    private TextView currentTime;
    private TextView voiceCompleteText;
    private TextView time;
    private ImageView playButton;
    /**
     * Current record; while it is null every click handler and both animation methods return
     * without doing anything.
     */
    private RecentPlayRecordModel model;
    /**
     * The three ids are copied from the model in setModel; the setters below can override them
     * until the next setModel. playId and keshiId are what navigation and the posted StateEvents
     * use.
     */
    private int lessonId;
    private int keshiId;
    private int playId;
    /**
     * One animator shared by both slide directions, so starting a new slide can cancel the
     * previous one.
     */
    private ObjectAnimator animator;
    /**
     * True after a hide slide finishes and false after a show slide finishes; restoreState reads
     * it to choose how to bring the bar back. hideAndClear leaves it unchanged.
     */
    private boolean dismissed = false;

    public MiniPlayerView(Context context) {
        this(context, null);
    }

    public MiniPlayerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MiniPlayerView(Context context, AttributeSet attributeSet, int arg) {
        super(context, attributeSet, arg);

        initViews(context);
    }

    private void initViews(final Context context) {
        // Inflates with this as the root, so the layout's views become children of this
        // LinearLayout and the findViewById calls below can reach them.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_mini_player, this);

        tipsRoot = findViewById(R.id.ll_tips_root);
        closeButton = findViewById(R.id.iv_tips_close);
        cover = findViewById(R.id.iv_tips_cover);
        name = findViewById(R.id.tv_tips_name);
        currentTime = findViewById(R.id.tv_tips_current_time);
        voiceCompleteText = findViewById(R.id.tv_tips_voice_complete);
        time = findViewById(R.id.tv_tips_time);
        playButton = findViewById(R.id.iv_tips_play);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The completion text is made visible only by event type 2010; in that state the
                // bar closes at once, and otherwise a confirm dialog decides.
                if (voiceCompleteText.getVisibility() == VISIBLE) {
                    EventBusUtils.postSticky(new StateEvent(1112));
                    hideAndClear();
                }
                else {
                    showStopDialog(context);
                }
            }
        });

        // Tapping the bar body reopens the screen for the record's visited type with playId; types
        // other than 10, 9, 5, 6, 7 and 8 do nothing.
        tipsRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model == null) {
                    return;
                }
                if (model.getVisited_type() == 10) {
                    // Type 10 passes the saved custom_bg_volume preference, or 30 when it was
                    // never saved.
                    int volume = AppSharePref.getInt("custom_bg_volume", 30);
                    AppNavigator.getInstance().openCustomPlay(context, playId, "", "", 1, 1, volume);
                }
                else if (model.getVisited_type() == 9) {
                    AppNavigator.getInstance().openDailyMusePlay(context, playId);
                }
                else if (model.getVisited_type() == 5) {
                    AppNavigator.getInstance().openMusePlay(context, playId, new String());
                }
                else if (model.getVisited_type() == 6) {
                    AppNavigator.getInstance().openVoicePlay(context, playId);
                }
                else if (model.getVisited_type() == 7) {
                    if (model.isAudition()) {
                        AppNavigator.getInstance().openPlanPlay(context, playId, keshiId, true);
                    }
                    else {
                        AppNavigator.getInstance().openPlanPlay(context, playId, keshiId, false);
                    }
                }
                else if (model.getVisited_type() == 8) {
                    // Type 8 sends the lesson, section and stage ids as a JSON string in the same
                    // argument where type 5 passes an empty string; if put throws, the exception
                    // is logged and nothing opens.
                    JSONObject joData;
                    try {
                        joData = new JSONObject();
                        joData.put("lessonId", model.getLessonId());
                        joData.put("sectionId", model.getSectionId());
                        joData.put("stageId", model.getStageId());
                        AppNavigator.getInstance().openMusePlay(context, playId, joData.toString());
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The play button first searches the live activities for the matching player class. If one
        // exists, it posts a sticky StateEvent 1111 with the type and playId (plus keshiId for
        // type 7) and returns, so no second player screen opens. It navigates only when none is
        // found.
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == model) {
                    return;
                }
                List<Activity> listActivity = ActivityUtils.getActivityList();
                // Types 9 and 5 both look for MuseExoPlayActivity; type 10 has no branch here, so
                // the play button does nothing for it.
                if (model.getVisited_type() == 9) {
                    // 冥想播放
                    for (Activity activity : listActivity) {
                        if (activity instanceof MuseExoPlayActivity) {
                            EventBusUtils.postSticky(new StateEvent(1111, 9, playId));
                            return;
                        }
                    }
                    AppNavigator.getInstance().openDailyMusePlay(context, playId);
                }
                else if (model.getVisited_type() == 5) {
                    for (Activity activity : listActivity) {
                        if (activity instanceof MuseExoPlayActivity) {
                            EventBusUtils.postSticky(new StateEvent(1111, 5, playId));
                            return;
                        }
                    }
                    AppNavigator.getInstance().openMusePlay(context, playId, new String());
                }
                else if (model.getVisited_type() == 6) {
                    // 音频播放
                    for (Activity activity : listActivity) {
                        if (activity instanceof VoicePlayActivity) {
                            EventBusUtils.postSticky(new StateEvent(1111, 6, playId));
                            return;
                        }
                    }
                    AppNavigator.getInstance().openVoicePlay(context, playId);
                }
                else if (model.getVisited_type() == 7) {
                    for (Activity activity : listActivity) {
                        if (activity instanceof PlanPlayActivity) {
                            EventBusUtils.postSticky(new StateEvent(1111, 7, playId, keshiId));
                            return;
                        }
                    }
                    // Type 7 uses startPlanPlay here, unlike the body tap, and does not pass the
                    // audition flag.
                    AppNavigator.getInstance().startPlanPlay(context, playId, keshiId);
                }
                else if (model.getVisited_type() == 8) {
                    // Type 8 always navigates, without looking for a live activity.
                    JSONObject joData;
                    try {
                        joData = new JSONObject();
                        joData.put("lessonId", model.getLessonId());
                        joData.put("sectionId", model.getSectionId());
                        joData.put("stageId", model.getStageId());
                        AppNavigator.getInstance().openMusePlay(context, playId, joData.toString());
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Asks before stopping. A null model simply hides the bar, and a type 7 record in audition
     * mode closes at once, posting 1112 just as the confirm path does.
     */
    private void showStopDialog(Context context) {
        if (model == null) {
            hideAndClear();
            return;
        }
        final RecentPlayRecordModel modelTmp = new RecentPlayRecordModel();
        modelTmp.setVisited_type(model.getVisited_type());
        modelTmp.setStageId(model.getStageId());
        modelTmp.setLessonId(model.getLessonId());
        if (model.getVisited_type() == 7) {
            // 试听直接关闭
            if (model.isAudition()) {
                EventBusUtils.postSticky(new StateEvent(1112));
                hideAndClear();
                return;
            }
        }

        // The left button is wired below to confirm the stop and the right button to cancel it.
        final MyDialog dialog = new DialogFactory().createFullDialog(context,
                "结束训练",
                "结束当前训练将无法保存数据。\r\n确定要结束训练吗?",
                "结束训练 ",
                "再练一会",
                -1);
        dialog.left.setOnClickListener(v -> onStopConfirmed(dialog, v));
        dialog.right.setOnClickListener(v -> onStopCancelled(dialog, v));
        dialog.dialog.show();
    }

    /**
     * Posts the sticky 1112 event before clearing, then dismisses the dialog; the other close
     * paths started from this view use the same post-then-clear order.
     */
    private void onStopConfirmed(MyDialog dialog, View v) {
        // Close
        EventBusUtils.postSticky(new StateEvent(1112));
        hideAndClear();

        dialog.dialog.dismiss();
    }

    private static void onStopCancelled(MyDialog dialog, View v) {
        dialog.dialog.dismiss();
    }

    /**
     * 隐藏并清理状态.
     */
    private void hideAndClear() {
        // Deleting the persisted record here means a later restoreState finds nothing. The bar
        // goes GONE with no slide, and the texts keep their old values.
        setModel(null);
        setVisibility(View.GONE);
    }

    public void setName(String titleStr) {
        this.name.setText(titleStr);
    }

    public void setCover(String coverUrl) {
        // Type 9 records always show the bundled cover with radius 6 and ignore coverUrl; the
        // check reads the current model, so set the model before calling this.
        if (null != model && model.getVisited_type() == 9) {
            ImageLoader.getInstance().loadResourceWithRadius(R.mipmap.ic_daily_muse_play_cover,
                    6,
                    cover);
        }
        else {
            ImageLoader.getInstance().loadRounded(coverUrl, this.cover);
        }
    }

    public void setCurrentTime(String currentTimeStr) {
        this.currentTime.setText(currentTimeStr);
    }

    public void setTime(String timeStr) {
        this.time.setText(timeStr);
    }

    public TextView getTvTipsTime() {
        return this.time;
    }

    public void showPauseIcon() {
        this.playButton.setImageResource(R.mipmap.ic_tips_pause);
    }

    public void showPlayIcon() {
        this.playButton.setImageResource(R.mipmap.ic_tips_play);
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public void setKeshiId(int keshiId) {
        this.keshiId = keshiId;
    }

    public void setPlayId(int playId) {
        this.playId = playId;
    }

    public RecentPlayRecordModel getModel() {
        return this.model;
    }

    public void setModel(RecentPlayRecordModel model) {
        // Persisting the model lets restoreState rebuild the bar later. The three id fields are
        // overwritten from the model, which discards earlier setter calls.
        this.model = model;
        if (null == model) {
            AppSharePref.delete("key_mini_player_model");
            return;
        }
        AppSharePref.saveObject("key_mini_player_model", model);
        this.lessonId = model.getLesson_id();
        this.keshiId = model.getKeshi_id();
        this.playId = model.getPlay_id();

        refreshViews();
    }

    /**
     * The duration is in the same milliseconds as event.total, and a negative value is shown as ∞.
     * play_time holds whole seconds as a string and is scaled up: "65" becomes 65000 ms for the
     * current time. A null or unparsable play_time shows zero.
     */
    private void refreshViews() {
        if (null == model) {
            return;
        }
        this.setName(model.getTitle());
        this.setCover(model.getCover());
        if (model.getDuration() < 0) {
            this.setTime("\u221e");
        }
        else {
            this.setTime(TimeUtils.formatDurationHms(model.getDuration()));
        }
        float playTimeSec = parseFloatOrDefault(model.getPlay_time(), 0.0f);
        float width_process_ms = playTimeSec * 1000;
        this.setCurrentTime(TimeUtils.formatDurationHms((int) width_process_ms));
    }

    /**
     * Hide mini player view.
     */
    public void hideAnimated() {
        // Slides the bar 500 px down over 500 ms, then sets it GONE and sets dismissed. It does
        // nothing without a model or when the bar is not visible. If the shared animator is still
        // running, for example a show in progress, the call is dropped rather than queued. A
        // finished animator has its listeners removed before cancel, so its old end callback
        // cannot change visibility or dismissed.
        if (null == model) {
            return;
        }
        if (getVisibility() == View.VISIBLE) {
            if (null != animator) {
                if (animator.isRunning()) {
                    return;
                }
                else {
                    animator.removeAllListeners();
                    animator.cancel();
                }
            }

            animator = ObjectAnimator.ofFloat(this,
                    "translationY",
                    0.0f,
                    500.0f).setDuration(500);

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // translationY stays at 500 after this; the next showAnimated starts from 500
                    // and brings it back to 0.
                    setVisibility(GONE);
                    dismissed = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            animator.start();
        }
    }

    /**
     * Show mini player view.
     */
    public void show() {
        showAnimated(300);
    }

    /**
     * Show with animation.
     *
     * @param millis Duration
     */
    public void showAnimated(int millis) {
        // Mirrors hideAnimated. It acts only when a model exists and the bar is GONE, moves
        // translationY from 500 to 0 over millis, and clears dismissed at the end. With millis 0
        // the bar jumps straight into place, which restoreState uses to undo a finished hide.
        if (null == model) {
            return;
        }
        if (this.getVisibility() == GONE) {
            if (null != animator) {
                if (animator.isRunning()) {
                    return;
                }
                else {
                    animator.removeAllListeners();
                    animator.cancel();
                }
            }

            animator = ObjectAnimator.ofFloat(this,
                    "translationY",
                    500.0f,
                    0.0f).setDuration(millis);

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(VISIBLE);
                    dismissed = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            animator.start();
        }
    }

    /**
     * Restore last play state.
     */
    public void restoreState() {
        // Rebuilds the bar from the persisted record and hides it when there is none. After a
        // completed hide the bar is GONE and shifted by 500, so a zero-length slide resets the
        // offset; otherwise the bar is simply made visible.
        RecentPlayRecordModel modelSave = AppSharePref.getObject("key_mini_player_model", RecentPlayRecordModel.class);
        if (modelSave == null) {
            this.setVisibility(GONE);
            return;
        }
        setModel(modelSave);
        if (dismissed) {
            showAnimated(0);
        }
        else {
            setVisibility(VISIBLE);
        }
    }

    public void onPlaybackState(MusePlayEvent event) {
        // Entry point for playback events; it always lets a type 2006 event make the bar visible.
        applyPlaybackState(event, true);
    }

    public void applyPlaybackState(MusePlayEvent event, boolean showView) {
        // Type 2010 replaces both time texts and the tv_tips_flag view with the completion text,
        // which also makes the close button skip its dialog. Every other event type switches them
        // back.
        if (event.type == 2010) {
            this.currentTime.setVisibility(INVISIBLE);
            this.voiceCompleteText.setVisibility(VISIBLE);
            this.time.setVisibility(INVISIBLE);
            findViewById(R.id.tv_tips_flag).setVisibility(INVISIBLE);
        }
        else {
            this.voiceCompleteText.setVisibility(GONE);
            this.currentTime.setVisibility(VISIBLE);
            this.time.setVisibility(VISIBLE);
            findViewById(R.id.tv_tips_flag).setVisibility(VISIBLE);
        }
        // Types 2001 and 2009 show the pause icon, and 2002 and 2003 show the play icon. Negative
        // totals are shown as ∞, as in refreshViews.
        if (event.type == 2001) {
            this.showPauseIcon();

            // Total time text
            if (event.total < 0) {
                this.setTime("\u221e");
            }
            else {
                this.setTime(TimeUtils.formatDurationHms(event.total));
            }
            // Current time text
            this.setCurrentTime(TimeUtils.formatDurationHms(event.position));
        }
        else if (event.type == 2002) {
            this.showPlayIcon();

            // Total time text
            if (event.total < 0) {
                this.setTime("\u221e");
            }
            else {
                this.setTime(TimeUtils.formatDurationHms(event.total));
            }
            // Current time text
            this.setCurrentTime(TimeUtils.formatDurationHms(event.position));
        }
        else if (event.type == 2003) {
            // Type 2003 uses no event position; the current time takes whatever total text is
            // showing.
            this.showPlayIcon();
            // Current time text
            this.setCurrentTime(this.time.getText().toString());
        }
        else if (event.type == 2006) {
            // Set model
            if (null == model) {
                model = new RecentPlayRecordModel();
                model.setDuration(0);
                model.setPlay_time("0");
            }

            model.setVisited_type(event.sectionId);
            model.setLesson_id(event.sectionIndex);
            model.setKeshi_id(event.sectionIndex);
            // sectionCount becomes the play id, which the 2012 branch later compares against.
            model.setPlay_id(event.sectionCount);
            model.setTitle(event.title);
            model.setCover(event.url);
            model.setAudition(event.autoPlay);

            this.setModel(model);
            // Visibility is set directly, which bypasses the slide animations and leaves dismissed
            // unchanged.
            if (showView) {
                this.setVisibility(VISIBLE);
            }
            else {
                this.setVisibility(GONE);
            }
        }
        else if (event.type == 2009) {
            this.showPauseIcon();

            // Total time text
            if (event.total < 0) {
                this.setTime("\u221e");
            }
            else {
                this.setTime(TimeUtils.formatDurationHms(event.total));
            }

            // Current time text
            this.setCurrentTime(TimeUtils.formatDurationHms(event.position));

            // Progress is saved to the persisted record without setModel, so refreshViews does not
            // rerun. The position is cut to whole seconds: 65999 ms is stored as "65" and restored
            // as 65000 ms.
            if (null != model) {
                model.setPlay_time("" + event.position/1000);
                model.setDuration(event.total);
                AppSharePref.saveObject("key_mini_player_model", model);
            }
        }
        else if (event.type == 2012) {
            // Clears only when the event's sectionCount matches the shown record's play id;
            // release events for other items are ignored.
            if (null != this.model && event.sectionCount == this.model.getPlay_id()) {    //当前页面释放播放器
                EventBusUtils.postSticky(new StateEvent(1112));
                showPlayIcon();
                hideAndClear();
            }
        }
    }

    public void onPlayerControl(StateEvent stateEvent) {
        // Code 1112 clears the bar without posting anything back, 1113 restores and shows it, and
        // 1114 slides it out; other codes are ignored.
        if (stateEvent.progress == 1112) {
            this.hideAndClear();
        }
        else if (stateEvent.progress == 1113) {
            restoreState();
            // show only animates when restoreState left the bar GONE with a model; after a plain
            // restore the bar is already VISIBLE, so show does nothing.
            show();
        }
        else if (stateEvent.progress == 1114) {
            hideAnimated();
        }
    }


    /**
     * Returns def for null or for text that Float.parseFloat rejects, so a corrupt play_time shows
     * as zero instead of throwing.
     */
    public static float parseFloatOrDefault(String value, float def) {
        if (value == null) {
            return def;
        }
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException ignore) {
            return def;
        }
    }
}
