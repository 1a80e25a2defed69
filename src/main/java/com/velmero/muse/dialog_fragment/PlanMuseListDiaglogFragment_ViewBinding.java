/*
 * Binds PlanMuseListDiaglogFragment's layout: the constructor finds the required menu_close view
 * and sends its debounced clicks to the fragment's onClick. unbind detaches that listener and
 * drops the fragment reference, and throws IllegalStateException if called a second time.
 */
package com.velmero.muse.dialog_fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;

public class PlanMuseListDiaglogFragment_ViewBinding implements Unbinder {
  private PlanMuseListDiaglogFragment target;

  private View menuCloseView;

  public PlanMuseListDiaglogFragment_ViewBinding(final PlanMuseListDiaglogFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if menu_close is absent from the inflated view.
    view = Utils.findRequiredView(source, R.id.menu_close, "method 'onClick'");
    menuCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PlanMuseListDiaglogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    menuCloseView.setOnClickListener(null);
    menuCloseView = null;
  }
}
