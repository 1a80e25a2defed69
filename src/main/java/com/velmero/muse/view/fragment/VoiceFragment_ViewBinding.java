/*
 * Binds VoiceFragment's voiceRecyclerView and mMiniPlayerView to the views with ids
 * voice_result_list and mini_player inside source. Each lookup throws if the view is missing or
 * has another type. unbind nulls both fields and the stored target, and calling it again throws
 * IllegalStateException.
 */
package com.velmero.muse.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.MiniPlayerView;

public class VoiceFragment_ViewBinding implements Unbinder {
  private VoiceFragment target;

  public VoiceFragment_ViewBinding(VoiceFragment target, View source) {
    this.target = target;

    target.voiceRecyclerView = Utils.findRequiredViewAsType(source, R.id.voice_result_list, "field 'voiceRecyclerView'", RecyclerView.class);
    target.mMiniPlayerView = Utils.findRequiredViewAsType(source, R.id.mini_player, "field 'mMiniPlayerView'", MiniPlayerView.class);
  }

  @Override
  public void unbind() {
    VoiceFragment target = this.target;
    // Clearing target first makes a second unbind fail fast instead of touching the fragment
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voiceRecyclerView = null;
    target.mMiniPlayerView = null;
  }
}
