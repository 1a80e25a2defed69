/*
 * Declares the abstract binding for the fragment_plan layout: it holds the five views found in
 * that layout and the three bindable variables, and supplies static factories that inflate or bind
 * the layout through the data binding library. Subclasses implement the setters, and the getters
 * return whatever those setters stored in the m-prefixed fields.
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
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velmero.muse.R;
import com.velmero.muse.bridge.state.PlanPageStateViewModel;
import com.velmero.muse.view.fragment.PlanFragment;
import com.velmero.muse.view.widget.MiniPlayerView;
import com.velmero.muse.view.widget.MuseMultiStateView;

public abstract class FragmentPlanBinding extends ViewDataBinding {

  @NonNull
  public final MiniPlayerView miniPlayer;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MuseMultiStateView multiStateView;

  @NonNull
  public final View statusBar;

  /**
   * Null until setPageState stores a value, which getPageState then returns.
   */
  @Bindable
  protected PlanPageStateViewModel mPageState;

  @Bindable
  protected PlanFragment.PlanClickHandler mPlanActions;

  /**
   * Same type as mPageState but a separate variable with its own setter, so the two can hold
   * different view models.
   */
  @Bindable
  protected PlanPageStateViewModel mListPageState;

  /**
   * _localFieldCount tells the base class how many observed fields the subclass will register.
   */
  protected FragmentPlanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MiniPlayerView miniPlayer, SmartRefreshLayout refreshLayout, RecyclerView recyclerView,
      MuseMultiStateView multiStateView, View statusBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.miniPlayer = miniPlayer;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.multiStateView = multiStateView;
    this.statusBar = statusBar;
  }

  public abstract void setPageState(@Nullable PlanPageStateViewModel pageState);

  @Nullable
  public PlanPageStateViewModel getPageState() {
    return mPageState;
  }

  public abstract void setPlanActions(@Nullable PlanFragment.PlanClickHandler planActions);

  @Nullable
  public PlanFragment.PlanClickHandler getPlanActions() {
    return mPlanActions;
  }

  public abstract void setListPageState(@Nullable PlanPageStateViewModel listPageState);

  @Nullable
  public PlanPageStateViewModel getListPageState() {
    return mListPageState;
  }

  @NonNull
  public static FragmentPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the component set through DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPlanBinding>inflateInternal(inflater, R.layout.fragment_plan, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching; the caller adds the root view.
    return ViewDataBinding.<FragmentPlanBinding>inflateInternal(inflater, R.layout.fragment_plan, null, false, component);
  }

  public static FragmentPlanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPlanBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view tree already inflated from fragment_plan and casts the result.
    return (FragmentPlanBinding)bind(component, view, R.layout.fragment_plan);
  }
}
