/*
 * Connects the tone dialog's annotated fields to views found under a source view, and clears them
 * again. WarningToneDialog passes its inflated root as the source, while the one-argument
 * constructor searches the window's decor view instead. Each lookup fails with a message naming
 * the field when the id is missing or the view type does not match.
 */
package com.velmero.muse.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmero.muse.R;

public class WarningToneDialog_ViewBinding implements Unbinder {
  private WarningToneDialog target;

  public WarningToneDialog_ViewBinding(WarningToneDialog target) {
    // The decor view only contains these views after the dialog's content has been set.
    this(target, target.getWindow().getDecorView());
  }

  public WarningToneDialog_ViewBinding(WarningToneDialog target, View source) {
    this.target = target;

    target.tvPlayNum1 = Utils.findRequiredViewAsType(source, R.id.tv_playNum_1, "field 'tvPlayNum1'", TextView.class);
    target.tvPlayNum2 = Utils.findRequiredViewAsType(source, R.id.tv_playNum_2, "field 'tvPlayNum2'", TextView.class);
    target.tvPlayNum3 = Utils.findRequiredViewAsType(source, R.id.tv_playNum_3, "field 'tvPlayNum3'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.voicesRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_Voices, "field 'voicesRecyclerView'", RecyclerView.class);
    target.warningTineSwitch = Utils.findRequiredViewAsType(source, R.id.warningTineSwitch, "field 'warningTineSwitch'", CheckBox.class);
    target.ivMenuClose = Utils.findRequiredViewAsType(source, R.id.menu_close, "field 'ivMenuClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    WarningToneDialog target = this.target;
    // A second unbind throws because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPlayNum1 = null;
    target.tvPlayNum2 = null;
    target.tvPlayNum3 = null;
    target.tvTitle = null;
    target.voicesRecyclerView = null;
    target.warningTineSwitch = null;
    target.ivMenuClose = null;
  }
}
