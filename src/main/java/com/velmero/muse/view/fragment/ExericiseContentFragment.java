/*
 * Shows paged exercise search results from SearchPresenter in a list with load-more. The flag
 * isRefreshing tells a new search, which resets to page 1 and replaces the rows, from a load-more,
 * which keeps the raised page and appends rows. The flag is set to false in loadNextPage and set
 * back to true when the results arrive. When there are no rows, it shows a search-empty view while
 * online, or a reload view while offline.
 */
package com.velmero.muse.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.PlanModel;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.presenter.SearchPresenter;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.view.activity.SearchActivity;
import com.velmero.muse.view.adapter.RecommedSelectedListAdapter;
import com.velmero.muse.view.widget.LoadMoreView;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ExericiseContentFragment extends BaseLazyFragment implements SearchPresenter.SearchView {
    /**
     * Each tag is the class's simple name plus a suffix, for example
     * "ExericiseContentFragmentLoadMore".
     */
    public final static String loadMoreTag = ExericiseContentFragment.class.getSimpleName() + "LoadMore";
    public final static String loadMoreCompleteTag = ExericiseContentFragment.class.getSimpleName() + "LoadMoreComplete";
    public final static String loadMoreEndTag = ExericiseContentFragment.class.getSimpleName() + "LoadMoreEnd";
    public final static String reloadTag = ExericiseContentFragment.class.getSimpleName() + "Reload";
    @Inject
    SearchPresenter searchPresenter;
    @BindView(R.id.result_list)
    RecyclerView resultList;
    View emptyView;

    RecommedSelectedListAdapter adapter;
    List<ExerciseModel> results = new ArrayList<>();
    private int pageNum = 1;
    private int pageSize = 15;
    Unbinder unbinder;
    /**
     * True means the next search starts from page 1 and replaces the rows; false means it
     * continues from the page loadNextPage has already raised.
     */
    private boolean isRefreshing = true;
    private String keyword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        unbinder = ButterKnife.bind(this, view);
        getActivityComponent().inject(this);
        // The presenter is injected by the line above, so bindView must come after inject.
        searchPresenter.bindView(this);
        // Also builds the RecyclerView, so it must run after binding has set resultList.
        initEmptyView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initEmptyView() {
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_search, null);
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        resultList.setLayoutManager(manager);
        adapter = new RecommedSelectedListAdapter(results);
        resultList.setAdapter(adapter);
        adapter.setLoadMoreView(new LoadMoreView());
        // Load-more is tied to resultList and calls loadNextPage.
        adapter.setOnLoadMoreListener(this::loadNextPage, resultList);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setItemClickListener((position, model) -> onItemClick(position, model));
    }

    private void loadNextPage() {
        // Clears the flag so search keeps the raised page; for example page 1 becomes 2 and is
        // requested with the same keyword.
        isRefreshing = false;
        pageNum++;
        search(keyword);
    }


    private void onItemClick(int position, ExerciseModel model) {
        AppNavigator.getInstance().openExerciseDetail(getContext(), model);
    }


    /**
     * The keyword is stored so that loadNextPage can repeat it. A call made while a load-more is
     * still pending keeps the raised page number, because isRefreshing stays false until the
     * results arrive.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        if (isRefreshing) {
            pageNum = 1;
        }
        searchPresenter.searchExercises(keyword, pageNum, pageSize);
    }

    @Override
    public void showExerciseResults(List<ExerciseModel> data) {
        // The cast requires the host activity to be a SearchActivity.
        if (getActivity() != null) {
            ((SearchActivity) getActivity()).showResultView();
        }

        // A new search replaces the rows. A load-more result keeps them and sets the flag back to
        // true, so the next search call starts again at page 1.
        if (isRefreshing) {
            results.clear();
        } else {
            isRefreshing = true;
        }

        // An empty or null page ends load-more; a non-empty page is appended and load-more can
        // trigger again.
        if (!ListUtils.isEmpty(data)) {
            results.addAll(data);
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }

        adapter.notifyDataSetChanged();
        // The empty view is chosen only when there are no rows at all. networkConnected decides
        // between the search-empty layout and the reload layout.
        if (ListUtils.isEmpty(results) && getContext() != null) {
            if (networkConnected) {
                emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_search, null);

            } else {
                emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_reload, null);
                emptyView.findViewById(R.id.btn_reload).setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // The reload button posts SearchActivity's simple class name as a String
                        // event on EventBus.
                        EventBusUtils.post(SearchActivity.class.getSimpleName());
                    }
                });
            }
            adapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public void showPlanResults(List<PlanModel> data) {

    }

    @Override
    public void showVoiceResults(List<PolyVidModel> data) {

    }

    @Override
    public void showHotKeywords(List<String> data) {

    }

    @Override
    public void showHistory(List<String> data) {

    }

    @Override
    public void showHistoryCleared() {

    }
}
