/*
 * Feeds a ViewPager from a fixed array of FragmentInfo entries, building each page's fragment from
 * its entry and using the entry's tag as the page title. When keepFragments is true, destroyItem
 * skips the base removal, so pages scrolled out of range stay in the FragmentManager instead of
 * being torn down. When it is false, the pager behaves as FragmentPagerAdapter does by default.
 */
package com.velmero.muse.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.widget.FragmentInfo;

public class UnRecycleFragmentAdapter extends FragmentPagerAdapter {

    private static final String TAG = "robin";

    private FragmentInfo[] pages;
    private Context context;

    private boolean keepFragments = false;

    public UnRecycleFragmentAdapter(Context context, FragmentManager fm, FragmentInfo[] pages) {
        super(fm);
        this.context = context;
        this.pages = pages;
    }

    /**
     * @param keepFragments false对应的是系统自己的默认行为，会自己干掉视图
     */
    public UnRecycleFragmentAdapter(Context context, FragmentManager fm, FragmentInfo[] pages, boolean keepFragments) {
        super(fm);
        this.context = context;
        this.pages = pages;
        this.keepFragments = keepFragments;

    }


    @Override
    public int getCount() {
        // A null array gives zero pages, so getItem and getPageTitle, which index the array
        // directly, are not reached.
        return pages == null ? 0 : pages.length;
    }

    @Override
    public Fragment getItem(int position) {
        LogUtils.d(TAG, "Get Fragment Item");
        // FragmentPagerAdapter calls getItem only when its FragmentManager has no fragment for
        // this position yet, so this log marks real creations.
        return pages[position].instantiate(context, position);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return pages[position].getTag();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogUtils.log(TAG, "instantiateItem at position : " + position);
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (!keepFragments) {
            super.destroyItem(container, position, object);
        }
        // This is logged on every call, including calls where the base removal did run.
        LogUtils.log(TAG, "keep destroyItem at position : " + position);
    }


    public FragmentInfo getPage(int position) {
        // Returns null for a null array or a position at or past the end, for example position 3
        // with 3 pages; negative positions are not checked.
        if (pages == null || pages.length <= position) {
            return null;
        }
        return pages[position];
    }
}
