/*
 * Connects the dialog's checkbox field and routes its close and confirm buttons to onClick; unbind
 * undoes both and can run only once.
 */
package com.velmero.muse.dialog_fragment;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;

public class WakeUponRingDialogFragment_ViewBinding implements Unbinder {
  private WakeUponRingDialogFragment target;

  private View closeView;

  private View confirmView;

  public WakeUponRingDialogFragment_ViewBinding(final WakeUponRingDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the view or its type does not match; the quoted text only names
    // it in the error message.
    target.volumeSwitch = Utils.findRequiredViewAsType(source, R.id.menu_voice_switcher, "field 'volumeSwitch'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.menu_close, "method 'onClick'");
    closeView = view;
    // ButterKnife's debouncing listener drops a click that arrives right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WakeUponRingDialogFragment target = this.target;
    // The target is cleared first, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.volumeSwitch = null;

    // Removes the click listeners so the buttons no longer reference the dialog.
    closeView.setOnClickListener(null);
    closeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
