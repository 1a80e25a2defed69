/*
 * Shows a paged list of sleep history records. onCreate injects the presenter and attaches this
 * activity as its view, then requests page 1 with 10 items. It then builds the adapter with an
 * empty-state view and a load-more hook. Each load-more request increments page and asks the
 * presenter for the next page. The presenter answers through showSleepHistoryTimes, which flattens
 * each returned group into historyList and marks the first entry of every group to show a title.
 * The adapter holds the same list instance, so appending and then notifying refreshes the screen.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.SleepHistoryTimeListModel;
import com.velmero.muse.presenter.SleepHistoryTimePresenter;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.TimeUtils;
import com.velmero.muse.view.adapter.SleepHistoryTimeListAdapter;
import com.velmero.muse.view.widget.LoadMoreView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class SleepTimeHistoryActivity extends BaseActivity  implements SleepHistoryTimePresenter.SleepHistoryTimeView{

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @Inject
    SleepHistoryTimePresenter presenter;
    private String[] dates;
    private SleepHistoryTimeListAdapter adapter;
    /**
     * The same list object is given to the adapter, so it must be changed in place and never
     * replaced.
     */
    private List<SleepHistoryTimeListModel.SleepHistoryTimeData> historyList = new ArrayList<>();
    private int modeMonth = 1;
    private int modeWeek = 2;
    private int modeYear = 3;
    /**
     * Passed to the adapter when it is built. It keeps the value 1 because nothing here changes
     * it.
     */
    private int listMode = 1;
    /**
     * Starts at 1 and is incremented before each load-more request. For example, the first scroll
     * to the end requests page 2 with pageSize 10.
     */
    private int page =1;
    private int pageSize = 10;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, SleepTimeHistoryActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_history_time_data);
        // Injection must come before attachView because the presenter field is filled by the
        // injector.
        getActivityComponent().inject(this);
        presenter.attachView(this);
        ButterKnife.bind(this);
        Date day = new Date();

        dates = TimeUtils.getWeekRange(day, 1);
        presenter.loadSleepHistoryTimes(pageSize, page);
        getLoadingView2();
    }

    @Override
    public void showSleepHistoryTimes(List<SleepHistoryTimeListModel> models) {
        // A null or empty page leaves historyList unchanged and only calls adapter.loadMoreEnd().
        if (ListUtils.isEmpty(models)) {
            adapter.loadMoreEnd();
        } else {
            if (page == 0 && ListUtils.isEmpty(models)) {
                return;
            }
            // Only a page number of 0 clears the list; any other page appends to it.
            if (page == 0) {
                historyList.clear();
            }
            // Example: two groups holding 3 and 2 entries add 5 items, and the 1st and 4th of them
            // get the title flag.
            for (int n = 0; n < models.size(); n++) {
                for (int i = 0; i < models.get(n).getList().size(); i++) {
                    SleepHistoryTimeListModel.SleepHistoryTimeData sleepHistoryTimeData = models.get(n).getList().get(i);
                    if (i == 0) {
                        sleepHistoryTimeData.setVisibleTitle(true);
                    }
                    historyList.add(sleepHistoryTimeData);
                }
            }
            // Ends the load-more state and then redraws the whole list, because items were
            // appended directly to the shared list.
            adapter.loadMoreComplete();
            adapter.notifyDataSetChanged();
        }
    }

    private void getLoadingView2() {
        // Shown by the adapter in place of rows while historyList is empty.
        View view = LayoutInflater.from(this).inflate(R.layout.include_empty_feeling_content, null);
        TextView tvTitle = view.findViewById(R.id.tv_main_empty_title);
        tvTitle.setText("暂无信息");
        adapter = new SleepHistoryTimeListAdapter(getContext(), historyList, listMode);
        adapter.setEmptyView(view);
        recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        recyclerview.setAdapter(adapter);

        adapter.setLoadMoreView(new LoadMoreView());
        // Attached to recyclerview, so the adapter calls this when the list is scrolled to its
        // end.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                presenter.loadSleepHistoryTimes(pageSize , page);
            }
        } , recyclerview);


    }
    @OnClick({R.id.ivTitleBack })
    public void onViewClick(View view) {
         // Repeated clicks on the same view id in quick succession are ignored.
         if (ClickThrottle.isRapidKeyClick(view.getId())) {
            return;
        }

        switch (view.getId()) {
            case R.id.ivTitleBack ://返回
                finish();
                break;

        }
    }
}
