/*
 * Wires SimpleSpannedTextDialogFragment to its layout: the constructor assigns the required
 * dialog_textview view to textView as a RichText and routes debounced menu_close clicks to
 * onClick. unbind clears textView, detaches the click listener and drops the fragment reference,
 * and throws IllegalStateException if called a second time.
 */
package com.velmero.muse.dialog_fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.RichText;

public class SimpleSpannedTextDialogFragment_ViewBinding implements Unbinder {
  private SimpleSpannedTextDialogFragment target;

  private View menuCloseView;

  public SimpleSpannedTextDialogFragment_ViewBinding(
      final SimpleSpannedTextDialogFragment target, View source) {
    this.target = target;

    View view;
    // The cast to RichText throws if the layout declares a different view type for
    // dialog_textview.
    target.textView = Utils.findRequiredViewAsType(source, R.id.dialog_textview, "field 'textView'", RichText.class);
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
    SimpleSpannedTextDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;

    menuCloseView.setOnClickListener(null);
    menuCloseView = null;
  }
}
