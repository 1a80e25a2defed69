/*
 * Connects VoiceContentFragment's resultList field to the view with id result_list inside source.
 * The lookup fails with an exception if the view is missing or is not a RecyclerView. unbind
 * clears the field and the target, so a second unbind throws IllegalStateException.
 */
package com.velmero.muse.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmero.muse.R;

public class VoiceContentFragment_ViewBinding implements Unbinder {
  private VoiceContentFragment target;

  public VoiceContentFragment_ViewBinding(VoiceContentFragment target, View source) {
    this.target = target;

    target.resultList = Utils.findRequiredViewAsType(source, R.id.result_list, "field 'resultList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VoiceContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultList = null;
  }
}
