/*
 * Connects the daily meditation player screen to its activity. Twenty-four activity fields are
 * looked up by resource id. Sixteen of them also send clicks to the activity's single
 * onViewClicked method: ivBackward, lavPlay, lavPause, ivForward, ivMini, ivDone, tvTest,
 * dialogBtn, preMuseBtn, nextMuseBtn, giftToFriendBtn, downloadStatusBtn, playModeBtn,
 * playListBtn, ivLike and ivTiming. Each clickable view is also stored in this binding, so unbind
 * can remove its listener after the activity's fields are nulled. Construction must follow
 * inflation of the content view, and unbind may be called only once.
 */
package com.velmero.muse.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.velmero.muse.R;
import com.velmero.muse.view.widget.MuseMultiStateView;

public class DailyMeditationPlayActivity_ViewBinding implements Unbinder {
  private DailyMeditationPlayActivity target;

  /**
   * There is one retained view per clickable control. These sixteen fields point at the same views
   * as the matching target fields and are used only in the constructor and in unbind.
   */
  private View backwardView;

  private View playView;

  private View pauseView;

  private View forwardView;

  private View miniView;

  private View doneView;

  private View testView;

  private View dialogBtnView;

  private View preMuseView;

  private View nextMuseView;

  private View giftToFriendView;

  private View downloadStatusView;

  private View playModeView;

  private View playListView;

  private View likeView;

  private View timingView;

  public DailyMeditationPlayActivity_ViewBinding(DailyMeditationPlayActivity target) {
    // Delegates with the window's decor view as the lookup root, so the layout must already be set
    // on the activity.
    this(target, target.getWindow().getDecorView());
  }

