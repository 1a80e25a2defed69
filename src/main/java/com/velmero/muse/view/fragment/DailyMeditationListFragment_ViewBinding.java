/*
 * Links DailyMeditationListFragment's museList field to the muse_list RecyclerView in the inflated
 * view, and clears that link on unbind.
 */
package com.velmero.muse.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmero.muse.R;

public class DailyMeditationListFragment_ViewBinding implements Unbinder {
  private DailyMeditationListFragment target;

  public DailyMeditationListFragment_ViewBinding(DailyMeditationListFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or has a different type, so the layout must contain muse_list.
    target.museList = Utils.findRequiredViewAsType(source, R.id.muse_list, "field 'museList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DailyMeditationListFragment target = this.target;
    // target is cleared first, so a second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.museList = null;
  }
}
