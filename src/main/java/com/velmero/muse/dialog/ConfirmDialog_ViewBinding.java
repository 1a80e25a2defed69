/*
 * Wires the five view fields of ConfirmDialog to views found by id under a root view, and clears
 * them again on unbind. The single-argument constructor uses the dialog window's decor view as
 * that root.
 */
package com.velmero.muse.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmero.muse.R;

public class ConfirmDialog_ViewBinding implements Unbinder {
  private ConfirmDialog target;

  public ConfirmDialog_ViewBinding(ConfirmDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConfirmDialog_ViewBinding(ConfirmDialog target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing under source or the view found is not of the given
    // type.
    target.dialogIcon = Utils.findRequiredViewAsType(source, R.id.dialog_icon, "field 'dialogIcon'", ImageView.class);
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
    target.dialogText = Utils.findRequiredViewAsType(source, R.id.dialog_text, "field 'dialogText'", TextView.class);
    target.dialogConfirm = Utils.findRequiredViewAsType(source, R.id.dialog_confirm_btn, "field 'dialogConfirm'", TextView.class);
    target.dialogCancel = Utils.findRequiredViewAsType(source, R.id.dialog_cancel_btn, "field 'dialogCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfirmDialog target = this.target;
    // A second unbind on the same instance throws, which is why ConfirmDialog makes a new binding
    // after each unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogIcon = null;
    target.dialogTitle = null;
    target.dialogText = null;
    target.dialogConfirm = null;
    target.dialogCancel = null;
  }
}
