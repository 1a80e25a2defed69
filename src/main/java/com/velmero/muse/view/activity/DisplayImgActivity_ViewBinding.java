/*
 * Finds DisplayImgActivity's drag pager and page indicator under the decor view or a given root,
 * using integer resource id literals, and clears both fields on unbind.
 */
package com.velmero.muse.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmero.muse.view.widget.BannerIndicator;
import com.velmero.muse.view.widget.DragViewPager;

public class DisplayImgActivity_ViewBinding implements Unbinder {
  private DisplayImgActivity target;

  public DisplayImgActivity_ViewBinding(DisplayImgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DisplayImgActivity_ViewBinding(DisplayImgActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view class throws an exception that names the field.
    target.photoViewPager = Utils.findRequiredViewAsType(source, 2131363309, "field 'photoViewPager'", DragViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, 2131362346, "field 'indicator'", BannerIndicator.class);
  }

  @Override
  public void unbind() {
    DisplayImgActivity target = this.target;
    // Nulling target before the fields are cleared makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoViewPager = null;
    target.indicator = null;
  }
}
