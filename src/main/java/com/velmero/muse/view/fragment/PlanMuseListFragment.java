/*
 * Lists the exercises of one plan and opens the player when a row is tapped. Data arrives in one
 * of three ways: through PlanDetailActivity's plan detail listener when hosted there, otherwise
 * from the presenter when the network is connected, or from a cached JSON copy in shared
 * preferences when it is not. Every path refills the shared muses list in place and notifies the
 * one adapter. While binding each row, the adapter reads planDetail, planId and the last
 * play-progress event straight from the fragment. Outside PlanDetailActivity, only exercises with
 * status 1 are kept and a different row layout is used.
 */
package com.velmero.muse.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;
import com.velmero.muse.dialog_fragment.PlanMuseListDiaglogFragment;
import com.velmero.muse.event.DownloadTaskEvent;
import com.velmero.muse.event.TextEvent;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.PlanDetailModel;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.presenter.PlanPresenter;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.FileUtils2;
import com.velmero.muse.utils.NetworkUtils;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.view.activity.PlanDetailActivity;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

/**
 * 计划训练列表
 */
public class PlanMuseListFragment extends BaseLazyFragment implements PlanPresenter.PlanView {
    Unbinder unbinder;

    @Inject
    PlanPresenter presenter;
    @BindView(R.id.muse_list)
    RecyclerView museList;

    /**
     * Stays -1 until plan data has arrived; the row click handler returns early while it is still
     * -1.
     */
    private int planId = -1;

    /**
     * Set before muses is filled on every path, so the adapter only binds rows once this is
     * present.
     */
    PlanDetailModel planDetail;
    /**
     * Handed to the adapter as its data, so each update clears and refills this same list and then
     * notifies the adapter instead of replacing it.
     */
    List<ExerciseModel> muses = new ArrayList<>();
    PlanMuseListFragment.MuseListAdapter adapter;
    /**
     * Latest sticky play-progress event; its code is compared with the plan id and its message
     * with each row's vid to mark the exercise being played.
     */
    TextEvent playProgressEvent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plan_muse_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Injection must come before attachView, which uses the injected presenter.
        this.getActivityComponent().inject(this);
        presenter.attachView(this);
        // Any sticky TextEvent is delivered on registration; it is stored even before planDetail
        // is known and takes effect when rows bind.
        EventBusUtils.register(this);

        // Views are bound above because loadPlanData installs the adapter on museList.
        loadPlanData();

