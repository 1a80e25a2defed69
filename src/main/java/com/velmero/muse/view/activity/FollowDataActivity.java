/*
 * Shows one user's following or followers list as a paged RecyclerView with pull-to-refresh, and
 * lets the viewer follow users from it. onCreate reads the list type and user key from the intent
 * and binds views. It then asks FollowPresenter for the first page, and the presenter answers
 * through the FollowView callbacks. showFollowList appends each page and advances the lastUserKey
 * cursor, or replaces the list after a refresh. Follow results update the matching row and are
 * broadcast as type-4 EventMessages, which onRefresh also applies to this list.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.velmero.muse.R;
import com.velmero.muse.event.EventMessage;
import com.velmero.muse.model.entitiy.FollowDataModel;
import com.velmero.muse.presenter.FollowPresenter;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.view.widget.LoadMoreView;
import com.velmero.muse.view.widget.MuseMultiStateView;
import com.velmero.muse.view.widget.MuseToolBar;
import com.velmero.muse.view.widget.OnSingleClickListener;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 关注/粉丝
 */
public class FollowDataActivity extends BaseActivity implements FollowPresenter.FollowView {

    /**
     * 关注
     */
    public static final int FOLLOW_TYPE = 2;
    /**
     * 粉丝
     */
    public static final int FANS_TYPE = 1;

    @BindView(R.id.follow_rv)
    RecyclerView followRv;
    @Inject
    FollowPresenter followPresenter;

    @BindView(R.id.follow_data_title)
    MuseToolBar museToolBar;
    @BindView(R.id.state_view)
    MuseMultiStateView stateView;
    @BindView(R.id.follow_data_refresh_layout)
    SmartRefreshLayout refreshLayout;


    UserAdapter adapter;

    /**
     * Holds FOLLOW_TYPE or any other value; every branch treats a value other than FOLLOW_TYPE as
     * the fans list.
     */
    private int toWhere;

    /**
     * When true and the list is the following list, the adapter hides every follow button.
     */
    private boolean isLoginUser = false;

    /**
     * Paging cursor: the userKey of the last loaded row, passed to the presenter so it returns the
     * page after it; null before the first page arrives.
     */
    String lastUserKey;

    String userKey;

    /**
     * Backing list shared with the adapter, so it must be changed in place and then followed by a
     * notify call, never replaced.
     */
    List<FollowDataModel> dataList = new ArrayList<>();


    public static Intent newIntent(Context context, int toWhere, boolean isLoginUser, String userKey) {
        Intent intent = new Intent(context, FollowDataActivity.class);
        intent.putExtra("toWhere", toWhere);
        intent.putExtra("userKey", userKey);
        intent.putExtra("isLoginUser", isLoginUser);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_data);
        // Injection must run before attachView, because followPresenter is null until inject fills
        // it.
        getActivityComponent().inject(FollowDataActivity.this);
        followPresenter.attachView(this);
        // Binding comes after setContentView so the views exist, and before initViews, which uses
        // the bound fields.
        ButterKnife.bind(this);

        // A missing extra falls back to the following list.
        toWhere = getIntent().getIntExtra("toWhere", FOLLOW_TYPE);
        userKey = getIntent().getStringExtra("userKey");
        isLoginUser = getIntent().getBooleanExtra("isLoginUser", false);

        // Registration lets onRefresh receive follow-status events, including the ones this
        // activity posts itself.
        EventBusUtils.registerContext(this);

