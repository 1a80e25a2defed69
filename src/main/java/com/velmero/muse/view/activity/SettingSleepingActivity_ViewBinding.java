/*
 * Connects a SettingSleepingActivity to its layout. The constructor looks up each required view by
 * id and casts it into the matching activity field. For the four clickable views it also keeps a
 * private reference and installs a listener that forwards to onViewClick. unbind reverses this
 * exactly once: it nulls the activity's view fields and uses the kept references to detach the
 * listeners, so the activity cannot use those fields afterwards.
 */
package com.velmero.muse.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;

public class SettingSleepingActivity_ViewBinding implements Unbinder {
  private SettingSleepingActivity target;

  private View llyDurationView;

  private View tvSleepModeView;

  private View tvRestModeView;

  private View ivTitleBackView;

  public SettingSleepingActivity_ViewBinding(SettingSleepingActivity target) {
    // The window's decor view is the root for every lookup, so setContentView must have run before
    // this constructor.
    this(target, target.getWindow().getDecorView());
  }

  public SettingSleepingActivity_ViewBinding(final SettingSleepingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws instead of returning null when the id is missing; the description
    // string names the field or method in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.llyDuration, "field 'llyDuration' and method 'onViewClick'");
    target.llyDuration = Utils.castView(view, R.id.llyDuration, "field 'llyDuration'", LinearLayout.class);
    llyDurationView = view;
    // This listener drops rapid repeat clicks, and onViewClick applies ClickThrottle on top of it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.tvLastSleepTime = Utils.findRequiredViewAsType(source, R.id.tvLastSleepTime, "field 'tvLastSleepTime'", TextView.class);
    target.ivLastSleepTimeStatus = Utils.findRequiredViewAsType(source, R.id.ivLastSleepTimeStatus, "field 'ivLastSleepTimeStatus'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvSleepMode, "field 'tvSleepMode' and method 'onViewClick'");
    target.tvSleepMode = Utils.castView(view, R.id.tvSleepMode, "field 'tvSleepMode'", TextView.class);
    tvSleepModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRestMode, "field 'tvRestMode' and method 'onViewClick'");
    target.tvRestMode = Utils.castView(view, R.id.tvRestMode, "field 'tvRestMode'", TextView.class);
    tvRestModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.ivRestModeTriangle = Utils.findRequiredViewAsType(source, R.id.ivRestModeTriangle, "field 'ivRestModeTriangle'", ImageView.class);
    target.ivSleepModeTriangle = Utils.findRequiredViewAsType(source, R.id.ivSleepModeTriangle, "field 'ivSleepModeTriangle'", ImageView.class);
    // ivTitleBack has no field, only a click handler, so only the private reference holds it.
    view = Utils.findRequiredView(source, R.id.ivTitleBack, "method 'onViewClick'");
    ivTitleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingSleepingActivity target = this.target;
    // Calling unbind a second time throws, because target was already set to null by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.llyDuration = null;
    target.tvLastSleepTime = null;
    target.ivLastSleepTimeStatus = null;
    target.tvSleepMode = null;
    target.tvRestMode = null;
    target.ivRestModeTriangle = null;
    target.ivSleepModeTriangle = null;

    // The private references are what allow the listeners to be removed after the activity's
    // fields have been cleared.
    llyDurationView.setOnClickListener(null);
    llyDurationView = null;
    tvSleepModeView.setOnClickListener(null);
    tvSleepModeView = null;
    tvRestModeView.setOnClickListener(null);
    tvRestModeView = null;
    ivTitleBackView.setOnClickListener(null);
    ivTitleBackView = null;
  }
}
