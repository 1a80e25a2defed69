/*
 * Connects PermissionDialogFragment to its inflated layout. The constructor finds the
 * rl_permission, ivCheck and btnCapsOFF views, stores them in the fragment's fields, and routes
 * clicks on ivCheck, btnCapsOFF and tvBack to the fragment's single onClick through debouncing
 * listeners. It keeps its own references to the clickable views so that unbind can detach their
 * listeners and clear the fragment's fields. The fragment gets this object from ButterKnife.bind
 * and calls unbind in onDestroy.
 */
package com.velmero.muse.dialog_fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;

public class PermissionDialogFragment_ViewBinding implements Unbinder {
  private PermissionDialogFragment target;

  private View tvBackView;

  private View ivCheckView;

  private View btnCapsOFFView;

  public PermissionDialogFragment_ViewBinding(final PermissionDialogFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if an id is missing from the source view, so every id used
    // here must exist in the inflated dialog layout.
    target.rlPermission = Utils.findRequiredViewAsType(source, R.id.rl_permission, "field 'rlPermission'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivCheck, "field 'ivCheck' and method 'onClick'");
    target.ivCheck = Utils.castView(view, R.id.ivCheck, "field 'ivCheck'", ImageView.class);
    ivCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCapsOFF, "field 'btnCapsOFF' and method 'onClick'");
    target.btnCapsOFF = Utils.castView(view, R.id.btnCapsOFF, "field 'btnCapsOFF'", TextView.class);
    btnCapsOFFView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvBack is only wired for clicks; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.tvBack, "method 'onClick'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PermissionDialogFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlPermission = null;
    target.ivCheck = null;
    target.btnCapsOFF = null;

    // Listeners are removed so the views no longer reach the fragment through the anonymous
    // listener classes.
    ivCheckView.setOnClickListener(null);
    ivCheckView = null;
    btnCapsOFFView.setOnClickListener(null);
    btnCapsOFFView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
