/*
 * Fills UserPageActivity's annotated view fields by looking up each view ID under a root view,
 * which is the window's decor view when only the activity is given. findRequiredViewAsType throws
 * if a view is missing or has the wrong type, and the field description it is given appears in
 * that error. unbind nulls every field so the activity no longer holds the views.
 */
package com.velmero.muse.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.MuseToolBar;
import com.velmero.muse.view.widget.flexible.FakeCoordinatorFlexibleLayout;

public class UserPageActivity_ViewBinding implements Unbinder {
  private UserPageActivity target;

  public UserPageActivity_ViewBinding(UserPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserPageActivity_ViewBinding(UserPageActivity target, View source) {
    this.target = target;

    // Each field here must already be declared with a matching ID in the layout, or binding fails
    // at this point.
    target.museToolBar = Utils.findRequiredViewAsType(source, R.id.user_page_title_bar, "field 'museToolBar'", MuseToolBar.class);
    target.dynamicsNumTv = Utils.findRequiredViewAsType(source, R.id.dynamics_num_tv, "field 'dynamicsNumTv'", TextView.class);
    target.badgeTv = Utils.findRequiredViewAsType(source, R.id.badge_tv, "field 'badgeTv'", TextView.class);
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", LinearLayout.class);
    target.flexibleLayout = Utils.findRequiredViewAsType(source, R.id.userpage_flexible_layout, "field 'flexibleLayout'", FakeCoordinatorFlexibleLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // tagLine is a plain View, so it needs no type check.
    target.tagLine = Utils.findRequiredView(source, R.id.tag_line, "field 'tagLine'");
  }

  @Override
  public void unbind() {
    UserPageActivity target = this.target;
    // A second call to unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.museToolBar = null;
    target.dynamicsNumTv = null;
    target.badgeTv = null;
    target.bg = null;
    target.cover = null;
    target.tab = null;
    target.flexibleLayout = null;
    target.header = null;
    target.viewPager = null;
    target.tagLine = null;
  }
}
