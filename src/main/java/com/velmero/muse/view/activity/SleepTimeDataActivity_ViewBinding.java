/*
 * Binds the views of SleepTimeDataActivity for the ButterKnife library. The constructor looks up
 * each required view by id under a root view and stores six of them in the activity's fields. It
 * gives seven clickable views a debouncing listener that forwards to target.onViewClick, and keeps
 * each of those views in its own field. unbind() reverses this by nulling the activity's fields
 * and detaching every listener, and it can run only once per binding.
 */
package com.velmero.muse.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;

public class SleepTimeDataActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind() call is detected.
   */
  private SleepTimeDataActivity target;

  /**
   * The seven views with click listeners are kept here so unbind() can detach their listeners.
   * Three of them (back arrow, history, previous column) have no field on the activity, so these
   * are their only references.
   */
  private View nextColumnView;

  private View monthTabView;

  private View weekTabView;

  private View yearTabView;

  private View titleBackView;

  private View historyView;

  private View prevColumnView;

  public SleepTimeDataActivity_ViewBinding(SleepTimeDataActivity target) {
    // The window's decor view is the root, so any id in the activity's content hierarchy can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public SleepTimeDataActivity_ViewBinding(final SleepTimeDataActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a RecyclerView. The
    // quoted description is used in that error message.
    target.rvSleepTimeColumn = Utils.findRequiredViewAsType(source, R.id.rvSleepTimeColumn, "field 'rvSleepTimeColumn'", RecyclerView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvAverageHour = Utils.findRequiredViewAsType(source, R.id.tvAverageHour, "field 'tvAverageHour'", TextView.class);
    View view;
    // Views that are both a field and a click target are looked up once. The same instance is then
    // cast for the field and given the listener, and the description names both uses for the error
    // message.
    view = Utils.findRequiredView(source, R.id.ivNextColumn, "field 'ivNextColumn' and method 'onViewClick'");
    target.ivNextColumn = Utils.castView(view, R.id.ivNextColumn, "field 'ivNextColumn'", ImageView.class);
    nextColumnView = view;
    // Every listener calls the same onViewClick with the clicked view, so the activity must tell
    // the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.tvAverageMinute = Utils.findRequiredViewAsType(source, R.id.tvAverageMinute, "field 'tvAverageMinute'", TextView.class);
    target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tvPeriod, "field 'tvPeriod'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tabSleepTimeMonth, "field 'tabSleepTimeMonth' and method 'onViewClick'");
    target.tabSleepTimeMonth = Utils.castView(view, R.id.tabSleepTimeMonth, "field 'tabSleepTimeMonth'", TextView.class);
    monthTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tabSleepTimeWeek, "field 'tabSleepTimeWeek' and method 'onViewClick'");
    target.tabSleepTimeWeek = Utils.castView(view, R.id.tabSleepTimeWeek, "field 'tabSleepTimeWeek'", TextView.class);
    weekTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tabSleepTimeYear, "field 'tabSleepTimeYear' and method 'onViewClick'");
    target.tabSleepTimeYear = Utils.castView(view, R.id.tabSleepTimeYear, "field 'tabSleepTimeYear'", TextView.class);
    yearTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // This view and the next two only get a listener, with no field assigned on the activity.
    view = Utils.findRequiredView(source, R.id.ivTitleBack, "method 'onViewClick'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvHistory, "method 'onViewClick'");
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPrevColumn, "method 'onViewClick'");
    prevColumnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SleepTimeDataActivity target = this.target;
    // A second unbind() fails here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other steps, so the binding counts as released from this point on.
    this.target = null;

    // Drops the activity's view references so the activity holds no views once it is unbound.
    target.rvSleepTimeColumn = null;
    target.recyclerview = null;
    target.tvAverageHour = null;
    target.ivNextColumn = null;
    target.tvAverageMinute = null;
    target.tvPeriod = null;
    target.tabSleepTimeMonth = null;
    target.tabSleepTimeWeek = null;
    target.tabSleepTimeYear = null;

    // Detaching the listeners matters because each anonymous listener captures target. Nulling the
    // fields then releases this binding's own view references.
    nextColumnView.setOnClickListener(null);
    nextColumnView = null;
    monthTabView.setOnClickListener(null);
    monthTabView = null;
    weekTabView.setOnClickListener(null);
    weekTabView = null;
    yearTabView.setOnClickListener(null);
    yearTabView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    historyView.setOnClickListener(null);
    historyView = null;
    prevColumnView.setOnClickListener(null);
    prevColumnView = null;
  }
}
