/*
 * Declares the binding type for the fragment_explore layout, which exposes nine views as final
 * public fields plus a state view model and a handler that a concrete subclass stores. Every
 * inflate and bind overload reaches ViewDataBinding with R.layout.fragment_explore, and the
 * overloads without a component add DataBindingUtil.getDefaultComponent().
 */
package com.velmero.muse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmero.muse.R;
import com.velmero.muse.bridge.state.ExploreStateViewModel;
import com.velmero.muse.view.fragment.ExploreFragment;
import com.velmero.muse.view.widget.FixedViewPager;
import com.velmero.muse.view.widget.MiniPlayerView;

public abstract class FragmentExploreBinding extends ViewDataBinding {
  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final View flagLine;

  @NonNull
  public final MiniPlayerView miniPlayer;

  @NonNull
  public final TextView museText;

  @NonNull
  public final TextView recommendText;

  @NonNull
  public final TextView planText;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final TextView voiceText;

  @NonNull
  public final FixedViewPager viewPager;

  /**
   * Both bindable fields are null by default, and the getters return them as stored.
   */
  @Bindable
  protected ExploreStateViewModel mState;

  @Bindable
  protected ExploreFragment.EmptyStateView mHandler;

  /**
   * The views must be passed in the declared order, since each parameter is stored in the field of
   * the same name.
   */
  protected FragmentExploreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView searchIcon, View flagLine, MiniPlayerView miniPlayer, TextView museText,
      TextView recommendText, TextView planText, LinearLayout searchLayout, TextView voiceText,
      FixedViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchIcon = searchIcon;
    this.flagLine = flagLine;
    this.miniPlayer = miniPlayer;
    this.museText = museText;
    this.recommendText = recommendText;
    this.planText = planText;
    this.searchLayout = searchLayout;
    this.voiceText = voiceText;
    this.viewPager = viewPager;
  }

  /**
   * Whether setting the state also schedules a rebind is up to the subclass's implementation.
   */
  public abstract void setState(@Nullable ExploreStateViewModel state);

  @Nullable
  public ExploreStateViewModel getState() {
    return mState;
  }

  public abstract void setHandler(@Nullable ExploreFragment.EmptyStateView handler);

  @Nullable
  public ExploreFragment.EmptyStateView getHandler() {
    return mHandler;
  }

  @NonNull
  public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed through untouched; attachToRoot decides whether the inflated layout is
   * added to root.
   */
  @NonNull
  @Deprecated
  public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentExploreBinding>inflateInternal(inflater, R.layout.fragment_explore, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and does not attach the result anywhere.
   */
  @NonNull
  @Deprecated
  public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentExploreBinding>inflateInternal(inflater, R.layout.fragment_explore, null, false, component);
  }

  @NonNull
  public static FragmentExploreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an existing fragment_explore view hierarchy rather than inflating one; the cast relies
   * on bind being asked for that layout.
   */
  @NonNull
  @Deprecated
  public static FragmentExploreBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentExploreBinding)bind(component, view, R.layout.fragment_explore);
  }
}
