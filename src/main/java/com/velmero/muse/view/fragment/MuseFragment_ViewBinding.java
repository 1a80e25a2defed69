/*
 * Binds MuseFragment's content list and mini player fields to views of the given root by id and
 * type. unbind sets both fields to null once and throws on any later call.
 */
package com.velmero.muse.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.MiniPlayerView;

/**
 * Muse fragment 界面view管理
 */
public class MuseFragment_ViewBinding implements Unbinder {
  private MuseFragment target;

  public MuseFragment_ViewBinding(MuseFragment target, View source) {
    this.target = target;

    // Both views are required; a missing id or a wrong view class throws here.
    target.contentList = Utils.findRequiredViewAsType(source, R.id.muse_content_list, "field 'contentList'", RecyclerView.class);
    target.mMiniPlayerView = Utils.findRequiredViewAsType(source, R.id.mini_player, "field 'mMiniPlayerView'", MiniPlayerView.class);
  }

  @Override
  public void unbind() {
    MuseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentList = null;
    target.mMiniPlayerView = null;
  }
}
