/*
 * Butter Knife binder for CommunityFragment. The constructor looks up four required views in
 * source by id and assigns them to the fragment's fields, failing if one is missing or of the
 * wrong type; unbind nulls those fields and the target.
 */
package com.velmero.muse.view.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.flexible.FakeCoordinatorFlexibleLayout;

public class CommunityFragment_ViewBinding implements Unbinder {
  private CommunityFragment target;

  public CommunityFragment_ViewBinding(CommunityFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", FakeCoordinatorFlexibleLayout.class);
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    // header is fetched as a plain View, with no type check.
    target.header = Utils.findRequiredView(source, R.id.header, "field 'header'");
  }

  @Override
  public void unbind() {
    CommunityFragment target = this.target;
    // Throws on a second unbind, which is why CommunityFragment nulls its unbinder after calling
    // it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.coordinatorLayout = null;
    target.bg = null;
    target.header = null;
  }
}
