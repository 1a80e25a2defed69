/*
 * Shows the daily meditation entries as a paged vertical list and marks the row that is playing.
 * Inside DailyMeditationPlayActivity it takes the current entry and the whole list from that
 * activity's listener. Elsewhere it asks DailyMeditationPresenter for the current entry and the
 * first page when online, or reads a cached JSON list from AppSharePref when offline. Presenter
 * callbacks, sticky IndexNameEvent progress events and DownloadTaskEvent events update the shared
 * fields and then redraw the adapter, whose convert reads those fields through its fragment
 * reference.
 */
package com.velmero.muse.view.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;
import com.velmero.muse.dialog_fragment.PlanMuseListDiaglogFragment;
import com.velmero.muse.event.DownloadTaskEvent;
import com.velmero.muse.event.IndexNameEvent;
import com.velmero.muse.kotlincode.presenter.DailyMeditationPresenter;
import com.velmero.muse.model.entitiy.BgVoiceModel;
import com.velmero.muse.model.entitiy.MediEverydayModel;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.NetworkUtils;
import com.velmero.muse.utils.TimeUtils;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.view.activity.DailyMeditationPlayActivity;
import com.velmero.muse.view.widget.LoadMoreView;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class DailyMeditationListFragment extends BaseLazyFragment implements DailyMeditationPresenter.DailyMeditationView {
    @BindView(R.id.muse_list)
    RecyclerView museList;
    /**
     * The adapter is built on this same list object in initList, so clearing or adding here and
     * then calling notifyDataSetChanged changes what the list shows.
     */
    private List<MediEverydayModel> meditationList = new ArrayList<>();
    private Unbinder unbinder;
    /**
     * Id of the current entry; stays -1 until the offline branch of loadData, updatePlayingList or
     * onGetEverydayModelSuccess sets it.
     */
    private int playingId = -1;
    private DailyMeditationPresenter presenter;
    private MediEverydayModel currentMeditation;
    /**
     * Page number, starting at 1; each load-more raises it before the request is sent, and
     * updatePlayingList sets it to the host's page count.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private MeditationListAdapter adapter;
    /**
     * Last progress event received; convert compares its name with each row's vid and its id with
     * each row's entry id.
     */
    private IndexNameEvent playProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plan_muse_list, container, false);
        // Binding must come before loadData, because initList calls methods on museList.
        unbinder = ButterKnife.bind(this, view);
        getActivityComponent().inject(this);
        presenter = new DailyMeditationPresenter();
        presenter.init(this);
        // Registering before loadData means a sticky IndexNameEvent can arrive while
        // currentMeditation is still null; the handler then only stores it and returns before it
        // touches adapter, which does not exist yet.
        EventBusUtils.register(this);
        // Calls initList first, so adapter exists before any callback that redraws the list.
        loadData();

        return view;
    }

    private void loadData() {
        initList();
        // Inside the player activity no request is made here; the list comes through
        // updatePlayingList.
        if (getActivity() instanceof DailyMeditationPlayActivity) {
            ((DailyMeditationPlayActivity) getActivity()).setPlanDetailListener((meditationModel, allList, totalPage) -> updatePlayingList(meditationModel, allList, totalPage));
        } else {
            if (networkConnected) {
                // Two requests when online: the current entry for the planId argument (-1 if the
                // argument is absent), and page pageNum (1) of size pageSize (10) of the list.
                presenter.getEverydayMuseModel(getArguments().getInt("planId", -1),0,1);
                presenter.getEverydayMuseList2(pageNum, pageSize);
            } else {
                // Offline, the plan id builds the cache key; for example plan id 7 gives
                // "key_daily_list_7".
                playingId = getArguments().getInt("planId", -1);

                // offline: show the cached list, only the entries with status 1
                String json = AppSharePref.getString(String.format("key_daily_list_%s", playingId+""));
                // With a missing or empty cache the list stays empty.
                if (!TextUtils.isEmpty(json)) {
                    try {
                        List<MediEverydayModel> list = JSON.parseArray(json, MediEverydayModel.class);
                        if (meditationList != null) {
                            meditationList.clear();
                            for (MediEverydayModel model : list) {
                                if (model.getMediEveryday().getStatus() == 1) {
                                    meditationList.add(model);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        // If parsing fails, the exception is thrown before clear and the list
                        // keeps its rows; a failure inside the loop leaves only the rows added so
                        // far.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Replaces the whole list with the host's list and marks the host's current entry. Setting
     * pageNum to totalPage means the next load-more asks for the page after it; for example
     * totalPage 3 leads to a request for page 4.
     */
    private void updatePlayingList(MediEverydayModel meditationModel, List<MediEverydayModel> allList, int totalPage) {
        currentMeditation = meditationModel;
        playingId = meditationModel.getMediEveryday().getId();
        meditationList.clear();
        meditationList.addAll(allList);
        adapter.notifyDataSetChanged();
        pageNum = totalPage;
    }

    private void initList() {
        adapter = new MeditationListAdapter(meditationList, this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        museList.setLayoutManager(manager);
        museList.setAdapter(adapter);
        adapter.setLoadMoreView(new LoadMoreView());
        // The listener is tied to museList. Each trigger raises pageNum and then requests that
        // page, so after the first page the request is for page 2.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNum++;
                presenter.getEverydayMuseList2(pageNum, pageSize);

            }
        }, museList);
    }

    @Override
    public void onGetBackBGVoiceSuccess(BgVoiceModel data) {

    }

    @Override
    public void onGetEverydayModelSuccess(List<MediEverydayModel> data) {
        // Takes the first element as the current entry, so this callback expects a non-empty list.
        currentMeditation = data.get(0);
        playingId = currentMeditation.getMediEveryday().getId();
        // The list is not filled here; its entries come from getEverydayMuseList2.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetEverydayMuseListSuccess(List<MediEverydayModel> data) {
        // An empty or null page goes to adapter.loadMoreEnd(), a non-empty one to adapter.loadMoreComplete().
        if (ListUtils.isEmpty(data)) {
            adapter.loadMoreEnd();
        } else {
            if (pageNum == 1 && ListUtils.isEmpty(data)) {
                return;
            }
            // Page 1 replaces the rows and later pages append. For example, a second page of 10
            // added to a first page of 10 gives 20 rows.
            if(pageNum == 1) {
                meditationList.clear();
            }
            meditationList.addAll(data);
            adapter.loadMoreComplete();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Because the subscription is sticky, the last posted IndexNameEvent is delivered as soon as
     * the fragment registers.
     */
    @Subscribe(sticky = true)
    public void getDailyPlayProgressEvent(IndexNameEvent event) {

        // The event is kept even when there is no current entry, so later redraws can still use
        // it.
        playProgress = event;
        if (currentMeditation == null)
            return;
        // Redraws only when the event's id is the current entry's id; other events only update
        // playProgress.
        if (event.id == currentMeditation.getMediEveryday().getId()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refresh() {

    }

    public Activity getHostActivity2() {
        return null;
    }

    @Override
    public void showLoadingView(String message) {
        showLoading4();
    }

    @Override
    public void showLoadingView() {
        showLoading4();
    }

    @Override
    public void dismissLoadingView() {
        hideLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears museList. The EventBus registration stays until onDestroy.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void onGetDownTaskStatus(DownloadTaskEvent data) {
        // Only events with status 3 cause a redraw; any other status is ignored.
        if (data.status == 3) {
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Binds one entry per row. It reads playProgress and currentMeditation from the fragment to
     * decide whether the row shows the playing animation, the status icon or the last-played mark.
     */
    private static class MeditationListAdapter extends BaseQuickAdapter<MediEverydayModel, BaseViewHolder> {
        DailyMeditationListFragment fragment;
        WeakReference<DailyMeditationListFragment> fragmentRef;

        public MeditationListAdapter(List<MediEverydayModel> data,DailyMeditationListFragment fragment) {
            super(R.layout.item_daily_muse_fragment_info, data);
            fragmentRef = new WeakReference<>(fragment);
            this.fragment = fragmentRef.get();
        }

        @Override
        protected void convert(BaseViewHolder helper, final MediEverydayModel item) {
            helper.setText(R.id.title, item.getMediEveryday().getTitle());
            // The duration is multiplied by 1000 before formatting; for example 600 becomes
            // 600000.
            helper.setText(R.id.time, TimeUtils.formatDurationHmsFixed(item.getMediEveryday().getDuration() * 1000));
            // The practice count label is visible only when the count is above zero. In this
            // adapter, setGone with true shows the view and with false hides it.
            if(item.getPracticeNum()>0) {
                helper.setGone(R.id.finish_time,true);
                helper.setText(R.id.finish_time,"完成练习"+item.getPracticeNum()+"次");
            }else {
                helper.setGone(R.id.finish_time,false);
            }

            String createTime = item.getMediEveryday().getEverydayDate();
            // Keeps the text after the first '-' and turns the remaining '-' into '/', so a value
            // shaped yyyy-MM-dd becomes MM/dd. With no '-', indexOf gives -1, the substring starts
            // at 0, and the text is kept whole.
            String monthDayTime = createTime.substring(createTime.indexOf("-") + 1).replace("-", "/");
            helper.setText(R.id.tv_create_time, monthDayTime);
            TextView tvTime = (TextView) helper.getView(R.id.tv_create_time);
            Typeface font = ResourcesCompat.getFont(mContext, R.font.dharmat_ype_bebas_kai);
            tvTime.setTypeface(font);
            // Both views are hidden on every bind because rows are recycled; last_time_praise may
            // be shown again below.
            helper.getView(R.id.download).setVisibility(View.GONE);
            helper.getView(R.id.last_time_praise).setVisibility(View.GONE);
            // The audition view is visible only for status 1.
            if (item.getMediEveryday().getStatus() == 1) {
                helper.setGone(R.id.audition, true);
            } else {
                helper.getView(R.id.audition).setVisibility(View.GONE);
            }
            // The status icon is reset on every bind so that a recycled row does not keep an old
            // state.
            helper.setImageDrawable(R.id.status, fragment.getActivity().getResources().getDrawable(R.drawable.svg_download_play));
            // A row shows the animation and is selected only when both the event's vid name and
            // its id match the row. Every other row, and every row when there is no event, shows
            // the status icon and is not selected.
            if (fragment.playProgress != null) {
                if (fragment.playProgress.name.equals(item.getPolyvVid())) {
                    if (fragment.playProgress.id == item.getMediEveryday().getId()) {
                        helper.getView(R.id.status).setVisibility(View.GONE);
                        helper.getView(R.id.plaing_iv).setVisibility(View.VISIBLE);
                        ((LottieAnimationView) helper.getView(R.id.plaing_iv)).setScale(12);
                        helper.itemView.setSelected(true);
                    } else {
                        helper.getView(R.id.plaing_iv).setVisibility(View.GONE);
                        helper.getView(R.id.status).setVisibility(View.VISIBLE);
                        helper.itemView.setSelected(false);
                    }
                } else {
                    helper.getView(R.id.plaing_iv).setVisibility(View.GONE);
                    helper.getView(R.id.status).setVisibility(View.VISIBLE);
                    helper.itemView.setSelected(false);

                }
                // For an "N/A" vid, a row is marked as last played only if the stored plan matches
                // currentMeditation's id and the stored vid matches the row. Without
                // currentMeditation no row is marked.
                if (fragment.playProgress.name.equals("N/A") && fragment.currentMeditation != null) {
                    if (AppSharePref.getInt("KEY_LAST_TIME_PLAY_PLAN", -1) == fragment.currentMeditation.getMediEveryday().getId()) {
                        if (AppSharePref.getString("KEY_LAST_TIME_PLAY_DAILY_MUSE").equals(item.getPolyvVid())) {
                            helper.getView(R.id.last_time_praise).setVisibility(View.VISIBLE);
                        } else {
                            helper.getView(R.id.last_time_praise).setVisibility(View.GONE);
                        }
                    } else {
                        helper.getView(R.id.last_time_praise).setVisibility(View.GONE);
                    }
                } else {
                    helper.getView(R.id.last_time_praise).setVisibility(View.GONE);
                }
            } else {
                helper.getView(R.id.plaing_iv).setVisibility(View.GONE);
                helper.getView(R.id.status).setVisibility(View.VISIBLE);
                helper.itemView.setSelected(false);

            }


            // The listener is replaced on each bind so that it captures the row's current item.
            helper.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // Without a network connection it shows a toast and does not navigate.
                    if (!NetworkUtils.isConnected(mContext)) {
                        ToastUtils2.showSuccess(mContext, "请检查网络连接");
                        return;
                    }
                    // Opens the player for this entry's id, then closes the parent only when the
                    // parent is a PlanMuseListDiaglogFragment.
                    AppNavigator.getInstance().openDailyMeditationPlayer(fragment.getActivity(), item.getMediEveryday().getId());
                    if (fragment.getParentFragment() != null) {
                        Fragment fragment1 = fragment.getParentFragment();
                        if (fragment1 instanceof PlanMuseListDiaglogFragment) {
                            ((PlanMuseListDiaglogFragment) fragment1).dismiss();
                        }

                    }
                }
            });
        }


    }
}
