/*
 * Declares the view bindings for the layout activity_account_log_offctivity: four view references
 * plus two bindable variables, a state view model and a click handler. Callers get an instance
 * from an inflate or bind overload; each one passes the layout id to
 * ViewDataBinding.inflateInternal or bind, and the overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). Subclasses implement setStateViewModel and setPresenter,
 * which store the variable and schedule a rebind of the views.
 */
package com.velmero.muse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.flyco.roundview.RoundTextView;
import com.velmero.muse.R;
import com.velmero.muse.bridge.state.AccountLogStateViewModel;
import com.velmero.muse.view.activity.AccountLogOffActivity;
import com.velmero.muse.view.activity.webview.MyWebView;

public abstract class ActivityAccountLogOffctivityBinding extends ViewDataBinding {
    @NonNull
    public final RoundTextView confirmButton;
    @NonNull
    public final RoundTextView cancelButton;
    @NonNull
    public final View progressView;
    @NonNull
    public final MyWebView webView;
    /**
     * Holds the model whose fields the views display; set it through setStateViewModel so that the
     * change also marks the bindings dirty and requests a rebind.
     */
    @Bindable
    protected AccountLogStateViewModel mStateViewModel;
    /**
     * Holds the handler that click listeners call; set it through setPresenter for the same
     * reason.
     */
    @Bindable
    protected AccountLogOffActivity.ClickHandler mPresenter;

    /**
     * Takes views that were already found in the inflated hierarchy; _localFieldCount is the
     * number of observable slots the base class tracks for this binding.
     */
    protected ActivityAccountLogOffctivityBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RoundTextView confirmButton, RoundTextView cancelButton, View progressView, MyWebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.progressView = progressView;
        this.webView = webView;
    }

    public static ActivityAccountLogOffctivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAccountLogOffctivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ActivityAccountLogOffctivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_account_log_offctivity, root, attachToRoot, bindingComponent);
    }

    public static ActivityAccountLogOffctivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAccountLogOffctivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and does not attach the result, so the caller must place the
        // returned root view itself.
        return (ActivityAccountLogOffctivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_account_log_offctivity, null, false, bindingComponent);
    }

    public static ActivityAccountLogOffctivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAccountLogOffctivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps a view hierarchy that already uses this layout instead of inflating a new one.
        return (ActivityAccountLogOffctivityBinding) bind(bindingComponent, view, R.layout.activity_account_log_offctivity);
    }

    public AccountLogStateViewModel getStateViewModel() {
        return mStateViewModel;
    }

    /**
     * Null is accepted; the bound fields then fall back to their default values on the next
     * rebind.
     */
    public abstract void setStateViewModel(@Nullable AccountLogStateViewModel StateViewModel);

    public AccountLogOffActivity.ClickHandler getPresenter() {
        return mPresenter;
    }

    public abstract void setPresenter(@Nullable AccountLogOffActivity.ClickHandler Presenter);
}
