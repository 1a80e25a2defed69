/*
 * Hosts four pager pages (recommend, muse, voice, plan) under a row of text labels with a sliding
 * underline, and keeps the pager, label styling and underline in step. Label clicks, swipes
 * through onPageSelected and the two EventBus handlers all lead to one of the select methods. Each
 * select method sets the pager item, enlarges and bolds the chosen label, re-anchors the other
 * labels' baselines to it and moves the underline. onPageScrolled blends label sizes between two
 * neighbouring labels during a drag. The cached LayoutParams fields are shared and edited in place
 * by these methods, so they must be captured in onViewCreated before any selection runs.
 */
package com.velmero.muse.view.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velmero.muse.R;
import com.velmero.muse.bridge.state.ExploreStateViewModel;
import com.velmero.muse.event.ActionEvent;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.view.adapter.UnRecycleFragmentAdapter;
import com.velmero.muse.view.config.BindingItem;
import com.velmero.muse.view.widget.DepthPageTransformer;
import com.velmero.muse.view.widget.FixedViewPager;
import com.velmero.muse.view.widget.FragmentInfo;
import com.velmero.muse.view.widget.MiniPlayerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExploreFragment extends BaseViewModelFragment implements ViewPager.OnPageChangeListener{
    /**
     * Pager positions of the four pages; they must match the order of the tab array built in
     * setupPager.
     */
    public static final int TAB_RECOMMEND = 0;
    public static final int TAB_MUSE = 1;
    public static final int TAB_VOICE = 2;
    public static final int TAB_PLAN = 3;


    @BindView(R.id.vp_main)
    FixedViewPager vpExplore;
    @BindView(R.id.recommend_tv)
    TextView recommendTv;
    @BindView(R.id.muse_tv)
    TextView museTv;
    @BindView(R.id.plan_tv)
    TextView planTv;
    @BindView(R.id.flag_line)
    View flagLine;
    @BindView(R.id.voice_tv)
    TextView voiceTv;
    @BindView(R.id.explore_search)
    ImageView search;

    /**
     * Kept as fields so setMenuVisibility can reach the recommend page's fragment; null until
     * setupPager creates them.
     */
    private FragmentInfo recommendTab;
    private FragmentInfo museTab;
    private FragmentInfo voiceTab;
    private FragmentInfo planTab;

    Unbinder unbinder;
    /**
     * LayoutParams of the underline and the four labels, taken once in initLayoutParams and then
     * edited in place; an edit only takes effect when passed back through setLayoutParams.
     */
    RelativeLayout.LayoutParams indicatorParams;
    RelativeLayout.LayoutParams recommendParams;
    RelativeLayout.LayoutParams museParams;
    RelativeLayout.LayoutParams voiceParams;
    RelativeLayout.LayoutParams planParams;
    @BindView(R.id.mini_player)
    MiniPlayerView mMiniPlayerView;
    //当前选项卡字体大小
    float selectedTextSize;
    //未选中选项卡字体大小
    float unselectedTextSize;
    /**
     * These sizes are in pixels, since getDimension converts the dimension resources to px;
     * setupPager reads them before its first selectRecommend uses them.
     */
    float indicatorOffset;
    float indicatorMargin;
    float IndicatorHeight;

    ExploreStateViewModel exploreViewModel;

    @Override
    protected void initViewModels() {
        exploreViewModel = getViewModel(ExploreStateViewModel.class);
    }

    @Override
    protected BindingItem getLayoutConfig() {
        // Reads exploreViewModel, so initViewModels has to have run first; putBindingIfAbsent adds
        // an EmptyStateView under binding key 3.
        return new BindingItem(R.layout.fragment_explore, exploreViewModel)
                .putBindingIfAbsent(3, new EmptyStateView());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first: initLayoutParams and setupPager read the bound views, which are
        // null until this call.
        unbinder = ButterKnife.bind(this, view);
        //注册事件
        EventBusUtils.register(this);
        initLayoutParams();
        // setupPager ends in selectRecommend, which edits the LayoutParams fields, so
        // initLayoutParams has to run before it.
        setupPager();
    }

    private void initLayoutParams() {
        indicatorParams = (RelativeLayout.LayoutParams) flagLine.getLayoutParams();
        recommendParams = (RelativeLayout.LayoutParams) recommendTv.getLayoutParams();
        museParams = (RelativeLayout.LayoutParams) museTv.getLayoutParams();
        voiceParams = (RelativeLayout.LayoutParams) voiceTv.getLayoutParams();
        planParams = (RelativeLayout.LayoutParams) planTv.getLayoutParams();
    }
    private void setupPager() {

        selectedTextSize = getResources().getDimension(R.dimen.x68);
        unselectedTextSize = getResources().getDimension(R.dimen.x30);
        indicatorOffset = getResources().getDimension(R.dimen.x132);
        indicatorMargin = getResources().getDimension(R.dimen.x10);
        IndicatorHeight = getResources().getDimension(R.dimen.x12);


        recommendTab = new FragmentInfo(RecommendFragment.class, "推荐");
        museTab = new FragmentInfo(MuseFragment.class, "冥想");
        voiceTab = new FragmentInfo(VoiceFragment.class, "声音");
        planTab = new FragmentInfo(PlanFragment.class, "计划");

        // Array order defines the pager positions and must match the TAB_ constants; for example,
        // index 2 is the voice page.
        FragmentInfo[] exploreTabs = {recommendTab, museTab, voiceTab, planTab};

        UnRecycleFragmentAdapter adapter = new UnRecycleFragmentAdapter(getContext(), getChildFragmentManager(), exploreTabs);
        vpExplore.setCanScroll(true);
        vpExplore.addOnPageChangeListener(this);
        // A limit of 3 keeps all four pages alive at once, because from any position the other
        // three are within three pages.
        vpExplore.setOffscreenPageLimit(3);
        // Passing true reverses the drawing order, so the transformer can layer pages by depth.
        vpExplore.setPageTransformer(true, new DepthPageTransformer());
        vpExplore.setAdapter(adapter);
        // Applies the recommend label styling and underline to match the pager's starting page.
        selectRecommend();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //取消事件注册
        EventBusUtils.unregister(this);
        // After unbind the bound view fields are null, so the select methods must not run past
        // this point.
        unbinder.unbind();
        EventBusUtils.getBus().unregister(this);
    }



    @OnClick({R.id.explore_search, R.id.muse_tv, R.id.voice_tv, R.id.recommend_tv, R.id.plan_tv})
    public void onViewClicked(View view) {
        // Tells the five bound clickable views apart by id; the four labels map straight to their
        // select methods.
        switch (view.getId()) {
            case R.id.explore_search://搜索
                // Search needs a logged-in user; without one, the navigator's login screen opens
                // instead.
                if (!UserSession.isLoggedIn()) {
                    AppNavigator.getInstance().openWeChatLogin(getContext());
                } else {
                    // The search scope follows the current page: recommend and muse both search
                    // "muse", plan searches "plan", and any other position, which is voice,
                    // searches "voice".
                    if (vpExplore.getCurrentItem() == TAB_RECOMMEND) {
                        AppNavigator.getInstance().openSearch(getContext(), "muse");
                    } else if (vpExplore.getCurrentItem() == TAB_MUSE) {
                        AppNavigator.getInstance().openSearch(getContext(), "muse");
                    }
                    else if (vpExplore.getCurrentItem() == TAB_PLAN) {
                        AppNavigator.getInstance().openSearch(getContext(), "plan");
                    }

                    else {
                        AppNavigator.getInstance().openSearch(getContext(), "voice");
                    }
                }

                break;
            case R.id.muse_tv:
                selectMuse();
                break;
            case R.id.voice_tv:
                selectVoice();
                break;
            case R.id.recommend_tv:
                selectRecommend();
                break;
            case R.id.plan_tv:
                selectPlan();
                break;
        }
    }

    /**
     * Public entry point for the first tab. Every select method follows the same order: move the
     * pager, restyle the labels, set the baselines, then move the underline, which measures the
     * restyled label.
     */
    public void selectRecommend() {
        vpExplore.setCurrentItem(TAB_RECOMMEND);
        updateTabStyles(recommendTv, museTv, voiceTv, planTv);
        // A rule value of 0 removes the baseline anchor from the selected label so it lays out on
        // its own, while the other three align their baselines to it and stay on the large label's
        // text line.
        recommendParams.addRule(RelativeLayout.ALIGN_BASELINE, 0);
        recommendTv.setLayoutParams(recommendParams);
        museParams.addRule(RelativeLayout.ALIGN_BASELINE, recommendTv.getId());
        museTv.setLayoutParams(museParams);
        voiceParams.addRule(RelativeLayout.ALIGN_BASELINE, recommendTv.getId());
        voiceTv.setLayoutParams(voiceParams);
        planParams.addRule(RelativeLayout.ALIGN_BASELINE, recommendTv.getId());
        planTv.setLayoutParams(planParams);
        moveIndicator(recommendTv);
    }


    private void selectMuse() {
        vpExplore.setCurrentItem(TAB_MUSE);
        updateTabStyles(museTv, voiceTv, recommendTv, planTv);

        recommendParams.addRule(RelativeLayout.ALIGN_BASELINE, museTv.getId());
        recommendTv.setLayoutParams(recommendParams);
        museParams.addRule(RelativeLayout.ALIGN_BASELINE, 0);
        museTv.setLayoutParams(museParams);
        voiceParams.addRule(RelativeLayout.ALIGN_BASELINE, museTv.getId());
        voiceTv.setLayoutParams(voiceParams);
        planParams.addRule(RelativeLayout.ALIGN_BASELINE, museTv.getId());
        planTv.setLayoutParams(planParams);
        moveIndicator(museTv);
    }

    private void selectVoice() {
        vpExplore.setCurrentItem(TAB_VOICE);
        updateTabStyles(voiceTv, museTv, recommendTv, planTv);

        recommendParams.addRule(RelativeLayout.ALIGN_BASELINE, voiceTv.getId());
        recommendTv.setLayoutParams(recommendParams);
        museParams.addRule(RelativeLayout.ALIGN_BASELINE, voiceTv.getId());
        museTv.setLayoutParams(museParams);
        voiceParams.addRule(RelativeLayout.ALIGN_BASELINE, 0);
        voiceTv.setLayoutParams(voiceParams);
        planParams.addRule(RelativeLayout.ALIGN_BASELINE, voiceTv.getId());
        planTv.setLayoutParams(planParams);
        moveIndicator(voiceTv);
    }

    private void selectPlan() {
        vpExplore.setCurrentItem(TAB_PLAN);
        updateTabStyles(planTv, voiceTv, museTv, recommendTv);

        recommendParams.addRule(RelativeLayout.ALIGN_BASELINE, planTv.getId());
        recommendTv.setLayoutParams(recommendParams);
        museParams.addRule(RelativeLayout.ALIGN_BASELINE, planTv.getId());
        museTv.setLayoutParams(museParams);
        voiceParams.addRule(RelativeLayout.ALIGN_BASELINE, planTv.getId());
        voiceTv.setLayoutParams(voiceParams);
        planParams.addRule(RelativeLayout.ALIGN_BASELINE, 0);
        planTv.setLayoutParams(planParams);
        moveIndicator(planTv);
    }

    /**
     * tv1 is the selected label and gets selectedTextSize in bold; tv2 to tv4 get
     * unselectedTextSize in normal style, so their order does not matter.
     */
    private void updateTabStyles(TextView tv1, TextView tv2, TextView tv3, TextView tv4) {
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedTextSize);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
        tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedTextSize);
        tv4.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedTextSize);
        tv2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * Anchors the underline's left edge to the label now; its width has to wait for the next
     * layout pass, because the label's size has just changed.
     */
    private void moveIndicator(TextView tv) {

       indicatorParams.addRule(RelativeLayout.ALIGN_LEFT, tv.getId());
       // One-shot listener: it removes itself on its first call, so later layouts of the label do
       // not keep resizing the underline.
       tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
           @Override
           public void onGlobalLayout() {
               tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
               resizeIndicator(tv);
           }
       });
       // Provisional height and margin, used until resizeIndicator replaces them after layout.
       indicatorParams.height=(int)IndicatorHeight;
       indicatorParams.bottomMargin=(int)indicatorMargin;

       flagLine.setLayoutParams(indicatorParams);
    }

    private void resizeIndicator(TextView tv) {
        // Width matches the label's measured width and height is an eighth of its height; for
        // example, a 96 px tall label gives a 12 px line.
        indicatorParams.width = tv.getWidth();
        indicatorParams.height = tv.getHeight()/8;
        // The margin scales with the label's current size relative to the selected size. At full
        // selected size the ratio is 1 and the margin stays indicatorMargin; at half size it is
        // halved.
        indicatorParams.bottomMargin = (int) (indicatorMargin * (tv.getTextSize() / selectedTextSize));

        flagLine.setLayoutParams(indicatorParams);
    }

    @Subscribe
    public void onEventBusSelect(Pair<String, Integer> event) {
        if (!event.first.equals(ExploreFragment.class.getSimpleName())) {
            return;
        }
        // A second value of 1, 2 or 3 selects muse, voice or plan; 0 or any other value leaves the
        // tab unchanged.
        if (event.second == 1) {
            selectMuse();
        } else if(event.second==2){
            selectVoice();
        }
        else if (event.second == 3) {
            selectPlan();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openExploreTab(ActionEvent action){
        if (action == null) {
            return;
        }
        switch (action.getType()) {
            case 10:
                selectRecommend();
                break;
            case 11:
                selectMuse();
                break;
            case 12:
                selectVoice();
                break;
            case 13:
                selectPlan();
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // An offset of 0 means the pager rests exactly on a page, so the sizes set by the select
        // methods are left alone.
        if (positionOffset == 0.0) {
            return;
        }
        // The left label shrinks and the right one grows as the offset rises, each clamped to the
        // range from unselected to selected size. With example sizes 68 and 30 at offset 0.5, left
        // is 68 - 0.3*68 = 47.6 and right is 30 + 0.7*30 = 51. At offset 0.1, left would be 74.8
        // and is clamped to 68.
        float leftSize = selectedTextSize - (positionOffset - 0.20f) * selectedTextSize;

        if (leftSize < unselectedTextSize) {
            leftSize = unselectedTextSize;
        } else if (leftSize > selectedTextSize) {
            leftSize = selectedTextSize;
        }
        float rightSize = unselectedTextSize + (positionOffset + 0.20f) * unselectedTextSize;
        if (rightSize < unselectedTextSize) {
            rightSize = unselectedTextSize;
        } else if (rightSize > selectedTextSize) {
            rightSize = selectedTextSize;
        }

        // position is the page on the left of the drag, so its label takes leftSize and the next
        // label takes rightSize.
        if (position == TAB_RECOMMEND) {

                recommendTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftSize);
                museTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightSize);

        }
        else if (position == TAB_MUSE) {

                museTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftSize);
                voiceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightSize);

        }
        else if (position == TAB_VOICE) {

                voiceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftSize);
                planTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightSize);

        }

    }

    @Override
    public void onPageSelected(int position) {
        if (position == TAB_RECOMMEND) {
            selectRecommend();
        }
        else if (position == TAB_MUSE) {
            selectMuse();
        }
        else if (position == TAB_VOICE) {
            selectVoice();
        }
        else if (position == TAB_PLAN) {
            selectPlan();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Forwards the flag only to the recommend page's fragment; the null checks cover calls
        // that come before setupPager or before that fragment exists.
        super.setMenuVisibility(menuVisible);
        if (recommendTab != null && recommendTab.getFragment() != null) {
            recommendTab.getFragment().setMenuVisibility(menuVisible);
        }
    }

   /**
    * Empty marker type; getLayoutConfig stores an instance of it under binding key 3.
    */
   public class EmptyStateView{
    }
}
