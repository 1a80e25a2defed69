/*
 * Connects VoicePlayActivity's view fields and its single onClick handler to the activity layout.
 * Nine views get a listener that forwards to target.onClick: the minimize, select-time,
 * select-voice, pause, play and exit buttons, plus the exit, pause and play containers. The
 * remaining fields are plain lookups for texts, background images, two untyped views and the
 * loading image. Each clickable view is remembered in its own viewSource field so unbind can
 * remove exactly those listeners before it nulls every target field.
 */
package com.velmero.muse.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;

public class VoicePlayActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind, which nulls it so a repeated unbind can be
   * detected.
   */
  private VoicePlayActivity target;

  /**
   * viewSource through viewSource8 follow the wiring order: the minimize, select-time,
   * select-voice, pause, play and exit buttons, then the exit, pause and play containers.
   */
  private View viewSource;

  private View viewSource1;

  private View viewSource2;

  private View viewSource3;

  private View viewSource4;

  private View viewSource5;

  private View viewSource6;

  private View viewSource7;

  private View viewSource8;

  public VoicePlayActivity_ViewBinding(VoicePlayActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required. If an id is absent from the layout, or the view is not of the
   * requested type, the Utils call throws and binding stops.
   */
  public VoicePlayActivity_ViewBinding(final VoicePlayActivity target, View source) {
    this.target = target;

    View view;
    // Every click listener calls the same target.onClick, which must tell the views apart by their
    // ids.
    view = Utils.findRequiredView(source, R.id.voice_play_minimized_btn, "field 'minimizedBtn' and method 'onClick'");
    target.minimizedBtn = Utils.castView(view, R.id.voice_play_minimized_btn, "field 'minimizedBtn'", ImageView.class);
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The lookup string names both the field and the method, so a failure message says which
    // binding was missing.
    view = Utils.findRequiredView(source, R.id.voice_play_select_time_btn, "field 'selectTimeBtn' and method 'onClick'");
    target.selectTimeBtn = Utils.castView(view, R.id.voice_play_select_time_btn, "field 'selectTimeBtn'", ImageView.class);
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.playTitle = Utils.findRequiredViewAsType(source, R.id.voice_play_title, "field 'playTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.voice_play_select_voice_btn, "field 'selectVoiceBtn' and method 'onClick'");
    target.selectVoiceBtn = Utils.castView(view, R.id.voice_play_select_voice_btn, "field 'selectVoiceBtn'", ImageView.class);
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.playSummary = Utils.findRequiredViewAsType(source, R.id.voice_play_summary, "field 'playSummary'", TextView.class);
    target.playingTime = Utils.findRequiredViewAsType(source, R.id.voice_play_time, "field 'playingTime'", TextView.class);
    target.totalTime = Utils.findRequiredViewAsType(source, R.id.voice_play_total_time, "field 'totalTime'", TextView.class);
    // The pause and play buttons and the pause and play containers (wired further down) are four
    // separate click targets, all routed to onClick.
    view = Utils.findRequiredView(source, R.id.voice_play_to_pause_btn, "field 'pauseBtn' and method 'onClick'");
    target.pauseBtn = Utils.castView(view, R.id.voice_play_to_pause_btn, "field 'pauseBtn'", ImageView.class);
    viewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_play_to_play_btn, "field 'playBtn' and method 'onClick'");
    target.playBtn = Utils.castView(view, R.id.voice_play_to_play_btn, "field 'playBtn'", ImageView.class);
    viewSource4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_play_to_exit_btn, "field 'exitBtn' and method 'onClick'");
    target.exitBtn = Utils.castView(view, R.id.voice_play_to_exit_btn, "field 'exitBtn'", ImageView.class);
    viewSource5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The three background images and the texts above are display-only, with no listener attached.
    target.topBg = Utils.findRequiredViewAsType(source, R.id.voice_play_top_bg, "field 'topBg'", ImageView.class);
    target.middileBg = Utils.findRequiredViewAsType(source, R.id.voice_play_middle_bg, "field 'middileBg'", ImageView.class);
    target.bottomBg = Utils.findRequiredViewAsType(source, R.id.voice_play_bottom_bg, "field 'bottomBg'", ImageView.class);
    // view1 and view2 are stored as plain View without a cast, so any view type with those ids
    // satisfies the binding.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.voiceLoading = Utils.findRequiredViewAsType(source, R.id.voice_play_loading, "field 'voiceLoading'", ImageView.class);
    // Each container is cast to RelativeLayout, so the layout must declare these ids on
    // RelativeLayout views or the cast throws.
    view = Utils.findRequiredView(source, R.id.voice_play_to_exit_rlyt, "field 'exitRlyt' and method 'onClick'");
    target.exitRlyt = Utils.castView(view, R.id.voice_play_to_exit_rlyt, "field 'exitRlyt'", RelativeLayout.class);
    viewSource6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_play_to_pause_rlyt, "field 'pauseRlyt' and method 'onClick'");
    target.pauseRlyt = Utils.castView(view, R.id.voice_play_to_pause_rlyt, "field 'pauseRlyt'", RelativeLayout.class);
    viewSource7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_play_to_play_rlyt, "field 'playRlyt' and method 'onClick'");
    target.playRlyt = Utils.castView(view, R.id.voice_play_to_play_rlyt, "field 'playRlyt'", RelativeLayout.class);
    viewSource8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    VoicePlayActivity target = this.target;
    // A second unbind throws here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views after unbind.
    target.minimizedBtn = null;
    target.selectTimeBtn = null;
    target.playTitle = null;
    target.selectVoiceBtn = null;
    target.playSummary = null;
    target.playingTime = null;
    target.totalTime = null;
    target.pauseBtn = null;
    target.playBtn = null;
    target.exitBtn = null;
    target.topBg = null;
    target.middileBg = null;
    target.bottomBg = null;
    target.view1 = null;
    target.view2 = null;
    target.voiceLoading = null;
    target.exitRlyt = null;
    target.pauseRlyt = null;
    target.playRlyt = null;

    // Each stored view has its listener detached and then its field cleared, in the same order the
    // listeners were set.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
    viewSource4.setOnClickListener(null);
    viewSource4 = null;
    viewSource5.setOnClickListener(null);
    viewSource5 = null;
    viewSource6.setOnClickListener(null);
    viewSource6 = null;
    viewSource7.setOnClickListener(null);
    viewSource7 = null;
    // viewSource8 is the play container, the last view wired in the constructor.
    viewSource8.setOnClickListener(null);
    viewSource8 = null;
  }
}
