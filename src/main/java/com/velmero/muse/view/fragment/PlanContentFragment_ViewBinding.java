/*
 * Binds PlanContentFragment's resultList field to the result_list view of the given root, and
 * clears it on unbind, which throws if called a second time.
 */
package com.velmero.muse.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmero.muse.R;

public class PlanContentFragment_ViewBinding implements Unbinder {
  private PlanContentFragment target;

  public PlanContentFragment_ViewBinding(PlanContentFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView.
    target.resultList = Utils.findRequiredViewAsType(source, R.id.result_list, "field 'resultList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PlanContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultList = null;
  }
}
