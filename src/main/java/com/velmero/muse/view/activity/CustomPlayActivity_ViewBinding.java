/*
 * Connects the custom playback screen's views to the activity. Thirteen activity fields are looked
 * up by resource id. Six of them, the pause, play and exit buttons and the three layouts named
 * after them, also send clicks to the activity's single onClick method. Each clickable view is
 * also kept in a field of this binding, so unbind can still remove its listener after the
 * activity's own fields are set to null. unbind may run only once after construction.
 */
package com.velmero.muse.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.MuseToolBar;

public class CustomPlayActivity_ViewBinding implements Unbinder {
  private CustomPlayActivity target;

  /**
   * This is the same view as target.pauseBtn, held separately so unbind can still reach it to
   * remove the listener after that target field is nulled.
   */
  private View pauseBtnView;

  private View playBtnView;

  private View exitBtnView;

  private View exitRlytView;

  private View pauseRlytView;

  private View playRlytView;

  public CustomPlayActivity_ViewBinding(CustomPlayActivity target) {
    // Passes the decor view on as the root, so the layout must already be inflated into the window
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public CustomPlayActivity_ViewBinding(final CustomPlayActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, and the
    // message names the field. A layout mismatch therefore fails here rather than later as a
    // NullPointerException.
    target.playingTime = Utils.findRequiredViewAsType(source, R.id.voice_play_time, "field 'playingTime'", TextView.class);
    target.tvReadinessTime = Utils.findRequiredViewAsType(source, R.id.tvReadinessTime, "field 'tvReadinessTime'", TextView.class);
    target.llyReadinessTime = Utils.findRequiredViewAsType(source, R.id.llyReadinessTime, "field 'llyReadinessTime'", LinearLayout.class);
    // The view is fetched untyped first, so the same View can be cast into the field and also kept
    // for the listener. The description string names both the field and the method for error
    // messages.
    view = Utils.findRequiredView(source, R.id.voice_play_to_pause_btn, "field 'pauseBtn' and method 'onClick'");
    target.pauseBtn = Utils.castView(view, R.id.voice_play_to_pause_btn, "field 'pauseBtn'", ImageView.class);
    pauseBtnView = view;
    // The debouncing listener drops rapid repeat taps. doClick passes on the clicked view, so
    // onClick must tell the six sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_play_to_play_btn, "field 'playBtn' and method 'onClick'");
    target.playBtn = Utils.castView(view, R.id.voice_play_to_play_btn, "field 'playBtn'", ImageView.class);
    playBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_play_to_exit_btn, "field 'exitBtn' and method 'onClick'");
    target.exitBtn = Utils.castView(view, R.id.voice_play_to_exit_btn, "field 'exitBtn'", ImageView.class);
    exitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.voice_play_to_toolbar, "field 'toolBar'", MuseToolBar.class);
    // view1 and view2 are bound as plain View, with no type check.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.voiceLoading = Utils.findRequiredViewAsType(source, R.id.voice_play_loading, "field 'voiceLoading'", ImageView.class);
    // The exit layout gets the same onClick as the exit button, so a tap on either one reaches the
    // handler.
    view = Utils.findRequiredView(source, R.id.voice_play_to_exit_rlyt, "field 'exitRlyt' and method 'onClick'");
    target.exitRlyt = Utils.castView(view, R.id.voice_play_to_exit_rlyt, "field 'exitRlyt'", RelativeLayout.class);
    exitRlytView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_play_to_pause_rlyt, "field 'pauseRlyt' and method 'onClick'");
    target.pauseRlyt = Utils.castView(view, R.id.voice_play_to_pause_rlyt, "field 'pauseRlyt'", RelativeLayout.class);
    pauseRlytView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_play_to_play_rlyt, "field 'playRlyt' and method 'onClick'");
    target.playRlyt = Utils.castView(view, R.id.voice_play_to_play_rlyt, "field 'playRlyt'", RelativeLayout.class);
    playRlytView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CustomPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playingTime = null;
    target.tvReadinessTime = null;
    target.llyReadinessTime = null;
    target.pauseBtn = null;
    target.playBtn = null;
    target.exitBtn = null;
    target.toolBar = null;
    target.view1 = null;
    target.view2 = null;
    target.voiceLoading = null;
    target.exitRlyt = null;
    target.pauseRlyt = null;
    target.playRlyt = null;

    // Listeners are removed through the retained views because the target fields were nulled
    // above. Each anonymous listener holds a reference to target, and detaching it drops that
    // reference from the view.
    pauseBtnView.setOnClickListener(null);
    pauseBtnView = null;
    playBtnView.setOnClickListener(null);
    playBtnView = null;
    exitBtnView.setOnClickListener(null);
    exitBtnView = null;
    exitRlytView.setOnClickListener(null);
    exitRlytView = null;
    pauseRlytView.setOnClickListener(null);
    pauseRlytView = null;
    playRlytView.setOnClickListener(null);
    playRlytView = null;
  }
}
