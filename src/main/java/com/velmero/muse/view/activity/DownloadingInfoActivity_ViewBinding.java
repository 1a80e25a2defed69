/*
 * ButterKnife binding that copies DownloadingInfoActivity's views into its fields and sends clicks
 * on the pause-or-begin and delete-all buttons to its onClick; unbind undoes both.
 */
package com.velmero.muse.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.MuseMultiStateView;
import com.velmero.muse.view.widget.MuseToolBar;

public class DownloadingInfoActivity_ViewBinding implements Unbinder {
  private DownloadingInfoActivity target;

  private View pauseOrBeginView;

  private View allDeleteView;

  public DownloadingInfoActivity_ViewBinding(DownloadingInfoActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must have run before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public DownloadingInfoActivity_ViewBinding(final DownloadingInfoActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws, quoting this description, if the id is missing or the view has another
    // type.
    target.downloadingRv = Utils.findRequiredViewAsType(source, R.id.downloading_list, "field 'downloadingRv'", RecyclerView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.downloading_manager_state_view, "field 'stateView'", MuseMultiStateView.class);
    view = Utils.findRequiredView(source, R.id.pause_or_begin, "field 'pauseOrBeginBtn' and method 'onClick'");
    target.pauseOrBeginBtn = Utils.castView(view, R.id.pause_or_begin, "field 'pauseOrBeginBtn'", TextView.class);
    // The clickable views are kept so unbind can detach their listeners.
    pauseOrBeginView = view;
    // DebouncingOnClickListener drops a click that comes before the main thread has re-enabled
    // clicks after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_delete, "field 'allDeleteBtn' and method 'onClick'");
    target.allDeleteBtn = Utils.castView(view, R.id.all_delete, "field 'allDeleteBtn'", TextView.class);
    allDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.museToolBar = Utils.findRequiredViewAsType(source, R.id.museToolBar, "field 'museToolBar'", MuseToolBar.class);
  }

  @Override
  public void unbind() {
    DownloadingInfoActivity target = this.target;
    // A second unbind call fails instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadingRv = null;
    target.stateView = null;
    target.pauseOrBeginBtn = null;
    target.allDeleteBtn = null;
    target.museToolBar = null;

    pauseOrBeginView.setOnClickListener(null);
    pauseOrBeginView = null;
    allDeleteView.setOnClickListener(null);
    allDeleteView = null;
  }
}
