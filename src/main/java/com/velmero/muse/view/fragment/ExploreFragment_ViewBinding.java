/*
 * Fills ExploreFragment's bound fields from its view and wires clicks on the four labels and the
 * search icon to onViewClicked through debouncing listeners. Each required lookup fails with its
 * quoted field description if the id is missing from the layout. The binding keeps its own
 * references to the five clickable views, so unbind can detach their listeners after clearing the
 * fragment's fields.
 */
package com.velmero.muse.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.FixedViewPager;
import com.velmero.muse.view.widget.MiniPlayerView;

public class ExploreFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private ExploreFragment target;

  /**
   * Held only so unbind can remove the click listener; this is separate from the fragment's field
   * of the same name, which unbind nulls first.
   */
  private View recommendTv;

  private View museTv;

  private View planTv;

  private View voiceTv;

  private View search;

  public ExploreFragment_ViewBinding(ExploreFragment target, View source) {
    this.target = target;

    target.vpExplore = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpExplore'", FixedViewPager.class);
    View view;
    // Each view is looked up once, cast into the fragment's typed field, and kept here untyped for
    // later listener removal.
    view = Utils.findRequiredView(source, R.id.recommend_tv, "field 'recommendTv' and method 'onViewClicked'");
    target.recommendTv = Utils.castView(view, R.id.recommend_tv, "field 'recommendTv'", TextView.class);
    recommendTv = view;
    // The debouncing listener forwards to doClick; all five clickable views share
    // target.onViewClicked, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.muse_tv, "field 'museTv' and method 'onViewClicked'");
    target.museTv = Utils.castView(view, R.id.muse_tv, "field 'museTv'", TextView.class);
    museTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.plan_tv, "field 'planTv' and method 'onViewClicked'");
    target.planTv = Utils.castView(view, R.id.plan_tv, "field 'planTv'", TextView.class);
    planTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // flagLine needs no cast, since the fragment declares it as a plain View; the underline and
    // the mini player get no click handling.
    target.flagLine = Utils.findRequiredView(source, R.id.flag_line, "field 'flagLine'");
    view = Utils.findRequiredView(source, R.id.voice_tv, "field 'voiceTv' and method 'onViewClicked'");
    target.voiceTv = Utils.castView(view, R.id.voice_tv, "field 'voiceTv'", TextView.class);
    voiceTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.explore_search, "field 'search' and method 'onViewClicked'");
    target.search = Utils.castView(view, R.id.explore_search, "field 'search'", ImageView.class);
    search = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mMiniPlayerView = Utils.findRequiredViewAsType(source, R.id.mini_player, "field 'mMiniPlayerView'", MiniPlayerView.class);
  }

  @Override
  public void unbind() {
    ExploreFragment target = this.target;
    // A second unbind fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpExplore = null;
    target.recommendTv = null;
    target.museTv = null;
    target.planTv = null;
    target.flagLine = null;
    target.voiceTv = null;
    target.search = null;
    target.mMiniPlayerView = null;

    // Listeners are removed through the views held here, since the fragment's fields were already
    // cleared above.
    recommendTv.setOnClickListener(null);
    recommendTv = null;
    museTv.setOnClickListener(null);
    museTv = null;
    planTv.setOnClickListener(null);
    planTv = null;
    voiceTv.setOnClickListener(null);
    voiceTv = null;
    search.setOnClickListener(null);
    search = null;
  }
}
