/*
 * Shows one meditation plan: the detail is requested from the presenter when the network is
 * available, otherwise it is read back from a JSON string cached in AppSharePref under
 * "key_pan_deatil_<planId>". Each arriving model is cached again and then bound in turn to the
 * header (texts, avatars, cover, blurred background), the three-page ViewPager with its hand-drawn
 * tab strip, the title bar and the join/buy/VIP buttons. Join, exit, rejoin and favourite results
 * come back through the PlanView callbacks, which change planModel in place, cache it, rebind and
 * post class-name strings on EventBus. The mini player follows sticky EventBus events. onCreate
 * must bind views before initTabLayoutParams, loadPlanDetail and event registration, and onResume
 * reloads the detail again.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velmero.muse.R;
import com.velmero.muse.presenter.PlanPresenter;
import com.velmero.muse.dialog.ConfirmDialog;
import com.velmero.muse.dialog.ShareDialog;
import com.velmero.muse.dialog_fragment.DownloadListDialogFragment;
import com.velmero.muse.event.MusePlayEvent;
import com.velmero.muse.event.StateEvent;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.PlanDetailModel;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.DensityUtils;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.MeditationUrls;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.activity.webview.entity.ShareModel;
import com.velmero.muse.view.adapter.UnRecycleFragmentAdapter;
import com.velmero.muse.view.fragment.DynamicFragment;
import com.velmero.muse.view.fragment.ExerciseFragment;
import com.velmero.muse.view.fragment.PlanDeatilIntroFragment;
import com.velmero.muse.view.fragment.PlanMuseListFragment;
import com.velmero.muse.view.fragment.RecommendFragment;
import com.velmero.muse.view.textview.VectorCompatTextView;
import com.velmero.muse.view.widget.DepthPageTransformer;
import com.velmero.muse.view.widget.FakeCoordinatorLayout;
import com.velmero.muse.view.widget.FixedViewPager;
import com.velmero.muse.view.widget.FragmentInfo;
import com.velmero.muse.view.widget.MiniPlayerView;
import com.velmero.muse.view.widget.MuseToolBar;
import com.velmero.muse.view.widget.OnSingleClickListener;
import com.velmero.muse.view.widget.TitleBarView;
import com.velmero.muse.view.widget.flexible.FakeCoordinatorFlexibleLayout;
import com.velmero.muse.view.widget.flexible.listener.FlexibleScrollListener;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PlanView so the presenter attached in onCreate can hand plan detail and join, exit
 * and favourite results back to this screen.
 */
