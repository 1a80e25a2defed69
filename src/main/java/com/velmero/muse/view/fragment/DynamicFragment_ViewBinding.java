/*
 * Fills DynamicFragment's contentRv, stateView and refreshLayout fields from the inflated view
 * when it is constructed. unbind then clears all three fields so the fragment holds no views after
 * it is destroyed.
 */
package com.velmero.muse.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velmero.muse.R;
import com.velmero.muse.view.widget.MuseMultiStateView;

public class DynamicFragment_ViewBinding implements Unbinder {
  private DynamicFragment target;

  public DynamicFragment_ViewBinding(DynamicFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has a different type, so all three ids must exist
    // in the layout.
    target.contentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'contentRv'", RecyclerView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", MuseMultiStateView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.dynamic_manager_refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DynamicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null before clearing the fields makes any second unbind fail at the check
    // above.
    this.target = null;

    target.contentRv = null;
    target.stateView = null;
    target.refreshLayout = null;
  }
}
