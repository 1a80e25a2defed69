/*
 * Butter Knife binder for BaseWebViewFragment. The constructor looks up eight views in source by
 * id and assigns them to the target's fields, and unbind nulls those fields and drops the target.
 * Each lookup is required, so a missing id, or a view that is not of the requested type, makes
 * construction fail.
 */
package com.velmero.muse.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kennyc.view.MultiStateView;
import com.velmero.muse.R;
import com.velmero.muse.view.widget.MiniPlayerView;
import com.velmero.muse.view.widget.MuseToolBar;
import com.velmero.muse.view.widget.ptr.PtrClassicLayout;

public class BaseWebViewFragment_ViewBinding implements Unbinder {
  private BaseWebViewFragment target;

  public BaseWebViewFragment_ViewBinding(BaseWebViewFragment target, View source) {
    this.target = target;

    target.tbvTitle = Utils.findRequiredViewAsType(source, R.id.tbv_title, "field 'tbvTitle'", MuseToolBar.class);
    target.pclRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pcl_refresh_layout, "field 'pclRefreshLayout'", PtrClassicLayout.class);
    target.msvView = Utils.findRequiredViewAsType(source, R.id.msv_view, "field 'msvView'", MultiStateView.class);
    // Requested without a type, so any View with this id is accepted.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.mRlNoFullscreen = Utils.findRequiredViewAsType(source, R.id.rl_no_fullscreen, "field 'mRlNoFullscreen'", LinearLayout.class);
    target.mFlFullsrcell = Utils.findRequiredViewAsType(source, R.id.fl_fullsrcell, "field 'mFlFullsrcell'", FrameLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.webviewParent, "field 'frameLayout'", FrameLayout.class);
    target.mMiniPlayerView = Utils.findRequiredViewAsType(source, R.id.miniPlayer, "field 'mMiniPlayerView'", MiniPlayerView.class);
  }

  @Override
  public void unbind() {
    BaseWebViewFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so this binder stops referencing the fragment; the local copy is used to null
    // the view fields.
    this.target = null;

    target.tbvTitle = null;
    target.pclRefreshLayout = null;
    target.msvView = null;
    target.statusBar = null;
    target.mRlNoFullscreen = null;
    target.mFlFullsrcell = null;
    target.frameLayout = null;
    target.mMiniPlayerView = null;
  }
}