        initViews();
        // lastUserKey is still null here, so this requests the first page.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregisterContext(this);
    }

    /**
     * Set by refreshData so the next showFollowList replaces the list instead of appending to it.
     */
    boolean isRefresh = false;

    /**
     * 初始化 loading 页面
     */
    private void getLoadingView2() {
        // Maps state keys to layouts; keys 2 and -1 both use the empty-content layout.
        stateView.setViewForState(R.layout.include_loading, 3);
        stateView.setViewForState(R.layout.include_empty_content, 2);
        stateView.setViewForState(R.layout.include_empty_content, -1);

        stateView.setViewForState(R.layout.include_reload, 1);
        stateView.getErrorView().findViewById(R.id.btn_reload)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // networkAvailable comes from BaseActivity; without a network the reload
                        // only shows a toast and stays on the error view.
                        if (!networkAvailable) {
                            showNoNetworkToast();
                            return;
                        }
                        stateView.showLoadingState();
                        // Retries with the current lastUserKey, so a failed first load is asked
                        // for again from the start.
                        loadData();
                    }
                });

        stateView.showLoadingState();
    }

    /**
     * 下拉刷新
     */
    private void initRefreshLayout() {
        // The lambda parameter hides the refreshLayout field; refreshData receives the layout that
        // fired the event.
        refreshLayout.setOnRefreshListener((com.scwang.smart.refresh.layout.listener.OnRefreshListener) refreshLayout -> {
            FollowDataActivity.this.refreshData(refreshLayout);
        });
    }

    /**
     * Reloads from the start with an empty cursor, asking for at least as many rows as are shown
     * so the list keeps its length. For example, 35 loaded rows ask for 35, and 5 rows ask for 20.
     * The old rows stay visible until the answer arrives and showFollowList clears them.
     */
    private void refreshData(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        isRefresh = true;
        int loadCount = dataList.size();
        if (loadCount < 20) {
            loadCount = 20;
        }
        if (toWhere == FOLLOW_TYPE) {
            followPresenter.loadFollowingPage(userKey, "", loadCount);
        } else {
            followPresenter.loadFansPage(userKey, "", loadCount);
        }
    }

    /**
     * Loads the page after lastUserKey for the current list type; it is used for the first load
     * and for the reload button.
     */
    private void loadData() {
        if (toWhere == FOLLOW_TYPE) {
            followPresenter.loadFollowing(userKey, lastUserKey);
        } else {
            followPresenter.loadFans(userKey, lastUserKey);
        }
    }


    private void initViews() {
        getLoadingView2();
        initRefreshLayout();

        if (toWhere == FOLLOW_TYPE) {
            museToolBar.getTitleBarView().setTitle("关注");
        } else {
            museToolBar.getTitleBarView().setTitle("粉丝");
        }

        museToolBar.getTitleBarView().getTvLeft().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                FollowDataActivity.this.finish();
            }
        });


        // Inflated with no parent, so the adapter shows it whenever dataList is empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.include_empty_feeling_content, null);
        TextView emptyTitle = emptyView.findViewById(R.id.tv_main_empty_title);
        emptyTitle.setText("暂无信息");

        adapter = new UserAdapter(dataList);
        adapter.setEmptyView(emptyView);

        followRv.setLayoutManager(new LinearLayoutManager(getContext()));
        followRv.setAdapter(adapter);

        adapter.setLoadMoreView(new LoadMoreView());
        // Each load-more request continues from lastUserKey, which showFollowList set from the
        // last row of the previous page.
        adapter.setOnLoadMoreListener(() -> {
            if (toWhere == FOLLOW_TYPE) {
                followPresenter.loadFollowing(userKey, lastUserKey);
            } else {
                followPresenter.loadFans(userKey, lastUserKey);
            }
        }, followRv);
        // Stops the adapter from firing load-more when the first page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage();

    }

    @Override
    public void showFollowList(List<FollowDataModel> models) {
        if (refreshLayout.isRefreshing()) {
            // The refresh indicator closes after a 300 ms delay.
            refreshLayout.finishRefresh(300);
        }

        if (isRefresh) {
            dataList.clear();
            isRefresh = false;
        }

        if (!ListUtils.isEmpty(models)) {
            stateView.showContentState();
            dataList.addAll(models);
            adapter.notifyDataSetChanged();
            lastUserKey = dataList.get(dataList.size() - 1).userKey;
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
        // Checked after both branches, so an empty first page and an emptied refresh both switch
        // to the empty state.
        if (dataList.size() == 0) {
            stateView.showEmptyState();
        }
    }


    @Override
    public void showFollowStatus(String userKey, int status) {
        ToastUtils2.showSuccess(this, "关注成功");
        FollowDataModel followDataModel = new FollowDataModel();
        followDataModel.userKey = userKey;
        if (dataList.contains(followDataModel)) {
            dataList.get(dataList.indexOf(followDataModel)).followerStatus = status;
            adapter.notifyDataSetChanged();
        }
        dismissLoading();
        postFollowEvent(userKey, status);
    }

    private void postFollowEvent(String userKey, int status) {
        EventMessage msg = new EventMessage();
        msg.type = 4;
        msg.userKey = userKey;
        msg.followerStatus = status;

        EventBusUtils.post(msg);
    }

    @Override
    public void showError(String msg, String userKey) {
        dismissLoading();
        ToastUtils2.showError(this, msg);

        FollowDataModel followDataModel = new FollowDataModel();
        followDataModel.userKey = userKey;
        if (dataList.contains(followDataModel)) {
            dataList.get(dataList.indexOf(followDataModel)).followerStatus = 0;
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onRefresh(EventMessage msg) {
        if (msg.type == 4) {
            FollowDataModel followDataModel = new FollowDataModel();
            followDataModel.userKey = msg.userKey;
            if (dataList.contains(followDataModel)) {
                dataList.get(dataList.indexOf(followDataModel)).followerStatus = msg.followerStatus;
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Inner class so convert can read toWhere and isLoginUser and call followPresenter and the
     * activity's loading dialog.
     */
    public class UserAdapter extends BaseQuickAdapter<FollowDataModel, BaseViewHolder> {

        public UserAdapter(List<FollowDataModel> list) {
            super(R.layout.item_follow_data, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, FollowDataModel model) {

            // Only status 0 leaves the button visible. Statuses 1, 2 and any other value still set
            // the text and background, but they hide the button.
            if (toWhere == FOLLOW_TYPE && isLoginUser) {
                //如果是自己的关注列表 则没有关注按钮
                helper.getView(R.id.follow_btn).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.follow_btn).setVisibility(View.VISIBLE);
                if (model.followerStatus == 0) {
                    helper.setText(R.id.follow_btn, "关注");
                    helper.getView(R.id.follow_btn).setBackground(getResources().getDrawable(R.drawable.shape_btn_radius_fill_698ff));
                } else if (model.followerStatus == 1) {
                    helper.getView(R.id.follow_btn).setVisibility(View.GONE);
                    helper.setText(R.id.follow_btn, "已关注");
                    helper.getView(R.id.follow_btn).setBackground(getResources().getDrawable(R.drawable.shape_btn_radius_fill_tran_stoke_fff));
                } else if (model.followerStatus == 2) {
                    helper.getView(R.id.follow_btn).setVisibility(View.GONE);
                    helper.setText(R.id.follow_btn, "互相关注");
                    helper.getView(R.id.follow_btn).setBackground(getResources().getDrawable(R.drawable.shape_btn_radius_fill_tran_stoke_fff));
                } else {
                    helper.getView(R.id.follow_btn).setVisibility(View.GONE);
                    helper.getView(R.id.follow_btn).setBackground(getResources().getDrawable(R.drawable.shape_btn_radius_fill_3d3d3d));
                    helper.setText(R.id.follow_btn, "已拉黑");
                }
            }

            // Only a row with status 0 reacts. It shows a loading dialog, sends the follow request
            // and sets the status to 2 at once. showFollowStatus or showError later replaces that
            // value.
            helper.getView(R.id.follow_btn).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (model.followerStatus == 0) {
                        showCancelableLoading("", false);
                        followPresenter.followUser(model.userKey);
                        model.followerStatus = 2;
                        notifyDataSetChanged();
                    }
                }
            });

            // Values outside 0 to 10 leave the image the recycled holder had before.
            if (model.meditatingLevel == 0) {
                helper.setImageResource(R.id.user_level, R.mipmap.ic_level_big_0);
            } else if (model.meditatingLevel == 1) {
                helper.setImageResource(R.id.user_level, R.mipmap.ic_level_big_1);
            } else if (model.meditatingLevel == 2) {
                helper.setImageResource(R.id.user_level, R.mipmap.ic_level_big_2);
            } else if (model.meditatingLevel == 3) {
                helper.setImageResource(R.id.user_level, R.mipmap.ic_level_big_3);
            } else if (model.meditatingLevel == 4) {
                helper.setImageResource(R.id.user_level, R.mipmap.ic_level_big_4);
            } else if (model.meditatingLevel == 5) {
                helper.setImageResource(R.id.user_level, R.mipmap.ic_level_big_5);
            } else if (model.meditatingLevel == 6) {
                helper.setImageResource(R.id.user_level, R.mipmap.ic_level_big_6);
            } else if (model.meditatingLevel == 7) {
                helper.setImageResource(R.id.user_level, R.mipmap.ic_level_big_7);
            } else if (model.meditatingLevel == 8) {
                helper.setImageResource(R.id.user_level, R.mipmap.ic_level_big_8);
            } else if (model.meditatingLevel == 9) {
                helper.setImageResource(R.id.user_level, R.mipmap.ic_level_big_9);
            } else if (model.meditatingLevel == 10) {
                helper.setImageResource(R.id.user_level, R.mipmap.ic_level_big_10);
            }

            helper.getView(R.id.user_level).setVisibility(View.GONE);

            helper.getView(R.id.vip_logo).setVisibility(View.GONE);

            // Visibility is reset first because a recycled holder may carry GONE from an earlier
            // row.
            helper.getView(R.id.intro_tv).setVisibility(View.VISIBLE);
            // A non-empty attestation shows its badge and takes the place of the intro text.
            // Otherwise the intro is shown, and it is hidden when it is empty.
            if (TextUtils.isEmpty(model.userAttestation)) {
                helper.setGone(R.id.attestation, false);
                helper.setText(R.id.intro_tv, model.userIntro);
                if (TextUtils.isEmpty(model.userIntro)) {
                    helper.getView(R.id.intro_tv).setVisibility(View.GONE);
                }
            } else {
                helper.setGone(R.id.attestation, true);
                helper.setText(R.id.intro_tv, model.userAttestation);
            }

            helper.setText(R.id.user_name, model.nickname);
            ImageLoader.getInstance().loadAvatar(8, model.avatar, (ImageView) helper.getView(R.id.avatar));


            helper.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Tapping a row opens that user's page, passing false as the third argument.
                    AppNavigator.getInstance().openUserPage(FollowDataActivity.this.getContext(), model.userKey, false);
                }
            });

        }
    }

}
