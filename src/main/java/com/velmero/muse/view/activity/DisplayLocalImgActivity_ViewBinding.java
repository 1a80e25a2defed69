/*
 * Wires the activity's bound fields and click handlers from a root view, the window's decor view
 * when only the activity is given. The back view is looked up twice: once as the ImageView field
 * and once as a plain click source, while delete_pic is only a click source. Both clicks go to the
 * same onClick, which tells them apart by view id.
 */
package com.velmero.muse.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.PhotoViewPager;

/**
 * Binds four views plus the back and delete_pic clicks to the activity. unbind clears them and may run only
 * once.
 */
public class DisplayLocalImgActivity_ViewBinding implements Unbinder {
  private DisplayLocalImgActivity target;

  private View backView;

  private View deletePicView;

  public DisplayLocalImgActivity_ViewBinding(DisplayLocalImgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DisplayLocalImgActivity_ViewBinding(final DisplayLocalImgActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description if the id is missing or the view
    // has another type.
    target.photoViewPager = Utils.findRequiredViewAsType(source, R.id.photo_view_pager, "field 'photoViewPager'", PhotoViewPager.class);
    target.currentIndexTv = Utils.findRequiredViewAsType(source, R.id.current_index_tv, "field 'currentIndexTv'", TextView.class);
    target.totalNumTv = Utils.findRequiredViewAsType(source, R.id.total_num_tv, "field 'totalNumTv'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    // ButterKnife's debouncing listener is a second filter on top of the activity's own
    // ClickThrottle check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_pic, "method 'onClick'");
    deletePicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DisplayLocalImgActivity target = this.target;
    // A second unbind fails fast instead of touching views that have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoViewPager = null;
    target.currentIndexTv = null;
    target.totalNumTv = null;
    target.back = null;

    // Removing the listeners drops the views' references to the anonymous handlers, which capture
    // the activity.
    backView.setOnClickListener(null);
    backView = null;
    deletePicView.setOnClickListener(null);
    deletePicView = null;
  }
}
