/*
 * Assigns TopicListActivity's list, toolbar, state view and refresh layout fields from views found
 * by id under a root view, which is the window's decor view when only the activity is given. Each
 * lookup is required and checked against its expected type, so a missing or mismatched view fails
 * during binding. unbind sets the four fields back to null.
 */
package com.velmero.muse.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velmero.muse.R;
import com.velmero.muse.view.widget.MuseMultiStateView;
import com.velmero.muse.view.widget.MuseToolBar;

public class TopicListActivity_ViewBinding implements Unbinder {
    private TopicListActivity target;

    public TopicListActivity_ViewBinding(TopicListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TopicListActivity_ViewBinding(TopicListActivity target, View source) {
        this.target = target;

        target.topicRv = Utils.findRequiredViewAsType(source, R.id.topic_rv, "field 'topicRv'", RecyclerView.class);
        target.museToolBar = Utils.findRequiredViewAsType(source, R.id.follow_data_title, "field 'museToolBar'", MuseToolBar.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", MuseMultiStateView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.topic_data_refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        TopicListActivity target = this.target;
        // The stored target is cleared first, so calling unbind a second time throws instead of
        // repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topicRv = null;
        target.museToolBar = null;
        target.stateView = null;
        target.refreshLayout = null;
    }
}
