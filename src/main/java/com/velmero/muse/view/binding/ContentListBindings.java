/*
 * Binds lists and labels for content screens. Each bind method returns when the view or list is
 * null, creates and attaches its adapter only on the first call, and adds a spacing decoration
 * only while the view has none. On every call it then reapplies the click listener, replaces the
 * data and notifies the adapter, so repeated binds reuse one adapter and one decoration.
 * setContentLoadMoreState reports a load-more outcome back to the content adapter.
 */
package com.velmero.muse.view.binding;

import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velmero.muse.R;
import com.velmero.muse.utils.SpacingDecoration;
import com.velmero.muse.view.adapter.MuseContentAdapter;
import com.velmero.muse.view.adapter.MuseLevelListAdapter;
import com.velmero.muse.view.adapter.MuseTagListAdapter;
import com.velmero.muse.view.widget.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * @包名 com.velmero.muse.view.binding.adapter
 */

public class ContentListBindings {

    /**
     * Maps -1 to 3 to the labels all, no experience, beginner, advanced and master; any other
     * level leaves the previous text in place.
     */
    public static void setLevelLabel(TextView tagLabel, int level) {
        if (level == -1) {
            tagLabel.setText("全部");
        } else if (level == 0) {
            tagLabel.setText("零基础");
        } else if (level == 1) {
            tagLabel.setText("入门");
        } else if (level == 2) {
            tagLabel.setText("进阶");
        } else if (level == 3) {
            tagLabel.setText("大师");
        }
    }

    public static void bindTagList(RecyclerView recyclerView, List itemList, MuseTagListAdapter.TagClickListener clickListener) {
        if (recyclerView == null || itemList == null) return;
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new MuseTagListAdapter(recyclerView.getContext()));
            ((MuseTagListAdapter) recyclerView.getAdapter()).bindToRecyclerView(recyclerView);
        }
        // The decoration-count guard keeps repeated binds from stacking spacing; getDimension
        // returns float pixels that the cast truncates, so 36.75 becomes 36.
        if (recyclerView.getItemDecorationCount() == 0) {
            SpacingDecoration divider = new SpacingDecoration(
                    (int) recyclerView.getContext().getResources().getDimension(R.dimen.x36), 1);
            recyclerView.addItemDecoration(divider);
        }
        if (recyclerView.getAdapter() != null) {
            ((MuseTagListAdapter) recyclerView.getAdapter()).setTagClickListener(clickListener);
            ((MuseTagListAdapter) recyclerView.getAdapter()).setNewData(itemList);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * On the first call the adapter starts from an empty list and gets an empty view inflated
     * without a parent; the load-more view and listener are set only when loadMoreListener is
     * non-null.
     */
    public static void bindContentList(RecyclerView recyclerView, List itemList, MuseContentAdapter.ContentClickListener clickListener, BaseQuickAdapter.RequestLoadMoreListener loadMoreListener) {
        if (recyclerView == null || itemList == null) return;
        if (recyclerView.getAdapter() == null) {
            MuseContentAdapter adapter=new MuseContentAdapter(recyclerView.getContext(),new ArrayList<>());
            recyclerView.setAdapter(adapter);
            adapter.setEmptyView(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.include_empty_content,null));
            ((MuseContentAdapter) recyclerView.getAdapter()).bindToRecyclerView(recyclerView);
            if (loadMoreListener != null) { //set load more listener
                ((MuseContentAdapter) recyclerView.getAdapter())
                        .setLoadMoreView(new LoadMoreView());
                ((MuseContentAdapter) recyclerView.getAdapter())
                        .setOnLoadMoreListener(loadMoreListener);
            }
        }
        if (recyclerView.getItemDecorationCount() == 0) {
            SpacingDecoration divider = new SpacingDecoration(
                    (int) recyclerView.getContext().getResources().getDimension(R.dimen.x20), 1);
            recyclerView.addItemDecoration(divider);
        }
        // These are applied again on every call, so a later non-null listener replaces the earlier
        // one, while a null listener leaves the previous one in place.
        if (recyclerView.getAdapter() != null) {
            if (loadMoreListener != null) { //set load more listener
                ((MuseContentAdapter) recyclerView.getAdapter())
                        .setLoadMoreView(new LoadMoreView());
                ((MuseContentAdapter) recyclerView.getAdapter())
                        .setOnLoadMoreListener(loadMoreListener);
            }
            ((MuseContentAdapter) recyclerView.getAdapter()).setContentClickListener(clickListener);
            ((MuseContentAdapter) recyclerView.getAdapter()).setNewData(itemList);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }


    //加载更多
    public static void setContentLoadMoreState(RecyclerView rvList, int state) {
        // State 2 marks the current load-more as complete, 3 as the end of the data and -3 as
        // failed; any other value, or a list with no adapter, changes nothing. The adapter must be
        // a MuseContentAdapter or the cast throws.
        if (rvList == null) return;
        if (rvList.getAdapter() == null) return;
        if (rvList.getAdapter() != null) {
            if (state == 2) {
                ((MuseContentAdapter) rvList.getAdapter()).loadMoreComplete();
            } else if (state == 3) {
                ((MuseContentAdapter) rvList.getAdapter()).loadMoreEnd();
            } else if (state == -3) {
                ((MuseContentAdapter) rvList.getAdapter()).loadMoreFail();
            }
        }
    }


    /**
     * Here the adapter is built from an empty list rather than a context, and the decoration uses
     * the three-argument SpacingDecoration with the x40 dimension second.
     */
    public static void bindLevelList(RecyclerView recyclerView, List itemList, MuseLevelListAdapter.LevelClickListener clickListener) {
        if (recyclerView == null || itemList == null) return;
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new MuseLevelListAdapter(new ArrayList<>()));
            ((MuseLevelListAdapter) recyclerView.getAdapter()).bindToRecyclerView(recyclerView);
        }
        if (recyclerView.getItemDecorationCount() == 0) {
            SpacingDecoration divider = new SpacingDecoration(
                    0, (int) recyclerView.getContext().getResources().getDimension(R.dimen.x40), false);
            recyclerView.addItemDecoration(divider);
        }
        if (recyclerView.getAdapter() != null) {
            ((MuseLevelListAdapter) recyclerView.getAdapter()).setLevelClickListener(clickListener);
            ((MuseLevelListAdapter) recyclerView.getAdapter()).setNewData(itemList);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }


}