        return view;
    }

    /**
     * 加载训练课列表
     */
    private void loadPlanData() {
        // The adapter exists before any data path runs, so each path can call notifyDataSetChanged
        // on it.
        setupAdapter();

        if(getActivity() instanceof PlanDetailActivity){
            ((PlanDetailActivity) getActivity()).setPlanDetailListener(planDetail -> {
                onPlanDetailUpdated(planDetail);
            });
        }else{
            if(networkConnected){
                // Online, the presenter answers through showPlanDetail, and planId stays -1 until
                // then.
                presenter.loadPlanDetail(getArguments().getInt("planId", -1));
            }else{
                planId = getArguments().getInt("planId", -1);
                // Offline, planId is taken from the arguments at once and the cached detail is
                // read under a key built from it; plan 42, for example, gives key_pan_deatil_42.
                String planDetailStr = AppSharePref.getString(String.format("key_pan_deatil_%s", planId + ""));
                if(!TextUtils.isEmpty(planDetailStr)){
                    // Malformed cached JSON is caught and printed, leaving the list unchanged.
                    try{
                        planDetail = JSON.parseObject(planDetailStr, PlanDetailModel.class);
                        if(planDetail != null){
                            muses.clear();

                            for(ExerciseModel exercise : planDetail.mediPlanMeditatingList){
                                // Only status 1 exercises are shown here, the same filter
                                // showPlanDetail and updatePlanDetail apply outside
                                // PlanDetailActivity.
                                if(exercise.getStatus() == 1)muses.add(exercise);
                            }

                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Listener path from PlanDetailActivity: keeps every exercise whatever its status and takes
     * planId from the detail.
     */
    private void onPlanDetailUpdated(PlanDetailModel planDetailModel){
        this.planDetail = planDetailModel;
        planId = (int) planDetail.planInfo.id;

        muses.clear();
        muses.addAll(planDetailModel.mediPlanMeditatingList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Entry point for callers outside this class; it filters by status only when the host is not
     * PlanDetailActivity.
     */
    public void updatePlanDetail(PlanDetailModel planDetailModel){
        this.planDetail = planDetailModel;
        planId = (int) planDetail.planInfo.id;

        muses.clear();
        if(getActivity() instanceof PlanDetailActivity){
            muses.addAll(planDetailModel.mediPlanMeditatingList);
        }else{
            for (ExerciseModel exercise : planDetailModel.mediPlanMeditatingList){
                if(exercise.getStatus() == 1)muses.add(exercise);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void setupAdapter(){
        // The host activity chooses the row layout; convert looks up the same view ids in either
        // layout.
        if(getActivity() instanceof PlanDetailActivity){
            adapter = new PlanMuseListFragment.MuseListAdapter(R.layout.item_plan_muse_info, muses, this);
        }else{
            adapter = new PlanMuseListFragment.MuseListAdapter(R.layout.item_plan_play_muse_info, muses, this);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        museList.setLayoutManager(layoutManager);
        museList.setAdapter(adapter);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void showPlanDetail(PlanDetailModel data) {
        // Null data or a detail without planInfo is ignored, and the current list is kept.
        if(data == null || data.planInfo == null)return;
        planDetail = data;
        planId = (int) planDetail.planInfo.id;

        //获取课程列表数据
        muses.clear();
        if(getActivity() instanceof PlanDetailActivity){
            muses.addAll(data.mediPlanMeditatingList);
        }else{
            for (ExerciseModel exercise : data.mediPlanMeditatingList){
                if(exercise.getStatus() == 1)muses.add(exercise);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(sticky = true)
    public void getPlanPlayProgressEvent(TextEvent event) {
        // The event is stored before any check so later row binds can use it; the list is redrawn
        // only when the event's code equals this plan's id.
        playProgressEvent = event;
        if(planDetail == null) return;
        if(event.code != planDetail.planInfo.id)return;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View bindings are released with the view, while the bus registration lasts until
        // onDestroy.
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void onGetDownTaskStatus(DownloadTaskEvent event) {
        // A download event with status 3 redraws the rows, which re-checks each exercise's cached
        // audio.
        if (event.status == 3) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Row adapter that reaches back into the fragment for planDetail, planId and the progress
     * event.
     */
    private static class MuseListAdapter extends BaseQuickAdapter<ExerciseModel, BaseViewHolder> {
        WeakReference<PlanMuseListFragment> fragmentRef;
        PlanMuseListFragment fragment;
        public MuseListAdapter(int layoutResId, List<ExerciseModel> data, PlanMuseListFragment planMuseListFragment) {
            super(layoutResId, data);
            fragmentRef = new WeakReference<>(planMuseListFragment);
            // The fragment is taken from the weak reference once and held in this field, which
            // convert uses.
            fragment = fragmentRef.get();
        }

        @Override
        protected void convert(BaseViewHolder helper, ExerciseModel model) {
            helper.setText(R.id.title, model.getTitle());

            //时长
            helper.setText(R.id.time, (model.getDuration() != 0 ? model.getDuration() / 60 : 0) + "分钟");

            // Here setGone with true shows the finish-count line and false hides it, so the line
            // appears only for a practice count above zero.
            if(model.getPracticeNum() > 0){
                helper.setGone(R.id.finish_time, true);
                helper.setText(R.id.finish_time, "完成练习" + model.getPracticeNum() + "次");
            }else{
                helper.setGone(R.id.finish_time, false);
            }

            //设置封面
            ImageLoader.getInstance().loadAvatar(
                    8,
                    model.getCover(),
                    helper.getView(R.id.avatar));


            // An active member (joined, not exited) sees the cached-audio mark and no audition
            // mark. Anyone else sees no cached-audio mark and an audition mark only on status 1
            // audition exercises.
            if(fragment.planDetail.isJoin && !fragment.planDetail.isExit){
                if(FileUtils2.isAudioCached(model.getPolyvVid())){
                    helper.getView(R.id.download).setVisibility(View.VISIBLE);
                }else{
                    helper.getView(R.id.download).setVisibility(View.GONE);
                }

                helper.getView(R.id.audition).setVisibility(View.GONE);
            }else{
                helper.getView(R.id.download).setVisibility(View.GONE);
                helper.getView(R.id.last_time_praise).setVisibility(View.GONE);

                //未参与/退出显示
                if(model.getAudition() == 1 && model.getStatus() == 1){
                    helper.setGone(R.id.audition, true);
                }else{
                    helper.getView(R.id.audition).setVisibility(View.GONE);
                }
            }

            // The play icon shows when status is not 0 and the user is an active member or the
            // exercise is an audition; an exited member, for example, gets play on audition
            // exercises and the lock on all others.
            if(model.getStatus() != 0 && (fragment.planDetail.isJoin || model.getAudition() == 1) && (!fragment.planDetail.isExit || model.getAudition() == 1)){
                helper.setImageDrawable(R.id.status, fragment.getActivity().getResources().getDrawable(R.drawable.svg_download_play));
            }else{
                helper.setImageDrawable(R.id.status, fragment.getActivity().getResources().getDrawable(R.drawable.svg_ic_lock));
            }

            // With a progress event, the row whose vid and plan id both match is shown as playing
            // and selected, and all others show the status icon. Both branches set every view, so
            // recycled rows keep no stale state.
            if (fragment.playProgressEvent != null) {
                if (fragment.playProgressEvent.message.equals(model.getPolyvVid()) && fragment.playProgressEvent.code == fragment.planDetail.planInfo.id) {
                    helper.getView(R.id.status).setVisibility(View.GONE);
                    helper.getView(R.id.plaing_iv).setVisibility(View.VISIBLE);
                    helper.itemView.setSelected(true);
                } else {
                    helper.getView(R.id.plaing_iv).setVisibility(View.GONE);
                    helper.getView(R.id.status).setVisibility(View.VISIBLE);
                    helper.itemView.setSelected(false);
                }

                // The last-played mark is considered only when the progress message is "N/A"; any
                // other message hides it.
                if (fragment.playProgressEvent.message.equals("N/A")) {
                    // The last-played plan id and exercise vid come from shared preferences; the
                    // mark shows only when both match this row and the user is an active member.
                    if(AppSharePref.getInt("KEY_LAST_TIME_PLAY_PLAN", -1) == fragment.planDetail.planInfo.id){
                        if(AppSharePref.getString("KEY_LAST_TIME_PLAY_MUSE").equals(model.getPolyvVid())){
                            //上次播放的课程
                            if(fragment.planDetail.isJoin && !fragment.planDetail.isExit){
                                helper.getView(R.id.last_time_praise).setVisibility(View.VISIBLE);
                            }else{
                                helper.getView(R.id.last_time_praise).setVisibility(View.GONE);
                            }
                        }else{
                            helper.getView(R.id.last_time_praise).setVisibility(View.GONE);
                        }
                    }else{
                        helper.getView(R.id.last_time_praise).setVisibility(View.GONE);
                    }
                } else {
                    helper.getView(R.id.last_time_praise).setVisibility(View.GONE);
                }
                
            } else {
                //未在播放
                helper.getView(R.id.plaing_iv).setVisibility(View.GONE);
                helper.getView(R.id.status).setVisibility(View.VISIBLE);
                helper.itemView.setSelected(false);

                // With no progress event, the same last-played check runs against the stored plan
                // and vid.
                if(AppSharePref.getInt("KEY_LAST_TIME_PLAY_PLAN", -1) == fragment.planDetail.planInfo.id){
                    if(AppSharePref.getString("KEY_LAST_TIME_PLAY_MUSE").equals(model.getPolyvVid())){
                        //上次播放的课程
                        helper.getView(R.id.last_time_praise).setVisibility(fragment.planDetail.isJoin && !fragment.planDetail.isExit ? View.VISIBLE : View.GONE);
                    }else{
                        helper.getView(R.id.last_time_praise).setVisibility(View.GONE);
                    }
                }else{
                    helper.getView(R.id.last_time_praise).setVisibility(View.GONE);
                }
            }


            // Checks run in order: a status 0 exercise, or a non-audition exercise for a
            // non-member, stops with a toast; a missing planId stops silently; then audition rows
            // for non-members or exited members open the player with the flag set, and active
            // members open it normally.
            helper.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    //用于判断是否可以参与
                    if(model.getStatus() == 0){
                        ToastUtils2.showSuccess(mContext, "课程未上线");
                        return;
                    }

                    if(model.getAudition() == 0 && (!fragment.planDetail.isJoin || fragment.planDetail.isExit)){
                        ToastUtils2.showSuccess(mContext, "请先参与计划");
                        return;
                    }

                    // planId is still -1 while the online request has not answered.
                    if(fragment.planId == -1){
                        //未获取详细数据
                        return;
                    }

                    //跳转至播放页
                    if(model.getAudition() == 1 && (!fragment.planDetail.isJoin || (fragment.planDetail.isJoin && fragment.planDetail.isExit))){
                        // Audition playback passes true as the extra flag; a hosting list dialog,
                        // if any, is dismissed after navigating.
                        AppNavigator.getInstance().openPlanPlayerWithFlag(fragment.getActivity(), fragment.planId, model.getId(), true);

                        if(fragment.getParentFragment() != null && fragment.getParentFragment() instanceof PlanMuseListDiaglogFragment){
                            ((PlanMuseListDiaglogFragment)fragment.getParentFragment()).dismiss();
                        }
                    }else if(fragment.planDetail.isJoin && !fragment.planDetail.isExit){
                        // Offline, playback goes ahead only when the exercise's audio is cached;
                        // otherwise a toast asks the user to check the network.
                        if(!NetworkUtils.isConnected(mContext)){
                            if(!FileUtils2.isAudioCached(model.getPolyvVid())){
                                ToastUtils2.showSuccess(mContext, "请检查网络连接");
                                return;
                            }
                        }

                        AppNavigator.getInstance().openPlanPlayer(fragment.getActivity(), fragment.planId, model.getId());

                        if(fragment.getParentFragment() != null && fragment.getParentFragment() instanceof PlanMuseListDiaglogFragment){
                            ((PlanMuseListDiaglogFragment)fragment.getParentFragment()).dismiss();
                        }
                    }
                }
            });
        }
    }


    /**
     * These PlanView callbacks do nothing here; join, exit and favourite results do not change
     * this list.
     */
    @Override
    public void showJoinSuccess() {

    }

    @Override
    public void showExitSuccess() {

    }

    @Override
    public void showRejoinSuccess() {

    }

    @Override
    public void showFavouriteAdded() {

    }

    @Override
    public void showFavouriteError() {

    }

    @Override
    public void showFavouriteRemoved() {

    }

    @Override
    public void showRemoveFavouriteError(){

    }
}
