/*
 * Binds closeBtn and attaches debouncing click listeners to close_img and open_vip_btn, both of
 * which call onClick on the dialog. It keeps references to both views so unbind can remove their
 * listeners; unbind also nulls closeBtn and throws if called a second time.
 */
package com.velmero.muse.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;

public class GuideToOpenVipDialog_ViewBinding implements Unbinder {
  private GuideToOpenVipDialog target;

  private View closeBtnView;

  private View openVipBtnView;

  public GuideToOpenVipDialog_ViewBinding(GuideToOpenVipDialog target) {
    // Without an explicit root, ids are searched under the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GuideToOpenVipDialog_ViewBinding(final GuideToOpenVipDialog target, View source) {
    this.target = target;

    View view;
    // This lookup fails if close_img is absent, and the cast fails if that view is not an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.close_img, "field 'closeBtn' and method 'onClick'");
    target.closeBtn = Utils.castView(view, R.id.close_img, "field 'closeBtn'", ImageView.class);
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // open_vip_btn has no field, so only its listener and view reference are kept.
    view = Utils.findRequiredView(source, R.id.open_vip_btn, "method 'onClick'");
    openVipBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GuideToOpenVipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeBtn = null;

    // Clearing the listeners drops the views' references to the dialog through the anonymous
    // listeners.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    openVipBtnView.setOnClickListener(null);
    openVipBtnView = null;
  }
}
