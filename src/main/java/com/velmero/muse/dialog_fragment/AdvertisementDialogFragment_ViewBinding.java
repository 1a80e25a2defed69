/*
 * Wires AdvertisementDialogFragment's two ImageView fields to the views with ids img_adv and
 * img_close in a given root. Clicks on both views are routed through debounced listeners to the
 * fragment's onClick. unbind reverses this once: it clears the fields and listeners and drops the
 * target, so a second call throws IllegalStateException.
 */
package com.velmero.muse.dialog_fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;

public class AdvertisementDialogFragment_ViewBinding implements Unbinder {
  private AdvertisementDialogFragment target;

  private View advImgView;

  private View closeView;

  public AdvertisementDialogFragment_ViewBinding(final AdvertisementDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and method, for the error raised when the view is
    // missing or is not an ImageView.
    view = Utils.findRequiredView(source, R.id.img_adv, "field 'advImg' and method 'onClick'");
    target.advImg = Utils.castView(view, R.id.img_adv, "field 'advImg'", ImageView.class);
    advImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "field 'close' and method 'onClick'");
    target.close = Utils.castView(view, R.id.img_close, "field 'close'", ImageView.class);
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
    AdvertisementDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the views are cleared, so the check above fails on any later call.
    this.target = null;

    target.advImg = null;
    target.close = null;

    advImgView.setOnClickListener(null);
    advImgView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
