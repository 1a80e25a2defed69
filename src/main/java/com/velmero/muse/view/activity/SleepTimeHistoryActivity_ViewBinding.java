/*
 * Binds SleepTimeHistoryActivity's recyclerview field and routes back-arrow clicks to onViewClick
 * through a debouncing listener. unbind() nulls the field, detaches the listener and throws if the
 * binding was already cleared.
 */
package com.velmero.muse.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;

public class SleepTimeHistoryActivity_ViewBinding implements Unbinder {
  private SleepTimeHistoryActivity target;

  /**
   * The back arrow has no field on the activity, so this is the only reference that lets unbind()
   * remove its listener.
   */
  private View titleBackView;

  public SleepTimeHistoryActivity_ViewBinding(SleepTimeHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SleepTimeHistoryActivity_ViewBinding(final SleepTimeHistoryActivity target,
      View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivTitleBack, "method 'onViewClick'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SleepTimeHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;

    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
