/*
 * Connects GuideAddWeChatDialog to its layout. It binds closeBtn, qrcode and linearLayout, routes
 * clicks on close_img and copy to onClick through debouncing listeners, and routes long presses on
 * copy_img to onLongClick. It keeps each view it attached a listener to, so that unbind can detach
 * the listeners and null the fields. Each instance can be unbound only once.
 */
package com.velmero.muse.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;

public class GuideAddWeChatDialog_ViewBinding implements Unbinder {
  private GuideAddWeChatDialog target;

  private View closeBtnView;

  private View qrcodeView;

  private View copyView;

  public GuideAddWeChatDialog_ViewBinding(GuideAddWeChatDialog target) {
    // Without an explicit root, ids are searched under the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GuideAddWeChatDialog_ViewBinding(final GuideAddWeChatDialog target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click listener, and the description string names
    // both for the failure message.
    view = Utils.findRequiredView(source, R.id.close_img, "field 'closeBtn' and method 'onClick'");
    target.closeBtn = Utils.castView(view, R.id.close_img, "field 'closeBtn'", ImageView.class);
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_img, "field 'qrcode' and method 'onLongClick'");
    target.qrcode = Utils.castView(view, R.id.copy_img, "field 'qrcode'", ImageView.class);
    qrcodeView = view;
    // A plain long-click listener, not debounced; the dialog's return value decides whether the
    // press is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.llty, "field 'linearLayout'", LinearLayout.class);
    // copy has no field, only a listener, so its view is kept just for unbind.
    view = Utils.findRequiredView(source, R.id.copy, "method 'onClick'");
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GuideAddWeChatDialog target = this.target;
    // A second unbind on the same instance throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeBtn = null;
    target.qrcode = null;
    target.linearLayout = null;

    // Listeners are cleared so these views no longer reference the dialog.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    qrcodeView.setOnLongClickListener(null);
    qrcodeView = null;
    copyView.setOnClickListener(null);
    copyView = null;
  }
}
