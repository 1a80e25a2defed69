/*
 * Links ExericiseContentFragment's resultList field to the result_list RecyclerView in the
 * inflated view, and sets it back to null on unbind.
 */
package com.velmero.muse.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmero.muse.R;

public class ExericiseContentFragment_ViewBinding implements Unbinder {
  private ExericiseContentFragment target;

  public ExericiseContentFragment_ViewBinding(ExericiseContentFragment target, View source) {
    this.target = target;

    // Throws if result_list is missing or is not a RecyclerView.
    target.resultList = Utils.findRequiredViewAsType(source, R.id.result_list, "field 'resultList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExericiseContentFragment target = this.target;
    // A repeated unbind throws here, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultList = null;
  }
}
