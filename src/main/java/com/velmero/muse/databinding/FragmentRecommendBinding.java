/*
 * Declares the typed view fields and bindable variables for the recommend screen layout, leaving
 * the two setters to a subclass. The constructor only stores views that the subclass has already
 * located. Callers get an instance through inflate, which builds the view tree from
 * fragment_recommend, or through bind, which attaches to an existing view of that layout.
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

public abstract class FragmentRecommendBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final com.velmero.muse.view.widget.MiniPlayerView miniPlayer;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView selectedList;
  @NonNull
  public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
  @NonNull
  public final com.velmero.muse.view.widget.MuseMultiStateView stateView;
  @NonNull
  public final android.view.View statusBar;
  /**
   * Both fields hold whatever the setters last stored and stay null until then; the getters return
   * them directly without checks.
   */
  @Bindable
  protected com.velmero.muse.bridge.state.RecommendPageStateViewModel mPageState;
  @Bindable
  protected com.velmero.muse.view.fragment.RecommendFragment.RetryListener mHandler;

  protected FragmentRecommendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.velmero.muse.view.widget.MiniPlayerView miniPlayer,
      androidx.recyclerview.widget.RecyclerView selectedList,
      com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout,
      com.velmero.muse.view.widget.MuseMultiStateView stateView, android.view.View statusBar) {
    // _localFieldCount tells the base class how many observable slots to reserve for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.miniPlayer = miniPlayer;
    this.selectedList = selectedList;
    this.refreshLayout = refreshLayout;
    this.stateView = stateView;
    this.statusBar = statusBar;
  }

  public abstract void setPageState(
      @Nullable com.velmero.muse.bridge.state.RecommendPageStateViewModel PageState);

  @Nullable
  public com.velmero.muse.bridge.state.RecommendPageStateViewModel getPageState() {
    return mPageState;
  }

  public abstract void setHandler(
      @Nullable com.velmero.muse.view.fragment.RecommendFragment.RetryListener Handler);

  @Nullable
  public com.velmero.muse.view.fragment.RecommendFragment.RetryListener getHandler() {
    return mHandler;
  }

  @NonNull
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads delegate with DataBindingUtil's default component; attachToRoot
    // decides whether the inflated tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return androidx.databinding.ViewDataBinding.<FragmentRecommendBinding>inflateInternal(inflater, R.layout.fragment_recommend, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and without attaching, so the inflated root gets no layout params
    // from a container.
    return androidx.databinding.ViewDataBinding.<FragmentRecommendBinding>inflateInternal(inflater, R.layout.fragment_recommend, null, false, bindingComponent);
  }
  @NonNull
  public static FragmentRecommendBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static FragmentRecommendBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binds to a view already inflated from fragment_recommend and casts the result to this type.
    return (FragmentRecommendBinding)bind(bindingComponent, view, R.layout.fragment_recommend);
  }
}
