/*
 * Fills MyFavoritesActivity's two @BindView fields by looking up their IDs in a source view;
 * unbind sets both fields back to null.
 */
package com.velmero.muse.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.MuseToolBar;

public class MyFavoritesActivity_ViewBinding implements Unbinder {
  private MyFavoritesActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the content view must already be set.
   */
  public MyFavoritesActivity_ViewBinding(MyFavoritesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyFavoritesActivity_ViewBinding(MyFavoritesActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view has another type; the quoted
    // string names the field in that error.
    target.MyFavoritesRv = Utils.findRequiredViewAsType(source, R.id.my_favorites_rv, "field 'MyFavoritesRv'", RecyclerView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", MuseToolBar.class);
  }

  @Override
  public void unbind() {
    MyFavoritesActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.MyFavoritesRv = null;
    target.toolBar = null;
  }
}