public class PlanDetailActivity extends BaseActivity implements PlanPresenter.PlanView {
    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.audition_iv)
    ImageView auditionIv;
    @BindView(R.id.download_iv)
    ImageView downloadIv;
    /**
     * Pixel text sizes read in initTabLayoutParams; the selected tab label gets selectedTextSize
     * and the other two get normalTextSize.
     */
    float selectedTextSize;
    float normalTextSize;
    /**
     * Page indices of the ViewPager; they must match the order of tabArrays in setupViewPager
     * (intro, list, feelings).
     */
    private static final int INTRO_TAB = 0;
    private static final int LIST_TAB = 1;
    private static final int FEELINGS_TAB = 2;
    /**
     * Layout params taken once from the tab views and mutated by every selectXTab call, so the
     * rules added there build up on these same objects.
     */
    private RelativeLayout.LayoutParams linePparams;
    private RelativeLayout.LayoutParams introParams;
    private RelativeLayout.LayoutParams listParams;
    private RelativeLayout.LayoutParams feelingsParams;

    @BindView(R.id.intro_tv)
    TextView introTv;
    @BindView(R.id.list_tv)
    TextView listTv;
    @BindView(R.id.feelings_tv)
    TextView feelingsTv;
    @BindView(R.id.tag_line)
    View line;

    /**
     * The plan id travels as the "planId" extra, which onCreate reads with -1 as the default.
     */
    public static Intent newIntent(Context context, int planId) {
        Intent intent = new Intent(context, PlanDetailActivity.class);
        intent.putExtra("planId", planId);
        return intent;
    }

    @Inject
    PlanPresenter presenter;

    @BindView(R.id.plan_detail_tbv_title)
    MuseToolBar titleBar;
    @BindView(R.id.mini_player)
    MiniPlayerView mMiniPlayerView;

    @BindView(R.id.coordinatorLayout)
    FakeCoordinatorFlexibleLayout coordinatorLayout;

    @BindView(R.id.plan_detail_cover_aciv)
    ImageView planDeatilImg;

    @BindView(R.id.plan_detail_avatar_rv)
    RecyclerView avatarRv;

    @BindView(R.id.plan_detail_title_aciv)
    TextView title;

    @BindView(R.id.plan_detail_desc_aciv)
    TextView summary;

    @BindView(R.id.plan_detail_time_aciv)
    TextView time;

    @BindView(R.id.plan_deatil_view_pager)
    FixedViewPager viewPager;

    @BindView(R.id.plan_detail_join_ll)
    LinearLayout joinLlyt;

    @BindView(R.id.plan_detail_buy_ll)
    LinearLayout buyLlyt;

    @BindView(R.id.plan_detail_buy_tv)
    VectorCompatTextView buyBtn;

    @BindView(R.id.plan_detail_vip_ll)
    LinearLayout vipLlyt;

    @BindView(R.id.plan_detail_only_vip_ll)
    LinearLayout onlyVipLlyt;

    @BindView(R.id.muse_vip_logo)
    ImageView vipLogo;

    @BindView(R.id.plan_only_price_llyt)
    LinearLayout onlyPriceLlyt;

    @BindView(R.id.plan_praise_time_sum)
    TextView numberTv;

    @BindView(R.id.plan_only_price_btn)
    VectorCompatTextView onlyPricebtn;

    @BindView(R.id.header_layout)
    LinearLayout btnLlyt;

    /**
     * Built only on the first setupViewPager call; a non-null introTab is what stops later binds
     * from rebuilding the pager.
     */
    private FragmentInfo introTab, listTab, feelingsTab;
    /**
     * Held so the menu item handlers can dismiss the popup they were opened from.
     */
    private PopupWindow sharePopup;

    /**
     * Null until a model arrives from the presenter or the offline cache; click handlers and
     * callbacks check it before reading planInfo.
     */
    private PlanDetailModel planModel;
    private int planId;
    /**
     * Gets the model either at once in setPlanDetailListener, if it is already loaded, or later
     * from showPlanDetail.
     */
    OnPlanDetailModelListener listener;

    /**
     * Records whether the mini player was visible after the last StateEvent.
     */
    boolean miniPlayerVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_deatil);
        getActivityComponent().inject(this);
        setStatusBarDarkFont(false);
        presenter.attachView(this);
        // Views are bound only here. initTabLayoutParams, loadPlanDetail and the sticky player
        // events delivered on registering depend on this having happened.
        ButterKnife.bind(this);
        EventBusUtils.register(this);

        // Stays up until dismissLoading runs in the offline branch of loadPlanDetail or in
        // showPlanDetail.
        showLoading("");

        // A missing extra leaves planId at -1, and that value is still passed to the presenter or
        // used as the cache key.
        planId = getIntent().getIntExtra("planId", -1);

        initTabLayoutParams();
        loadPlanDetail();
    }

    /**
     * Fills the header from the model and adapts the layout to the join state; it runs from
     * showPlanDetail and again after each join, exit or rejoin success.
     */
    private void bindPlanDetail(PlanDetailModel planModel) {
        title.setText(planModel.planInfo.title);
        summary.setText(planModel.planInfo.description);
        // The plan size is shown as a number followed by the literal "学时" suffix, e.g. 12 gives
        // "12学时".
        time.setText(planModel.planSize + "学时");

        // setAvatars changes planModel.avatarList in place, so each bind reorders that list again.
        setAvatars(planModel.avatarList);
        numberTv.setText(planModel.planInfo.practiceNum + "次练习");

        ImageLoader.getInstance().loadAvatar(20, planModel.planInfo.coverThumbnail, planDeatilImg);


        // Joined means isJoin && !isExit, the same test updateActionButtons and setupTitleBar use:
        // joined users get the download icon, others the audition icon, which showPlanDetail may
        // hide again.
        if (planModel.isJoin && !planModel.isExit) {
            auditionIv.setVisibility(View.GONE);
            downloadIv.setVisibility(View.VISIBLE);
        } else {
            auditionIv.setVisibility(View.VISIBLE);
            downloadIv.setVisibility(View.GONE);
        }

        // With the same join test, the mini player sits 20dp above the bottom when joined and the
        // action bar is hidden, and 80dp above it otherwise. The flexible header's extend height
        // changes with it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMiniPlayerView.getLayoutParams();
        if (planModel.isJoin && !planModel.isExit) {
            layoutParams.bottomMargin = DensityUtils.dp2px(this, 20f);
            coordinatorLayout.setExtendHeight(130);
        } else {
            layoutParams.bottomMargin = DensityUtils.dp2px(this, 80f);
            coordinatorLayout.setExtendHeight(DensityUtils.dp2px(this, 85f));
        }
        mMiniPlayerView.setLayoutParams(layoutParams);


        // After the first call setupViewPager returns at once, so later binds only move the joined
        // user to the list page.
        setupViewPager();
        if (planModel.isJoin && !planModel.isExit) {
            selectListTab();
        }
    }


    /**
     * Derives a small blurred background URL from the cover by replacing a known suffix with an
     * image-processing query. For example "a.jpg@80" becomes
     * "a.jpg?x-oss-process=image/resize,m_fill,h_45,w_150/blur,r_30,s_10". The
     * "?x-oss-process=image/quality,Q_80" query is replaced the same way. Any other cover yields
     * an empty URL.
     */
    private void getLoadingView2() {
        String url;
        String cover = planModel.planInfo.cover;
        if (planModel.planInfo.cover.contains("@80")) {
            url = cover.replace("@80", "?x-oss-process=image/resize,m_fill,h_45,w_150/blur,r_30,s_10");
        } else {
            url = planModel.planInfo.cover.contains("?x-oss-process=image/quality,Q_80") ? cover.replace("?x-oss-process=image/quality,Q_80", "?x-oss-process=image/resize,m_fill,h_45,w_150/blur,r_30,s_10") : "";
        }
        ImageLoader.getInstance().load(url, bg);
    }

    /**
     * Reverses the list, then puts null at index 0 for the "more" cell, and lays items out
     * horizontally with reverseLayout. For [a,b,c] the list becomes [null,c,b,a], which draws from
     * the right as a, b, c, then the more icon. The passed list itself is changed.
     */
    private void setAvatars(List<String> avatars) {
        Collections.reverse(avatars);
        avatars.add(0, null);
        avatarRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        AvatarAdapter adapter = new AvatarAdapter(avatars);
        adapter.bindToRecyclerView(avatarRv);
    }


    /**
     * Three kinds of cell: a null item is the "more" icon, the literal string "null" draws the
     * default avatar cropped to a circle, and anything else is loaded as a round image URL.
     */
    public static class AvatarAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public AvatarAdapter(List<String> avatars) {
            super(R.layout.item_avatar, avatars);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView imageView = helper.getView(R.id.avatar_aciv);
            if (item == null) {
                // Only the placeholder cell has its right margin cleared, and only when the item
                // view already carries RecyclerView layout params.
                ViewGroup.LayoutParams lp = helper.itemView.getLayoutParams();
                if (lp instanceof RecyclerView.LayoutParams) {
                    ((RecyclerView.LayoutParams) lp).rightMargin = 0;
                }

                imageView.setImageResource(R.mipmap.ic_avatar_more);
            } else {
                // Compares against the four-character text "null", not a null reference; real
                // nulls were handled in the branch above.
                if (!TextUtils.isEmpty(item)&&item.equals("null")){
                    Glide.with(mContext)
                            .load(R.mipmap.ic_default_avatar)
                            .centerCrop()
                            .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()).into(imageView);
                }else {

                    ImageLoader.getInstance().loadCircle(item, imageView);
                }

            }
        }
    }

    /**
     * Builds the three pages once, guarded both by introTab and by an adapter already being set.
     * The page listener is attached before setAdapter, and the intro page is selected last, so
     * bindPlanDetail can switch a joined user to the list page right afterwards.
     */
    private void setupViewPager() {
        if (introTab != null) {
            return;
        }
        if (viewPager.getAdapter() != null) {
            return;
        }

        introTab = new FragmentInfo(PlanDeatilIntroFragment.class, "介绍");
        listTab = new FragmentInfo(PlanMuseListFragment.class, "列表");

        Bundle extra = new Bundle();
        // DynamicFragment receives "toWhere" = 7 as its argument for the feelings page.
        extra.putInt("toWhere", 7);
        feelingsTab = new FragmentInfo(DynamicFragment.class, "感悟", extra);

        FragmentInfo[] tabArrays = new FragmentInfo[]{
                introTab, listTab, feelingsTab
        };

        UnRecycleFragmentAdapter adapter = new UnRecycleFragmentAdapter(this, getSupportFragmentManager(), tabArrays);
        // Keeps the tab strip in step with swipes. The select methods call setCurrentItem with the
        // page that is already shown, and ViewPager does not dispatch onPageSelected again in that
        // case, so the two do not loop.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == INTRO_TAB) {
                    selectIntroTab();
                } else if (position == LIST_TAB) {
                    selectListTab();
                } else if (position == FEELINGS_TAB) {
                    selectFeelingsTab();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCanScroll(true);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        // With only three pages, a limit of 3 keeps every page fragment alive, so
        // listTab.getFragment() can be reached from the success callbacks.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);

        selectIntroTab();
    }

    /**
     * Must run after ButterKnife.bind; it caches the px text sizes and the layout params objects
     * that the three selectXTab methods mutate.
     */
    private void initTabLayoutParams() {
        selectedTextSize = getResources().getDimension(R.dimen.x38);
        normalTextSize = getResources().getDimension(R.dimen.x32);

        linePparams = (RelativeLayout.LayoutParams) line.getLayoutParams();
        introParams = (RelativeLayout.LayoutParams) introTv.getLayoutParams();
        listParams = (RelativeLayout.LayoutParams) listTv.getLayoutParams();
        feelingsParams = (RelativeLayout.LayoutParams) feelingsTv.getLayoutParams();
    }

    /**
     * A listener set after the model arrived refreshes the action buttons and receives the model
     * at once. A null listener still refreshes the buttons. Before any model exists only the
     * reference is stored.
     */
    public void setPlanDetailListener(OnPlanDetailModelListener listener) {
        this.listener = listener;
        if (planModel != null) {
            updateActionButtons();
            if (listener != null) {
                listener.onGetPlanDeatilModel(planModel);
            }
        }
    }

    @OnClick({R.id.intro_tv, R.id.list_tv, R.id.feelings_tv, R.id.audition_iv,
            R.id.plan_detail_buy_ll, R.id.plan_detail_vip_ll, R.id.plan_only_price_llyt, R.id.plan_detail_join_ll, R.id.download_iv})
    public void onClick(View v) {
        if (v.getId() == R.id.intro_tv) {
            selectIntroTab();
        } else if (v.getId() == R.id.list_tv) {
            selectListTab();
        } else if (v.getId() == R.id.feelings_tv) {
            selectFeelingsTab();
        } else if (v.getId() == R.id.audition_iv) {
            // Opens the plan player on the first exercise whose audition flag is 1. If none is
            // flagged nothing happens, and the toast appears only when the model or its list is
            // missing.
            if (planModel != null && planModel.planInfo != null
                    && planModel.mediPlanMeditatingList != null) {
                //判断试听
                for (ExerciseModel item : planModel.mediPlanMeditatingList) {
                    if (item.getAudition() == 1) {
                        AppNavigator.getInstance().openPlanPlayerWithFlag(getHostActivity(), (int) planModel.planInfo.id, item.getId(), true);
                        return;
                    }
                }
            } else {
                ToastUtils2.showThrottledSuccess(this, "请检查网络");
            }
        } else if (v.getId() == R.id.plan_detail_buy_ll) {
            //计划详情需要传参
            if (planModel != null) {
                // Passes the plan id and price / 100, the same amount printed on the buy buttons
                // by updateActionButtons.
                AppNavigator.getInstance().openExerciseWebAlt(this, (int) planModel.planInfo.id, planModel.planInfo.price / 100);
            } else {
                ToastUtils2.showThrottledSuccess(this, "请检查网络");
            }
        } else if (v.getId() == R.id.plan_detail_vip_ll) {
            AppNavigator.getInstance().openVip(this);
        } else if (v.getId() == R.id.plan_only_price_llyt) {
            //计划详情需要传参
            if (planModel != null) {
                AppNavigator.getInstance().openExerciseWebAlt(this, (int) planModel.planInfo.id, planModel.planInfo.price / 100);
            } else {
                ToastUtils2.showThrottledSuccess(this, "请检查网络");
            }
        } else if (v.getId() == R.id.plan_detail_join_ll) {
            // The join row is visible only when !(isJoin && !isExit). A model that still has
            // isJoin set here therefore has isExit set, and leavePlan sends the rejoin request;
            // otherwise a fresh join is requested.
            if (planModel != null) {
                if (!planModel.isJoin) {
                    joinPlan();
                } else {
                    leavePlan();
                }
            } else {
                ToastUtils2.showThrottledSuccess(this, "请检查网络");
            }

        } else if (v.getId() == R.id.download_iv) {
            // showDownloadDialog checks the model and the network itself.
            showDownloadDialog();
        }
    }

    /**
     * Callers only reach these after a model is loaded; the id is narrowed to int for the
     * presenter.
     */
    private void quitPlan() {
        presenter.exitPlan((int) planModel.planInfo.id);
    }

    private void joinPlan() {
        presenter.joinPlan((int) planModel.planInfo.id);
    }

    private void leavePlan() {
        presenter.rejoinPlan((int) planModel.planInfo.id);
    }

    /**
     * Chooses which action row to show. Joined users get no row. Exited users get only the join
     * (rejoin) row. For a plan with vipAttribute 1 and a price, a VIP user sees join and a non-VIP
     * user sees VIP plus paid join. vipAttribute 0 with a price shows only the paid button. Price
     * 0 shows join. Any other mix, e.g. vipAttribute 2 with a price, leaves the earlier
     * visibilities untouched.
     */
    private void updateActionButtons() {
        //未退出计划
        if (planModel.isJoin && !planModel.isExit) {
            btnLlyt.setVisibility(View.GONE);
        } else {//未加入计划
            btnLlyt.setVisibility(View.VISIBLE);
            //isExit == 1,显示重新参与按钮
            if (planModel.isExit) {
                joinLlyt.setVisibility(View.VISIBLE);
                onlyPriceLlyt.setVisibility(View.GONE);
                onlyVipLlyt.setVisibility(View.GONE);
                vipLlyt.setVisibility(View.GONE);
                buyLlyt.setVisibility(View.GONE);
            } else {
                //计划为vip计划并且有价格  vipAttribute==1(是vip),price > 0(具有价格)
                if (planModel.planInfo.vipAttribute == 1 && planModel.planInfo.price > 0) {
                    //是vip计划,用户是vip。只显示参与计划按钮
                    if (UserSession.isVip()) {
                        joinLlyt.setVisibility(View.VISIBLE);
                        onlyPriceLlyt.setVisibility(View.GONE);
                        onlyVipLlyt.setVisibility(View.GONE);
                        vipLlyt.setVisibility(View.GONE);
                        buyLlyt.setVisibility(View.GONE);
                    } else {//是vip计划,用户不是vip。显示参与计划付费和开通会员
                        joinLlyt.setVisibility(View.GONE);
                        onlyPriceLlyt.setVisibility(View.GONE);
                        onlyVipLlyt.setVisibility(View.GONE);
                        vipLlyt.setVisibility(View.VISIBLE);
                        buyLlyt.setVisibility(View.VISIBLE);
                        buyBtn.setText("￥" + planModel.planInfo.price / 100 + "参与计划");
                    }
                } else {
                    //不是vip计划,只有支付参与计划按钮
                    if (planModel.planInfo.vipAttribute == 0 && planModel.planInfo.price > 0) {
                        joinLlyt.setVisibility(View.GONE);
                        onlyPriceLlyt.setVisibility(View.VISIBLE);
                        onlyVipLlyt.setVisibility(View.GONE);
                        vipLlyt.setVisibility(View.GONE);
                        buyLlyt.setVisibility(View.GONE);
                        onlyPricebtn.setText("￥" + planModel.planInfo.price / 100 + "参与计划");
                    } else {//不是vip计划,没有支付参与计划按钮
                        //price==0
                        if (planModel.planInfo.price == 0) {
                            joinLlyt.setVisibility(View.VISIBLE);
                            onlyPriceLlyt.setVisibility(View.GONE);
                            onlyVipLlyt.setVisibility(View.GONE);
                            vipLlyt.setVisibility(View.GONE);
                            buyLlyt.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks the intro label selected and enlarges it. The other labels are aligned to its
     * baseline, and the old rule on it is cleared by passing 0 as the anchor. The indicator line
     * is anchored to its left edge.
     */
    private void selectIntroTab() {
        viewPager.setCurrentItem(INTRO_TAB);
        introTv.setSelected(true);
        listTv.setSelected(false);
        feelingsTv.setSelected(false);
        introTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
        listTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        feelingsTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        introParams.addRule(RelativeLayout.ALIGN_BASELINE, 0);
        introTv.setLayoutParams(introParams);
        listParams.addRule(RelativeLayout.ALIGN_BASELINE, introTv.getId());
        listTv.setLayoutParams(listParams);
        feelingsParams.addRule(RelativeLayout.ALIGN_BASELINE, introTv.getId());
        feelingsTv.setLayoutParams(feelingsParams);
        // The indicator params are applied only in updateIntroIndicator, after layout, because the
        // new text size changes the label width.
        linePparams.addRule(RelativeLayout.ALIGN_LEFT, introTv.getId());
        runOnceAfterLayout(introTv, () -> updateIntroIndicator());
    }

    /**
     * Adds a global layout listener that removes itself before running the action, so each call
     * runs its action once, on the next layout pass; calls made before that pass each add their
     * own listener.
     */
    private void runOnceAfterLayout(final View view, final Runnable action) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                action.run();
            }
        });
    }

    /**
     * Reads the label's width after the relayout and applies it, together with the ALIGN_LEFT rule
     * set earlier, to the indicator line.
     */
    private void updateIntroIndicator() {

        linePparams.width = introTv.getWidth();
        line.setLayoutParams(linePparams);
    }

    /**
     * Same steps as selectIntroTab with the list label as the anchor; it is also called from
     * bindPlanDetail and the join and rejoin callbacks for joined users.
     */
    private void selectListTab() {
        viewPager.setCurrentItem(LIST_TAB);
        introTv.setSelected(false);
        listTv.setSelected(true);
        feelingsTv.setSelected(false);
        introTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        listTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
        feelingsTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        introParams.addRule(RelativeLayout.ALIGN_BASELINE, listTv.getId());
        introTv.setLayoutParams(introParams);
        listParams.addRule(RelativeLayout.ALIGN_BASELINE, 0);
        listTv.setLayoutParams(listParams);
        feelingsParams.addRule(RelativeLayout.ALIGN_BASELINE, listTv.getId());
        feelingsTv.setLayoutParams(feelingsParams);
        linePparams.addRule(RelativeLayout.ALIGN_LEFT, listTv.getId());
        runOnceAfterLayout(listTv, () -> updateListIndicator());
    }

    private void updateListIndicator() {
        linePparams.width = listTv.getWidth();
        line.setLayoutParams(linePparams);
    }

    /**
     * Same steps as selectIntroTab with the feelings label as the anchor.
     */
    private void selectFeelingsTab() {
        viewPager.setCurrentItem(FEELINGS_TAB);
        introTv.setSelected(false);
        listTv.setSelected(false);
        feelingsTv.setSelected(true);
        introTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        listTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        feelingsTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
        introParams.addRule(RelativeLayout.ALIGN_BASELINE, feelingsTv.getId());
        introTv.setLayoutParams(introParams);
        listParams.addRule(RelativeLayout.ALIGN_BASELINE, feelingsTv.getId());
        listTv.setLayoutParams(listParams);
        feelingsParams.addRule(RelativeLayout.ALIGN_BASELINE, 0);
        feelingsTv.setLayoutParams(feelingsParams);
        linePparams.addRule(RelativeLayout.ALIGN_LEFT, feelingsTv.getId());
        runOnceAfterLayout(feelingsTv, () -> updateFeelingsIndicator());
    }

    private void updateFeelingsIndicator() {
        linePparams.width = feelingsTv.getWidth();
        line.setLayoutParams(linePparams);
    }

    /**
     * Online, the request goes to the presenter and showPlanDetail dismisses the loading view.
     * Offline, the cached string is parsed from key "key_pan_deatil_<planId>", e.g. planId 12
     * reads "key_pan_deatil_12". An empty entry leaves the screen unbound with loading dismissed.
     */
    private void loadPlanDetail() {
        if (networkAvailable) {
            presenter.loadPlanDetail(planId);
        } else {
            dismissLoading();
            String key = "key_pan_deatil_%s";
            String json = AppSharePref.getString(String.format(key, "" + planId));
            if (!TextUtils.isEmpty(json)) {
                try {
                    planModel = JSON.parseObject(json, PlanDetailModel.class);
                    if (planModel != null) {
                        // The offline model goes through the same showPlanDetail path, so it is
                        // bound and cached again.
                        showPlanDetail(planModel);
                    } else {
                        // On a parse failure or a null result no model is kept, so the clicks
                        // ask for the network rather than reading a missing planInfo.
                        planModel = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    planModel = null;
                }
            }
        }

    }

    /**
     * Sets planModel even when detail is null, which only clears the model. A non-null detail is
     * cached as its toString text, which the offline branch later parses with fastjson. It is then
     * bound, the title bar and buttons are built, the listener is notified, the background is
     * loaded, and the first exercise is requested.
     */
    @Override
    public void showPlanDetail(PlanDetailModel detail) {
        dismissLoading();
        planModel = detail;
        if (detail != null) {
            String key = "key_pan_deatil_%s";
            AppSharePref.saveString(String.format(key, "" + detail.planInfo.id), detail.toString());
            bindPlanDetail(detail);
            setupTitleBar();
            updateActionButtons();

            // Hides the audition icon when no exercise has audition flag 1, overriding what
            // bindPlanDetail showed.
            boolean isAuditionExist = false;
            for (ExerciseModel item : detail.mediPlanMeditatingList) {
                if (item.getAudition() == 1) {
                    isAuditionExist = true;
                }
            }
            if (!isAuditionExist) {
                auditionIv.setVisibility(View.GONE);
            }
            if (listener != null) {
                listener.onGetPlanDeatilModel(detail);
            }
            getLoadingView2();

            // Only an empty exercise list skips this request; otherwise the first item's id is
            // used.
            if (detail.mediPlanMeditatingList.size() > 0)
                presenter.loadPlanExercise(planId, detail.mediPlanMeditatingList.get(0).getId());
        }

    }


    /**
     * Refreshes on every resume, so on first launch loadPlanDetail runs again after the call in
     * onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadPlanDetail();
    }

    /**
     * Marks the model as joined locally before the reload, so the cache, the buttons, the rebind
     * and the list fragment all see the joined state at once. The posted class names go to
     * whatever EventBus subscribers handle those strings.
     */
    @Override
    public void showJoinSuccess() {
        if (planModel == null) return;
        planModel.isJoin = true;
        planModel.isExit = false;
        selectListTab();

        String key = "key_pan_deatil_%s";
        AppSharePref.saveString(String.format(key, "" + planModel.planInfo.id), planModel.toString());
        updateActionButtons();
        loadPlanDetail();

        EventBusUtils.post(ExerciseFragment.class.getSimpleName());
        EventBusUtils.post(RecommendFragment.class.getSimpleName());
        bindPlanDetail(planModel);
        if (listTab != null && listTab.getFragment() != null) {
            PlanMuseListFragment fragment = (PlanMuseListFragment)
                    listTab.getFragment();
            fragment.updatePlanDetail(planModel);
        }
    }

    /**
     * Mirror of showJoinSuccess for leaving: isJoin is cleared and isExit set, so
     * updateActionButtons shows only the rejoin row; no tab switch is made.
     */
    @Override
    public void showExitSuccess() {
        if (planModel == null) return;
        planModel.isExit = true;
        planModel.isJoin = false;

        String key = "key_pan_deatil_%s";
        AppSharePref.saveString(String.format(key, "" + planModel.planInfo.id), planModel.toString());
        updateActionButtons();
        loadPlanDetail();
        EventBusUtils.post(ExerciseFragment.class.getSimpleName());
        EventBusUtils.post(RecommendFragment.class.getSimpleName());
        bindPlanDetail(planModel);
        if (listTab != null && listTab.getFragment() != null) {
            PlanMuseListFragment fragment = (PlanMuseListFragment)
                    listTab.getFragment();
            fragment.updatePlanDetail(planModel);
        }
    }

    /**
     * Same steps as showJoinSuccess after a rejoin request, ending in the joined state and the
     * list page.
     */
    @Override
    public void showRejoinSuccess() {
        if (planModel == null) return;
        planModel.isJoin = true;
        planModel.isExit = false;
        selectListTab();
        String key = "key_pan_deatil_%s";
        AppSharePref.saveString(String.format(key, "" + planModel.planInfo.id), planModel.toString());
        updateActionButtons();
        loadPlanDetail();

        EventBusUtils.post(ExerciseFragment.class.getSimpleName());
        EventBusUtils.post(RecommendFragment.class.getSimpleName());
        bindPlanDetail(planModel);
        if (listTab != null && listTab.getFragment() != null) {
            PlanMuseListFragment fragment = (PlanMuseListFragment)
                    listTab.getFragment();
            fragment.updatePlanDetail(planModel);
        }
    }

    /**
     * onCollectClick has already set collect to 1 before the request, so the cached string carries
     * the favourite state; the icon and flag are set again here.
     */
    @Override
    public void showFavouriteAdded() {
        ToastUtils2.showSuccess(this, "已添加到「我喜欢的练习」");
        EventBusUtils.post(ExerciseFragment.class.getSimpleName());
        String key = "key_pan_deatil_%s";
        AppSharePref.saveString(String.format(key, "" + planModel.planInfo.id), planModel.toString());
        if (planModel != null) {
            planModel.collect = 1;
            titleBar.getTitleBarView().setRightThreeIcon(R.mipmap.ic_favourite);
        }

    }

    /**
     * Reverts the optimistic favourite toggle made in onCollectClick.
     */
    @Override
    public void showFavouriteError() {
        showToast("添加失败，请重试");
        if (planModel != null) {
            planModel.collect = 0;
        }
        titleBar.getTitleBarView().setRightThreeIcon(R.mipmap.ic_not_favourite);
    }

    /**
     * Confirms the removal that onCollectClick already applied and caches the model with collect
     * 0.
     */
    @Override
    public void showFavouriteRemoved() {
        ToastUtils2.showSuccess(this, "取消成功");
        EventBusUtils.post(ExerciseFragment.class.getSimpleName());
        titleBar.getTitleBarView().setRightThreeIcon(R.mipmap.ic_not_favourite);
        if (planModel != null) {
            planModel.collect = 0;
            String key = "key_pan_deatil_%s";
            AppSharePref.saveString(String.format(key, "" + planModel.planInfo.id), planModel.toString());

        }
    }

    /**
     * Reverts the optimistic removal made in onCollectClick.
     */
    @Override
    public void showRemoveFavouriteError() {
        showToast("取消失败，请重试");
        if (planModel != null) {
            planModel.collect = 1;
        }
        titleBar.getTitleBarView().setRightThreeIcon(R.mipmap.ic_favourite);
    }

    /**
     * Rebuilt on each showPlanDetail. The overflow icon is shown for joined users or for plans
     * with isOut set, the third icon reflects collect, and share and back are wired. The header
     * callbacks swap the title, and the flexible layout may react only while the content is
     * scrolled to the top.
     */
    private void setupTitleBar() {
        TitleBarView titleBarView = titleBar.getTitleBarView();
        titleBar.getTitleBarView().setTitleColor(getResources().getColor(R.color.d_white_n_d9ffffff));
        titleBarView.getTvRight().setTextColor(getResources().getColor(R.color.d_white_n_d9ffffff));
        titleBarView.getTvRight().setTintDrawableInTextColor(true);
        titleBarView.setRightIcon(R.drawable.svg_point);
        if (planModel != null) {
            //加入
            if (planModel.isJoin && !planModel.isExit) {
                titleBarView.setRightVisibility(true);
            } else {
                //计划已过期
                if (planModel.isOut) {
                    titleBarView.setRightVisibility(true);
                } else {
                    titleBarView.setRightVisibility(false);
                }
            }

            if (planModel.collect == 1) {
                titleBar.getTitleBarView().setRightThreeIcon(R.mipmap.ic_favourite);
            } else {
                titleBar.getTitleBarView().setRightThreeIcon(R.mipmap.ic_not_favourite);
            }
        } else {
            titleBarView.setRightVisibility(false);
        }
        titleBarView.setOnClickRightListener(v -> onRightClick(titleBarView, v));

        titleBarView.getTvRightTwo().setTextColor(getResources().getColor(R.color.c_ffffff));
        titleBarView.getTvRightTwo().setTintDrawableInTextColor(true);
        titleBarView.setRightTwoIcon(R.drawable.svg_share);
        titleBarView.setRightTwoVisibility(true);
        titleBarView.setOnClickRightTwoListener(this::onShareClick);

        titleBarView.setRightThreeVisibility(true);
        titleBarView.setOnClickRightThreeListener(this::onCollectClick);

        titleBarView.getTvLeft().setTextColor(getResources().getColor(R.color.c_ffffff));
        titleBarView.getTvLeft().setTintDrawableInTextColor(true);
        titleBarView.getTvLeft().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });

        coordinatorLayout.setOnHeaderChangeListener(new FakeCoordinatorLayout.OnHeaderChangeListener() {
            @Override
            public void onHeaderExpanded() {
                // A run of spaces keeps the title slot blank while the header is expanded;
                // onHeaderCollapsed puts the plan title there.
                titleBar.getTitleBarView().setTitle("     ");
                titleBar.getTitleBarView().setTitleColor(getResources().getColor(R.color.c_ffffff));
            }

            @Override
            public void onHeaderCollapsing() {

            }

            @Override
            public void onHeaderExpanding() {

            }

            @Override
            public void onHeaderCollapsed() {
                if (planModel != null && planModel.planInfo != null) {
                    if (!TextUtils.isEmpty(planModel.planInfo.title)) {
                        titleBar.getTitleBarView().setTitle(planModel.planInfo.title);
                        titleBar.getTitleBarView().setTitleColor(getResources().getColor(R.color.c_ffffff));

                    }
                }

            }
        });

        // The layout is its own flexible view, uses the blurred background image, and asks
        // isScrolledToTop before it starts flexing.
        coordinatorLayout.setFlexibleView(coordinatorLayout)
                .setBackgroundView(bg)
                .setReadyListener(this::isScrolledToTop)
                .setFlexibleEnabled(true)
                .setScrollListener(new FlexibleScrollListener() {

                    @Override
                    public void onScrolled(int dy) {
                    }

                    @Override
                    public void onScrollStart() {
                    }

                });

    }

    /**
     * Opens the exit/download menu below the overflow text view; without a network only a toast is
     * shown.
     */
    private void onRightClick(TitleBarView titleBarView, View view) {
        LogUtils.log(TAG, "point click");
        if (!networkAvailable) {
            showNoNetworkToast();
            return;
        }
        View contentView = getLayoutInflater().inflate(R.layout.popup_window_plan_detail, null, false);
        sharePopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sharePopup.showAsDropDown(findViewById(titleBarView.getTvRight().getId()), 0, 0);

        contentView.findViewById(R.id.exit_plan).setOnClickListener(this::onExitPlanClick);
        contentView.findViewById(R.id.download_plan).setOnClickListener(this::onDownloadPlanClick);
    }

    /**
     * Opens the exit confirmation and closes the menu it came from.
     */
    private void onExitPlanClick(View view) {
        LogUtils.log(TAG, "exitExercise");
        showExitDialog();
        if (sharePopup != null) {
            sharePopup.dismiss();
        }
    }

    /**
     * Opens the download list and closes the menu it came from.
     */
    private void onDownloadPlanClick(View view) {
        LogUtils.log(TAG, "exitExercise");
        showDownloadDialog();
        if (sharePopup != null) {
            sharePopup.dismiss();
        }
    }

    /**
     * Sharing needs a network; showShareDialog also needs a loaded planInfo.
     */
    private void onShareClick(View view) {
        LogUtils.log(TAG, "share click");
        if (!networkAvailable) {
            showNoNetworkToast();
            return;
        }
        showShareDialog();
    }

    /**
     * Optimistic toggle: the flag and icon flip before the request, and the error callbacks flip
     * them back.
     */
    private void onCollectClick(View view) {
        if (planModel == null) return;
        if (planModel.collect == 0) {
            planModel.collect = 1;
            titleBar.getTitleBarView().setRightThreeIcon(R.mipmap.ic_favourite);
            presenter.addFavourite((int) planModel.planInfo.id);
        } else {
            planModel.collect = 0;
            titleBar.getTitleBarView().setRightThreeIcon(R.mipmap.ic_not_favourite);
            presenter.removeFavourite((int) planModel.planInfo.id);
        }
    }

    /**
     * Zero or negative scroll counts as the top, which is when the flexible header may stretch.
     */
    private boolean isScrolledToTop() {
        int scrollY = coordinatorLayout.getScrollY();
        return scrollY <= 0;
    }

    /**
     * Builds the share payload from the plan, with the hide flags set as given here: copy and
     * save-image are 1, the other targets 0. The link comes from MeditationUrls for the plan id.
     */
    private void showShareDialog() {
        if (planModel == null || planModel.planInfo == null)
            return;
        ShareModel shareModel = new ShareModel();
        shareModel.isHideCopy = 1;
        shareModel.isHideQQ = 0;
        shareModel.isHideQQZone = 0;
        shareModel.isHideSaveImage = 1;
        shareModel.isHideWeibo = 0;
        shareModel.isHideWeixin = 0;
        shareModel.isHideWxCircle = 0;
        shareModel.object_type = 1;
        shareModel.type = 0;

        shareModel.url = MeditationUrls.getPlanDetailUrl((int) planModel.planInfo.id);
        shareModel.title = planModel.planInfo.title;
        shareModel.cover = planModel.planInfo.coverThumbnail;
        shareModel.content = planModel.planInfo.description;
        ShareDialog dialog = new ShareDialog(this, shareModel);
        dialog.showAtBottom();
        // On a successful share the dialog is dismissed through the static helper.
        dialog.setSuccessListener((dialog1, shareMedia) -> dismissShareDialog(dialog, dialog1, shareMedia));
        dialog.show();
    }

    private static void dismissShareDialog(ShareDialog dialog, ShareDialog dialog1, SHARE_MEDIA shareMedia) {
        dialog.dismiss();
    }

    /**
     * The button set through setCancelButton carries the "确定" text and sends the exit request. The
     * one set through setConfirmButton carries "取消" and only closes. The dialog is not shown once
     * the activity is finishing.
     */
    private void showExitDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setIconAndText(null, "是否退出该计划", "（退出后练习记录依旧会被保留）");
        confirmDialog.setCancelButton("确定", new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                quitPlan();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setConfirmButton("取消", new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                confirmDialog.dismiss();
            }
        });
        if (!isFinishing()) {
            confirmDialog.show();
        }
    }

    /**
     * Hands the exercise list over through ListUtils' cache, keyed by the dialog's class simple
     * name, just before showing the dialog under the same tag; it needs both a model and a
     * network.
     */
    private void showDownloadDialog() {
        if (planModel != null && networkAvailable) {
            ListUtils.putCache(DownloadListDialogFragment.class.getSimpleName(), planModel.mediPlanMeditatingList);
            DownloadListDialogFragment editFragment = new DownloadListDialogFragment();
            editFragment.show(getSupportFragmentManager(), DownloadListDialogFragment.class.getSimpleName());
        } else {
            ToastUtils2.showThrottledSuccess(this, "请检查网络");
        }

    }

    /**
     * Sticky, so the latest state is delivered as soon as onCreate registers, after the views are
     * bound. For any progress other than 1114, the event is followed by a StateEvent(1113); the
     * resulting visibility is then recorded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onTipsPlayerEvent(StateEvent event) {
        mMiniPlayerView.onPlayerControl(event);
        if (event.progress != 1114) {
            StateEvent event2 = new StateEvent(1113);
            mMiniPlayerView.onPlayerControl(event2);
        }
        miniPlayerVisible = mMiniPlayerView.getVisibility() == View.VISIBLE;
    }

    /**
     * Also sticky; the null check covers delivery when the view field is not set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBGVideoPlayEvent(MusePlayEvent event) {
        if (mMiniPlayerView == null) {
            return;
        }
        mMiniPlayerView.onPlaybackState(event);
    }


    /**
     * Balances the register call in onCreate so no more events reach this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Callback for parties that need the loaded plan model, used through setPlanDetailListener.
     */
    public interface OnPlanDetailModelListener {
        void onGetPlanDeatilModel(PlanDetailModel detailModel);
    }

}
