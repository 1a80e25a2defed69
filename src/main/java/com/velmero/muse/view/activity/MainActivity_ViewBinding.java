/*
 * Binds MainActivity's view fields to their layout views by id and clears them again on unbind;
 * ButterKnife.bind returns this object to MainActivity.
 */
package com.velmero.muse.view.activity;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.FixedViewPager;
import com.velmero.muse.view.widget.TabButton;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // The single-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or the view has another
    // type; the string names the field in that error.
    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", FixedViewPager.class);
    target.rgMainNv = Utils.findRequiredViewAsType(source, R.id.rg_main_nv, "field 'rgMainNv'", RadioGroup.class);
    target.tabExplore = Utils.findRequiredViewAsType(source, R.id.tab_explore, "field 'tabExplore'", TabButton.class);
    target.tabExercise = Utils.findRequiredViewAsType(source, R.id.tab_exercise, "field 'tabExercise'", TabButton.class);
    target.tabMine = Utils.findRequiredViewAsType(source, R.id.tab_mine, "field 'tabMine'", TabButton.class);
    target.msgTips = Utils.findRequiredView(source, R.id.main_msg_tips, "field 'msgTips'");
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws IllegalStateException; target is nulled first, so the fields are
    // cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpMain = null;
    target.rgMainNv = null;
    target.tabExplore = null;
    target.tabExercise = null;
    target.tabMine = null;
    target.msgTips = null;
  }
}
