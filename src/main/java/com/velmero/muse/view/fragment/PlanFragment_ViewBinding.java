/*
 * Binds PlanFragment's plan list and mini player fields to views in the given root, failing if
 * either id is missing or has another type. unbind clears the target first and then both fields,
 * so a second unbind throws IllegalStateException.
 */
package com.velmero.muse.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.MiniPlayerView;

public class PlanFragment_ViewBinding implements Unbinder {
  private PlanFragment target;

  public PlanFragment_ViewBinding(PlanFragment target, View source) {
    this.target = target;

    target.planRv = Utils.findRequiredViewAsType(source, R.id.plan_rv, "field 'planRv'", RecyclerView.class);
    target.mMiniPlayerView = Utils.findRequiredViewAsType(source, R.id.mini_player, "field 'mMiniPlayerView'", MiniPlayerView.class);
  }

  @Override
  public void unbind() {
    PlanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.planRv = null;
    target.mMiniPlayerView = null;
  }
}
