/*
 * Connects VipActivity's annotated fields and its onClick method to views in the activity layout.
 * The constructor looks up each required view by id, casts it to the field's type and stores it on
 * the target. The three clickable views are also kept here so unbind can detach their listeners.
 * unbind reverses all of this and may run only once per instance.
 */
package com.velmero.muse.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.MuseMultiStateView;
import com.velmero.muse.view.widget.MuseToolBar;

public class VipActivity_ViewBinding implements Unbinder {
  private VipActivity target;

  /**
   * vipBtnView, purchaseView and toExericiseView exist only so unbind can remove the listeners set
   * in the constructor.
   */
  private View vipBtnView;

  private View purchaseView;

  private View toExericiseView;

  public VipActivity_ViewBinding(VipActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    // VipActivity calls bind right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public VipActivity_ViewBinding(final VipActivity target, View source) {
    this.target = target;

    View view;
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.vip_back, "field 'backBtn'", TextView.class);
    target.icon1 = Utils.findRequiredViewAsType(source, R.id.recommend_pratise_icon1, "field 'icon1'", ImageView.class);
    target.icon2 = Utils.findRequiredViewAsType(source, R.id.recommend_pratise_icon2, "field 'icon2'", ImageView.class);
    target.icon3 = Utils.findRequiredViewAsType(source, R.id.recommend_pratise_icon3, "field 'icon3'", ImageView.class);
    target.vipNumTv = Utils.findRequiredViewAsType(source, R.id.recommend_pratise_count, "field 'vipNumTv'", TextView.class);
    // A view that needs both a field and a click handler is found once, cast for the field,
    // remembered for unbind, and given a listener that forwards to target.onClick.
    view = Utils.findRequiredView(source, R.id.v319_vip_btn_tv, "field 'vipBtn' and method 'onClick'");
    target.vipBtn = Utils.castView(view, R.id.v319_vip_btn_tv, "field 'vipBtn'", TextView.class);
    vipBtnView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick;
    // VipActivity.onClick adds its own per-id throttle on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.vipPreferentialImg = Utils.findRequiredViewAsType(source, R.id.v319_vip_preferential_img, "field 'vipPreferentialImg'", ImageView.class);
    target.bg9 = Utils.findRequiredViewAsType(source, R.id.bg9, "field 'bg9'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.to_exercise, "field 'toExericise' and method 'onClick'");
    target.toExericise = Utils.castView(view, R.id.to_exercise, "field 'toExericise'", TextView.class);
    toExericiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.expiredTimeTv = Utils.findRequiredViewAsType(source, R.id.expired_time, "field 'expiredTimeTv'", TextView.class);
    target.notVipbtnLlyt = Utils.findRequiredViewAsType(source, R.id.not_vip_btn_llyt, "field 'notVipbtnLlyt'", RelativeLayout.class);
    target.vipBtnllyt = Utils.findRequiredViewAsType(source, R.id.is_vip_btn_llyt, "field 'vipBtnllyt'", LinearLayout.class);
    target.renewBtn = Utils.findRequiredViewAsType(source, R.id.v319_vip_renew_btn_tv, "field 'renewBtn'", TextView.class);
    target.museToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'museToolBar'", MuseToolBar.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", MuseMultiStateView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'frameLayout'", FrameLayout.class);
    // This id has no field, only the onClick binding, so it is looked up and wired without a cast.
    view = Utils.findRequiredView(source, 2131363316, "method 'onClick'");
    purchaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    VipActivity target = this.target;
    // A second call throws because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the views.
    target.backBtn = null;
    target.icon1 = null;
    target.icon2 = null;
    target.icon3 = null;
    target.vipNumTv = null;
    target.vipBtn = null;
    target.vipPreferentialImg = null;
    target.bg9 = null;
    target.toExericise = null;
    target.expiredTimeTv = null;
    target.notVipbtnLlyt = null;
    target.vipBtnllyt = null;
    target.renewBtn = null;
    target.museToolBar = null;
    target.stateView = null;
    target.frameLayout = null;

    // Listeners are removed so the views no longer hold the anonymous listeners that reference the
    // activity.
    vipBtnView.setOnClickListener(null);
    vipBtnView = null;
    toExericiseView.setOnClickListener(null);
    toExericiseView = null;
    purchaseView.setOnClickListener(null);
    purchaseView = null;
  }
}