  public DailyMeditationPlayActivity_ViewBinding(final DailyMeditationPlayActivity target,
      View source) {
    this.target = target;

    View view;
    // Display-only views use findRequiredViewAsType, which finds the view and checks its type in
    // one call. A missing id or a wrong class throws an exception that names the field.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sbProgress'", SeekBar.class);
    target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'tvPlayTime'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
    // Clickable views use the two-step findRequiredView and castView, so the untyped View can be
    // both retained for unbind and given its listener. The description names both the field and
    // the method, so an error points at both bindings.
    view = Utils.findRequiredView(source, R.id.iv_backward, "field 'ivBackward' and method 'onViewClicked'");
    target.ivBackward = Utils.castView(view, R.id.iv_backward, "field 'ivBackward'", ImageView.class);
    backwardView = view;
    // Each control gets its own debouncing listener, which drops rapid repeat taps. All sixteen
    // call the same onViewClicked with the tapped view, so that method must branch on the view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // lavPlay and lavPause are separate views, each with its own listener, and both are checked as
    // ImageView.
    view = Utils.findRequiredView(source, R.id.lav_play, "field 'lavPlay' and method 'onViewClicked'");
    target.lavPlay = Utils.castView(view, R.id.lav_play, "field 'lavPlay'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lav_pause, "field 'lavPause' and method 'onViewClicked'");
    target.lavPause = Utils.castView(view, R.id.lav_pause, "field 'lavPause'", ImageView.class);
    pauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_forward, "field 'ivForward' and method 'onViewClicked'");
    target.ivForward = Utils.castView(view, R.id.iv_forward, "field 'ivForward'", ImageView.class);
    forwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mini, "field 'ivMini' and method 'onViewClicked'");
    target.ivMini = Utils.castView(view, R.id.iv_mini, "field 'ivMini'", ImageView.class);
    miniView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_done, "field 'ivDone' and method 'onViewClicked'");
    target.ivDone = Utils.castView(view, R.id.iv_done, "field 'ivDone'", ImageView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvTest is a TextView but is bound and made clickable in the same way as the image controls.
    view = Utils.findRequiredView(source, R.id.tv_test, "field 'tvTest' and method 'onViewClicked'");
    target.tvTest = Utils.castView(view, R.id.tv_test, "field 'tvTest'", TextView.class);
    testView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bg_voice_dialog_btn, "field 'dialogBtn' and method 'onViewClicked'");
    target.dialogBtn = Utils.castView(view, R.id.iv_bg_voice_dialog_btn, "field 'dialogBtn'", ImageView.class);
    dialogBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pre_muse, "field 'preMuseBtn' and method 'onViewClicked'");
    target.preMuseBtn = Utils.castView(view, R.id.iv_pre_muse, "field 'preMuseBtn'", ImageView.class);
    preMuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next_muse, "field 'nextMuseBtn' and method 'onViewClicked'");
    target.nextMuseBtn = Utils.castView(view, R.id.iv_next_muse, "field 'nextMuseBtn'", ImageView.class);
    nextMuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gift_to_friend, "field 'giftToFriendBtn' and method 'onViewClicked'");
    target.giftToFriendBtn = Utils.castView(view, R.id.iv_gift_to_friend, "field 'giftToFriendBtn'", ImageView.class);
    giftToFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download_status, "field 'downloadStatusBtn' and method 'onViewClicked'");
    target.downloadStatusBtn = Utils.castView(view, R.id.iv_download_status, "field 'downloadStatusBtn'", ImageView.class);
    downloadStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_mode, "field 'playModeBtn' and method 'onViewClicked'");
    target.playModeBtn = Utils.castView(view, R.id.iv_play_mode, "field 'playModeBtn'", ImageView.class);
    playModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_list, "field 'playListBtn' and method 'onViewClicked'");
    target.playListBtn = Utils.castView(view, R.id.iv_play_list, "field 'playListBtn'", ImageView.class);
    playListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // toolLlyt is bound without a click listener; only its ConstraintLayout type is checked.
    target.toolLlyt = Utils.findRequiredViewAsType(source, R.id.tool_llyt, "field 'toolLlyt'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ivLike, "field 'ivLike' and method 'onViewClicked'");
    target.ivLike = Utils.castView(view, R.id.ivLike, "field 'ivLike'", ImageView.class);
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_timing_dialog_btn, "field 'ivTiming' and method 'onViewClicked'");
    target.ivTiming = Utils.castView(view, R.id.iv_timing_dialog_btn, "field 'ivTiming'", ImageView.class);
    timingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvTimingTime and stateView are display-only and are checked as TextView and
    // MuseMultiStateView.
    target.tvTimingTime = Utils.findRequiredViewAsType(source, R.id.tv_timing_time, "field 'tvTimingTime'", TextView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.daily_play_state_view, "field 'stateView'", MuseMultiStateView.class);
  }

  @Override
  public void unbind() {
    DailyMeditationPlayActivity target = this.target;
    // Reading and then nulling target first makes a repeated unbind throw IllegalStateException
    // before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all twenty-four view fields on the activity, so any later access to them in the
    // activity sees null.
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
    target.tvTest = null;
    target.dialogBtn = null;
    target.preMuseBtn = null;
    target.nextMuseBtn = null;
    target.giftToFriendBtn = null;
    target.downloadStatusBtn = null;
    target.playModeBtn = null;
    target.playListBtn = null;
    target.toolLlyt = null;
    target.ivLike = null;
    target.ivTiming = null;
    target.tvTimingTime = null;
    target.stateView = null;

    // Listeners are detached through the retained views, not the target fields, because those were
    // nulled above. Each anonymous listener captures target, so removing it drops that reference
    // from the view.
    backwardView.setOnClickListener(null);
    backwardView = null;
    playView.setOnClickListener(null);
    playView = null;
    pauseView.setOnClickListener(null);
    pauseView = null;
    forwardView.setOnClickListener(null);
    forwardView = null;
    miniView.setOnClickListener(null);
    miniView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    testView.setOnClickListener(null);
    testView = null;
    dialogBtnView.setOnClickListener(null);
    dialogBtnView = null;
    preMuseView.setOnClickListener(null);
    preMuseView = null;
    nextMuseView.setOnClickListener(null);
    nextMuseView = null;
    giftToFriendView.setOnClickListener(null);
    giftToFriendView = null;
    downloadStatusView.setOnClickListener(null);
    downloadStatusView = null;
    playModeView.setOnClickListener(null);
    playModeView = null;
    playListView.setOnClickListener(null);
    playListView = null;
    likeView.setOnClickListener(null);
    likeView = null;
    timingView.setOnClickListener(null);
    timingView = null;
  }
}
