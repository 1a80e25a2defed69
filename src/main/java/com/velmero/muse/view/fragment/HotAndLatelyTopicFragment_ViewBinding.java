/*
 * Looks up the three views by id in the inflated layout and stores them in the fragment's fields;
 * unbind nulls them again and throws IllegalStateException if called a second time.
 */
package com.velmero.muse.view.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmero.muse.R;

public class HotAndLatelyTopicFragment_ViewBinding implements Unbinder {
  private HotAndLatelyTopicFragment target;

  public HotAndLatelyTopicFragment_ViewBinding(HotAndLatelyTopicFragment target, View source) {
    this.target = target;

    target.hotListRv = Utils.findRequiredViewAsType(source, R.id.list_hot_topic, "field 'hotListRv'", RecyclerView.class);
    target.lastListRv = Utils.findRequiredViewAsType(source, R.id.list_last_topic, "field 'lastListRv'", RecyclerView.class);
    target.lastRllyt = Utils.findRequiredViewAsType(source, R.id.last_rllyt, "field 'lastRllyt'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HotAndLatelyTopicFragment target = this.target;
    // target doubles as the bound flag: once the first unbind nulls it, any further unbind fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hotListRv = null;
    target.lastListRv = null;
    target.lastRllyt = null;
  }
}
