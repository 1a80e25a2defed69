/*
 * Topic detail screen. It reads a TopicModel from the intent, finishing if it is absent, and fills
 * the header text and a blurred cover image. It also sets up a collapsing header with
 * pull-to-refresh and a two-page ViewPager of DynamicFragment pages (recommend, latest) that both
 * receive the topic id. Selecting a tab, by click or swipe, keeps the pager, the tab text sizes,
 * baseline alignment and an underline in step. The underline's width is set only after the next
 * layout pass. The publish icon shows when the topic status is non-zero and opens the publish
 * screen.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.TopicModel;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.adapter.UnRecycleFragmentAdapter;
import com.velmero.muse.view.fragment.DynamicFragment;
import com.velmero.muse.view.widget.DepthPageTransformer;
import com.velmero.muse.view.widget.FakeCoordinatorLayout;
import com.velmero.muse.view.widget.FragmentInfo;
import com.velmero.muse.view.widget.MuseToolBar;
import com.velmero.muse.view.widget.OnSingleClickListener;
import com.velmero.muse.view.widget.flexible.FakeCoordinatorFlexibleLayout;
import com.velmero.muse.view.widget.flexible.listener.FlexibleScrollListener;

/**
 * <p>
 * 专题详情
 * </p>
 */

public class TopicActivity extends BaseActivity {
        /**
         * Serves both as the header host and as its own scrollable view; its scroll position
         * decides whether a pull can start.
         */
        @BindView(R.id.coordinator)
        FakeCoordinatorFlexibleLayout coordinatorLayout;
    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.bg_cover)
    ImageView cover;
    @BindView(R.id.header)
    View header;
    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.summary)
    TextView summrayTv;
    @BindView(R.id.hot_value)
    TextView hotValueTv;
    @BindView(R.id.tab)
    LinearLayout tab;
    @BindView(R.id.recommend_tv)
    TextView recommendTv;
    @BindView(R.id.latest_tv)
    TextView latestTv;
    @BindView(R.id.tag_line)
    View line;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    Unbinder unbinder;
    /**
     * Fetched once in initLayoutParams and changed in place on each tab switch, so every rule
     * added stays on these same objects.
     */
    private RelativeLayout.LayoutParams recommendParams;
    private RelativeLayout.LayoutParams latestParams;
    private RelativeLayout.LayoutParams lineParams;
    /**
     * Pixel sizes that the two tabs swap: the selected tab gets the x38 size and the other gets
     * x32.
     */
    float recommendTextSize;
    float latestTextSize;
    private FragmentInfo recommendFragment;
    private FragmentInfo latestFragment;
    /**
     * The underline update still waiting for layout, kept so a newer tab switch can cancel it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener lineLayoutListener;
    //加载专题实体类
    TopicModel topic;
    @BindView(R.id.museToolBar)
    MuseToolBar museToolBar;

    /**
     * These indexes match the order of the fragments given to the pager adapter.
     */
    private static final int TAB_RECOMMEND = 0;
    private static final int TAB_LATEST = 1;

    public static Intent newIntent(Context context, TopicModel topicModel) {
        Intent intent = new Intent(context, TopicActivity.class);
        // TopicModel goes in as a Serializable extra and is read back with getSerializableExtra
        // under the same key.
        intent.putExtra("topicModel", topicModel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        ButterKnife.bind(this);
        setStatusBarDarkFont(false);
        // A missing extra finishes the activity before any view setup; the code after this point
        // uses topic without null checks.
        topic = (TopicModel) getIntent().getSerializableExtra("topicModel");
        if (topic == null) {
            finish();
            return;
        }

        initViews();
    }
    private void getLoadingView2() {
        titleTv.setText(topic.title);
        summrayTv.setText(topic.description);
        // Appending an empty string turns the numeric hot value into text for setText.
        hotValueTv.setText(topic.hotValue + "");
    }
    private void initViews() {
        loadCoverImage();
        getLoadingView2();
        setupToolbar();
        initLayoutParams();
        setupViewPager();
        // Status 0 hides the publish icon and any other value shows it.
        if (topic.status == 0){
            findViewById(R.id.publish_iv).setVisibility(View.GONE) ;
        }else{
            findViewById(R.id.publish_iv).setVisibility(View.VISIBLE) ;

        }
    }

    private void loadCoverImage() {
        // Builds a small blurred version of the cover. A cover containing "@80" has that replaced
        // by the resize/blur query, and a cover with the quality query has that query swapped for
        // it. Any other cover gets the query appended. The first match wins.
        String coverUrl = "";
        if (topic.cover.contains("@80"))
            coverUrl = topic.cover.replace("@80", "?x-oss-process=image/resize,m_fill,h_45,w_150/blur,r_30,s_10");
        else if (topic.cover.contains("?x-oss-process=image/quality,Q_80"))
            coverUrl = topic.cover.replace("?x-oss-process=image/quality,Q_80", "?x-oss-process=image/resize,m_fill,h_45,w_150/blur,r_30,s_10");
        else
            coverUrl = topic.cover + "?x-oss-process=image/resize,m_fill,h_45,w_150/blur,r_30,s_10";

        ImageLoader.getInstance().load(coverUrl, bg);
        final RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) bg.getLayoutParams();
        final RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) cover.getLayoutParams();
        // Posted so it runs after layout, when tab has a screen position. Both images are sized to
        // the tab's screen y plus 50 px, so a tab at y 600 gives heights of 650.
        bg.post(new Runnable() {
            @Override
            public void run() {
                int tabLocation[] = new int[2];
                //获取view在屏幕上的绝对位置
                tab.getLocationOnScreen(tabLocation);
                bgParams.height = tabLocation[1] + 50;
                coverParams.height = tabLocation[1] + 50;
                bg.setLayoutParams(bgParams);
                cover.setLayoutParams(coverParams);
            }
        });
    }

    private void setupToolbar() {
        museToolBar.getTitleBarView().getTvLeft().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        museToolBar.getTitleBarView().getTvLeft().setTintDrawableInTextColor(true);
        museToolBar.getTitleBarView().getTvLeft().setTextColor(getResources().getColor(R.color.c_ffffff));
        museToolBar.getTitleBarView().setTitleColor(getResources().getColor(R.color.c_ffffff));
        coordinatorLayout.setOnHeaderChangeListener(new FakeCoordinatorLayout.OnHeaderChangeListener() {
            @Override
            public void onHeaderExpanding() {
            }

            @Override
            public void onHeaderCollapsing() {
            }

            @Override
            public void onHeaderExpanded() {
                // While the header is expanded, the title shows only spaces and no icon.
                museToolBar.getTitleBarView().setTitle("     ");
                museToolBar.getTitleBarView().getTvTitle().
                        setCompoundDrawables(null, null, null, null);
            }

            @Override
            public void onHeaderCollapsed() {
                // Once collapsed, the title shows the topic name with a 32x32 white-tinted icon to
                // its left, 10 px apart.
                museToolBar.getTitleBarView().setTitle(topic.title);
                museToolBar.getTitleBarView().getTvTitle().setCompoundDrawablePadding(10);
                Drawable mIcon = ContextCompat.getDrawable(getContext(), R.mipmap.ic_publish_topic_icon);
                mIcon.setBounds(0, 0, 32, 32);
                DrawableCompat.setTint(mIcon,
                        ContextCompat.getColor(getContext(), R.color.c_ffffff));
                museToolBar.getTitleBarView().getTvTitle().
                        setCompoundDrawables(mIcon, null, null, null);
            }
        });
        // The pull gesture is only allowed when isAtTop reports a scrollY of 0 or less.
        coordinatorLayout.setScrollableView(coordinatorLayout)
                .setHeaderView(bg)
                .setCoverView(cover)
                .setReadyListener(() -> isAtTop())
                .setRefreshable(true)
                .setOnPullListener(new FlexibleScrollListener() {
                    @Override
                    public void onPull(int state) {
                        LogUtils.d(TAG, "onPull");
                    }
                    @Override
                    public void onRelease() {
                        LogUtils.d(TAG, "onRelease");
                        // Refreshes only the page on screen: index 0 is the recommend page and any
                        // other index is the latest page.
                        if (viewPager.getCurrentItem() == 0) {
                            ((DynamicFragment) recommendFragment.getFragment()).refreshData();
                        } else
                            ((DynamicFragment) latestFragment.getFragment()).refreshData();
                    }
                });
    }
    private boolean isAtTop() {
        return coordinatorLayout.getScrollY() <= 0;
    }
    private void setupViewPager() {
        //推荐
        Bundle bundle = new Bundle();
        // The two bundles differ only in their toWhere value; both carry the topic id.
        bundle.putInt("toWhere", 4);
        bundle.putInt("topicId", topic.id);
        recommendFragment = new FragmentInfo(DynamicFragment.class, "推荐", bundle);
        //最新
        Bundle bundle2 = new Bundle();
        bundle2.putInt("toWhere", 5);
        bundle2.putInt("topicId", topic.id);
        latestFragment = new FragmentInfo(DynamicFragment.class, "最新", bundle2);
        FragmentInfo[] adapterArgment = {recommendFragment, latestFragment};
        UnRecycleFragmentAdapter unRecycleFragmentAdapter = new UnRecycleFragmentAdapter(getContext(), getSupportFragmentManager(), adapterArgment);
        // Keeps the tab styling and underline in step when the user swipes between pages.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i == TAB_RECOMMEND)
                    selectRecommendTab();
                else if (i == TAB_LATEST)
                    selectLatestTab();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        // With only two pages, a limit of 2 keeps both fragments alive whichever page is showing.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(unRecycleFragmentAdapter);
        // Runs after setAdapter so setCurrentItem acts on a populated pager. It depends on
        // initLayoutParams having run first, as it does in initViews.
        selectRecommendTab();
    }

    /**
     * Must run before setupViewPager, because tab selection uses these sizes and layout params.
     */
    private void initLayoutParams() {
        recommendTextSize = getResources().getDimension(R.dimen.x38);
        latestTextSize = getResources().getDimension(R.dimen.x32);

        lineParams = (RelativeLayout.LayoutParams) line.getLayoutParams();
        recommendParams = (RelativeLayout.LayoutParams) recommendTv.getLayoutParams();
        latestParams = (RelativeLayout.LayoutParams) latestTv.getLayoutParams();

        if (topic.status == 0){
            findViewById(R.id.publish_iv).setVisibility(View.GONE) ;
        }else{
            findViewById(R.id.publish_iv).setVisibility(View.VISIBLE) ;

        }
    }

    private void selectRecommendTab() {
        viewPager.setCurrentItem(TAB_RECOMMEND);

        recommendTv.setSelected(true);
        latestTv.setSelected(false);

        recommendTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, recommendTextSize);
        latestTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, latestTextSize);

        // Passing 0 removes the rule from the selected tab. The unselected tab aligns to its
        // baseline, so the larger and smaller text share one baseline.
        recommendParams.addRule(RelativeLayout.ALIGN_BASELINE, 0);
        recommendTv.setLayoutParams(recommendParams);
        latestParams.addRule(RelativeLayout.ALIGN_BASELINE, recommendTv.getId());
        latestTv.setLayoutParams(latestParams);

        // The underline's left edge moves to the selected tab at once. Its width waits for layout,
        // because the tab's width changes with its new text size.
        lineParams.addRule(RelativeLayout.ALIGN_LEFT, recommendTv.getId());
        updateLineAfterLayout(() -> updateRecommendLine());
    }

    private void updateLineAfterLayout(final Runnable update) {
        // Cancels any update still pending from an earlier switch, so only the latest selection
        // sets the width.
        if (lineLayoutListener != null) {
            line.getViewTreeObserver().removeOnGlobalLayoutListener(lineLayoutListener);
        }
        lineLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // One-shot: it removes itself first, so later layout passes do not resize the line
                // again.
                line.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                lineLayoutListener = null;
                update.run();
            }
        };
        line.getViewTreeObserver().addOnGlobalLayoutListener(lineLayoutListener);
    }

    private void updateRecommendLine() {
        // Example: a selected tab measured at 120 px wide after layout gives a 120 px underline.
        lineParams.width = recommendTv.getWidth();
        line.setLayoutParams(lineParams);
    }

    private void selectLatestTab() {
        viewPager.setCurrentItem(TAB_LATEST);

        recommendTv.setSelected(false);
        latestTv.setSelected(true);

        // The sizes are swapped relative to selectRecommendTab, so the latest tab gets the larger
        // text.
        recommendTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, latestTextSize);
        latestTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, recommendTextSize);

        recommendParams.addRule(RelativeLayout.ALIGN_BASELINE, latestTv.getId());
        recommendTv.setLayoutParams(recommendParams);
        latestParams.addRule(RelativeLayout.ALIGN_BASELINE, 0);
        latestTv.setLayoutParams(latestParams);

        lineParams.addRule(RelativeLayout.ALIGN_LEFT, latestTv.getId());
        updateLineAfterLayout(() -> updateLatestLine());
    }

    private void updateLatestLine() {
        lineParams.width = latestTv.getWidth();
        line.setLayoutParams(lineParams);
    }
    @OnClick({R.id.recommend_tv, R.id.latest_tv, R.id.publish_iv})
    public void onClick(View view) {
        // Tab clicks go through the same select methods as swipes, so both paths style the tabs
        // the same way.
        switch (view.getId()) {
            case R.id.recommend_tv:
                selectRecommendTab();
                break;
            case R.id.latest_tv:
                selectLatestTab();
                break;
            case R.id.publish_iv:
                // Opens the publish screen with this topic.
                AppNavigator.getInstance().openPublishReview(getContext(), 5, topic, 0);
                break;
            default:
                break;
        }

    }
}
