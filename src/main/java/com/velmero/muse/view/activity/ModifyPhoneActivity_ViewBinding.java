/*
 * Fills ModifyPhoneActivity's fields with views looked up by id under a source view, and routes
 * clicks on five views to target.onViewClick through debouncing listeners. The constructor does
 * every lookup and listener setup at once. unbind reverses this by nulling the activity's fields
 * and detaching the listeners. The five View fields keep the clickable views so unbind can still
 * clear their listeners after the activity's fields are gone.
 */
package com.velmero.muse.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.DelectableEditText;
import com.velmero.muse.view.widget.MuseToolBar;

public class ModifyPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private ModifyPhoneActivity target;

  private View bindActionBtnView;

  private View getCodeBtnView;

  private View linkToMainView;

  private View firstLinkToMainView;

  private View secondLinkToMainView;

  public ModifyPhoneActivity_ViewBinding(ModifyPhoneActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPhoneActivity_ViewBinding(final ModifyPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view has another type.
    target.oldPhoneEditText = Utils.findRequiredViewAsType(source, R.id.modify_phone_setting_old_phone, "field 'oldPhoneEditText'", DelectableEditText.class);
    target.newPhoneEditText = Utils.findRequiredViewAsType(source, R.id.modify_phone_setting_new_phone, "field 'newPhoneEditText'", DelectableEditText.class);
    target.verificationCodeEditText = Utils.findRequiredViewAsType(source, R.id.modify_phone_setting_verification_code, "field 'verificationCodeEditText'", DelectableEditText.class);
    // This view is both the bindActionBtn field and a click source, so it is looked up as a plain
    // View first and then cast for the field.
    view = Utils.findRequiredView(source, R.id.bind_action_btn, "field 'bindActionBtn' and method 'onViewClick'");
    target.bindActionBtn = Utils.castView(view, R.id.bind_action_btn, "field 'bindActionBtn'", AppCompatButton.class);
    bindActionBtnView = view;
    // The library's debouncing listener filters quick repeat clicks before onViewClick, which
    // applies its own ClickThrottle check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_vcode_btn, "field 'getCodeBtn' and method 'onViewClick'");
    target.getCodeBtn = Utils.castView(view, R.id.get_vcode_btn, "field 'getCodeBtn'", TextView.class);
    getCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.museToolBar = Utils.findRequiredViewAsType(source, R.id.modify_phone_tbv_title, "field 'museToolBar'", MuseToolBar.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'rootView'", LinearLayout.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_area_code, "field 'tvCountryCode'", TextView.class);
    // These three views have no field in the activity; they are looked up only to attach the click
    // handler, and their references are kept here for unbind.
    view = Utils.findRequiredView(source, R.id.first_link_to_main, "method 'onViewClick'");
    firstLinkToMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.second_link_to_main, "method 'onViewClick'");
    secondLinkToMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.link_to_main, "method 'onViewClick'");
    linkToMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPhoneActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to its views.
    target.oldPhoneEditText = null;
    target.newPhoneEditText = null;
    target.verificationCodeEditText = null;
    target.bindActionBtn = null;
    target.getCodeBtn = null;
    target.museToolBar = null;
    target.rootView = null;
    target.tvCountryCode = null;

    // Removing each listener drops the anonymous class's reference to the target from the view.
    bindActionBtnView.setOnClickListener(null);
    bindActionBtnView = null;
    getCodeBtnView.setOnClickListener(null);
    getCodeBtnView = null;
    firstLinkToMainView.setOnClickListener(null);
    firstLinkToMainView = null;
    secondLinkToMainView.setOnClickListener(null);
    secondLinkToMainView = null;
    linkToMainView.setOnClickListener(null);
    linkToMainView = null;
  }
}
