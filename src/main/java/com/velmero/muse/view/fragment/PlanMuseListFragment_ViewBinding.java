/*
 * Binds PlanMuseListFragment's museList to the muse_list view, failing if it is missing or not a
 * RecyclerView. It nulls the field on unbind, which throws if called twice.
 */
package com.velmero.muse.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmero.muse.R;

public class PlanMuseListFragment_ViewBinding implements Unbinder {
  private PlanMuseListFragment target;

  public PlanMuseListFragment_ViewBinding(PlanMuseListFragment target, View source) {
    this.target = target;

    target.museList = Utils.findRequiredViewAsType(source, R.id.muse_list, "field 'museList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PlanMuseListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.museList = null;
  }
}
