/*
 * Feeds a ViewPager2 from a fixed list of BaseLazyFragment instances supplied by the caller.
 */
package com.velmero.muse.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.velmero.muse.view.fragment.BaseLazyFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentViewPager2Adapter extends FragmentStateAdapter {

    List<BaseLazyFragment> fragments = new ArrayList<>();

    public FragmentViewPager2Adapter(FragmentActivity fragment, List<BaseLazyFragment> fragments) {
        super(fragment);
        // The constructor replaces the initial empty list with the caller's list, so later changes
        // to that list change the page count.
        this.fragments = fragments;
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the pre-built instance at that position rather than creating a new fragment.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
