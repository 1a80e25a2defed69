/*
 * Binds the plan list to a PlanListAdapter using the lazy pattern of the other list binders: the
 * adapter and decoration are created once, while the load-more setup, click listener and data are
 * reapplied on each call. Companion methods report load-more results and swap the click listener
 * without touching the data.
 */
package com.velmero.muse.view.binding;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velmero.muse.R;
import com.velmero.muse.utils.SpacingDecoration;
import com.velmero.muse.view.adapter.PlanListAdapter;
import com.velmero.muse.view.widget.LoadMoreView;

import java.util.List;

/**
 * @包名 com.velmero.muse.view.binding.adapter
 */

public class PlanListBindings {
    /**
     * Parameter order differs from bindContentList: the load-more listener comes before the click
     * listener. A null loadMoreListener leaves any earlier one attached.
     */
    public static void bindPlanList(RecyclerView recyclerView, List itemList, BaseQuickAdapter.RequestLoadMoreListener loadMoreListener, PlanListAdapter.PlanClickListener clickListener) {
        if (recyclerView == null || itemList == null) return;
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new PlanListAdapter(recyclerView.getContext(), R.layout.item_fragment_plan));
            ((PlanListAdapter) recyclerView.getAdapter()).bindToRecyclerView(recyclerView);
            if (loadMoreListener != null) { //set load more listener
                ((PlanListAdapter) recyclerView.getAdapter())
                        .setLoadMoreView(new LoadMoreView());
                ((PlanListAdapter) recyclerView.getAdapter())
                        .setOnLoadMoreListener(loadMoreListener);
            }
        }
        // The spacing is the literal 30 rather than a value read from dimension resources, as the
        // content and tag lists do.
        if (recyclerView.getItemDecorationCount() == 0) {
            SpacingDecoration divider = new SpacingDecoration(
                    30, 1);
            recyclerView.addItemDecoration(divider);
        }
        if (recyclerView.getAdapter() != null) {
            if (loadMoreListener != null) { //set load more listener
                ((PlanListAdapter) recyclerView.getAdapter())
                        .setLoadMoreView(new LoadMoreView());
                ((PlanListAdapter) recyclerView.getAdapter())
                        .setOnLoadMoreListener(loadMoreListener);

            }
            ((PlanListAdapter) recyclerView.getAdapter()).setPlanClickListener(clickListener);
            ((PlanListAdapter) recyclerView.getAdapter()).setNewData(itemList);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 2 completes, 3 ends and -3 fails the current load-more; other values are ignored, and the
     * adapter must be a PlanListAdapter for the casts to succeed.
     */
    public static void setPlanLoadMoreState(RecyclerView rvList, int state) {
        if (rvList == null) return;
        if (rvList.getAdapter() == null) return;
        if (rvList.getAdapter() != null) {

            if (state == 2) {
                ((PlanListAdapter) rvList.getAdapter()).loadMoreComplete();
            } else if (state == 3) {
                ((PlanListAdapter) rvList.getAdapter()).loadMoreEnd();
            } else if (state == -3) {
                ((PlanListAdapter) rvList.getAdapter()).loadMoreFail();
            }
        }
    }


    /**
     * Unlike the load-more helper, this checks the adapter type first, so a list holding any other
     * adapter is left alone.
     */
    public static void setPlanClickListener(RecyclerView recyclerView, PlanListAdapter.PlanClickListener clickListener) {
        if(recyclerView==null||recyclerView.getAdapter()==null) return;
        if(recyclerView.getAdapter()!=null&&recyclerView.getAdapter() instanceof PlanListAdapter)
        ((PlanListAdapter) recyclerView.getAdapter()).setPlanClickListener(clickListener);
    }
}
