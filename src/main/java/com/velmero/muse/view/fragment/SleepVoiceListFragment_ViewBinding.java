/*
 * Looks up the muse_list RecyclerView in the inflated root and assigns it to the fragment's field;
 * unbind sets the field to null.
 */
package com.velmero.muse.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmero.muse.R;

public class SleepVoiceListFragment_ViewBinding implements Unbinder {
  private SleepVoiceListFragment target;

  public SleepVoiceListFragment_ViewBinding(SleepVoiceListFragment target, View source) {
    this.target = target;

    target.museList = Utils.findRequiredViewAsType(source, R.id.muse_list, "field 'museList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SleepVoiceListFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.museList = null;
  }
}
