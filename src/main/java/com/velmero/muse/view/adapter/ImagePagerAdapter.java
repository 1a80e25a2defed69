/*
 * Builds one ImageDetailFragment per image URL for a DragViewPager. Each fragment reports back
 * when it becomes visible, and its view is passed to the pager through setCurrentShowView. Calling
 * setImages replaces all fragments and forces the pager to rebuild its pages.
 */
package com.velmero.muse.view.adapter;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.velmero.muse.view.fragment.ImageDetailFragment;
import com.velmero.muse.view.widget.DragViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;
    private DragViewPager pager;

    public ImagePagerAdapter(FragmentManager fm, List<String> images, DragViewPager pager) {
        super(fm);
        this.pager = pager;
        // The adapter attaches itself to the pager before loading images, so the
        // notifyDataSetChanged in setFragments reaches that pager.
        pager.setAdapter(this);
        setImages(images);
    }

    /**
     * A new list is built each call; an empty image list leaves no pages.
     */
    public void setImages(List<String> images) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0, len = images.size(); i < len; i++) {
            final ImageDetailFragment fragment = ImageDetailFragment.newInstance(images.get(i));
            fragment.setVisibleListener(new ImageDetailFragment.VisibleListener() {
                @Override
                public void onVisible() {
                    View view = fragment.getView();
                    pager.setCurrentShowView(view);
                }
            });
            fragments.add(fragment);
        }
        setFragments(fragments);
    }

    private void setFragments(ArrayList<Fragment> fragments) {
        // The old list is cleared before the swap so it no longer holds references to the previous
        // fragments.
        if (this.fragments != null) {
            this.fragments.clear();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager discard every page on each notifyDataSetChanged,
        // so a new image list replaces the old fragments instead of reusing them.
        return PagerAdapter.POSITION_NONE;
    }
}
