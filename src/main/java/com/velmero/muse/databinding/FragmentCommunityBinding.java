/*
 * Declares the data binding base class for the fragment_community layout, holding its views as
 * final fields and two bindable variables: a CommunityStateViewModel and a
 * CommunityFragment.TabClickHandler. The static inflate and bind methods build an instance through
 * the data binding library, which creates the concrete subclass that implements the two setters.
 * The getters return whatever the last setter call stored.
 */
package com.velmero.muse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.velmero.muse.R;
import com.velmero.muse.bridge.state.CommunityStateViewModel;
import com.velmero.muse.view.fragment.CommunityFragment;
import com.velmero.muse.view.widget.MuseToolBar;
import com.velmero.muse.view.widget.flexible.FakeCoordinatorFlexibleLayout;

public abstract class FragmentCommunityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final FakeCoordinatorFlexibleLayout flexibleLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final RelativeLayout relativeContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final MuseToolBar toolBar;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Written only by the concrete subclass in setViewModel and read back by getViewModel. It may be
   * null.
   */
  @Bindable
  protected CommunityStateViewModel mViewModel;

  @Bindable
  protected CommunityFragment.TabClickHandler mHandler;

  /**
   * _localFieldCount tells the superclass how many observable fields the subclass will register.
   */
  protected FragmentCommunityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivTop, FakeCoordinatorFlexibleLayout flexibleLayout, TextView titleView,
      LinearLayout containerLayout, ImageView ivBack, TextView subtitleView,
      RelativeLayout relativeContainer, View divider, MuseToolBar toolBar, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTop = ivTop;
    this.flexibleLayout = flexibleLayout;
    this.titleView = titleView;
    this.containerLayout = containerLayout;
    this.ivBack = ivBack;
    this.subtitleView = subtitleView;
    this.relativeContainer = relativeContainer;
    this.divider = divider;
    this.toolBar = toolBar;
    this.viewPager = viewPager;
  }

  /**
   * Implemented by the concrete subclass, which stores the value and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable CommunityStateViewModel viewModel);

  @Nullable
  public CommunityStateViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setHandler(@Nullable CommunityFragment.TabClickHandler handler);

  @Nullable
  public CommunityFragment.TabClickHandler getHandler() {
    return mHandler;
  }

  /**
   * Uses the default binding component set in DataBindingUtil, if any.
   */
  @NonNull
  public static FragmentCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_community and returns its binding cast to this type.
    return ViewDataBinding.<FragmentCommunityBinding>inflateInternal(inflater, R.layout.fragment_community, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller adds the root view itself.
    return ViewDataBinding.<FragmentCommunityBinding>inflateInternal(inflater, R.layout.fragment_community, null, false, component);
  }

  /**
   * The view must be the root of a fragment_community layout, or the cast in the two-argument bind
   * fails.
   */
  public static FragmentCommunityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCommunityBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentCommunityBinding)bind(component, view, R.layout.fragment_community);
  }
}
