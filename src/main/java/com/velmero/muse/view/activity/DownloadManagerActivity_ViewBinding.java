/*
 * Binds the activity's seven view fields from a root view and sets click handlers on
 * downloading_llyt and all_delete, both forwarding to the activity's onClick, which tells them
 * apart by view id. Those two views are looked up once each and serve both as a field and as a
 * click source; unbind clears the fields and detaches the listeners.
 */
package com.velmero.muse.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.MuseMultiStateView;
import com.velmero.muse.view.widget.MuseToolBar;

public class DownloadManagerActivity_ViewBinding implements Unbinder {
  private DownloadManagerActivity target;

  private View downloadingLlytView;

  private View allDeleteView;

  public DownloadManagerActivity_ViewBinding(DownloadManagerActivity target) {
    // With only the activity given, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DownloadManagerActivity_ViewBinding(final DownloadManagerActivity target, View source) {
    this.target = target;

    View view;
    target.downloadCompletedRv = Utils.findRequiredViewAsType(source, R.id.download_complete_list, "field 'downloadCompletedRv'", RecyclerView.class);
    // One lookup serves both the field and the click handler; castView throws if the view is not a
    // LinearLayout.
    view = Utils.findRequiredView(source, R.id.downloading_llyt, "field 'downloadingLlyt' and method 'onClick'");
    target.downloadingLlyt = Utils.castView(view, R.id.downloading_llyt, "field 'downloadingLlyt'", LinearLayout.class);
    downloadingLlytView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.downloadingNum = Utils.findRequiredViewAsType(source, R.id.downloading_num_tv, "field 'downloadingNum'", TextView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.downloading_manager_state_view, "field 'stateView'", MuseMultiStateView.class);
    target.downloadSumTv = Utils.findRequiredViewAsType(source, R.id.download_sum, "field 'downloadSumTv'", TextView.class);
    // Same pattern as downloading_llyt: a single lookup, a checked cast to TextView, and a
    // debounced click listener.
    view = Utils.findRequiredView(source, R.id.all_delete, "field 'allDelete' and method 'onClick'");
    target.allDelete = Utils.castView(view, R.id.all_delete, "field 'allDelete'", TextView.class);
    allDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.museToolBar = Utils.findRequiredViewAsType(source, R.id.mt_downloading_manager, "field 'museToolBar'", MuseToolBar.class);
  }

  @Override
  public void unbind() {
    DownloadManagerActivity target = this.target;
    // Fails fast on a second unbind rather than clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadCompletedRv = null;
    target.downloadingLlyt = null;
    target.downloadingNum = null;
    target.stateView = null;
    target.downloadSumTv = null;
    target.allDelete = null;
    target.museToolBar = null;

    // Detaching the listeners drops the views' references to the handlers, which capture the
    // activity.
    downloadingLlytView.setOnClickListener(null);
    downloadingLlytView = null;
    allDeleteView.setOnClickListener(null);
    allDeleteView = null;
  }
}
