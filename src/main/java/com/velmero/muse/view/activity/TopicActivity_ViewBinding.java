/*
 * Connects TopicActivity's view fields to views found by id under a root view, and sends clicks on
 * the recommend, latest and publish views to the activity's single onClick method. The constructor
 * does all the lookups and listener setup, and unbind undoes them. Each lookup is required, so a
 * layout that lacks any of these ids fails while binding rather than leaving a field null. The
 * three clickable views are kept in this object only so that unbind can take their listeners off.
 */
package com.velmero.muse.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.MuseToolBar;
import com.velmero.muse.view.widget.flexible.FakeCoordinatorFlexibleLayout;

public class TopicActivity_ViewBinding implements Unbinder {
    private TopicActivity target;

    /**
     * Set once in the constructor and used only by unbind to detach listeners; they are not
     * exposed to the activity.
     */
    private View recommendView;
    private View latestView;
    private View publishView;

    public TopicActivity_ViewBinding(TopicActivity target) {
        // The root is the window's decor view, so the activity's content view must already be set
        // when this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public TopicActivity_ViewBinding(final TopicActivity target, View source) {
        this.target = target;

        View view;
        target.museToolBar = Utils.findRequiredViewAsType(source, R.id.successmessage_l, "field 'museToolBar'", MuseToolBar.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        // The recommend view is both a field and a click source, so it is found once as a plain
        // View and then cast.
        view = Utils.findRequiredView(source, R.id.recommend_tv, "field 'recommendTv' and method 'onClick'");
        target.recommendTv = Utils.castView(view, R.id.recommend_tv, "field 'recommendTv'", TextView.class);
        recommendView = view;
        // All three listeners call the same target.onClick, so that method must tell the views
        // apart by the view passed in. DebouncingOnClickListener drops rapid repeat clicks before
        // doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.latest_tv, "field 'latestTv' and method 'onClick'");
        target.latestTv = Utils.castView(view, R.id.latest_tv, "field 'latestTv'", TextView.class);
        latestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.line = Utils.findRequiredView(source, R.id.tag_line, "field 'line'");
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", FakeCoordinatorFlexibleLayout.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
        target.hotValueTv = Utils.findRequiredViewAsType(source, R.id.hot_value, "field 'hotValueTv'", TextView.class);
        target.summrayTv = Utils.findRequiredViewAsType(source, R.id.summary, "field 'summrayTv'", TextView.class);
        target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
        target.header = Utils.findRequiredView(source, R.id.header, "field 'header'");
        target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", LinearLayout.class);
        target.cover = Utils.findRequiredViewAsType(source, R.id.bg_cover, "field 'cover'", ImageView.class);
        // The publish view is only a click source with no matching field, so it is never cast or
        // assigned to the target.
        view = Utils.findRequiredView(source, R.id.publish_iv, "method 'onClick'");
        publishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TopicActivity target = this.target;
        // The target is cleared before anything else, so a second unbind throws instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.museToolBar = null;
        target.viewPager = null;
        target.recommendTv = null;
        target.latestTv = null;
        target.line = null;
        target.coordinatorLayout = null;
        target.titleTv = null;
        target.hotValueTv = null;
        target.summrayTv = null;
        target.bg = null;
        target.header = null;
        target.tab = null;
        target.cover = null;

        // Removing the listeners releases the anonymous listeners, which hold a reference to the
        // activity.
        recommendView.setOnClickListener(null);
        recommendView = null;
        latestView.setOnClickListener(null);
        latestView = null;
        publishView.setOnClickListener(null);
        publishView = null;
    }
}
