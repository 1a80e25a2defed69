/*
 * Shows voice results in a four-column grid, first filled from a list cached under the Title
 * argument and then replaced or extended by searches through SearchPresenter. loadData sends a
 * request, and the presenter answers through showVoiceResults. The isRefreshing and page fields,
 * shared by loadMore, loadData and showVoiceResults, decide whether a result replaces the list or
 * is appended to it. Play state comes from sticky VoicePlayProgressEvent posts on the event bus
 * and is pushed into the adapter. Items marked VIP open an upsell dialog for non-VIP users instead
 * of playing.
 */
package com.velmero.muse.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velmero.muse.R;
import com.velmero.muse.dialog.GuideToOpenVipDialog;
import com.velmero.muse.event.VoicePlayProgressEvent;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.PlanModel;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.presenter.SearchPresenter;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.NetworkUtils;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.view.activity.SearchActivity;
import com.velmero.muse.view.adapter.VoiceContentListAdapter;
import com.velmero.muse.view.widget.LoadMoreView;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public class VoiceContentFragment extends BaseLazyFragment implements SearchPresenter.SearchView {
    /**
     * Action names are prefixed with the simple class name, for example
     * VoiceContentFragmentLoadMore.
     */
    public static final String LOAD_MORE_ACTION = VoiceContentFragment.class.getSimpleName() + "LoadMore";
    public static final String LOAD_MORE_COMPLETE_ACTION = VoiceContentFragment.class.getSimpleName() + "LoadMoreComplete";
    public static final String LOAD_MORE_END_ACTION = VoiceContentFragment.class.getSimpleName() + "LoadMoreEnd";
    Unbinder unbinder;
    @Inject
    SearchPresenter presenter;

    List<PolyVidModel> polyVids = new ArrayList<>();
    VoiceContentListAdapter adapter;
    View emptyView;
    TextView emptyTitle;
    String title;
    @BindView(R.id.result_list)
    RecyclerView resultList;
    /**
     * When true, the next loadData restarts at page 1 and the next result replaces the list.
     * loadMore sets it to false so that the result is appended instead.
     */
    private boolean isRefreshing = true;
    private int page = 1;
    private int pageSize = 15;
    private String keyword = "";

    VoicePlayProgressEvent voiceProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        // Binding must come before initViews, because setupAdapter uses resultList.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        EventBusUtils.register(this);
        // Injection must precede bindView, since presenter is null until the component fills it.
        getActivityComponent().inject(this);
        presenter.bindView(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void initViews() {
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_empty_content, null);
        setupAdapter();
        //来自背景声音播放时换用对应的空布局
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("from")) && getArguments().getString("from").equals("voicePlay")) {
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_empty_feeling_content, null);
            emptyTitle = emptyView.findViewById(R.id.tv_main_empty_title);
            // Connectivity is sampled once at creation, so the title does not update if the
            // network changes later.
            if (NetworkUtils.isConnected(getContext())) {
                emptyTitle.setText("暂无数据");
            } else {
                emptyTitle.setText("暂无已缓存的背景声音哦");
            }
            adapter.setEmptyView(emptyView);
        }
    }

    private void setupAdapter() {
        //按标题取缓存的列表数据
        if (getArguments() != null) {
            title = getArguments().getString("Title");
            // Cached items are added before the adapter is created, so they show immediately
            // without a request.
            List<PolyVidModel> tempList = ListUtils.takeCache(title);
            if (!ListUtils.isEmpty(tempList)) {
                polyVids.addAll(tempList);
            }
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        resultList.setLayoutManager(layoutManager);
        adapter = new VoiceContentListAdapter(getContext(), polyVids);
        resultList.setAdapter(adapter);
        adapter.setLoadMoreView(new LoadMoreView());
        // The adapter calls loadMore when the user scrolls to the end of resultList.
        adapter.setOnLoadMoreListener(this::loadMore, resultList);
        adapter.setItemClickListener(this::onItemClick);
        adapter.disableLoadMoreIfNotFullPage();
        //来自背景声音播放时同步当前播放状态
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("from")) && getArguments().getString("from").equals("voicePlay")) {
            // Applies the last known play state only if one was already stored in voiceProgress.
            if (voiceProgress != null) {
                adapter.updatePlayState(voiceProgress);
            }
        }
    }

    /**
     * Example: after the first search loaded page 1, this requests page 2 of 15 items with the
     * same keyword, and the result is appended.
     */
    private void loadMore() {
        isRefreshing = false;
        page++;
        loadData(keyword);
    }

    private void onItemClick(int position, PolyVidModel model) {
        // A VIP item opened by a non-VIP user shows the dialog and never reaches playback.
        if (model.voiceInfo.getIsVip() == 1 && !UserSession.isVip()) {
            final GuideToOpenVipDialog dialog = new GuideToOpenVipDialog(getActivity());
            dialog.show();
        } else {
            if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("from")) && getArguments().getString("from").equals("voicePlay")) {
                // The adapter is updated at once. The sticky post also reaches onGetVoiceProgress
                // on this fragment, because it is registered for this event type.
                voiceProgress = new VoicePlayProgressEvent();
                voiceProgress.state = 1;
                voiceProgress.id = model.voiceInfo.getId();
                voiceProgress.polId = model.polyVid;
                adapter.updatePlayState(voiceProgress);
                EventBusUtils.postSticky(new VoicePlayProgressEvent(model.voiceInfo.getId(), 1, model.polyVid));
            }
            // Playback starts for every allowed click, whether or not the fragment came from
            // voicePlay.
            AppNavigator.getInstance().playPolyVoice(getContext(), model);
        }
    }

    public void loadData(String key) {
        // The keyword is kept so that loadMore and the reload button repeat the same search.
        keyword = key;
        // Example: loadData("rain") while refreshing sends page 1. A later loadMore sends page 2,
        // because isRefreshing is false when loadData runs again.
        if (isRefreshing) {
            page = 1;
        }
        presenter.searchVoices(key, page, pageSize);
    }

    @Override
    public void showHotKeywords(List<String> keywords) {

    }

    @Override
    public void showVoiceResults(List<PolyVidModel> voiceResults) {
        // Results are ignored unless the host is SearchActivity, so in other hosts the list keeps
        // its cached contents.
        if (!(getActivity() instanceof SearchActivity)) {
            return;
        }
        ((SearchActivity) getActivity()).showResultView();
        // A load-more result is appended and isRefreshing is restored to true, so the next
        // loadData starts again at page 1.
        if (isRefreshing) {
            polyVids.clear();
        } else {
            isRefreshing = true;
        }
        // A null or empty page ends load-more. A non-empty page re-enables it.
        if (!ListUtils.isEmpty(voiceResults)) {
            polyVids.addAll(voiceResults);
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (ListUtils.isEmpty(polyVids)) {
            // networkConnected is inherited. When offline, the reload view reruns the last keyword
            // from page 1, since isRefreshing is true by this point.
            if (networkConnected) {
                emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_search, null);
            } else {
                emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_reload, null);
                emptyView.findViewById(R.id.btn_reload).setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        loadData(keyword);
                    }
                });
            }
            adapter.setEmptyView(emptyView);
        }
    }

    /**
     * Because the subscription is sticky, the last posted event arrives as soon as the fragment
     * registers. It is stored for setupAdapter and applied to the adapter.
     */
    @Subscribe(sticky = true)
    public void onGetVoiceProgress(VoicePlayProgressEvent myVoiceProgress) {
        voiceProgress = myVoiceProgress;
        adapter.updatePlayState(myVoiceProgress);
    }

    @Override
    public void showExerciseResults(List<ExerciseModel> exerciseResults) {

    }

    @Override
    public void showPlanResults(List<PlanModel> planResults) {

    }

    @Override
    public void showHistoryCleared() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void showHistory(List<String> history) {

    }
}
