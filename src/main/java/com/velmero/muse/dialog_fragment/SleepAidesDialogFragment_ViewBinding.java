/*
 * Connects SleepAidesDialogFragment to its layout. The constructor looks up each required view by
 * id, casts it to the field's type and stores it in the fragment. It routes clicks on the three
 * tab labels and on the close and confirm buttons to the fragment's onClick through debouncing
 * listeners. unbind reverses this by clearing the fragment's view fields and the listeners, and it
 * may run only once.
 */
package com.velmero.muse.dialog_fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;

public class SleepAidesDialogFragment_ViewBinding implements Unbinder {
  private SleepAidesDialogFragment target;

  /**
   * The clicked views are kept here so unbind can detach their listeners; close and confirm have
   * no field in the fragment.
   */
  private View viewAidesMuse;

  private View viewAidesVoice;

  private View viewBedtimeStory;

  private View viewMenuClose;

  private View viewConfirm;

  public SleepAidesDialogFragment_ViewBinding(final SleepAidesDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.voiceSwitch = Utils.findRequiredViewAsType(source, R.id.menu_voice_switcher, "field 'voiceSwitch'", CheckBox.class);
    target.sleepHistoryVoice = Utils.findRequiredViewAsType(source, R.id.lly_sleep_history_voice, "field 'sleepHistoryVoice'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.sleepVoiceViewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tvAidesMuse, "field 'tvAidesMuse' and method 'onClick'");
    target.tvAidesMuse = Utils.castView(view, R.id.tvAidesMuse, "field 'tvAidesMuse'", TextView.class);
    viewAidesMuse = view;
    // The debouncing listener ignores extra taps that come in quick succession, so a fast double
    // tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAidesVoice, "field 'tvAidesVoice' and method 'onClick'");
    target.tvAidesVoice = Utils.castView(view, R.id.tvAidesVoice, "field 'tvAidesVoice'", TextView.class);
    viewAidesVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBedtimeStory, "field 'tvBedtimeStory' and method 'onClick'");
    target.tvBedtimeStory = Utils.castView(view, R.id.tvBedtimeStory, "field 'tvBedtimeStory'", TextView.class);
    viewBedtimeStory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_close, "method 'onClick'");
    viewMenuClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'onClick'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SleepAidesDialogFragment target = this.target;
    // target is nulled on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's bound fields are null, and its methods that use them must not run.
    target.voiceSwitch = null;
    target.sleepHistoryVoice = null;
    target.viewPager = null;
    target.tvAidesMuse = null;
    target.tvAidesVoice = null;
    target.tvBedtimeStory = null;

    // Removing the listeners stops the views from holding anonymous classes that reference the
    // fragment.
    viewAidesMuse.setOnClickListener(null);
    viewAidesMuse = null;
    viewAidesVoice.setOnClickListener(null);
    viewAidesVoice = null;
    viewBedtimeStory.setOnClickListener(null);
    viewBedtimeStory = null;
    viewMenuClose.setOnClickListener(null);
    viewMenuClose = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
