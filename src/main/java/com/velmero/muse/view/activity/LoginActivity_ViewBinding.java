/*
 * Binds the login screen's views to fields of a LoginActivity, sends their clicks to it, and can
 * undo both. The constructor looks up each view by resource id under a root view and stores it in
 * the activity's field with a type check. Clickable views also get a debouncing listener that
 * forwards to the activity's single onViewClicked(View) handler. Those views are kept in this
 * object's own fields so that unbind() can later null the activity's fields and detach every
 * listener, which it does at most once.
 */
package com.velmero.muse.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.DelectableEditText;

/**
 * Holds binding state from construction until unbind(). Each instance serves one activity and
 * cannot be reused once unbind() has cleared target.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). unbind() treats null here as a sign that it was
   * already called.
   */
  private LoginActivity target;

  /**
   * Each view* field keeps a view that received a click listener, even when the activity holds no
   * field for it, so that unbind() can remove that listener. There are 19 such fields, one for
   * each listener set in the constructor.
   */
  private View viewTvCountryCode;

  private View viewLlCountryCode;

  private View viewTvSendVerificationCode;

  private View viewTvLoginProtocol;

  private View viewTvLoginConfirm;

  private View viewTvEmailLogin;

  /**
   * This is a different view from viewTvHelpAndFeedback. This one is found by
   * R.id.help_and_feedback and that one by R.id.tv_help_and_feedback, and both forward to the same
   * handler.
   */
  private View viewHelpAndFeedback;

  private View viewTvLoginAccountProtocol;

  private View viewTvLoginAccountConfirm;

  private View viewTvVerificationCodeLogin;

  private View viewTvHelpAndFeedback;

  private View viewRlLogin;

  private View viewAcivWechat;

  private View viewTvForgetPassword;

  /**
   * Holds the view looked up by a numeric literal rather than an R.id constant. The activity has
   * no field for it; only its clicks are handled.
   */
  private View clickOnlyView;

  private View viewTvAccountPasswordLogin;

  private View viewTvPhoneLogin;

  private View viewAcivQq;

  private View viewAcivMicroBlog;

  /**
   * Uses the window's decor view as the search root, so every id below must exist in the
   * activity's content at the time of this call.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws, with the quoted field or method description in its message, if
   * the id is missing under source. Each cast throws if the view is not of the given class. A
   * layout change that drops or retypes one of these views therefore fails at bind time, not later
   * as a null or a bad cast.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Reused for every lookup that also needs a listener. The view is found once, cast into the
    // activity's field, saved in the matching view* field, and then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'onViewClicked'");
    target.tvCountryCode = Utils.castView(view, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    viewTvCountryCode = view;
    // Every listener here calls the same target.onViewClicked(View), so that method has to tell
    // the clicked views apart itself. DebouncingOnClickListener runs doClick for a click and
    // ignores clicks that arrive before a runnable it posts to the view has run, which drops rapid
    // repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Captures the final constructor parameter, not this.target, so the listener keeps the
        // activity reachable until unbind() detaches it.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_country_code, "field 'llCountryCode' and method 'onViewClicked'");
    target.llCountryCode = Utils.castView(view, R.id.ll_country_code, "field 'llCountryCode'", LinearLayout.class);
    viewLlCountryCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_verification_code, "field 'tvSendVerificationCode' and method 'onViewClicked'");
    target.tvSendVerificationCode = Utils.castView(view, R.id.tv_send_verification_code, "field 'tvSendVerificationCode'", TextView.class);
    viewTvSendVerificationCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a listener are found and cast in one call. Nothing is kept here for them,
    // because unbind() only needs to null the activity's field.
    target.detPhone = Utils.findRequiredViewAsType(source, R.id.det_phone, "field 'detPhone'", DelectableEditText.class);
    target.rlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
    target.detVerificationCode = Utils.findRequiredViewAsType(source, R.id.det_verification_code, "field 'detVerificationCode'", DelectableEditText.class);
    target.rlVerificationCode = Utils.findRequiredViewAsType(source, R.id.rl_verification_code, "field 'rlVerificationCode'", RelativeLayout.class);
    target.cbProtocol = Utils.findRequiredViewAsType(source, R.id.cb_protocol, "field 'cbProtocol'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_login_protocol, "field 'tvLoginProtocol' and method 'onViewClicked'");
    target.tvLoginProtocol = Utils.castView(view, R.id.tv_login_protocol, "field 'tvLoginProtocol'", TextView.class);
    viewTvLoginProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llProtocol = Utils.findRequiredViewAsType(source, R.id.ll_protocol, "field 'llProtocol'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_login_confirm, "field 'tvLoginConfirm' and method 'onViewClicked'");
    target.tvLoginConfirm = Utils.castView(view, R.id.tv_login_confirm, "field 'tvLoginConfirm'", TextView.class);
    viewTvLoginConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_email_login, "field 'tvEmailLogin' and method 'onViewClicked'");
    target.tvEmailLogin = Utils.castView(view, R.id.tv_email_login, "field 'tvEmailLogin'", TextView.class);
    viewTvEmailLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_and_feedback, "field 'helpAndFeedback' and method 'onViewClicked'");
    target.helpAndFeedback = Utils.castView(view, R.id.help_and_feedback, "field 'helpAndFeedback'", TextView.class);
    viewHelpAndFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The account fields follow the same pattern as the phone fields: each DelectableEditText has
    // a RelativeLayout bound beside it, and the account side has its own checkbox and protocol
    // text, separate from cbProtocol and tvLoginProtocol.
    target.rlVerificationCodeLogin = Utils.findRequiredViewAsType(source, R.id.rl_verification_code_login, "field 'rlVerificationCodeLogin'", RelativeLayout.class);
    target.tvAccountCode = Utils.findRequiredViewAsType(source, R.id.tv_account_code, "field 'tvAccountCode'", TextView.class);
    target.detAccount = Utils.findRequiredViewAsType(source, R.id.det_account, "field 'detAccount'", DelectableEditText.class);
    target.rlAccount = Utils.findRequiredViewAsType(source, R.id.rl_account, "field 'rlAccount'", RelativeLayout.class);
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
    target.detPassword = Utils.findRequiredViewAsType(source, R.id.det_password, "field 'detPassword'", DelectableEditText.class);
    target.rlPassword = Utils.findRequiredViewAsType(source, R.id.rl_password, "field 'rlPassword'", RelativeLayout.class);
    target.cbAccountProtocol = Utils.findRequiredViewAsType(source, R.id.cb_account_protocol, "field 'cbAccountProtocol'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_login_account_protocol, "field 'tvLoginAccountProtocol' and method 'onViewClicked'");
    target.tvLoginAccountProtocol = Utils.castView(view, R.id.tv_login_account_protocol, "field 'tvLoginAccountProtocol'", TextView.class);
    viewTvLoginAccountProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llAccountProtocol = Utils.findRequiredViewAsType(source, R.id.ll_account_protocol, "field 'llAccountProtocol'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_login_account_confirm, "field 'tvLoginAccountConfirm' and method 'onViewClicked'");
    target.tvLoginAccountConfirm = Utils.castView(view, R.id.tv_login_account_confirm, "field 'tvLoginAccountConfirm'", TextView.class);
    viewTvLoginAccountConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_verification_code_login, "field 'tvVerificationCodeLogin' and method 'onViewClicked'");
    target.tvVerificationCodeLogin = Utils.castView(view, R.id.tv_verification_code_login, "field 'tvVerificationCodeLogin'", TextView.class);
    viewTvVerificationCodeLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help_and_feedback, "field 'tvHelpAndFeedback' and method 'onViewClicked'");
    target.tvHelpAndFeedback = Utils.castView(view, R.id.tv_help_and_feedback, "field 'tvHelpAndFeedback'", TextView.class);
    viewTvHelpAndFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlAccountLogin = Utils.findRequiredViewAsType(source, R.id.rl_account_login, "field 'rlAccountLogin'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_login, "field 'rlLogin' and method 'onViewClicked'");
    target.rlLogin = Utils.castView(view, R.id.rl_login, "field 'rlLogin'", RelativeLayout.class);
    viewRlLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llThirdLoginTip = Utils.findRequiredViewAsType(source, R.id.ll_third_login_tip, "field 'llThirdLoginTip'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.aciv_wechat, "field 'acivWechat' and method 'onViewClicked'");
    target.acivWechat = Utils.castView(view, R.id.aciv_wechat, "field 'acivWechat'", ImageView.class);
    viewAcivWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onViewClicked'");
    target.tvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    viewTvForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mRootView is cast to NestedScrollView, so changing that view's type in the layout fails
    // here.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.mRootView, "field 'mRootView'", NestedScrollView.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    target.tvVerificationCode = Utils.findRequiredViewAsType(source, R.id.tv_verification_code, "field 'tvVerificationCode'", TextView.class);
    // This is the only lookup that passes a numeric literal instead of an R.id constant. Its
    // description names only the method because no activity field receives the view. The view is
    // held solely in clickOnlyView for unbind().
    view = Utils.findRequiredView(source, 2131363184, "method 'onViewClicked'");
    clickOnlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This lookup and the three after it are click-only too. The activity gets no field for these
    // views, so the view* fields are the only references this class keeps to them.
    view = Utils.findRequiredView(source, R.id.tv_account_password_login, "method 'onViewClicked'");
    viewTvAccountPasswordLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone_login, "method 'onViewClicked'");
    viewTvPhoneLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aciv_qq, "method 'onViewClicked'");
    viewAcivQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aciv_micro_blog, "method 'onViewClicked'");
    viewAcivMicroBlog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears bindings in two passes. First it nulls every activity field the constructor set, then
   * it removes each kept view's listener and drops the reference. The activity must not read its
   * view fields after this call.
   */
  @Override
  public void unbind() {
    // Copying target to a local lets this.target be cleared first, so a second call sees null and
    // throws IllegalStateException before touching anything.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the 34 fields assigned in the constructor are nulled. The five click-only views were
    // never stored in the activity.
    target.tvCountryCode = null;
    target.llCountryCode = null;
    target.tvSendVerificationCode = null;
    target.detPhone = null;
    target.rlPhone = null;
    target.detVerificationCode = null;
    target.rlVerificationCode = null;
    target.cbProtocol = null;
    target.tvLoginProtocol = null;
    target.llProtocol = null;
    target.tvLoginConfirm = null;
    target.tvEmailLogin = null;
    target.helpAndFeedback = null;
    target.rlVerificationCodeLogin = null;
    target.tvAccountCode = null;
    target.detAccount = null;
    target.rlAccount = null;
    target.tvPassword = null;
    target.detPassword = null;
    target.rlPassword = null;
    target.cbAccountProtocol = null;
    target.tvLoginAccountProtocol = null;
    target.llAccountProtocol = null;
    target.tvLoginAccountConfirm = null;
    target.tvVerificationCodeLogin = null;
    target.tvHelpAndFeedback = null;
    target.rlAccountLogin = null;
    target.rlLogin = null;
    target.llThirdLoginTip = null;
    target.acivWechat = null;
    target.tvForgetPassword = null;
    target.mRootView = null;
    target.rlMain = null;
    target.tvVerificationCode = null;

    // Every view* field was assigned in the constructor, so none is null here. Clearing the
    // listener releases the anonymous listener and, with it, the activity it captured.
    viewTvCountryCode.setOnClickListener(null);
    viewTvCountryCode = null;
    viewLlCountryCode.setOnClickListener(null);
    viewLlCountryCode = null;
    viewTvSendVerificationCode.setOnClickListener(null);
    viewTvSendVerificationCode = null;
    viewTvLoginProtocol.setOnClickListener(null);
    viewTvLoginProtocol = null;
    viewTvLoginConfirm.setOnClickListener(null);
    viewTvLoginConfirm = null;
    viewTvEmailLogin.setOnClickListener(null);
    viewTvEmailLogin = null;
    viewHelpAndFeedback.setOnClickListener(null);
    viewHelpAndFeedback = null;
    viewTvLoginAccountProtocol.setOnClickListener(null);
    viewTvLoginAccountProtocol = null;
    viewTvLoginAccountConfirm.setOnClickListener(null);
    viewTvLoginAccountConfirm = null;
    viewTvVerificationCodeLogin.setOnClickListener(null);
    viewTvVerificationCodeLogin = null;
    viewTvHelpAndFeedback.setOnClickListener(null);
    viewTvHelpAndFeedback = null;
    viewRlLogin.setOnClickListener(null);
    viewRlLogin = null;
    viewAcivWechat.setOnClickListener(null);
    viewAcivWechat = null;
    viewTvForgetPassword.setOnClickListener(null);
    viewTvForgetPassword = null;
    // Released like the others, even though the activity never held this view in a field.
    clickOnlyView.setOnClickListener(null);
    clickOnlyView = null;
    viewTvAccountPasswordLogin.setOnClickListener(null);
    viewTvAccountPasswordLogin = null;
    viewTvPhoneLogin.setOnClickListener(null);
    viewTvPhoneLogin = null;
    viewAcivQq.setOnClickListener(null);
    viewAcivQq = null;
    // This is the last of the 19 listeners. Adding a clickable binding needs a new field, its
    // assignment in the constructor and its release here; otherwise that listener keeps the
    // activity reachable after unbind().
    viewAcivMicroBlog.setOnClickListener(null);
    viewAcivMicroBlog = null;
  }
}
