/*
 * Declares the view bindings for the layout activity_account_safety: one ImageView or TextView or
 * RelativeLayout field per tagged view in the account safety screen (toolbar, back image, and a
 * row each for phone, email, password, and two third-party accounts), plus a bindable state view
 * model and click handler. Instances come from the inflate or bind overloads, which pass
 * R.layout.activity_account_safety to the base class; overloads without a component use
 * DataBindingUtil.getDefaultComponent(). A subclass supplies the views through the constructor and
 * implements the two setters.
 */
package com.velmero.muse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmero.muse.R;
import com.velmero.muse.bridge.state.AccountSafetyStateViewModel;
import com.velmero.muse.view.activity.AccountSafetyActivity;
import com.velmero.muse.view.widget.MuseToolBar;

public abstract class ActivityAccountSafetyBinding extends ViewDataBinding {

    /**
     * Every view field is final and assigned once in the constructor, so a binding always refers
     * to the views of the hierarchy it was created for.
     */
    @NonNull
    public final ImageView backImage;
    @NonNull
    public final ImageView phoneArrow;
    @NonNull
    public final ImageView emailArrow;
    @NonNull
    public final TextView phoneText;
    @NonNull
    public final TextView emailText;
    @NonNull
    public final TextView passwordText;
    @NonNull
    public final TextView wechatText;
    @NonNull
    public final TextView qqText;
    @NonNull
    public final RelativeLayout phoneLayout;
    @NonNull
    public final RelativeLayout emailLayout;
    @NonNull
    public final RelativeLayout passwordLayout;
    @NonNull
    public final RelativeLayout wechatLayout;
    @NonNull
    public final RelativeLayout qqLayout;
    @NonNull
    public final TextView phoneValue;
    @NonNull
    public final TextView emailValue;
    @NonNull
    public final TextView passwordValue;
    @NonNull
    public final MuseToolBar toolBar;
    @NonNull
    public final TextView wechatValue;
    @NonNull
    public final TextView qqValue;
    @NonNull
    public final TextView bindTip;
    @NonNull
    public final ImageView wechatIcon;
    @NonNull
    public final ImageView qqIcon;
    /**
     * Bindable variables are not set by the constructor; they stay null until setStateViewModel or
     * setPresenter is called.
     */
    @Bindable
    protected AccountSafetyStateViewModel mStateViewModel;
    @Bindable
    protected AccountSafetyActivity.ClickHandler mPresenter;

    /**
     * The views are assigned by position, so a subclass must pass them in exactly this order; two
     * views of the same type in swapped positions would compile but bind to the wrong fields.
     */
    protected ActivityAccountSafetyBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView backImage, ImageView phoneArrow, ImageView emailArrow, TextView phoneText
            , TextView emailText, TextView passwordText, TextView wechatText, TextView qqText, RelativeLayout phoneLayout
            , RelativeLayout emailLayout, RelativeLayout passwordLayout, RelativeLayout wechatLayout, RelativeLayout qqLayout
            , TextView phoneValue, TextView emailValue, TextView passwordValue, MuseToolBar toolBar
            , TextView wechatValue, TextView qqValue, TextView bindTip, ImageView wechatIcon
            , ImageView qqIcon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backImage = backImage;
        this.phoneArrow = phoneArrow;
        this.emailArrow = emailArrow;
        this.phoneText = phoneText;
        this.emailText = emailText;
        this.passwordText = passwordText;
        this.wechatText = wechatText;
        this.qqText = qqText;
        this.phoneLayout = phoneLayout;
        this.emailLayout = emailLayout;
        this.passwordLayout = passwordLayout;
        this.wechatLayout = wechatLayout;
        this.qqLayout = qqLayout;
        this.phoneValue = phoneValue;
        this.emailValue = emailValue;
        this.passwordValue = passwordValue;
        this.toolBar = toolBar;
        this.wechatValue = wechatValue;
        this.qqValue = qqValue;
        this.bindTip = bindTip;
        this.wechatIcon = wechatIcon;
        this.qqIcon = qqIcon;
    }

    public static ActivityAccountSafetyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAccountSafetyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot false, root is used only as the parent for layout params and the
        // returned root view is not added to it.
        return (ActivityAccountSafetyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_account_safety, root, attachToRoot, bindingComponent);
    }

    public static ActivityAccountSafetyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAccountSafetyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and does not attach the result, so the caller adds the returned
        // root view where it is needed.
        return (ActivityAccountSafetyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_account_safety, null, false, bindingComponent);
    }

    public static ActivityAccountSafetyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAccountSafetyBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps an existing hierarchy of this layout without inflating a new one.
        return (ActivityAccountSafetyBinding) bind(bindingComponent, view, R.layout.activity_account_safety);
    }

    public AccountSafetyStateViewModel getStateViewModel() {
        return mStateViewModel;
    }

    /**
     * Implementations are expected to store the model and request a rebind; null is accepted.
     */
    public abstract void setStateViewModel(@Nullable AccountSafetyStateViewModel StateViewModel);

    public AccountSafetyActivity.ClickHandler getPresenter() {
        return mPresenter;
    }

    /**
     * The handler is the target of the screen's click callbacks; null is accepted and leaves
     * clicks with nothing to call.
     */
    public abstract void setPresenter(@Nullable AccountSafetyActivity.ClickHandler Presenter);
}
