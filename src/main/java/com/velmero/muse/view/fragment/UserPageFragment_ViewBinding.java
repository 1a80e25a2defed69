/*
 * Connects UserPageFragment to its layout: the constructor assigns five views to the fragment's
 * fields and routes clicks on three buttons to onClick. The three clickable views are also held
 * here, which lets unbind detach their listeners. unbind must be called at most once.
 */
package com.velmero.muse.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.MuseToolBar;
import com.velmero.muse.view.widget.flexible.FakeCoordinatorFlexibleLayout;

public class UserPageFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private UserPageFragment target;

  /**
   * The three click views are held only for unbind, since the listeners capture the fragment.
   */
  private View followBtnView;

  private View modifyBtnView;

  private View modifyBgView;

  /**
   * Every id must exist under source with the expected type, otherwise the lookup throws
   * IllegalStateException naming the quoted field or method.
   */
  public UserPageFragment_ViewBinding(final UserPageFragment target, View source) {
    this.target = target;

    View view;
    target.museToolBar = Utils.findRequiredViewAsType(source, R.id.user_page_title_bar, "field 'museToolBar'", MuseToolBar.class);
    target.dynamicsNumTv = Utils.findRequiredViewAsType(source, R.id.dynamics_num_tv, "field 'dynamicsNumTv'", TextView.class);
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    target.flexibleLayout = Utils.findRequiredViewAsType(source, R.id.userpage_flexible_layout, "field 'flexibleLayout'", FakeCoordinatorFlexibleLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    // follow_btn, modify_btn and modify_bg all call the same onClick, so the fragment must
    // distinguish them by the view passed in.
    view = Utils.findRequiredView(source, R.id.follow_btn, "method 'onClick'");
    followBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_btn, "method 'onClick'");
    modifyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_bg, "method 'onClick'");
    modifyBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UserPageFragment target = this.target;
    // A second unbind reaches this throw because the line below nulls the field on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.museToolBar = null;
    target.dynamicsNumTv = null;
    target.bg = null;
    target.flexibleLayout = null;
    target.header = null;

    // Removing each listener drops that view's reference to the fragment before this object
    // forgets the view.
    followBtnView.setOnClickListener(null);
    followBtnView = null;
    modifyBtnView.setOnClickListener(null);
    modifyBtnView = null;
    modifyBgView.setOnClickListener(null);
    modifyBgView = null;
  }
}
