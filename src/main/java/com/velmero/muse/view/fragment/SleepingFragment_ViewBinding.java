/*
 * Connects SleepingFragment to its inflated layout: the constructor finds each required view under
 * the given root, assigns it to the fragment's fields and routes clicks on four views to
 * onViewClick. It also keeps its own references to those four clickable views. unbind, called once
 * after the constructor, clears the fragment's fields and detaches the listeners.
 */
package com.velmero.muse.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;

public class SleepingFragment_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: unbind nulls it, and a null here makes any later unbind call throw.
   */
  private SleepingFragment target;

  /**
   * Kept only so unbind can detach the listener; each anonymous listener captures target, so a
   * view left holding one keeps the fragment reachable.
   */
  private View cslSleepTimeView;

  private View btnGoToSleepingView;

  private View cslWURView;

  private View cslSleepAidesView;

  /**
   * The source root must contain every id looked up below; a missing id throws
   * IllegalStateException, and the quoted description string names the field or method in its
   * message.
   */
  public SleepingFragment_ViewBinding(final SleepingFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both purposes, the cslSleepTime field and the click handler, which is why
    // the description names both.
    view = Utils.findRequiredView(source, R.id.cslSleepTime, "field 'cslSleepTime' and method 'onViewClick'");
    target.cslSleepTime = Utils.castView(view, R.id.cslSleepTime, "field 'cslSleepTime'", ConstraintLayout.class);
    cslSleepTimeView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap calls onViewClick once; the same handler serves all four views, so it must tell them
    // apart by v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // findRequiredViewAsType combines the lookup with a cast, throwing if the view is missing or
    // is not a TextView.
    target.tvAlarmTime = Utils.findRequiredViewAsType(source, R.id.tvAlarmTime, "field 'tvAlarmTime'", TextView.class);
    target.tvPredictSleepingTime = Utils.findRequiredViewAsType(source, R.id.tvPredictSleepingTime, "field 'tvPredictSleepingTime'", TextView.class);
    target.tvAlarmType = Utils.findRequiredViewAsType(source, R.id.tvAlarmType, "field 'tvAlarmType'", TextView.class);
    target.tvWURName = Utils.findRequiredViewAsType(source, R.id.tvWURName, "field 'tvWURName'", TextView.class);
    target.tvWURTime = Utils.findRequiredViewAsType(source, R.id.tvWURTime, "field 'tvWURTime'", TextView.class);
    target.tvWURTimeUnit = Utils.findRequiredViewAsType(source, R.id.tvWURTimeUnit, "field 'tvWURTimeUnit'", TextView.class);
    target.tvPM_AM = Utils.findRequiredViewAsType(source, R.id.tvPM_AM, "field 'tvPM_AM'", TextView.class);
    target.tvSleepAidesName = Utils.findRequiredViewAsType(source, R.id.tvSleepAidesName, "field 'tvSleepAidesName'", TextView.class);
    target.tvSleepAidesTime = Utils.findRequiredViewAsType(source, R.id.tvSleepAidesTime, "field 'tvSleepAidesTime'", TextView.class);
    target.tvSATimeUnit = Utils.findRequiredViewAsType(source, R.id.tvSATimeUnit, "field 'tvSATimeUnit'", TextView.class);
    target.ivWURNClose = Utils.findRequiredViewAsType(source, R.id.ivWURNClose, "field 'ivWURNClose'", ImageView.class);
    target.ivSleepAidesClose = Utils.findRequiredViewAsType(source, R.id.ivSleepAidesClose, "field 'ivSleepAidesClose'", ImageView.class);
    // This button and the two layouts below are not fragment fields; they are kept only in this
    // object so their listeners can be removed.
    view = Utils.findRequiredView(source, R.id.btnGoToSleeping, "method 'onViewClick'");
    btnGoToSleepingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cslWUR, "method 'onViewClick'");
    cslWURView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cslSleepAides, "method 'onViewClick'");
    cslSleepAidesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading then nulling this.target before anything else ensures a second unbind fails fast
    // instead of touching already-cleared views.
    SleepingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cslSleepTime = null;
    target.tvAlarmTime = null;
    target.tvPredictSleepingTime = null;
    target.tvAlarmType = null;
    target.tvWURName = null;
    target.tvWURTime = null;
    target.tvWURTimeUnit = null;
    target.tvPM_AM = null;
    target.tvSleepAidesName = null;
    target.tvSleepAidesTime = null;
    target.tvSATimeUnit = null;
    target.ivWURNClose = null;
    target.ivSleepAidesClose = null;

    // Listeners are cleared before the references are dropped; otherwise the views would still
    // call into the fragment.
    cslSleepTimeView.setOnClickListener(null);
    cslSleepTimeView = null;
    btnGoToSleepingView.setOnClickListener(null);
    btnGoToSleepingView = null;
    cslWURView.setOnClickListener(null);
    cslWURView = null;
    cslSleepAidesView.setOnClickListener(null);
    cslSleepAidesView = null;
  }
}
