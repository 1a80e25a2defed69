/*
 * Shows a paged list of topics loaded through TopicPresenter2, with pull-to-refresh, load-more at
 * the end of the list, and a multi-state view for the loading, empty and error screens. onCreate
 * injects the presenter, attaches this activity as its view, binds the views, sets them up and
 * requests the current page. The presenter answers through the TopicView callbacks.
 * showRefreshTopics replaces the list, showMoreTopics appends to it, and getLoadingView2 and
 * showLoadMoreError handle failures. The page counter is shared by refresh, load-more and the
 * error rollback, and it decides which page each request asks for.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.TopicModel;
import com.velmero.muse.presenter.TopicPresenter2;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.view.widget.LoadMoreView;
import com.velmero.muse.view.widget.MuseMultiStateView;
import com.velmero.muse.view.widget.MuseToolBar;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TopicListActivity extends BaseActivity implements TopicPresenter2.TopicView {
    @Inject
    TopicPresenter2 presenter;
    @BindView(R.id.topic_rv)
    RecyclerView topicRv;
    @BindView(R.id.follow_data_title)
    MuseToolBar museToolBar;
    @BindView(R.id.state_view)
    MuseMultiStateView stateView;
    @BindView(R.id.topic_data_refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * One-based page number. Load-more raises it before each request, refresh resets it to 1, and
     * a failed load-more lowers it again.
     */
    int page = 1;
    int pageSize = 20;

    TopicAdapter adapter;
    /**
     * This same list instance is handed to the adapter, so adding to it and then notifying the
     * adapter updates the rows.
     */
    List<TopicModel> topics = new ArrayList<TopicModel>();

    public TopicListActivity() {
    }

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, TopicListActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_topic_list);
        // The presenter is null until injection, and initViews uses the bound fields, so these
        // calls must stay in this order.
        this.getActivityComponent().inject(this);
        this.presenter.attachView(this);
        ButterKnife.bind(this);
        this.initViews();
        this.loadData();
    }

    private void initViews() {
        this.initStateView();
        this.initRefreshLayout();
        this.museToolBar.getTitleBarView().getTvLeft().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                TopicListActivity.this.finish();
            }
        });
        // Inflated without a parent because the adapter attaches the empty view itself.
        View topicEmptyView = LayoutInflater.from(this).inflate(R.layout.include_empty_feeling_content, null);
        TextView title = (TextView) topicEmptyView.findViewById(R.id.tv_main_empty_title);
        title.setText("暂无信息");
        this.adapter = new TopicListActivity.TopicAdapter(this.topics);
        this.adapter.setEmptyView(topicEmptyView);
        this.topicRv.setLayoutManager(new LinearLayoutManager(this.getActivityContext()));
        this.topicRv.setAdapter(this.adapter);
        this.adapter.setLoadMoreView(new LoadMoreView());
        this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: after page 1 is shown, reaching the end sets page to 2 and requests
                // page 2 with size 20. If that fails, showLoadMoreError puts page back to 1.
                TopicListActivity.this.page++;
                TopicListActivity.this.presenter.loadTopics(TopicListActivity.this.page, TopicListActivity.this.pageSize);
            }
        }, this.topicRv);
        // Keeps a first page that does not fill the screen from triggering a load-more request
        // straight away.
        this.adapter.disableLoadMoreIfNotFullPage();
    }

    private void initStateView() {
        // Each layout is registered under an integer state key of MuseMultiStateView. The
        // empty-content layout is used for two keys.
        this.stateView.setViewForState(R.layout.include_loading, 3);
        this.stateView.setViewForState(R.layout.include_empty_content, 2);
        this.stateView.setViewForState(R.layout.include_empty_content, -1);
        this.stateView.setViewForState(R.layout.include_reload, 1);
        this.stateView.getErrorView().findViewById(R.id.btn_reload).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // A retry only happens when networkAvailable is true. Otherwise a toast is shown
                // and the error screen stays.
                if (TopicListActivity.this.networkAvailable) {
                    TopicListActivity.this.stateView.showLoading();
                    TopicListActivity.this.loadData();
                } else {
                    TopicListActivity.this.showNoNetworkToast();
                }

            }
        });
        // The screen starts in the loading state and stays there until a result or an error
        // callback changes it.
        this.stateView.showLoading();
    }

    private void initRefreshLayout() {
        this.refreshLayout.setOnRefreshListener((OnRefreshListener) (refreshLayout) -> {
            this.onRefreshRequested(refreshLayout);
        });
    }

    /**
     * Resetting page here means the next load-more after a refresh asks for page 2.
     */
    private void onRefreshRequested(final RefreshLayout refreshLayout) {
        this.page = 1;
        this.presenter.loadTopics(1, this.pageSize);
    }

    private void loadData() {
        this.presenter.loadTopics(this.page, this.pageSize);
    }

    @Override
    public void showRefreshTopics(List<TopicModel> topics) {
        // finishRefresh is called only when a pull gesture started the load, ending the animation
        // after a 300 ms delay.
        if (this.refreshLayout.isRefreshing()) {
            this.refreshLayout.finishRefresh(300);
        }

        // The rows are copied into the activity's own list rather than replacing it, because the
        // adapter is bound to this.topics.
        this.topics.clear();
        this.topics.addAll(topics);
        this.adapter.setNewData(this.topics);
        // Checked again after each replacement, because the new list may be shorter than a screen.
        this.adapter.disableLoadMoreIfNotFullPage();
        if (this.topics.size() == 0) {
            this.stateView.showEmpty();
        } else {
            this.stateView.showContent();
        }

    }

    @Override
    public void showMoreTopics(List<TopicModel> topics) {
        // An empty page calls loadMoreEnd, which stops further requests. Any other page calls
        // loadMoreComplete, which allows the next one.
        this.topics.addAll(topics);
        this.adapter.notifyDataSetChanged();
        if (topics.size() == 0) {
            this.adapter.loadMoreEnd();
        } else {
            this.adapter.loadMoreComplete();
        }

    }

    @Override
    public void getLoadingView2() {
        // Shows the full-screen error view. Its reload button calls loadData with the current
        // page.
        this.stateView.showError();
    }

    @Override
    public void showLoadMoreError() {
        // Undoes the increment so the next attempt asks for the same page. For example, a failed
        // page 3 sets page to 2, and the retry raises it back to 3.
        this.page--;
        this.adapter.loadMoreFail();
    }

    public class TopicAdapter extends BaseQuickAdapter<TopicModel, BaseViewHolder> {
        public TopicAdapter(List<TopicModel> data) {
            super(R.layout.item_list_topic, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final TopicModel topic) {
            ImageLoader.getInstance().loadAvatar(8, topic.cover, (ImageView) helper.getView(R.id.cover));
            helper.setText(R.id.title, topic.title);
            helper.setText(R.id.description, topic.description);
            // Concatenating with an empty string makes this a text value, so setText is not given
            // an int that it would treat as a string resource id.
            helper.setText(R.id.hot_value, "" + topic.hotValue);
            // The listener is set again on every bind, so a recycled row opens the topic it is
            // showing now and not the one it showed before.
            helper.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    AppNavigator.getInstance().openTopic(TopicListActivity.this.getActivityContext(), topic);
                }
            });
        }
    }
}
