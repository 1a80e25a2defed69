/*
 * ButterKnife binding for DynamicDeatilActivity. The constructor looks up 25 views in the source
 * view, assigns them to the activity's fields, and gives nine clickable views debouncing
 * listeners. All nine listeners forward to the activity's single onClick(View), so the activity
 * must tell clicks apart by view id. Those nine views are also kept in this object so unbind can
 * detach their listeners after nulling every field, and unbind may run only once.
 */
package com.velmero.muse.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.textview.VectorCompatTextView;
import com.velmero.muse.view.widget.MuseMultiStateView;
import com.velmero.muse.view.widget.MuseToolBar;

public class DynamicDeatilActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null here means the bindings were already
   * released.
   */
  private DynamicDeatilActivity target;

  /**
   * Each of these fields holds one clicked view only so that unbind can remove its listener.
   */
  private View avatarView;

  private View museCountView;

  private View moreView;

  private View commentView;

  private View likeNumView;

  private View commentNumView;

  private View collectNumView;

  private View followView;

  private View avatarLayoutView;

  public DynamicDeatilActivity_ViewBinding(DynamicDeatilActivity target) {
    // Views are looked up from the decor view, so the activity's content must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public DynamicDeatilActivity_ViewBinding(final DynamicDeatilActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, quoting its description, when the id is missing from the layout
    // or, for typed lookups, when the view has a different class.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.dynamic_detail_tbv_title, "field 'toolBar'", MuseToolBar.class);
    // The avatar image fills avatarIv and also forwards clicks, so the lookup and the cast are
    // done as two steps on the same view.
    view = Utils.findRequiredView(source, R.id.sentiment_avatar_aciv, "field 'avatarIv' and method 'onClick'");
    target.avatarIv = Utils.castView(view, R.id.sentiment_avatar_aciv, "field 'avatarIv'", ImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.attestationLogoIv = Utils.findRequiredViewAsType(source, R.id.attestation, "field 'attestationLogoIv'", ImageView.class);
    target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.sentiment_nickname_actv, "field 'nickNameTv'", TextView.class);
    target.vipLogoIv = Utils.findRequiredViewAsType(source, R.id.sentiment_vip_aciv, "field 'vipLogoIv'", ImageView.class);
    target.levelIv = Utils.findRequiredViewAsType(source, R.id.sentiment_level_aciv, "field 'levelIv'", ImageView.class);
    target.introTv = Utils.findRequiredViewAsType(source, R.id.sentiment_exercise_user_intro_actv, "field 'introTv'", TextView.class);
    target.lockIV = Utils.findRequiredViewAsType(source, R.id.lock, "field 'lockIV'", ImageView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.sentiment_intro_actv, "field 'contentTv'", TextView.class);
    target.imageRv = Utils.findRequiredViewAsType(source, R.id.sentiment_image_rv, "field 'imageRv'", RecyclerView.class);
    // A view at this id must be a VectorCompatTextView; any other class makes castView throw.
    view = Utils.findRequiredView(source, R.id.sentiment_exercise_count_actv, "field 'museCountTv' and method 'onClick'");
    target.museCountTv = Utils.castView(view, R.id.sentiment_exercise_count_actv, "field 'museCountTv'", VectorCompatTextView.class);
    museCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only views whose description names method onClick get listeners; planMuseCountTv is
    // field-only even though it has the same type as the count above.
    target.planMuseCountTv = Utils.findRequiredViewAsType(source, R.id.sentiment_exercise_plan_muse_actv, "field 'planMuseCountTv'", VectorCompatTextView.class);
    target.topicRv = Utils.findRequiredViewAsType(source, R.id.sentiment_exercise_topic_rv, "field 'topicRv'", RecyclerView.class);
    target.createTimeTv = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sentiment_more_vctv, "field 'moreIv' and method 'onClick'");
    target.moreIv = Utils.castView(view, R.id.sentiment_more_vctv, "field 'moreIv'", ImageView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.commentRv = Utils.findRequiredViewAsType(source, R.id.comment_rv, "field 'commentRv'", RecyclerView.class);
    // commentTv and the later commentNumVt have different ids, so onClick can route their clicks
    // separately.
    view = Utils.findRequiredView(source, R.id.comment_tv, "field 'commentTv' and method 'onClick'");
    target.commentTv = Utils.castView(view, R.id.comment_tv, "field 'commentTv'", TextView.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The praise, comment-count and collect views are all VectorCompatTextView, and each forwards
    // its clicks.
    view = Utils.findRequiredView(source, R.id.sentiment_praise_vctv, "field 'likeNumVt' and method 'onClick'");
    target.likeNumVt = Utils.castView(view, R.id.sentiment_praise_vctv, "field 'likeNumVt'", VectorCompatTextView.class);
    likeNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sentiment_comment_actv, "field 'commentNumVt' and method 'onClick'");
    target.commentNumVt = Utils.castView(view, R.id.sentiment_comment_actv, "field 'commentNumVt'", VectorCompatTextView.class);
    commentNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sentiment_collect_vctv, "field 'collectNumVt' and method 'onClick'");
    target.collectNumVt = Utils.castView(view, R.id.sentiment_collect_vctv, "field 'collectNumVt'", VectorCompatTextView.class);
    collectNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // commentNumTv is a plain TextView at comment_num, separate from the clickable commentNumVt at
    // sentiment_comment_actv.
    target.commentNumTv = Utils.findRequiredViewAsType(source, R.id.comment_num, "field 'commentNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.follow_btn, "field 'followBtn' and method 'onClick'");
    target.followBtn = Utils.castView(view, R.id.follow_btn, "field 'followBtn'", TextView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", MuseMultiStateView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    // This container around the avatar has no field in the activity and is looked up only to
    // attach the listener. Taps on it and on the avatar image both reach onClick, each with its
    // own id.
    view = Utils.findRequiredView(source, R.id.sentiment_avatar_aciv_rlyt, "method 'onClick'");
    avatarLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DynamicDeatilActivity target = this.target;
    // Reading target into a local and nulling the field first makes a repeated unbind throw rather
    // than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views; code that reads them after
    // unbinding gets null.
    target.toolBar = null;
    target.avatarIv = null;
    target.attestationLogoIv = null;
    target.nickNameTv = null;
    target.vipLogoIv = null;
    target.levelIv = null;
    target.introTv = null;
    target.lockIV = null;
    target.contentTv = null;
    target.imageRv = null;
    target.museCountTv = null;
    target.planMuseCountTv = null;
    target.topicRv = null;
    target.createTimeTv = null;
    target.moreIv = null;
    target.commentRv = null;
    target.commentTv = null;
    target.likeNumVt = null;
    target.commentNumVt = null;
    target.collectNumVt = null;
    target.commentNumTv = null;
    target.followBtn = null;
    target.linearLayout = null;
    target.stateView = null;
    target.scrollView = null;

    // Each listener captures the activity through the final target parameter, so removing the
    // listeners releases those references from the views.
    avatarView.setOnClickListener(null);
    avatarView = null;
    museCountView.setOnClickListener(null);
    museCountView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    likeNumView.setOnClickListener(null);
    likeNumView = null;
    commentNumView.setOnClickListener(null);
    commentNumView = null;
    collectNumView.setOnClickListener(null);
    collectNumView = null;
    followView.setOnClickListener(null);
    followView = null;
    avatarLayoutView.setOnClickListener(null);
    avatarLayoutView = null;
  }
}
