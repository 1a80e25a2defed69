/*
 * Binds DynamicManagerActivity's view fields by id from a root view and routes clicks on both tab
 * text views to its onClick. Each clickable view is also kept here so unbind can detach its
 * listener. unbind clears the activity's fields and works once only, throwing
 * IllegalStateException on a second call.
 */
package com.velmero.muse.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.MuseToolBar;

public class DynamicManagerActivity_ViewBinding implements Unbinder {
  private DynamicManagerActivity target;

  private View publishTvView;

  private View collectTvView;

  public DynamicManagerActivity_ViewBinding(DynamicManagerActivity target) {
    // With no root given, views are looked up under the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DynamicManagerActivity_ViewBinding(final DynamicManagerActivity target, View source) {
    this.target = target;

    View view;
    target.museToolBar = Utils.findRequiredViewAsType(source, R.id.dynamic_manager_tbv_title, "field 'museToolBar'", MuseToolBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // publish_tv is looked up once and serves both as the publishTv field and as a click source; a
    // missing view or a wrong type makes the lookup fail.
    view = Utils.findRequiredView(source, R.id.publish_tv, "field 'publishTv' and method 'onClick'");
    target.publishTv = Utils.castView(view, R.id.publish_tv, "field 'publishTv'", TextView.class);
    publishTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.collect_tv, "field 'collectTv' and method 'onClick'");
    target.collectTv = Utils.castView(view, R.id.collect_tv, "field 'collectTv'", TextView.class);
    collectTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.line = Utils.findRequiredView(source, R.id.tag_line, "field 'line'");
  }

  @Override
  public void unbind() {
    DynamicManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.museToolBar = null;
    target.viewPager = null;
    target.publishTv = null;
    target.collectTv = null;
    target.line = null;

    // Removing the listeners drops the reference each one holds to the activity through the
    // captured target.
    publishTvView.setOnClickListener(null);
    publishTvView = null;
    collectTvView.setOnClickListener(null);
    collectTvView = null;
  }
}
