/*
 * Shows two pages of DynamicFragment in a ViewPager, with two text tabs above them and an
 * underline view beneath the selected tab. onCreate binds the views and then runs setup in a fixed
 * order: the toolbar back action, then the cached layout params and text sizes, then the pager and
 * its first selection. Tab clicks and page swipes both end in selectPublishTab or
 * selectCollectTab. Those two methods keep the pager position, the tabs' selected state, text
 * size, baseline rules and underline in step. The underline width is set only after the next
 * layout pass, once the resized tab text has been measured.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmero.muse.R;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.view.adapter.UnRecycleFragmentAdapter;
import com.velmero.muse.view.fragment.DynamicFragment;
import com.velmero.muse.view.widget.DepthPageTransformer;
import com.velmero.muse.view.widget.FragmentInfo;
import com.velmero.muse.view.widget.MuseToolBar;
import com.velmero.muse.view.widget.OnSingleClickListener;

public class DynamicManagerActivity extends BaseActivity {

    /**
     * DynamicManagerActivity_ViewBinding assigns these fields directly from outside the class, so
     * they stay package-visible rather than private.
     */
    @BindView(R.id.dynamic_manager_tbv_title)
    MuseToolBar museToolBar;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.publish_tv)
    TextView publishTv;
    @BindView(R.id.collect_tv)
    TextView collectTv;
    @BindView(R.id.tag_line)
    View line;

    /**
     * Page positions in the adapter; they must match the order of the fragmentInfos array built in
     * setupViewPager, publish first and collect second.
     */
    private static final int PUBLISH_INDEX = 0;
    private static final int COLLECT_INDEX = 1;

    /**
     * Cached once in loadLayoutParams and changed in place by the tab selectors; each change takes
     * effect only when the params are passed back through setLayoutParams.
     */
    private RelativeLayout.LayoutParams lineParams;
    private RelativeLayout.LayoutParams publishParams;
    private RelativeLayout.LayoutParams collectParams;
    private FragmentInfo publishItem;
    private FragmentInfo collectItem;
    /**
     * Pixel sizes read from dimension resources; they are applied with COMPLEX_UNIT_PX so they are
     * not scaled a second time.
     */
    float selectedTextSize;
    float unselectedTextSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_manager);
        ButterKnife.bind(this);
        getLoadingView2();
    }

    /**
     * Order matters: loadLayoutParams must fill the cached params and sizes before setupViewPager
     * calls selectPublishTab, which uses them.
     */
    private void getLoadingView2() {
        setupToolBar();
        loadLayoutParams();
        setupViewPager();
    }

    private void setupToolBar(){
        // Tapping the toolbar's left text closes the activity.
        museToolBar.getTitleBarView().getTvLeft().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
    }

    private void setupViewPager(){
        // Each page gets its own Bundle holding its position under toWhere, so the two
        // DynamicFragment entries differ only in their arguments.
        Bundle bundle = new Bundle();
        bundle.putInt("toWhere",PUBLISH_INDEX);
        publishItem = new FragmentInfo(DynamicFragment.class,"发布",bundle);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("toWhere",COLLECT_INDEX);
        // userKey is added to both bundles only when the session has base info with a non-null
        // key; otherwise neither page gets a userKey.
        if (UserSession.getInstance().getMuseBaseInfo() != null && UserSession.getInstance().getMuseBaseInfo().userKey != null){
            bundle.putString("userKey", UserSession.getInstance().getMuseBaseInfo().userKey);
            bundle2.putString("userKey", UserSession.getInstance().getMuseBaseInfo().userKey);
        }
        collectItem = new FragmentInfo(DynamicFragment.class,"收藏",bundle2);
        FragmentInfo[] fragmentInfos = {publishItem,collectItem};
        UnRecycleFragmentAdapter adapter = new UnRecycleFragmentAdapter(this,getSupportFragmentManager(),fragmentInfos);

        // Keeps the tabs in sync when the user swipes; any position other than the two indices is
        // ignored.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position == PUBLISH_INDEX){
                    selectPublishTab();
                }else if(position == COLLECT_INDEX){
                    selectCollectTab();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //设置 viewPager格式
        viewPager.setPageTransformer(true,new DepthPageTransformer());

        //设置预加载个数
        viewPager.setOffscreenPageLimit(2);

        //给viewPager设置适配器
        viewPager.setAdapter(adapter);

        //设置默认数据
        selectPublishTab();
    }

    /**
     * Reads the resources and casts the params once; the casts hold only if the tabs and underline
     * sit directly inside a RelativeLayout.
     */
    private void loadLayoutParams(){
        selectedTextSize = getResources().getDimension(R.dimen.x38);
        unselectedTextSize = getResources().getDimension(R.dimen.x32);
        lineParams = (RelativeLayout.LayoutParams) line.getLayoutParams();
        publishParams = (RelativeLayout.LayoutParams) publishTv.getLayoutParams();
        collectParams = (RelativeLayout.LayoutParams) collectTv.getLayoutParams();
    }

    /**
     * The selected tab gets no baseline rule, and the other tab aligns its baseline to it, so the
     * two texts at different sizes share one baseline. Because only the unselected tab carries the
     * rule, the two views never depend on each other; passing 0 to addRule removes the rule.
     */
    private void selectPublishTab(){
        // If the pager is already on this page, the call changes nothing. From a tab click it
        // moves the pager, and onPageSelected then calls back into this method.
        viewPager.setCurrentItem(PUBLISH_INDEX);
        publishTv.setSelected(true);
        collectTv.setSelected(false);

        publishTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,selectedTextSize);
        collectTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,unselectedTextSize);

        publishParams.addRule(RelativeLayout.ALIGN_BASELINE,0);
        publishTv.setLayoutParams(publishParams);
        collectParams.addRule(RelativeLayout.ALIGN_BASELINE,publishTv.getId());
        collectTv.setLayoutParams(collectParams);

        // The underline moves under publish now, but its width waits for layout. On the first call
        // from onCreate the tab has not been measured, so getWidth would return 0; on later calls
        // it would still give the width at the old text size.
        lineParams.addRule(RelativeLayout.ALIGN_LEFT,publishTv.getId());
        runOnceAfterLayout(publishTv, () -> updatePublishLine());
    }

    /**
     * Registers a global layout listener that removes itself before running the action, so each
     * call runs its action once, on the next layout pass of the view's tree.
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

    private void updatePublishLine() {
        lineParams.width = publishTv.getWidth();
        line.setLayoutParams(lineParams);
    }

    /**
     * Same steps as selectPublishTab with the roles swapped: collect becomes the baseline anchor,
     * and the underline's left edge and width follow collect.
     */
    private void selectCollectTab(){
        viewPager.setCurrentItem(COLLECT_INDEX);

        publishTv.setSelected(false);
        collectTv.setSelected(true);

        publishTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,unselectedTextSize);
        collectTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,selectedTextSize);

        publishParams.addRule(RelativeLayout.ALIGN_BASELINE,collectTv.getId());
        publishTv.setLayoutParams(publishParams);

        collectParams.addRule(RelativeLayout.ALIGN_BASELINE,0);
        collectTv.setLayoutParams(collectParams);

        lineParams.addRule(RelativeLayout.ALIGN_LEFT,collectTv.getId());
        runOnceAfterLayout(collectTv, () -> updateCollectLine());
    }

    private void updateCollectLine() {
        lineParams.width = collectTv.getWidth();
        line.setLayoutParams(lineParams);
    }

    /**
     * The binding class routes clicks on both tab views here; the view id picks the tab, and any
     * other id does nothing.
     */
    @OnClick({R.id.collect_tv, R.id.publish_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.publish_tv:
                selectPublishTab();
                break;
            case R.id.collect_tv:
                selectCollectTab();
                break;
        }
    }

    /**
     * Builds an explicit intent with no extras; onCreate reads none.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, DynamicManagerActivity.class);
    }

}
