/*
 * Declares the binding type for the fragment_main layout: ten views as final public fields and one
 * MainPageViewModel variable whose setter a concrete subclass implements. Every inflate and bind
 * overload reaches ViewDataBinding for R.layout.fragment_main, and those without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.velmero.muse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmero.muse.R;
import com.velmero.muse.bridge.state.MainPageViewModel;
import com.velmero.muse.view.widget.FixedViewPager;
import com.velmero.muse.view.widget.TabButton;

public abstract class FragmentMainBinding extends ViewDataBinding {
  @NonNull
  public final View overlay;

  @NonNull
  public final RadioGroup tabGroup;

  @NonNull
  public final RelativeLayout homeContainer;

  @NonNull
  public final RelativeLayout exploreContainer;

  @NonNull
  public final TabButton homeTab;

  @NonNull
  public final TabButton exploreTab;

  @NonNull
  public final TabButton exerciseTab;

  @NonNull
  public final TabButton profileTab;

  @NonNull
  public final View divider;

  @NonNull
  public final FixedViewPager pager;

  /**
   * Null by default; getViewModel returns the stored reference as is.
   */
  @Bindable
  protected MainPageViewModel mViewModel;

  /**
   * Each view argument is stored in the field of the same name, so the order of arguments must
   * match the parameter list.
   */
  protected FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View overlay, RadioGroup tabGroup, RelativeLayout homeContainer,
      RelativeLayout exploreContainer, TabButton homeTab, TabButton exploreTab,
      TabButton exerciseTab, TabButton profileTab, View divider, FixedViewPager pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.overlay = overlay;
    this.tabGroup = tabGroup;
    this.homeContainer = homeContainer;
    this.exploreContainer = exploreContainer;
    this.homeTab = homeTab;
    this.exploreTab = exploreTab;
    this.exerciseTab = exerciseTab;
    this.profileTab = profileTab;
    this.divider = divider;
    this.pager = pager;
  }

  /**
   * Whether a new view model triggers a rebind depends on the subclass's implementation.
   */
  public abstract void setViewModel(@Nullable MainPageViewModel viewModel);

  @Nullable
  public MainPageViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates into root and adds the layout to it only when attachToRoot is true; the component is
   * passed through untyped.
   */
  @NonNull
  @Deprecated
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Uses no parent and no attachment, so layout parameters that depend on a parent are left
   * unresolved.
   */
  @NonNull
  @Deprecated
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, null, false, component);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an already inflated fragment_main hierarchy; the cast relies on bind being asked for
   * that layout id.
   */
  @NonNull
  @Deprecated
  public static FragmentMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMainBinding)bind(component, view, R.layout.fragment_main);
  }
}
