/*
 * Connects the playback screen's views to MuseExoPlayActivity's fields and routes clicks on ten
 * views to its one onViewClicked method. The constructor resolves each id under a root view and
 * casts it to the field's type. For clickable views it also keeps the raw view in this object. The
 * view with id iv_test is bound only for its click and gets no activity field, so the only
 * reference to it is held here. unbind sets the activity fields to null and detaches every
 * listener. It throws if called after the bindings are already cleared.
 */
package com.velmero.muse.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.velmero.muse.R;
import com.velmero.muse.view.widget.MuseMultiStateView;
import com.velmero.muse.view.widget.TitleBarView;

public class MuseExoPlayActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, and a second unbind uses that null to
     * detect the repeated call.
     */
    private MuseExoPlayActivity target;

    /**
     * Ten clickable views are kept here so that unbind can detach their listeners after the
     * activity's own fields have been cleared.
     */
    private View ivBackwardView;
    private View lavPlayView;
    private View lavPauseView;
    private View ivForwardView;
    private View ivMiniView;
    private View ivDoneView;
    private View tvTestView;
    private View dialogBtnView;
    private View ivTimingView;
    private View ivTestView;

    public MuseExoPlayActivity_ViewBinding(MuseExoPlayActivity target) {
        // Searches ids across the whole window's decor view. This works only after the activity
        // has set its content view; otherwise the first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lookups run in order and each one throws if its id is absent or has the wrong type. A
     * failure partway through leaves the earlier fields already set on the activity.
     */
    public MuseExoPlayActivity_ViewBinding(final MuseExoPlayActivity target, View source) {
        this.target = target;

        View view;
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", RoundedImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        // The seek bar is bound with no listener here. Any progress handling has to be attached by
        // the activity itself.
        target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sbProgress'", SeekBar.class);
        target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'tvPlayTime'", TextView.class);
        target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
        // The view is fetched raw first, then cast for the field, because the same object also
        // receives the click listener and is kept for unbind.
        view = Utils.findRequiredView(source, R.id.iv_backward, "field 'ivBackward' and method 'onViewClicked'");
        target.ivBackward = Utils.castView(view, R.id.iv_backward, "field 'ivBackward'", ImageView.class);
        ivBackwardView = view;
        // The debouncing listener ignores a click that comes in before the previous one has been
        // dispatched.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All ten clickable views call the same method, so the activity must branch on the
                // id of v to decide what the click means.
                target.onViewClicked(v);
            }
        });
        // The play and pause views are bound separately, each with its own listener. Both clicks
        // still arrive at the same handler.
        view = Utils.findRequiredView(source, R.id.lav_play, "field 'lavPlay' and method 'onViewClicked'");
        target.lavPlay = Utils.castView(view, R.id.lav_play, "field 'lavPlay'", ImageView.class);
        lavPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lav_pause, "field 'lavPause' and method 'onViewClicked'");
        target.lavPause = Utils.castView(view, R.id.lav_pause, "field 'lavPause'", ImageView.class);
        lavPauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_forward, "field 'ivForward' and method 'onViewClicked'");
        target.ivForward = Utils.castView(view, R.id.iv_forward, "field 'ivForward'", ImageView.class);
        ivForwardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_mini, "field 'ivMini' and method 'onViewClicked'");
        target.ivMini = Utils.castView(view, R.id.iv_mini, "field 'ivMini'", ImageView.class);
        ivMiniView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_done, "field 'ivDone' and method 'onViewClicked'");
        target.ivDone = Utils.castView(view, R.id.iv_done, "field 'ivDone'", ImageView.class);
        ivDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.museTbvTitle = Utils.findRequiredViewAsType(source, R.id.muse_tbv_title, "field 'museTbvTitle'", TitleBarView.class);
        view = Utils.findRequiredView(source, R.id.tv_test, "field 'tvTest' and method 'onViewClicked'");
        target.tvTest = Utils.castView(view, R.id.tv_test, "field 'tvTest'", TextView.class);
        tvTestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvStepTime = Utils.findRequiredViewAsType(source, R.id.tv_step_time, "field 'tvStepTime'", TextView.class);
        target.tvStepProgress = Utils.findRequiredViewAsType(source, R.id.tv_step_progress, "field 'tvStepProgress'", TextView.class);
        target.tvStepName = Utils.findRequiredViewAsType(source, R.id.tv_step_name, "field 'tvStepName'", TextView.class);
        target.rvStep = Utils.findRequiredViewAsType(source, R.id.rv_step, "field 'rvStep'", RecyclerView.class);
        // The field name dialogBtn differs from the id iv_bg_voice_dialog_btn. The description
        // string uses the field name, so a lookup error names dialogBtn.
        view = Utils.findRequiredView(source, R.id.iv_bg_voice_dialog_btn, "field 'dialogBtn' and method 'onViewClicked'");
        target.dialogBtn = Utils.castView(view, R.id.iv_bg_voice_dialog_btn, "field 'dialogBtn'", ImageView.class);
        dialogBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.stateView = Utils.findRequiredViewAsType(source, R.id.muse_play_state_view, "field 'stateView'", MuseMultiStateView.class);
        // Here too the field name, ivTiming, differs from the layout id, iv_timing_dialog_btn.
        view = Utils.findRequiredView(source, R.id.iv_timing_dialog_btn, "field 'ivTiming' and method 'onViewClicked'");
        target.ivTiming = Utils.castView(view, R.id.iv_timing_dialog_btn, "field 'ivTiming'", ImageView.class);
        ivTimingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTimingTime = Utils.findRequiredViewAsType(source, R.id.tv_timing_time, "field 'tvTimingTime'", TextView.class);
        // The description mentions only the method because no activity field takes this view. It
        // is still a required lookup, so a layout without iv_test makes construction throw.
        view = Utils.findRequiredView(source, R.id.iv_test, "method 'onViewClicked'");
        ivTestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        MuseExoPlayActivity target = this.target;
        // The guard runs before anything is cleared, so a repeated call changes no state before it
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields drops its references into the view tree. Activity code
        // that runs after unbind sees null in each of them.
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
        target.stateView = null;
        target.ivTiming = null;
        target.tvTimingTime = null;

        // Each anonymous listener captures the activity. Removing it before setting the kept
        // reference to null cuts the path from view to activity.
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
        ivTimingView.setOnClickListener(null);
        ivTimingView = null;
        // iv_test has no activity field, so this is the only place that detaches its listener and
        // releases the view.
        ivTestView.setOnClickListener(null);
        ivTestView = null;
    }
}
