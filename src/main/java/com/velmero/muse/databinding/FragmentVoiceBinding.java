/*
 * Declares the typed view fields and bindable variables for the voice screen layout. The views are
 * an app bar, a mini player, a status bar, a refresh layout, two recycler views and a multi-state
 * view, and the variables are a page state model and a tag click handler. Setters are abstract and
 * left to a subclass, and the getters return the stored fields directly. Instances come from
 * inflate, which builds the view tree from fragment_voice, or from bind, which attaches to an
 * existing view of that layout.
 */
package com.velmero.muse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import com.velmero.muse.R;

public abstract class FragmentVoiceBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBar;
  @NonNull
  public final com.velmero.muse.view.widget.MiniPlayerView miniPlayer;
  @NonNull
  public final android.view.View statusBar;
  @NonNull
  public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  @NonNull
  public final com.velmero.muse.view.widget.MuseMultiStateView statusView;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView voiceList;
  /**
   * Both variables stay null until a setter stores a value, and the getters return them without
   * checks.
   */
  @Bindable
  protected com.velmero.muse.bridge.state.VoicePageStateViewModel mPageState;
  @Bindable
  protected com.velmero.muse.view.fragment.VoiceFragment.TagClickHandler mHandler;

  protected FragmentVoiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.appbar.AppBarLayout appBar,
      com.velmero.muse.view.widget.MiniPlayerView miniPlayer, android.view.View statusBar,
      com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      com.velmero.muse.view.widget.MuseMultiStateView statusView,
      androidx.recyclerview.widget.RecyclerView voiceList) {
    // _localFieldCount is passed to the base class to reserve observable slots; the views are
    // stored exactly as the subclass located them, in parameter order.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.miniPlayer = miniPlayer;
    this.statusBar = statusBar;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.statusView = statusView;
    this.voiceList = voiceList;
  }

  public abstract void setPageState(
      @Nullable com.velmero.muse.bridge.state.VoicePageStateViewModel PageState);

  @Nullable
  public com.velmero.muse.bridge.state.VoicePageStateViewModel getPageState() {
    return mPageState;
  }

  public abstract void setHandler(
      @Nullable com.velmero.muse.view.fragment.VoiceFragment.TagClickHandler Handler);

  @Nullable
  public com.velmero.muse.view.fragment.VoiceFragment.TagClickHandler getHandler() {
    return mHandler;
  }

  @NonNull
  public static FragmentVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; attachToRoot controls whether the new tree is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static FragmentVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return androidx.databinding.ViewDataBinding.<FragmentVoiceBinding>inflateInternal(inflater, R.layout.fragment_voice, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static FragmentVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static FragmentVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent and no attach, so the inflated root gets no layout params from a container.
    return androidx.databinding.ViewDataBinding.<FragmentVoiceBinding>inflateInternal(inflater, R.layout.fragment_voice, null, false, bindingComponent);
  }
  @NonNull
  public static FragmentVoiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static FragmentVoiceBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Attaches to a view already inflated from fragment_voice and casts the result to this type.
    return (FragmentVoiceBinding)bind(bindingComponent, view, R.layout.fragment_voice);
  }
}
