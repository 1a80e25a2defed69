/*
 * Binds BindPhoneActivity's annotated fields and click handler to its views in ButterKnife's
 * manner. The constructor looks up each id under the source view, checks its type and assigns it
 * to the activity's field. Clickable views get a DebouncingOnClickListener that forwards to
 * onViewClicked. Four views get only a listener and no field, and four get only a field. unbind
 * reverses all of this once and rejects a second call.
 */
package com.velmero.muse.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.DelectableEditText;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses null as the already-cleared marker.
   */
  private BindPhoneActivity target;

  /**
   * Each view2131… field keeps a view that received a click listener, so unbind can detach it;
   * they are set only for clickable views.
   */
  private View view2131363191;

  private View view2131363213;

  private View view2131363184;

  private View view2131363232;

  private View view2131363202;

  private View view2131363206;

  private View view2131363192;

  private View view2131363193;

  private View view2131362461;

  private View view2131363233;

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // Uses the window's decor view as root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming the field and method in its message;
    // castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'onViewClicked'");
    target.tvCountryCode = Utils.castView(view, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    view2131363191 = view;
    // The anonymous listener captures target, so it holds the activity until unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_protocol, "field 'mTvLoginProtocol' and method 'onViewClicked'");
    target.mTvLoginProtocol = Utils.castView(view, R.id.tv_protocol, "field 'mTvLoginProtocol'", TextView.class);
    view2131363213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_phone_back, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = Utils.castView(view, R.id.tv_bind_phone_back, "field 'mTvBack'", ImageView.class);
    view2131363184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The edit texts are bound as fields only and get no click handler.
    target.mDetPhone = Utils.findRequiredViewAsType(source, R.id.det_phone, "field 'mDetPhone'", DelectableEditText.class);
    target.mDetVerificationCode = Utils.findRequiredViewAsType(source, R.id.det_verification_code, "field 'mDetVerificationCode'", DelectableEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_verification_code, "field 'tvSendVerificationCode' and method 'onViewClicked'");
    target.tvSendVerificationCode = Utils.castView(view, R.id.tv_send_verification_code, "field 'tvSendVerificationCode'", TextView.class);
    view2131363232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish_bind, "field 'mTvFinishBind' and method 'onViewClicked'");
    target.mTvFinishBind = Utils.castView(view, R.id.tv_finish_bind, "field 'mTvFinishBind'", TextView.class);
    view2131363202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jump_bind, "field 'mTvJumpBind' and method 'onViewClicked'");
    target.mTvJumpBind = Utils.castView(view, R.id.tv_jump_bind, "field 'mTvJumpBind'", TextView.class);
    view2131363206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as fields only, like the edit texts, so they have no listener.
    target.mLlOldUserButton = Utils.findRequiredViewAsType(source, R.id.ll_old_user_button, "field 'mLlOldUserButton'", LinearLayout.class);
    target.mCbProtocol = Utils.findRequiredViewAsType(source, R.id.cb_protocol, "field 'mCbProtocol'", CheckBox.class);
    // This id and the next three have no field, only a listener; their clicks reach the same
    // onViewClicked switch.
    view = Utils.findRequiredView(source, R.id.tv_area_code, "method 'onViewClicked'");
    view2131363192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.country_code_arrow, "method 'onViewClicked'");
    view2131363193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_country_code, "method 'onViewClicked'");
    view2131362461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_phone_close, "method 'onViewClicked'");
    view2131363233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a failure part way through still marks the binding
    // as cleared.
    this.target = null;

    target.tvCountryCode = null;
    target.mTvLoginProtocol = null;
    target.mTvBack = null;
    target.mDetPhone = null;
    target.mDetVerificationCode = null;
    target.tvSendVerificationCode = null;
    target.mTvFinishBind = null;
    target.mTvJumpBind = null;
    target.mLlOldUserButton = null;
    target.mCbProtocol = null;

    // Removing each listener drops the captured activity reference, and nulling the field releases
    // the view.
    view2131363191.setOnClickListener(null);
    view2131363191 = null;
    view2131363213.setOnClickListener(null);
    view2131363213 = null;
    view2131363184.setOnClickListener(null);
    view2131363184 = null;
    view2131363232.setOnClickListener(null);
    view2131363232 = null;
    view2131363202.setOnClickListener(null);
    view2131363202 = null;
    view2131363206.setOnClickListener(null);
    view2131363206 = null;
    view2131363192.setOnClickListener(null);
    view2131363192 = null;
    view2131363193.setOnClickListener(null);
    view2131363193 = null;
    view2131362461.setOnClickListener(null);
    view2131362461 = null;
    view2131363233.setOnClickListener(null);
    view2131363233 = null;
  }
}
