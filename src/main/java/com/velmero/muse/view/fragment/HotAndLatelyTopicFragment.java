/*
 * Shows two topic lists, recent and hot, both filled from a TopicLastListModel. It first fills
 * them from a cached JSON string read through AppSharePref, then asks TopicPresenter for the first
 * page. The presenter answers through the TopicView callbacks, which replace both lists on
 * refresh, append hot topics on load-more, or fall back to the cache on error. Each adapter wraps
 * one of the fragment's lists, so the lists are changed in place and then notified. Tapping a
 * topic hands it to an enclosing TopicListDialogFragment and closes that dialog.
 */
package com.velmero.muse.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;
import com.velmero.muse.dialog_fragment.TopicListDialogFragment;
import com.velmero.muse.model.entitiy.TopicLastListModel;
import com.velmero.muse.model.entitiy.TopicModel;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.presenter.TopicPresenter;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.view.widget.LoadMoreView;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class HotAndLatelyTopicFragment extends BaseFragment implements TopicPresenter.TopicView {


    @BindView(R.id.list_hot_topic)
    RecyclerView hotListRv;
    @BindView(R.id.list_last_topic)
    RecyclerView lastListRv;
    @BindView(R.id.last_rllyt)
    RelativeLayout lastRllyt;
    /**
     * Null until getActivityComponent().inject runs in onCreateView.
     */
    @Inject
    TopicPresenter topicPresenter;

    Unbinder unbinder;

    View rootView;
    TopicAdapter lastAdapter;
    TopicAdapter hotAdapter;
    /**
     * These lists are the adapters' backing data; they are cleared and refilled in place and never
     * reassigned, so the adapters always see the current contents.
     */
    List<TopicModel> lastTopics = new ArrayList<>();
    List<TopicModel> hotTopics = new ArrayList<>();

    /**
     * pageNo is the last hot page requested; load-more increments it before each request, so the
     * first load-more asks for page 2.
     */
    int pageNo = 1;
    int pageSize = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hot_lately_topic_list, container, false);
        // Binding, injection and attachView must come before initRecyclerViews and initData, which
        // use the views and the presenter.
        unbinder=ButterKnife.bind(this,rootView);
        getActivityComponent().inject(this);
        topicPresenter.attachView(this);
        initRecyclerViews();
        // initData notifies the adapters, so they must already exist from initRecyclerViews.
        initData();
        return rootView;
    }

    private void initRecyclerViews() {
        lastListRv.setLayoutManager(new LinearLayoutManager(getContext()));
        lastAdapter = new TopicAdapter(lastTopics);
        lastListRv.setAdapter(lastAdapter);

//最热部分
        hotListRv.setLayoutManager(new LinearLayoutManager(getContext()));
        hotAdapter = new TopicAdapter(hotTopics);
        // Only the hot list gets an empty-state view and paging; the recent list shows whatever it
        // receives in one go.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.include_empty_feeling_content, null);
        TextView title = (TextView) emptyView.findViewById(R.id.tv_main_empty_title);
        title.setText("暂无数据");
        hotAdapter.setEmptyView(emptyView);
        hotListRv.setAdapter(hotAdapter);
        hotAdapter.setLoadMoreView(new LoadMoreView());
        hotAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Results come back through showLoadMoreList, which either ends paging or marks
                // this load complete.
                pageNo++;
                topicPresenter.loadTopicList(pageNo, pageSize);

            }
        }, hotListRv);
        // Stops load-more from firing while the current items do not fill the list.
        hotAdapter.disableLoadMoreIfNotFullPage();

    }

    private void initData() {
        // The cache fills both lists for an immediate display. A parse failure is only logged, and
        // the request below runs in either case.
        String tabTopicCache = AppSharePref.getString("KEY_LAST_TOPIC_LIST_CACHE");
        if (!TextUtils.isEmpty(tabTopicCache)) {
            try {
                TopicLastListModel cacheInfo = JSONObject.parseObject(tabTopicCache, TopicLastListModel.class);
                if (cacheInfo != null) {
                    hotTopics.clear();
                    hotTopics.addAll(cacheInfo.allMediTopicList);
                    lastTopics.clear();
                    lastTopics.addAll(cacheInfo.latelyMediTopicList);
                    lastAdapter.notifyDataSetChanged();
                    hotAdapter.notifyDataSetChanged();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        topicPresenter.loadTopicList(pageNo, pageSize);
    }

    @Override
    public void showRefreshList(TopicLastListModel topicModeList) {
        lastTopics.clear();
        hotTopics.clear();
        lastTopics.addAll(topicModeList.latelyMediTopicList);
        hotTopics.addAll(topicModeList.allMediTopicList);
        lastAdapter.notifyDataSetChanged();
        hotAdapter.notifyDataSetChanged();
        if (lastTopics.size() == 0) {
            lastRllyt.setVisibility(View.GONE);
            lastListRv.setVisibility(View.GONE);
        } else {
            lastRllyt.setVisibility(View.VISIBLE);
            lastListRv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadMoreList(TopicLastListModel topicModelList) {
        // An empty page ends paging; otherwise the items are appended and the adapter is told this
        // load finished, so the next one can fire.
        if (topicModelList.allMediTopicList.size() == 0) {
            hotAdapter.loadMoreEnd();

        } else {
            hotTopics.addAll(topicModelList.allMediTopicList);
            hotAdapter.notifyDataSetChanged();
            hotAdapter.loadMoreComplete();
        }

    }

    @Override
    public void refresh() {
        // Marks the pending load-more as failed in the hot adapter.
        hotAdapter.loadMoreFail();
    }

    @Override
    public void showRefreshError() {
        // On a refresh error, both lists revert to the cached copy with the same visibility rule
        // as showRefreshList. With no cache, or one that cannot be parsed, the lists stay as they
        // are.
        String tabTopicCache = AppSharePref.getString("KEY_LAST_TOPIC_LIST_CACHE");
        if (!TextUtils.isEmpty(tabTopicCache)) {
            try {
                TopicLastListModel cacheInfo = JSONObject.parseObject(tabTopicCache, TopicLastListModel.class);
                if (cacheInfo != null) {
                    hotTopics.clear();
                    hotTopics.addAll(cacheInfo.allMediTopicList);
                    lastTopics.clear();
                    lastTopics.addAll(cacheInfo.latelyMediTopicList);
                    lastAdapter.notifyDataSetChanged();
                    hotAdapter.notifyDataSetChanged();
                    if (lastTopics.size() == 0) {
                        lastRllyt.setVisibility(View.GONE);
                        lastListRv.setVisibility(View.GONE);
                    } else {
                        lastRllyt.setVisibility(View.VISIBLE);
                        lastListRv.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used for both lists; each row shows the title, the hot value and the cover image.
     */
    class TopicAdapter extends BaseQuickAdapter<TopicModel, BaseViewHolder> {

        public TopicAdapter(List<TopicModel> topicModels) {
            super(R.layout.item_topic, topicModels);
        }



        @Override
        protected void convert(BaseViewHolder holder, TopicModel item) {
            holder.setText(R.id.title, item.title);
            holder.setText(R.id.hot_value, item.hotValue + "");
            ImageView imgCover = (ImageView) holder.getView(R.id.cover);
            ImageLoader.getInstance().loadAvatar(8, item.cover, imgCover);
            holder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {

                    // A tap only has an effect inside a TopicListDialogFragment whose listener is
                    // set; the topic is then passed on and the dialog closes.
                    if (getParentFragment() instanceof TopicListDialogFragment) {
                        if (((TopicListDialogFragment) getParentFragment()).getTopicListener() != null) {
                            ((TopicListDialogFragment) getParentFragment()).getTopicListener().onTopicSelected(item);
                            ((TopicListDialogFragment) getParentFragment()).dismiss();
                        }
                    }

                }
            });

        }

    }
}
