/*
 * Feeds a ViewPager2 from a FragmentInfo array, asking each entry to build its fragment with the
 * stored activity as context. The page count is the array length, or 0 when no array was given.
 */
package com.velmero.muse.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.velmero.muse.view.widget.FragmentInfo;

public class UnRecycleFragmentAdapter2 extends FragmentStateAdapter {

    private FragmentInfo[] pages;
    private FragmentActivity activity;

    public UnRecycleFragmentAdapter2(@NonNull FragmentActivity fragmentActivity, FragmentInfo[] pages) {
        super(fragmentActivity);
        this.activity = fragmentActivity;
        this.pages = pages;
    }


    /**
     * The FragmentManager constructor below leaves pages null, so getItemCount reports 0 and createFragment
     * is never reached.
     */
    public UnRecycleFragmentAdapter2(@NonNull Fragment fragment, FragmentInfo[] pages) {
        super(fragment);
        // The host activity is read once here, so the fragment must already be attached for
        // createFragment to receive a context.
        this.activity = fragment.getActivity();
        this.pages = pages;
    }

    /**
     * The activity field also stays null with this constructor.
     */
    public UnRecycleFragmentAdapter2(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);

    }


    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // ViewPager2 asks only for positions below getItemCount, which keeps the index inside the
        // array.
        return pages[position].instantiate(activity, position);
    }

    @Override
    public int getItemCount() {
        return pages == null ? 0 : pages.length;
    }
}
