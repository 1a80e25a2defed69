/*
 * Connects a clock-in dialog's fields to its views. Two text buttons and a QR code image are
 * looked up, by default in the window's decor view, and both buttons forward clicks to the
 * dialog's onClick. unbind reverses this once, and a second call throws.
 */
package com.velmero.muse.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;

public class ToMuseClockInDialog_ViewBinding implements Unbinder {
  private ToMuseClockInDialog target;

  private View saveQrCodeView;

  private View toMuseChallengeView;

  public ToMuseClockInDialog_ViewBinding(ToMuseClockInDialog target) {
    // Uses the decor view as the search root, so the dialog's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ToMuseClockInDialog_ViewBinding(final ToMuseClockInDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent, naming the field
    // and method that needed it.
    view = Utils.findRequiredView(source, R.id.save_qr_code, "field 'saveQrCode' and method 'onClick'");
    target.saveQrCode = Utils.castView(view, R.id.save_qr_code, "field 'saveQrCode'", TextView.class);
    saveQrCodeView = view;
    // The debouncing listener drops rapid repeat clicks before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_muse_challenge, "field 'toMuseChallenge' and method 'onClick'");
    target.toMuseChallenge = Utils.castView(view, R.id.to_muse_challenge, "field 'toMuseChallenge'", TextView.class);
    toMuseChallengeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.qrCodeImg = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qrCodeImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    ToMuseClockInDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind fail at once instead of touching cleared
    // fields.
    this.target = null;

    target.saveQrCode = null;
    target.toMuseChallenge = null;
    target.qrCodeImg = null;

    saveQrCodeView.setOnClickListener(null);
    saveQrCodeView = null;
    toMuseChallengeView.setOnClickListener(null);
    toMuseChallengeView = null;
  }
}
