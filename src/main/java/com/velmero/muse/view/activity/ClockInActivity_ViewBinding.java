/*
 * Wires ClockInActivity's annotated fields to views in its layout and sends taps on the close and
 * share views to onViewClicked. The constructor looks up each view by id and casts it to the
 * field's type. It stores the two clickable views so that unbind can detach their listeners.
 * unbind clears every field and listener, and may run only once per binding.
 */
package com.velmero.muse.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.CircleImageView;

/**
 * Holds the target only between construction and unbind; a null target marks bindings that were
 * already cleared.
 */
public class ClockInActivity_ViewBinding implements Unbinder {
  private ClockInActivity target;

  /**
   * The clickable views are kept separately because unbind must still reach them after the
   * target's fields are nulled.
   */
  private View closeBtnView;

  private View shareBtnView;

  /**
   * Uses the window's decor view as the root, so every view in the activity's content can be
   * found; the activity must have called setContentView first.
   */
  public ClockInActivity_ViewBinding(ClockInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClockInActivity_ViewBinding(final ClockInActivity target, View source) {
    this.target = target;

    View view;
    // A missing id fails here with a message built from the description string, which names both
    // the field and the click method that need the view.
    view = Utils.findRequiredView(source, R.id.clock_in_close_img, "field 'closeBtn' and method 'onViewClicked'");
    target.closeBtn = Utils.castView(view, R.id.clock_in_close_img, "field 'closeBtn'", ImageView.class);
    closeBtnView = view;
    // The debouncing listener drops further clicks until the current one has been handled. The
    // activity's own ClickThrottle check runs after it, inside onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Each lookup finds the view and casts it in one step; a view of the wrong class fails with
    // the field name in the message.
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.clock_in_avatar_img, "field 'userAvatar'", ImageView.class);
    target.userNickName = Utils.findRequiredViewAsType(source, R.id.clock_in_nickname_tv, "field 'userNickName'", TextView.class);
    target.totalLearningTimeTv = Utils.findRequiredViewAsType(source, R.id.clock_in_total_learning_time_tv, "field 'totalLearningTimeTv'", TextView.class);
    target.todayLearningTimeTv = Utils.findRequiredViewAsType(source, R.id.clock_in_today_time_tv, "field 'todayLearningTimeTv'", TextView.class);
    target.totalLearningDaysTv = Utils.findRequiredViewAsType(source, R.id.clock_in_total_learning_days_tv, "field 'totalLearningDaysTv'", TextView.class);
    target.qrcode = Utils.findRequiredViewAsType(source, R.id.clock_in_qr_code_img, "field 'qrcode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.clock_in_share_btn, "field 'shareBtn' and method 'onViewClicked'");
    target.shareBtn = Utils.castView(view, R.id.clock_in_share_btn, "field 'shareBtn'", AppCompatButton.class);
    shareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field is typed LinearLayout despite its name, and the cast here follows the field's
    // declared type.
    target.typeContentRlyt = Utils.findRequiredViewAsType(source, R.id.clock_in_type_content_rlyt, "field 'typeContentRlyt'", LinearLayout.class);
    target.type2ContentLLyt = Utils.findRequiredViewAsType(source, R.id.clock_in_type_2_content_llyt, "field 'type2ContentLLyt'", LinearLayout.class);
    target.type2Avatar = Utils.findRequiredViewAsType(source, R.id.clock_in_type_2_avatar, "field 'type2Avatar'", CircleImageView.class);
    target.type2NickName = Utils.findRequiredViewAsType(source, R.id.clock_in_type_2_nickname, "field 'type2NickName'", TextView.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.clock_in_card, "field 'card'", CardView.class);
    target.bg = Utils.findRequiredViewAsType(source, R.id.clock_in_card_bg, "field 'bg'", ImageView.class);
    target.type2PractiseTime = Utils.findRequiredViewAsType(source, R.id.clock_in_type_2_practise_time_tv, "field 'type2PractiseTime'", TextView.class);
    target.typePractiseNum = Utils.findRequiredViewAsType(source, R.id.clock_in_type_2_practise_num, "field 'typePractiseNum'", TextView.class);
    target.type2ExericiseTitle = Utils.findRequiredViewAsType(source, R.id.clock_in_type_2_excericise_title, "field 'type2ExericiseTitle'", TextView.class);
    target.unitTv = Utils.findRequiredViewAsType(source, R.id.clock_in_type_2_unit_tv, "field 'unitTv'", TextView.class);
    target.museActionLlyt = Utils.findRequiredViewAsType(source, R.id.clock_in_muse_action_llyt, "field 'museActionLlyt'", LinearLayout.class);
    target.actionTv = Utils.findRequiredViewAsType(source, R.id.clock_in_action_tv, "field 'actionTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ClockInActivity target = this.target;
    // A second unbind call throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the views so the activity no longer holds them after unbinding.
    target.closeBtn = null;
    target.userAvatar = null;
    target.userNickName = null;
    target.totalLearningTimeTv = null;
    target.todayLearningTimeTv = null;
    target.totalLearningDaysTv = null;
    target.qrcode = null;
    target.shareBtn = null;
    target.typeContentRlyt = null;
    target.type2ContentLLyt = null;
    target.type2Avatar = null;
    target.type2NickName = null;
    target.card = null;
    target.bg = null;
    target.type2PractiseTime = null;
    target.typePractiseNum = null;
    target.type2ExericiseTitle = null;
    target.unitTv = null;
    target.museActionLlyt = null;
    target.actionTv = null;

    // Clearing the listeners cuts the link from the views back to the target through the anonymous
    // listeners.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
  }
}
