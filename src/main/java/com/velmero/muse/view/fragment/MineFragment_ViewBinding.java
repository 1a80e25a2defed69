/*
 * Connects MineFragment's view fields to the views of an inflated layout, and later clears them.
 * The constructor finds twelve views in the given root by resource id, casts each one to its
 * declared type and stores it in the matching fragment field. unbind sets the same twelve fields
 * back to null. The binder keeps its own reference to the fragment, so unbind works only once per
 * instance.
 */
package com.velmero.muse.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.MiniPlayerView;
import com.velmero.muse.view.widget.flexible.FlexibleLayout;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets this to null, which marks the binder as
   * spent.
   */
  private MineFragment target;

  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // Every lookup is required. A missing id, or a view of another class, makes the call throw,
    // and the quoted text names the field in that error.
    target.bg = Utils.findRequiredViewAsType(source, R.id.mine_bg_img, "field 'bg'", ImageView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.mine_vip_bg, "field 'header'", ConstraintLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.mine_scrollview, "field 'nestedScrollView'", NestedScrollView.class);
    target.flexibleLayout = Utils.findRequiredViewAsType(source, R.id.mine_flexible_layout, "field 'flexibleLayout'", FlexibleLayout.class);
    target.downloadManager = Utils.findRequiredViewAsType(source, R.id.mine_download_manager, "field 'downloadManager'", TextView.class);
    target.mMiniPlayerView = Utils.findRequiredViewAsType(source, R.id.mini_player, "field 'mMiniPlayerView'", MiniPlayerView.class);
    target.llyBadgeList = Utils.findRequiredViewAsType(source, R.id.lly_badge_list, "field 'llyBadgeList'", LinearLayout.class);
    target.tvMyBadgeNum = Utils.findRequiredViewAsType(source, R.id.tv_my_badge_num, "field 'tvMyBadgeNum'", TextView.class);
    target.ivAdvertSpace = Utils.findRequiredViewAsType(source, R.id.advert_space_img, "field 'ivAdvertSpace'", ImageView.class);
    target.mine_setting_dayNight = Utils.findRequiredViewAsType(source, R.id.mine_setting_dayNight, "field 'mine_setting_dayNight'", ImageView.class);
    target.llyFloatingWindow = Utils.findRequiredViewAsType(source, R.id.mine_floating_window, "field 'llyFloatingWindow'", LinearLayout.class);
    target.ivFloatingWindowImage = Utils.findRequiredViewAsType(source, R.id.iv_floating_window_image, "field 'ivFloatingWindowImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The fragment is copied to a local before the binder drops its own reference, so the fields
    // can still be cleared below. A second unbind finds null and throws.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every bound field to null stops the fragment from holding views of a layout it no
    // longer shows.
    target.bg = null;
    target.header = null;
    target.nestedScrollView = null;
    target.flexibleLayout = null;
    target.downloadManager = null;
    target.mMiniPlayerView = null;
    target.llyBadgeList = null;
    target.tvMyBadgeNum = null;
    target.ivAdvertSpace = null;
    target.mine_setting_dayNight = null;
    target.llyFloatingWindow = null;
    target.ivFloatingWindowImage = null;
  }
}
