/*
 * Routes the web dialog's close button to onClick through a debouncing listener and detaches it on
 * unbind.
 */
package com.velmero.muse.dialog_fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;

public class WebViewDialogFragment_ViewBinding implements Unbinder {
  private WebViewDialogFragment target;

  private View closeView;

  public WebViewDialogFragment_ViewBinding(final WebViewDialogFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no close button.
    view = Utils.findRequiredView(source, R.id.menu_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WebViewDialogFragment target = this.target;
    // A second unbind call fails here because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    closeView.setOnClickListener(null);
    closeView = null;
  }
}
