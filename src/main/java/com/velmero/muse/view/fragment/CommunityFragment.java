/*
 * Community screen with two pages, recommend and follow, each a DynamicFragment in a ViewPager
 * under a collapsible header. Tab clicks and page swipes both write the selected tab's text-view
 * id to commentCount and its index to likeCount in the state view model, which the layout binds. A
 * pull released at the top of the header layout refreshes the current page's fragment, and the
 * header's collapse state sets searchHint. On view creation the fragment also requests the
 * community summary and copies each description event into slogan.
 */
package com.velmero.muse.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velmero.muse.R;
import com.velmero.muse.bridge.request.CommunityRequestViewModel;
import com.velmero.muse.bridge.state.CommunityStateViewModel;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.adapter.UnRecycleFragmentAdapter;
import com.velmero.muse.view.config.BindingItem;
import com.velmero.muse.view.widget.DepthPageTransformer;
import com.velmero.muse.view.widget.FakeCoordinatorLayout;
import com.velmero.muse.view.widget.FragmentInfo;
import com.velmero.muse.view.widget.flexible.FakeCoordinatorFlexibleLayout;
import com.velmero.muse.view.widget.flexible.callback.FlexibleScrollListener;

public class CommunityFragment extends BaseViewModelFragment {

    /**
     * Tab indices that match the pager positions of the recommend and follow pages set up in
     * setupViewPager.
     */
    private static final int TAB_RECOMMEND = 0;
    private static final int TAB_FOLLOW = 1;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.coordinator)
    FakeCoordinatorFlexibleLayout coordinatorLayout;
    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.header)
    View header;
    private CommunityStateViewModel stateViewModel;
    private CommunityRequestViewModel requestViewModel;
    /**
     * Set by ButterKnife.bind in onViewCreated and released in onDestroyView, because the view can
     * be recreated.
     */
    Unbinder unbinder;
    private FragmentInfo recommendTab;
    private FragmentInfo followTab;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound here, after the base class has inflated the data-bound view, so the annotated
        // fields are filled before initViews uses them.
        unbinder = ButterKnife.bind(this,view);
        initViews();
        requestViewModel.loadCommunitySummary();
        // Observed with the view lifecycle owner, so the observer is removed when the view is
        // destroyed and a recreated view does not leave a second live one.
        requestViewModel.descriptionEvent.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                stateViewModel.slogan.setValue(s);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled after unbinding because the binder throws if unbind runs twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void initViewModels() {
        stateViewModel = getViewModel(CommunityStateViewModel.class);
        requestViewModel = getViewModel(CommunityRequestViewModel.class);
    }

    @Override
    public void initData() {

    }

    @Override
    protected BindingItem getLayoutConfig() {
        // Binds the layout with stateViewModel as the view model and a new TabClickHandler as an
        // extra variable under key 2.
        return new BindingItem(R.layout.fragment_community, stateViewModel).putBindingIfAbsent(2, new TabClickHandler());
    }

    /**
     * An inner class, so its methods reach this fragment's stateViewModel and context; each tab
     * method writes the same pair of values as onPageSelected, and the two must stay in step.
     */
    public class TabClickHandler {

        public void selectRecommendTab() {
            stateViewModel.commentCount.setValue(R.id.recommend_tv);
            stateViewModel.likeCount.setValue(TAB_RECOMMEND);
        }

        public void selectFollowTab() {
            stateViewModel.commentCount.setValue(R.id.follow_tv);
            stateViewModel.likeCount.setValue(TAB_FOLLOW);
        }

        public void openPublishPage() {
            AppNavigator.getInstance().openPublishReview(getContext(), 4, null, 0);
        }

    }

    private void initViews() {
        setupCoordinatorLayout();
        setupViewPager();
    }

    private void setupCoordinatorLayout() {
        coordinatorLayout.setOnHeaderChangeListener(new FakeCoordinatorLayout.OnHeaderChangeListener() {
            // Shows the fixed label when the header is fully collapsed; when it is expanded, the
            // hint becomes a string of five spaces instead of an empty string.
            @Override
            public void onHeaderCollapsed() {
                stateViewModel.searchHint.setValue("社区");
            }

            @Override
            public void onHeaderExpanded() {
                stateViewModel.searchHint.setValue("     ");
            }

            @Override
            public void onHeaderExpanding() {

            }

            @Override
            public void onHeaderCollapsing() {

            }
        });

        // The layout scrolls itself with bg as the header, and a pull is allowed only when
        // isCoordinatorAtTop reports a scroll of 0 or less.
        coordinatorLayout.setScrollTarget(coordinatorLayout)
                .setHeader(bg)
                .setReadyListener(() -> isCoordinatorAtTop())
                .setRefreshable(true)
                .setOnPullListener(new FlexibleScrollListener() {
                    @Override
                    public void onPull(int dy) {
                        LogUtils.debug(tag, "onPull");
                    }

                    @Override
                    public void onRelease() {
                        LogUtils.debug(tag, "onRelease");
                        // Page 0 refreshes the recommend fragment and any other page refreshes the
                        // follow one; a tab whose fragment does not exist yet is skipped. The
                        // casts rely on both FragmentInfo entries naming DynamicFragment.
                        if (viewPager.getCurrentItem() == 0) {
                            if (recommendTab.getFragment() != null) {
                                DynamicFragment communityFragment = (DynamicFragment) recommendTab.getFragment();
                                communityFragment.refreshData();
                            }
                        } else {
                            if (followTab.getFragment() != null) {
                                DynamicFragment followFragment = (DynamicFragment) followTab.getFragment();
                                followFragment.refreshData();
                            }
                        }
                    }
                });
    }

    private boolean isCoordinatorAtTop() {
        return coordinatorLayout.getScrollY() <= 0;
    }

    private void setupViewPager() {
        // The two tabs differ only in title and in the toWhere argument, 3 for recommend and 2 for
        // follow.
        Bundle bundle1 = new Bundle();
        bundle1.putInt("toWhere", 3);
        recommendTab = new FragmentInfo(DynamicFragment.class, "推荐", bundle1);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("toWhere", 2);
        followTab = new FragmentInfo(DynamicFragment.class, "关注", bundle2);
        FragmentInfo[] mFragmentInfos = {recommendTab, followTab};
        UnRecycleFragmentAdapter mAdapter = new UnRecycleFragmentAdapter(getContext(), getChildFragmentManager(), mFragmentInfos);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions other than 0 and 1 leave the state unchanged.
                if (position == 0) {
                    stateViewModel.commentCount.setValue(R.id.recommend_tv);
                    stateViewModel.likeCount.setValue(TAB_RECOMMEND);
                } else if (position == 1) {
                    stateViewModel.commentCount.setValue(R.id.follow_tv);
                    stateViewModel.likeCount.setValue(TAB_FOLLOW);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        // A limit of 2 is at least the page count minus one, so neither page is destroyed while
        // swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(mAdapter);
        // Starts the state on the recommend tab to match the pager's initial page 0.
        stateViewModel.commentCount.setValue(R.id.recommend_tv);
        stateViewModel.likeCount.setValue(TAB_RECOMMEND);
    }

}
