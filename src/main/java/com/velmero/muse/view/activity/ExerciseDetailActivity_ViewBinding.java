/*
 * Binds ExerciseDetailActivity's view fields by id from a root view: toolbar, collapsing header,
 * cover and text views, recycler lists, tab row, action rows, download progress and mini player.
 * Eight views also get click listeners that forward to the activity's onViewClicked. Each of those
 * eight is kept here so unbind can detach its listener. unbind nulls every field it set and works
 * once only; a second call throws IllegalStateException.
 */
package com.velmero.muse.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.velmero.muse.R;
import com.velmero.muse.view.textview.VectorCompatTextView;
import com.velmero.muse.view.widget.MiniPlayerView;
import com.velmero.muse.view.widget.MuseToolBar;
import com.velmero.muse.view.widget.RichText;
import com.velmero.muse.view.widget.mycardview.CardView;

public class ExerciseDetailActivity_ViewBinding implements Unbinder {
  private ExerciseDetailActivity target;

  /**
   * Views that have click listeners, kept only so unbind can detach them; there is one field per
   * clickable view, eight in all.
   */
  private View tabStepView;

  private View tabDescView;

  private View tabExperienceView;

  private View buyLlView;

  private View vipLlView;

  private View joinLlView;

  private View startLlView;

  private View collectLlView;

