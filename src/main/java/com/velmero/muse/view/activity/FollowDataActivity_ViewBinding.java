/*
 * Binds FollowDataActivity's four view fields to their layout views by id and clears them on
 * unbind. unbind checks and nulls the stored target, so it can run only once per binding.
 */
package com.velmero.muse.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velmero.muse.R;
import com.velmero.muse.view.widget.MuseMultiStateView;
import com.velmero.muse.view.widget.MuseToolBar;

public class FollowDataActivity_ViewBinding implements Unbinder {
  private FollowDataActivity target;

  public FollowDataActivity_ViewBinding(FollowDataActivity target) {
    // Searches the whole window by using its decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  public FollowDataActivity_ViewBinding(FollowDataActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once, naming the field, when the id is missing or the view
    // has another type.
    target.followRv = Utils.findRequiredViewAsType(source, R.id.follow_rv, "field 'followRv'", RecyclerView.class);
    target.museToolBar = Utils.findRequiredViewAsType(source, R.id.follow_data_title, "field 'museToolBar'", MuseToolBar.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", MuseMultiStateView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.follow_data_refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FollowDataActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.followRv = null;
    target.museToolBar = null;
    target.stateView = null;
    target.refreshLayout = null;
  }
}
