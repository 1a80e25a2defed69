/*
 * Fills the dialog's five view fields by looking up their ids in a given view, and clears them
 * again on unbind. The one-argument constructor searches the window's decor view, so it only works
 * after the content view has been set.
 */
package com.velmero.muse.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmero.muse.R;

public class SaveExerciseSettingDialog_ViewBinding implements Unbinder {
  private SaveExerciseSettingDialog dialog;

  public SaveExerciseSettingDialog_ViewBinding(SaveExerciseSettingDialog dialog) {
    this(dialog, dialog.getWindow().getDecorView());
  }

  public SaveExerciseSettingDialog_ViewBinding(SaveExerciseSettingDialog dialog, View view) {
    this.dialog = dialog;

    // Each lookup throws if the id is missing or the view is not of the requested type, so a
    // layout must provide all five views.
    dialog.dialogIcon = Utils.findRequiredViewAsType(view, R.id.dialog_icon, "field 'dialogIcon'", ImageView.class);
    dialog.dialogTitle = Utils.findRequiredViewAsType(view, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
    dialog.dialogText = Utils.findRequiredViewAsType(view, R.id.dialog_text, "field 'dialogText'", EditText.class);
    dialog.dialogConfirm = Utils.findRequiredViewAsType(view, R.id.dialog_confirm_btn, "field 'dialogConfirm'", TextView.class);
    dialog.dialogCancel = Utils.findRequiredViewAsType(view, R.id.dialog_cancel_btn, "field 'dialogCancel'", TextView.class);
  }

  @Override public void unbind() {
    SaveExerciseSettingDialog dialog = this.dialog;
    // A second unbind throws IllegalStateException because the dialog reference was already
    // cleared.
    if (dialog == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.dialog = null;

    dialog.dialogIcon = null;
    dialog.dialogTitle = null;
    dialog.dialogText = null;
    dialog.dialogConfirm = null;
    dialog.dialogCancel = null;
  }
}
