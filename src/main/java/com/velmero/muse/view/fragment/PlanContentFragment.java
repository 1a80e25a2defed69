/*
 * Shows plan search results in a paged list inside the search screen. On view creation the
 * fragment binds its views, injects and attaches the search presenter, and seeds the list from a
 * cache keyed by its Title argument. It then sets up the adapter with load-more and plan clicks.
 * search asks the presenter for a page, and showPlanResults either replaces or appends to planList
 * depending on isRefresh, choosing an empty view when the list ends up empty. Of the view
 * interface's callbacks, only the plan-result one does any work.
 */
package com.velmero.muse.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.velmero.muse.utils.NetworkUtils;
import com.velmero.muse.utils.SpacingDecoration;
import com.velmero.muse.view.activity.SearchActivity;
import com.velmero.muse.view.adapter.PlanListAdapter;
import com.velmero.muse.view.widget.LoadMoreView;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 搜索plan
 */
public class PlanContentFragment extends BaseLazyFragment implements SearchPresenter.SearchView{
  Unbinder unbinder;

  private String title;
  @BindView(R.id.result_list)
  RecyclerView resultList;

  @Inject
  SearchPresenter presenter;

  PlanListAdapter adapter;
  List<PlanModel> planList = new ArrayList<>();
  private View emptyView;
  private TextView emptyTitle;
  private int page = 1;
  private int pageSize = 15;
  private String keyword;
  private boolean isRefresh = true;

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.fragment_search_result, container, false);
    unbinder = ButterKnife.bind(this, view);
    // Injection must come before bindView, because presenter is null until then.
    getActivityComponent().inject(this);
    presenter.bindView(this);

    initEmptyView();
    return view;
  }

  /**
   * initRecyclerView runs here because it creates the adapter that setEmptyView below needs.
   * emptyView is then replaced by a second inflated layout, and only that second one goes to the
   * adapter.
   */
  private void initEmptyView() {
    emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_empty_content, null);
    initRecyclerView();
    emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_empty_feeling_content, null);
    emptyTitle = emptyView.findViewById(R.id.tv_main_empty_title);

    // The title text is changed only while connected; offline, the layout's own text stays.
    if (NetworkUtils.isConnected(getContext())) {
      emptyTitle.setText("\u6682\u65e0\u6570\u636e");
    }

    adapter.setEmptyView(emptyView);
  }

  private void initRecyclerView() {
    if (getArguments() != null) {
      title = getArguments().getString("Title");
      // The cache lookup is keyed by the Title argument, and only a non-empty cached list is added
      // to planList.
      List<PlanModel> planModels = (List<PlanModel>) ListUtils.takeCache(title);
      if (!ListUtils.isEmpty(planModels)) {
        planList.addAll(planModels);
      }
    }

    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    resultList.setLayoutManager(layoutManager);
    resultList.addItemDecoration(new SpacingDecoration(30, 1));
    adapter = new PlanListAdapter(getContext(), R.layout.item_search_plan, planList);
    resultList.setAdapter(adapter);
    adapter.setLoadMoreView(new LoadMoreView());
    // Load-more requests the next page for the last keyword searched.
    adapter.setOnLoadMoreListener(() -> {
      loadNextPage();
    }, resultList);

    adapter.setPlanClickListener(planModel -> {
      openPlanDetail(planModel);
    });
    adapter.disableLoadMoreIfNotFullPage();
  }

  private void loadNextPage() {
    // Clearing isRefresh stops search from resetting page, so after page 1 this requests page 2
    // for the same keyword.
    isRefresh = false;
    page = page + 1;
    search(keyword);
  }

  private void openPlanDetail(PlanModel planModel) {
    // The plan id is narrowed to int for navigation.
    AppNavigator.getInstance().openPlanDetail(getActivity(), (int) planModel.planInfo.id);
  }

  @Override
  public void refresh() {

  }

  /**
   * isRefresh is true except between loadNextPage and the next result, so an ordinary call
   * restarts at page 1.
   */
  public void search(String keyword) {
    this.keyword = keyword;

    if (isRefresh) {
      page = 1;
    }
    presenter.searchPlans(keyword, page, pageSize);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void showHotKeywords(List<String> list) {

  }

  @Override
  public void showPlanResults(List<PlanModel> list) {
    try {
      // Results can arrive after the fragment has left its activity, and are then dropped. The
      // host must be a SearchActivity for the cast below.
      if (getActivity() == null) {
        return;
      }
      ((SearchActivity) getActivity()).showResultView();

      // A fresh search replaces the list. A load-more result is appended and sets isRefresh back,
      // so the next search starts over. For example, search("a") shows page 1, scrolling appends
      // page 2, and search("b") then clears the list and shows page 1.
      if (isRefresh) {
        planList.clear();
      } else {
        isRefresh = true;
      }

      if (!ListUtils.isEmpty(list))
        planList.addAll(list);

      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }

      // An empty view is swapped in only when the merged list is empty: a no-results layout when
      // connected, otherwise a layout with a reload button.
      if (ListUtils.isEmpty(planList)) {
         if (networkConnected) {
          emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_search, null);
        } else {
          emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_reload, null);

          emptyView.findViewById(R.id.btn_reload).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
              // The reload button posts SearchActivity's simple class name as a string event.
              EventBusUtils.post(SearchActivity.class.getSimpleName());
            }
          });
        }
        adapter.setEmptyView(emptyView);
      }
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void showExerciseResults(List<ExerciseModel> list) {

  }

  @Override
  public void showVoiceResults(List<PolyVidModel> list) {

  }

  @Override
  public void showHistory(List<String> list) {

  }

  @Override
  public void showHistoryCleared() {

  }
}
