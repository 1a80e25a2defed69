/*
 * Wires the plan playback screen's views into a PlanPlayActivity and later releases them. The
 * two-argument constructor looks up each id in the source view and stores most views as typed
 * activity fields. Sixteen clickable views also get a private reference and a debouncing listener,
 * and every listener forwards to the single onViewClicked handler. One of them, iv_test, is bound
 * only for its click and has no activity field. unbind has to follow binding: it clears the
 * activity fields, detaches all sixteen listeners and marks the binding spent, so a second call
 * throws.
 */
package com.velmero.muse.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.velmero.muse.R;
import com.velmero.muse.view.widget.TitleBarView;

/**
 * The target field marks whether the binding is live. It is non-null between construction and
 * unbind, then null, which is what the guard in unbind checks.
 */
public class PlanPlayActivity_ViewBinding implements Unbinder {
    private PlanPlayActivity target;

    /**
     * These are private references to the sixteen clickable views, used only by unbind to remove
     * their listeners after the activity fields are cleared. ivTestView is the only reference this
     * class keeps to the iv_test view.
     */
    private View ivBackwardView;
    private View lavPlayView;
    private View lavPauseView;
    private View ivForwardView;
    private View ivMiniView;
    private View ivDoneView;
    private View tvTestView;
    private View dialogBtnView;
    private View preMuseBtnView;
    private View nextMuseBtnView;
    private View giftToFriendBtnView;
    private View downloadStatusBtnView;
    private View playModeBtnView;
    private View playListBtnView;
    private View ivTimingView;
    private View ivTestView;

