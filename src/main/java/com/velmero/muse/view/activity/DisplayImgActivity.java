/*
 * Full-screen image viewer. createIntent packs up to nine image URLs and a start index into an
 * Intent, and onCreate reads them back. It builds a pager adapter over the URLs and shows them in
 * a draggable pager, with a page indicator kept in step with the selected page. Dragging the pager
 * closed, or pressing back, finishes the activity.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmero.muse.R;
import com.velmero.muse.view.adapter.ImagePagerAdapter;
import com.velmero.muse.view.widget.BannerIndicator;
import com.velmero.muse.view.widget.DragViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片放大展示页面
 */
public class DisplayImgActivity extends BaseActivity {

    ImagePagerAdapter pagerAdapter;
    @BindView(R.id.photo_view_pager)
    DragViewPager photoViewPager;
    @BindView(R.id.indicator)
    BannerIndicator indicator;
    List<String>   imageUrls = new ArrayList<>();
    int                     position;

    public static Intent createIntent(Context context, List<String> displayInfos, int index) {
        List<String> urlList = new ArrayList<>();
        // only the first nine images are passed on
        if (displayInfos.size() > 9) {
            for (int i = 0; i < 9; i++) {
                urlList.add(displayInfos.get(i));
            }

        } else {
            urlList.addAll(displayInfos);
        }
        Intent intent = new Intent(context, DisplayImgActivity.class);
        // The cast works because urlList is always created as an ArrayList above.
        intent.putStringArrayListExtra("urlList", (ArrayList<String>) urlList);
        intent.putExtra("index", index);
        return intent;
    }

    public static final String CURRENT_POSITION_KEY = "IMG_CURRENT_POSITION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_display_img);
        getActivityComponent().inject(this);
        // Binding must come before initData, which passes photoViewPager to the adapter, and
        // before getLoadingView2, which configures the pager; both need the bound fields.
        ButterKnife.bind(this);
        initData();
        getLoadingView2();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getLoadingView2() {
        indicator.setNumber(imageUrls.size());
        photoViewPager.setIAnimClose(new DragViewPager.AnimCloseListener() {
            @Override
            public void onAnimClose() {
                DisplayImgActivity.this.finish();
            }

            @Override
            public void onAnimClose(View view) {
                DisplayImgActivity.this.finish();
            }
        });
        // Keeps every page alive off screen, up to nine with the capped list, so swiping back does
        // not rebuild pages.
        photoViewPager.setOffscreenPageLimit(imageUrls.size());
        photoViewPager.setAdapter(pagerAdapter);
        // Set after the adapter, so the start index from the intent points at a page that exists;
        // the indicator is then moved to match.
        photoViewPager.setCurrentItem(position);
        indicator.setPosition(position);
        photoViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                indicator.setPosition(position);
                // The qualifier is needed because the parameter hides the field. The field tracks
                // the page currently shown.
                DisplayImgActivity.this.position = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    private void initData() {
        position = getIntent().getIntExtra("index", 0);
        // If the intent has no urlList extra, getStringArrayListExtra returns null and addAll
        // throws.
        imageUrls.addAll(getIntent().getStringArrayListExtra("urlList"));
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls, photoViewPager);
    }


    @Override
    public void onBackPressed() {
        // On API 22 and above, finishAfterTransition ends the activity through its exit
        // transition; older versions use the default back handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            finishAfterTransition();
        } else {
            super.onBackPressed();
        }
    }
}
