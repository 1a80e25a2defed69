/*
 * Connects SettingActivity's view fields to the views in its layout and sends taps on nine rows to
 * onViewClick. The constructor looks up each view by id under a source view. It fails through
 * Utils when a required id is absent or of the wrong type. Each clickable row is kept in its own
 * field so unbind can detach its listener later. unbind may run only once: it nulls the target's
 * fields and the stored rows, and a second call throws.
 */
package com.velmero.muse.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.CircleImageView;
import com.velmero.muse.view.widget.MuseMultiStateView;
import com.velmero.muse.view.widget.MuseToolBar;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; null marks an instance that is already
   * unbound.
   */
  private SettingActivity target;

  /**
   * This field and the eight below hold the rows that got a click listener; they are kept only so
   * unbind can remove those listeners.
   */
  private View viewSettingRlEdit;

  private View viewSettingRlPhone;

  private View viewSettingRlWechat;

  private View viewSettingRlFavComment;

  private View viewSettingRlCleanCache;

  private View viewSettingRlCheckUpdate;

  private View viewSettingRlPricacyPolicy;

  private View viewSettingRlLogout;

  private View viewSettingRlCheckNetWork;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches from the activity's decor view, so setContentView must already have run or every
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is not of the given class;
    // the quoted text names the field in that error.
    target.settingTbvTitle = Utils.findRequiredViewAsType(source, R.id.setting_tbv_title, "field 'settingTbvTitle'", MuseToolBar.class);
    // Clickable rows are found as plain View, cast into the field and stored for unbind; the
    // quoted text names both the field and the handler it feeds.
    view = Utils.findRequiredView(source, R.id.setting_rl_edit, "field 'settingRlEdit' and method 'onViewClick'");
    target.settingRlEdit = Utils.castView(view, R.id.setting_rl_edit, "field 'settingRlEdit'", RelativeLayout.class);
    viewSettingRlEdit = view;
    // DebouncingOnClickListener filters repeated taps before calling doClick, and onViewClick adds
    // its own ClickThrottle check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.settingAcivLoginAvatar = Utils.findRequiredViewAsType(source, R.id.setting_aciv_login_avatar, "field 'settingAcivLoginAvatar'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.setting_rl_phone, "field 'settingRlPhone' and method 'onViewClick'");
    target.settingRlPhone = Utils.castView(view, R.id.setting_rl_phone, "field 'settingRlPhone'", RelativeLayout.class);
    viewSettingRlPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.settingRlPhoneTv = Utils.findRequiredViewAsType(source, R.id.setting_rl_phone_tv, "field 'settingRlPhoneTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_rl_wechat, "field 'settingRlWechat' and method 'onViewClick'");
    target.settingRlWechat = Utils.castView(view, R.id.setting_rl_wechat, "field 'settingRlWechat'", RelativeLayout.class);
    viewSettingRlWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.settingRlWeChatTv = Utils.findRequiredViewAsType(source, R.id.setting_rl_wechat_tv, "field 'settingRlWeChatTv'", TextView.class);
    target.settingWeChatNoBindTv = Utils.findRequiredViewAsType(source, R.id.setting_wechat_no_bind, "field 'settingWeChatNoBindTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_rl_fav_comment, "field 'settingRlFavComment' and method 'onViewClick'");
    target.settingRlFavComment = Utils.castView(view, R.id.setting_rl_fav_comment, "field 'settingRlFavComment'", RelativeLayout.class);
    viewSettingRlFavComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rl_clean_cache, "field 'settingRlCleanCache' and method 'onViewClick'");
    target.settingRlCleanCache = Utils.castView(view, R.id.setting_rl_clean_cache, "field 'settingRlCleanCache'", RelativeLayout.class);
    viewSettingRlCleanCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.settingCacheSizeTv = Utils.findRequiredViewAsType(source, R.id.setting_cache_size_tv, "field 'settingCacheSizeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_rl_check_update, "field 'settingRlCheckUpdate' and method 'onViewClick'");
    target.settingRlCheckUpdate = Utils.castView(view, R.id.setting_rl_check_update, "field 'settingRlCheckUpdate'", RelativeLayout.class);
    viewSettingRlCheckUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.settingRlVersion = Utils.findRequiredViewAsType(source, R.id.setting_rl_version, "field 'settingRlVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_rl_pricacy_policy, "field 'settingRlPricacyPolicy' and method 'onViewClick'");
    target.settingRlPricacyPolicy = Utils.castView(view, R.id.setting_rl_pricacy_policy, "field 'settingRlPricacyPolicy'", RelativeLayout.class);
    viewSettingRlPricacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rl_logout, "field 'settingRlLogout' and method 'onViewClick'");
    target.settingRlLogout = Utils.castView(view, R.id.setting_rl_logout, "field 'settingRlLogout'", RelativeLayout.class);
    viewSettingRlLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rl_check_net_work, "field 'settingRlCheckNetWork' and method 'onViewClick'");
    target.settingRlCheckNetWork = Utils.castView(view, R.id.setting_rl_check_net_work, "field 'settingRlCheckNetWork'", RelativeLayout.class);
    viewSettingRlCheckNetWork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // These views only display state and get no listener, so they need no stored reference for
    // unbind.
    target.wechatArrow = Utils.findRequiredViewAsType(source, R.id.wechat_arrow, "field 'wechatArrow'", ImageView.class);
    target.phoneArrow = Utils.findRequiredViewAsType(source, R.id.phone_arrow, "field 'phoneArrow'", ImageView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", MuseMultiStateView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second call finds target already null and throws here instead of failing on the nulled
    // rows below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the instance counts as unbound even if a later step throws.
    this.target = null;

    // After this, any SettingActivity code that reads these view fields gets null.
    target.settingTbvTitle = null;
    target.settingRlEdit = null;
    target.settingAcivLoginAvatar = null;
    target.settingRlPhone = null;
    target.settingRlPhoneTv = null;
    target.settingRlWechat = null;
    target.settingRlWeChatTv = null;
    target.settingWeChatNoBindTv = null;
    target.settingRlFavComment = null;
    target.settingRlCleanCache = null;
    target.settingCacheSizeTv = null;
    target.settingRlCheckUpdate = null;
    target.settingRlVersion = null;
    target.settingRlPricacyPolicy = null;
    target.settingRlLogout = null;
    target.settingRlCheckNetWork = null;
    target.wechatArrow = null;
    target.phoneArrow = null;
    target.stateView = null;

    // Listeners are removed through the stored rows, because the target's fields that pointed to
    // the same views were nulled above.
    viewSettingRlEdit.setOnClickListener(null);
    viewSettingRlEdit = null;
    viewSettingRlPhone.setOnClickListener(null);
    viewSettingRlPhone = null;
    viewSettingRlWechat.setOnClickListener(null);
    viewSettingRlWechat = null;
    viewSettingRlFavComment.setOnClickListener(null);
    viewSettingRlFavComment = null;
    viewSettingRlCleanCache.setOnClickListener(null);
    viewSettingRlCleanCache = null;
    viewSettingRlCheckUpdate.setOnClickListener(null);
    viewSettingRlCheckUpdate = null;
    viewSettingRlPricacyPolicy.setOnClickListener(null);
    viewSettingRlPricacyPolicy = null;
    viewSettingRlLogout.setOnClickListener(null);
    viewSettingRlLogout = null;
    viewSettingRlCheckNetWork.setOnClickListener(null);
    viewSettingRlCheckNetWork = null;
  }
}