    /**
     * Binds against the window's decor view, so each lookup searches the whole activity window.
     * The layout must already be set when this runs, or the first required lookup throws.
     */
    public PlanPlayActivity_ViewBinding(PlanPlayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each Utils lookup throws if its id is missing from source or the view is not of the
     * requested type. Binding stops at the first failure, with the fields before it already
     * assigned, and no Unbinder is returned to undo them.
     */
    public PlanPlayActivity_ViewBinding(final PlanPlayActivity target, View source) {
        this.target = target;

        View view;
        // ivCover is typed as RoundedImageView, so the view at iv_cover must be that class or a
        // subclass, or the lookup throws.
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", RoundedImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        // The seek bar and the two time labels are only assigned; this class attaches no listener
        // to them.
        target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sbProgress'", SeekBar.class);
        target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'tvPlayTime'", TextView.class);
        target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
        // The description names both the field and the handler, so a lookup failure reports which
        // binding depends on this id.
        view = Utils.findRequiredView(source, R.id.iv_backward, "field 'ivBackward' and method 'onViewClicked'");
        target.ivBackward = Utils.castView(view, R.id.iv_backward, "field 'ivBackward'", ImageView.class);
        ivBackwardView = view;
        // In the library, all debouncing listeners share one enabled flag that a click clears and
        // a task posted to the main thread sets again. Tapping backward and then play before that
        // task runs delivers only the backward click to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // lav_play and lav_pause are separate ids, each with its own listener. This class attaches
        // listeners to both regardless of which one is showing, so onViewClicked has to tell them
        // apart by the clicked view's id.
        view = Utils.findRequiredView(source, R.id.lav_play, "field 'lavPlay' and method 'onViewClicked'");
        target.lavPlay = Utils.castView(view, R.id.lav_play, "field 'lavPlay'", ImageView.class);
        lavPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.lav_pause, "field 'lavPause' and method 'onViewClicked'");
        target.lavPause = Utils.castView(view, R.id.lav_pause, "field 'lavPause'", ImageView.class);
        lavPauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_forward, "field 'ivForward' and method 'onViewClicked'");
        target.ivForward = Utils.castView(view, R.id.iv_forward, "field 'ivForward'", ImageView.class);
        ivForwardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_mini, "field 'ivMini' and method 'onViewClicked'");
        target.ivMini = Utils.castView(view, R.id.iv_mini, "field 'ivMini'", ImageView.class);
        ivMiniView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_done, "field 'ivDone' and method 'onViewClicked'");
        target.ivDone = Utils.castView(view, R.id.iv_done, "field 'ivDone'", ImageView.class);
        ivDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // museTbvTitle is only assigned; it gets no listener here.
        target.museTbvTitle = Utils.findRequiredViewAsType(source, R.id.muse_tbv_title, "field 'museTbvTitle'", TitleBarView.class);
        // The view at tv_test is stored as a TextView field and is also clickable. It is a
        // different id from iv_test, which is bound at the end of the constructor.
        view = Utils.findRequiredView(source, R.id.tv_test, "field 'tvTest' and method 'onViewClicked'");
        target.tvTest = Utils.castView(view, R.id.tv_test, "field 'tvTest'", TextView.class);
        tvTestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The step labels and the step list are only assigned and are not clickable through this
        // binding.
        target.tvStepTime = Utils.findRequiredViewAsType(source, R.id.tv_step_time, "field 'tvStepTime'", TextView.class);
        target.tvStepProgress = Utils.findRequiredViewAsType(source, R.id.tv_step_progress, "field 'tvStepProgress'", TextView.class);
        target.tvStepName = Utils.findRequiredViewAsType(source, R.id.tv_step_name, "field 'tvStepName'", TextView.class);
        target.rvStep = Utils.findRequiredViewAsType(source, R.id.rv_step, "field 'rvStep'", RecyclerView.class);
        // The id iv_bg_voice_dialog_btn differs from the field name dialogBtn. Renaming either one
        // means updating this lookup and its description together.
        view = Utils.findRequiredView(source, R.id.iv_bg_voice_dialog_btn, "field 'dialogBtn' and method 'onViewClicked'");
        target.dialogBtn = Utils.castView(view, R.id.iv_bg_voice_dialog_btn, "field 'dialogBtn'", ImageView.class);
        dialogBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_pre_muse, "field 'preMuseBtn' and method 'onViewClicked'");
        target.preMuseBtn = Utils.castView(view, R.id.iv_pre_muse, "field 'preMuseBtn'", ImageView.class);
        preMuseBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_next_muse, "field 'nextMuseBtn' and method 'onViewClicked'");
        target.nextMuseBtn = Utils.castView(view, R.id.iv_next_muse, "field 'nextMuseBtn'", ImageView.class);
        nextMuseBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_gift_to_friend, "field 'giftToFriendBtn' and method 'onViewClicked'");
        target.giftToFriendBtn = Utils.castView(view, R.id.iv_gift_to_friend, "field 'giftToFriendBtn'", ImageView.class);
        giftToFriendBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The previous, next, gift, download status, play mode and play list buttons all route to
        // the same onViewClicked, with no handler per button.
        view = Utils.findRequiredView(source, R.id.iv_download_status, "field 'downloadStatusBtn' and method 'onViewClicked'");
        target.downloadStatusBtn = Utils.castView(view, R.id.iv_download_status, "field 'downloadStatusBtn'", ImageView.class);
        downloadStatusBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_play_mode, "field 'playModeBtn' and method 'onViewClicked'");
        target.playModeBtn = Utils.castView(view, R.id.iv_play_mode, "field 'playModeBtn'", ImageView.class);
        playModeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_play_list, "field 'playListBtn' and method 'onViewClicked'");
        target.playListBtn = Utils.castView(view, R.id.iv_play_list, "field 'playListBtn'", ImageView.class);
        playListBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // toolLlyt is stored as a ConstraintLayout, so changing that container's type in the
        // layout makes this lookup throw.
        target.toolLlyt = Utils.findRequiredViewAsType(source, R.id.tool_llyt, "field 'toolLlyt'", ConstraintLayout.class);
        // The id iv_timing_dialog_btn is bound to the field ivTiming, while tvTimingTime below is
        // only assigned.
        view = Utils.findRequiredView(source, R.id.iv_timing_dialog_btn, "field 'ivTiming' and method 'onViewClicked'");
        target.ivTiming = Utils.castView(view, R.id.iv_timing_dialog_btn, "field 'ivTiming'", ImageView.class);
        ivTimingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvTimingTime = Utils.findRequiredViewAsType(source, R.id.tv_timing_time, "field 'tvTimingTime'", TextView.class);
        // The description names only the method. iv_test gets a click listener but no activity
        // field, and ivTestView holds the only reference that unbind can use to detach it.
        view = Utils.findRequiredView(source, R.id.iv_test, "method 'onViewClicked'");
        ivTestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        PlanPlayActivity target = this.target;
        // Because target is captured and nulled before any other step, a repeated unbind throws
        // here and never reaches the listener removal below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // This clears the twenty-seven activity fields bound above. iv_test has no field, so it
        // needs nothing here and appears only in the listener section.
        target.ivCover = null;
        target.tvName = null;
        target.sbProgress = null;
        target.tvPlayTime = null;
        target.tvTotalTime = null;
        target.ivBackward = null;
        target.lavPlay = null;
        target.lavPause = null;
        target.ivForward = null;
        target.ivMini = null;
        target.ivDone = null;
        target.museTbvTitle = null;
        target.tvTest = null;
        target.tvStepTime = null;
        target.tvStepProgress = null;
        target.tvStepName = null;
        target.rvStep = null;
        target.dialogBtn = null;
        target.preMuseBtn = null;
        target.nextMuseBtn = null;
        target.giftToFriendBtn = null;
        target.downloadStatusBtn = null;
        target.playModeBtn = null;
        target.playListBtn = null;
        target.toolLlyt = null;
        target.ivTiming = null;
        target.tvTimingTime = null;

        // Each anonymous listener captures target, so removing the listeners ends the views'
        // references to the activity. This uses the private copies because the activity fields are
        // already null.
        ivBackwardView.setOnClickListener(null);
        ivBackwardView = null;
        lavPlayView.setOnClickListener(null);
        lavPlayView = null;
        lavPauseView.setOnClickListener(null);
        lavPauseView = null;
        ivForwardView.setOnClickListener(null);
        ivForwardView = null;
        ivMiniView.setOnClickListener(null);
        ivMiniView = null;
        ivDoneView.setOnClickListener(null);
        ivDoneView = null;
        tvTestView.setOnClickListener(null);
        tvTestView = null;
        dialogBtnView.setOnClickListener(null);
        dialogBtnView = null;
        preMuseBtnView.setOnClickListener(null);
        preMuseBtnView = null;
        nextMuseBtnView.setOnClickListener(null);
        nextMuseBtnView = null;
        giftToFriendBtnView.setOnClickListener(null);
        giftToFriendBtnView = null;
        downloadStatusBtnView.setOnClickListener(null);
        downloadStatusBtnView = null;
        playModeBtnView.setOnClickListener(null);
        playModeBtnView = null;
        playListBtnView.setOnClickListener(null);
        playListBtnView = null;
        ivTimingView.setOnClickListener(null);
        ivTimingView = null;
        // ivTestView is detached last. If this line were dropped, the iv_test view would keep its
        // listener and, through it, the activity.
        ivTestView.setOnClickListener(null);
        ivTestView = null;
    }
}