  public ExerciseDetailActivity_ViewBinding(ExerciseDetailActivity target) {
    // Uses the window's decor view as the lookup root, so the layout must already be set as the
    // activity's content before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ExerciseDetailActivity_ViewBinding(final ExerciseDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MuseToolBar.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.exercise_detail_experience_fragment, "field 'frameLayout'", FrameLayout.class);
    // Each of the three tab text views is both a field and a click source. Every listener here
    // passes the clicked view to onViewClicked, which must tell the sources apart by view id.
    view = Utils.findRequiredView(source, R.id.exercise_detail_tab_step, "field 'exerciseDetailTabStep' and method 'onViewClicked'");
    target.exerciseDetailTabStep = Utils.castView(view, R.id.exercise_detail_tab_step, "field 'exerciseDetailTabStep'", TextView.class);
    tabStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.exercise_detail_tab_desc, "field 'exerciseDetailTabDesc' and method 'onViewClicked'");
    target.exerciseDetailTabDesc = Utils.castView(view, R.id.exercise_detail_tab_desc, "field 'exerciseDetailTabDesc'", TextView.class);
    tabDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.exercise_detail_tab_experience, "field 'exerciseDetailTabExperience' and method 'onViewClicked'");
    target.exerciseDetailTabExperience = Utils.castView(view, R.id.exercise_detail_tab_experience, "field 'exerciseDetailTabExperience'", TextView.class);
    tabExperienceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only bindings with no listener: each id must exist under source and have the stated
    // type, or binding fails.
    target.hitCtl = Utils.findRequiredViewAsType(source, R.id.hit_ctl, "field 'hitCtl'", CollapsingToolbarLayout.class);
    target.exerciseDetailNsv = Utils.findRequiredViewAsType(source, R.id.exercise_detail_nsv, "field 'exerciseDetailNsv'", NestedScrollView.class);
    target.exerciseDetailCoverBgAciv = Utils.findRequiredViewAsType(source, R.id.exercise_detail_cover_bg_aciv, "field 'exerciseDetailCoverBgAciv'", ImageView.class);
    target.exerciseDetailCoverAciv = Utils.findRequiredViewAsType(source, R.id.exercise_detail_cover_aciv, "field 'exerciseDetailCoverAciv'", ImageView.class);
    target.exerciseDetailTitleAciv = Utils.findRequiredViewAsType(source, R.id.exercise_detail_title_aciv, "field 'exerciseDetailTitleAciv'", TextView.class);
    target.exerciseDetailDescAciv = Utils.findRequiredViewAsType(source, R.id.exercise_detail_desc_aciv, "field 'exerciseDetailDescAciv'", TextView.class);
    target.exerciseDetailLevelAciv = Utils.findRequiredViewAsType(source, R.id.exercise_detail_level_aciv, "field 'exerciseDetailLevelAciv'", TextView.class);
    // Bound as VectorCompatTextView, so the layout must declare that class or a subclass for the
    // cast to succeed; the same holds for RichText below.
    target.exerciseDetailTimeAciv = Utils.findRequiredViewAsType(source, R.id.exercise_detail_time_aciv, "field 'exerciseDetailTimeAciv'", VectorCompatTextView.class);
    target.exerciseDetailDoneTipsActv = Utils.findRequiredViewAsType(source, R.id.exercise_detail_done_tips_actv, "field 'exerciseDetailDoneTipsActv'", TextView.class);
    target.exerciseDetailDoneCountActv = Utils.findRequiredViewAsType(source, R.id.exercise_detail_done_count_actv, "field 'exerciseDetailDoneCountActv'", TextView.class);
    target.hitApl = Utils.findRequiredViewAsType(source, R.id.hit_apl, "field 'hitApl'", AppBarLayout.class);
    target.exerciseDetailCoverRl = Utils.findRequiredViewAsType(source, R.id.exercise_detail_cover_rl, "field 'exerciseDetailCoverRl'", RelativeLayout.class);
    target.exerciseDetailAvatarRv = Utils.findRequiredViewAsType(source, R.id.exercise_detail_avatar_rv, "field 'exerciseDetailAvatarRv'", RecyclerView.class);
    target.exerciseDetailStepActv = Utils.findRequiredViewAsType(source, R.id.exercise_detail_step_actv, "field 'exerciseDetailStepActv'", TextView.class);
    target.exerciseDetailStepRv = Utils.findRequiredViewAsType(source, R.id.exercise_detail_step_rv, "field 'exerciseDetailStepRv'", RecyclerView.class);
    target.exerciseDetailIntroductionTitleAciv = Utils.findRequiredViewAsType(source, R.id.exercise_detail_introduction_title_aciv, "field 'exerciseDetailIntroductionTitleAciv'", TextView.class);
    target.exerciseDetailIntroductionAciv = Utils.findRequiredViewAsType(source, R.id.exercise_detail_introduction_aciv, "field 'exerciseDetailIntroductionAciv'", RichText.class);
    target.exerciseDetailTab = Utils.findRequiredViewAsType(source, R.id.exercise_detail_tab, "field 'exerciseDetailTab'", RelativeLayout.class);
    target.exerciseDetailExperienceTitleAciv = Utils.findRequiredViewAsType(source, R.id.exercise_detail_experience_title_aciv, "field 'exerciseDetailExperienceTitleAciv'", TextView.class);
    target.exerciseDetailBuyTv = Utils.findRequiredViewAsType(source, R.id.exercise_detail_buy_tv, "field 'exerciseDetailBuyTv'", VectorCompatTextView.class);
    // The buy, VIP, join and start rows are bound as LinearLayout fields and are also made
    // clickable, all routed to the same handler.
    view = Utils.findRequiredView(source, R.id.exercise_detail_buy_ll, "field 'exerciseDetailBuyLl' and method 'onViewClicked'");
    target.exerciseDetailBuyLl = Utils.castView(view, R.id.exercise_detail_buy_ll, "field 'exerciseDetailBuyLl'", LinearLayout.class);
    buyLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.exercise_detail_vip_ll, "field 'exerciseDetailVipLl' and method 'onViewClicked'");
    target.exerciseDetailVipLl = Utils.castView(view, R.id.exercise_detail_vip_ll, "field 'exerciseDetailVipLl'", LinearLayout.class);
    vipLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.exercise_detail_join_ll, "field 'exerciseDetailJoinLl' and method 'onViewClicked'");
    target.exerciseDetailJoinLl = Utils.castView(view, R.id.exercise_detail_join_ll, "field 'exerciseDetailJoinLl'", LinearLayout.class);
    joinLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.exercise_detail_start_ll, "field 'exerciseDetailStartLl' and method 'onViewClicked'");
    target.exerciseDetailStartLl = Utils.castView(view, R.id.exercise_detail_start_ll, "field 'exerciseDetailStartLl'", LinearLayout.class);
    startLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.exerciseDetailStartTv = Utils.findRequiredViewAsType(source, R.id.exercise_detail_start_tv, "field 'exerciseDetailStartTv'", VectorCompatTextView.class);
    // Uses the platform id android.R.id.progress rather than an app id, so the ProgressBar in the
    // layout must carry that framework id.
    target.progress = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'progress'", ProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.exerciseDetailDownloadRl = Utils.findRequiredViewAsType(source, R.id.exercise_detail_download_rl, "field 'exerciseDetailDownloadRl'", RelativeLayout.class);
    target.mMiniPlayerView = Utils.findRequiredViewAsType(source, R.id.mini_player, "field 'mMiniPlayerView'", MiniPlayerView.class);
    target.openAllBtn = Utils.findRequiredViewAsType(source, R.id.exercise_detail_open_all_content_btn, "field 'openAllBtn'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.exercise_detail_tab_line, "field 'line'");
    // Typed as the app's own CardView from the mycardview package, so the layout must use that
    // class.
    target.summaryCV = Utils.findRequiredViewAsType(source, R.id.deatil_text_card_view, "field 'summaryCV'", CardView.class);
    target.deatilEmptyView = Utils.findRequiredViewAsType(source, R.id.deatil_tv_empty_view, "field 'deatilEmptyView'", LinearLayout.class);
    target.vipLogo = Utils.findRequiredViewAsType(source, R.id.muse_vip_logo, "field 'vipLogo'", ImageView.class);
    target.isCollectIv = Utils.findRequiredViewAsType(source, R.id.is_collect, "field 'isCollectIv'", ImageView.class);
    target.exerciseDetailAudioRv = Utils.findRequiredViewAsType(source, R.id.exercise_detail_rv_audio, "field 'exerciseDetailAudioRv'", RecyclerView.class);
    target.rlTitleBackground = Utils.findRequiredViewAsType(source, R.id.relativeLayout2, "field 'rlTitleBackground'", RelativeLayout.class);
    // is_collect_lly is bound only for clicks and has no field on the activity; after binding, the
    // view is reachable here only through collectLlView.
    view = Utils.findRequiredView(source, R.id.is_collect_lly, "method 'onViewClicked'");
    collectLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read and this.target is cleared before anything else, so a repeated call finds
    // null and throws.
    ExerciseDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, including display-only ones, so the activity
    // holds no bound views after unbinding.
    target.toolbar = null;
    target.frameLayout = null;
    target.exerciseDetailTabStep = null;
    target.exerciseDetailTabDesc = null;
    target.exerciseDetailTabExperience = null;
    target.hitCtl = null;
    target.exerciseDetailNsv = null;
    target.exerciseDetailCoverBgAciv = null;
    target.exerciseDetailCoverAciv = null;
    target.exerciseDetailTitleAciv = null;
    target.exerciseDetailDescAciv = null;
    target.exerciseDetailLevelAciv = null;
    target.exerciseDetailTimeAciv = null;
    target.exerciseDetailDoneTipsActv = null;
    target.exerciseDetailDoneCountActv = null;
    target.hitApl = null;
    target.exerciseDetailCoverRl = null;
    target.exerciseDetailAvatarRv = null;
    target.exerciseDetailStepActv = null;
    target.exerciseDetailStepRv = null;
    target.exerciseDetailIntroductionTitleAciv = null;
    target.exerciseDetailIntroductionAciv = null;
    target.exerciseDetailTab = null;
    target.exerciseDetailExperienceTitleAciv = null;
    target.exerciseDetailBuyTv = null;
    target.exerciseDetailBuyLl = null;
    target.exerciseDetailVipLl = null;
    target.exerciseDetailJoinLl = null;
    target.exerciseDetailStartLl = null;
    target.exerciseDetailStartTv = null;
    target.progress = null;
    target.tvProgress = null;
    target.exerciseDetailDownloadRl = null;
    target.mMiniPlayerView = null;
    target.openAllBtn = null;
    target.line = null;
    target.summaryCV = null;
    target.deatilEmptyView = null;
    target.vipLogo = null;
    target.isCollectIv = null;
    target.exerciseDetailAudioRv = null;
    target.rlTitleBackground = null;

    // Listeners are removed in the order the views were bound. Each listener captured the activity
    // as target, so leaving one attached would keep the activity reachable from that view.
    tabStepView.setOnClickListener(null);
    tabStepView = null;
    tabDescView.setOnClickListener(null);
    tabDescView = null;
    tabExperienceView.setOnClickListener(null);
    tabExperienceView = null;
    buyLlView.setOnClickListener(null);
    buyLlView = null;
    vipLlView.setOnClickListener(null);
    vipLlView = null;
    joinLlView.setOnClickListener(null);
    joinLlView = null;
    startLlView.setOnClickListener(null);
    startLlView = null;
    collectLlView.setOnClickListener(null);
    collectLlView = null;
  }
}
