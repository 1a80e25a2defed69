/*
 * Holds the views of the muse-page layout as final, non-null fields, plus two bindable variables:
 * a MusePageStateViewModel and a MuseFragment.MuseActionHandler. The getters return the stored
 * variables, while their setters belong to a subclass. Instances come from the static inflate
 * overloads, which build the tree from R.layout.fragment_muse, or from bind on a view already
 * inflated from that layout. The short overloads fill in the default component from
 * DataBindingUtil.
 */
package com.velmero.muse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velmero.muse.R;
import com.velmero.muse.bridge.state.MusePageStateViewModel;
import com.velmero.muse.view.fragment.MuseFragment;
import com.velmero.muse.view.widget.MiniPlayerView;
import com.velmero.muse.view.widget.MuseMultiStateView;

public abstract class FragmentMuseBinding extends ViewDataBinding {
  @NonNull
  public final MiniPlayerView miniPlayer;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final RecyclerView rvRecommend;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView rvTags;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final TextView tvSortBy;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final TextView tvEmptyHint;

  @NonNull
  public final LinearLayout llStateBar;

  @NonNull
  public final MuseMultiStateView multiStateView;

  @NonNull
  public final View dividerView;

  /**
   * These variables have no m prefix, and the getters below read them directly, so a setter must
   * assign these exact fields for the getters to see the value; until then they are null.
   */
  @Bindable
  protected MusePageStateViewModel pageStateViewModel;

  @Bindable
  protected MuseFragment.MuseActionHandler handler;

  /**
   * Views are stored in the order received, so callers must pass them in this parameter order.
   * _localFieldCount is the number of observable fields the subclass tracks, handed to
   * ViewDataBinding unchanged.
   */
  protected FragmentMuseBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull MiniPlayerView miniPlayer, @NonNull LinearLayout llContainer,
      @NonNull RecyclerView rvList, @NonNull RecyclerView rvRecommend, @NonNull TextView tvTitle,
      @NonNull RecyclerView rvTags, @NonNull LinearLayout llHeader, @NonNull TextView tvSortBy,
      @NonNull TextView tvFilter, @NonNull TextView tvEmptyHint, @NonNull LinearLayout llStateBar,
      @NonNull MuseMultiStateView multiStateView, @NonNull View dividerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.miniPlayer = miniPlayer;
    this.llContainer = llContainer;
    this.rvList = rvList;
    this.rvRecommend = rvRecommend;
    this.tvTitle = tvTitle;
    this.rvTags = rvTags;
    this.llHeader = llHeader;
    this.tvSortBy = tvSortBy;
    this.tvFilter = tvFilter;
    this.tvEmptyHint = tvEmptyHint;
    this.llStateBar = llStateBar;
    this.multiStateView = multiStateView;
    this.dividerView = dividerView;
  }

  @Nullable
  public MusePageStateViewModel getPageStateViewModel() {
    return pageStateViewModel;
  }

  /**
   * The abstract setters leave change handling to the subclass; this class only exposes the stored
   * values.
   */
  public abstract void setPageStateViewModel(@Nullable MusePageStateViewModel pageStateViewModel);

  @Nullable
  public MuseFragment.MuseActionHandler getHandler() {
    return handler;
  }

  public abstract void setHandler(@Nullable MuseFragment.MuseActionHandler handler);

  /**
   * attachToRoot true with a non-null root adds the tree to root. With false, root only lends
   * layout parameters to the inflated root view.
   */
  @NonNull
  public static FragmentMuseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMuseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_muse and casts the result to this type, handing the component to
    // the binding for its binding adapters.
    return ViewDataBinding.<FragmentMuseBinding>inflateInternal(inflater, R.layout.fragment_muse, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMuseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMuseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so nothing is attached and the root element's layout params are not resolved
    // against a parent.
    return ViewDataBinding.<FragmentMuseBinding>inflateInternal(inflater, R.layout.fragment_muse, null, false, component);
  }

  @NonNull
  public static FragmentMuseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMuseBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from R.layout.fragment_muse; the cast relies on that layout id resolving
    // to a FragmentMuseBinding subclass.
    return (FragmentMuseBinding)bind(component, view, R.layout.fragment_muse);
  }
}
