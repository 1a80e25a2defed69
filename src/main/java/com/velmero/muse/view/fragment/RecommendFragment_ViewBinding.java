/*
 * Binds RecommendFragment's recommendation list, multi-state view, pull-to-refresh layout and mini
 * player to their views in the given root. Each lookup fails at once if the id is missing or the
 * view has another type. unbind clears the target reference before nulling the four fields, so a
 * second call throws IllegalStateException instead of touching the released fragment.
 */
package com.velmero.muse.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velmero.muse.R;
import com.velmero.muse.view.widget.MiniPlayerView;
import com.velmero.muse.view.widget.MuseMultiStateView;

public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
    this.target = target;

    // The field label passed with each id appears in the error message when that lookup fails.
    target.selectedRecyclerView = Utils.findRequiredViewAsType(source, R.id.recommend_muse_selected_list, "field 'selectedRecyclerView'", RecyclerView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.recommend_state_view, "field 'stateView'", MuseMultiStateView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.recommend_smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.mMiniPlayerView = Utils.findRequiredViewAsType(source, R.id.mini_player, "field 'mMiniPlayerView'", MiniPlayerView.class);
  }

  @Override
  public void unbind() {
    RecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectedRecyclerView = null;
    target.stateView = null;
    target.smartRefreshLayout = null;
    target.mMiniPlayerView = null;
  }
}
