/*
 * Adds spacing around RecyclerView items through getItemOffsets, choosing the rules by layout
 * manager. Grid and staggered grid share applyGridOffsets, keyed by the item's column, while
 * linear layouts get fixed side and vertical margins. The reversed flag makes grids also space
 * their outer edges, and makes linear layouts put top spacing only on the first item.
 */
package com.velmero.muse.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    private boolean isReversed = false;
    private int unusedSpacing;

    public SpacingDecoration(int spacing, int orientation) {
        // HORIZONTAL puts all spacing on the sides; any other value puts it above and below. Both
        // forms are unreversed.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            horizontalSpacing = spacing;
            verticalSpacing = 0;
            isReversed = false;
        } else {
            horizontalSpacing = 0;
            verticalSpacing = spacing;
            isReversed = false;
        }
    }

    public SpacingDecoration(int horizontalSpacing, int verticalSpacing, boolean reversed) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        isReversed = reversed;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Grid must be tested before LinearLayoutManager, since GridLayoutManager extends it and
        // would otherwise take the linear branch.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            int spanCount = layoutManager.getSpanCount();
            // position % spanCount is the column only when every item spans one column; with
            // spanCount 3, position 4 is column 1.
            applyGridOffsets(outRect, position, position % spanCount, spanCount);
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutMgr = (StaggeredGridLayoutManager) parent.getLayoutManager();
            int spanCount = layoutMgr.getSpanCount();
            StaggeredGridLayoutManager.LayoutParams param = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // Staggered items do not fill columns in order, so the column comes from the item's
            // layout params instead of from its position.
            int spanIndex = param.getSpanIndex();
            applyGridOffsets(outRect, position, spanIndex, spanCount);
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            // Both sides get horizontalSpacing except the first item's left, so two neighbours end
            // up 2 × horizontalSpacing apart.
            outRect.left = horizontalSpacing;
            outRect.right = horizontalSpacing;
            if (position == 0) {
                outRect.left = 0;
            }

            // When reversed, only the first item gets top spacing and every item gets bottom
            // spacing, so each gap is one verticalSpacing; otherwise every item gets both, which
            // doubles the gap between items.
            if (isReversed) {
                if (position == 0) {
                    outRect.top = verticalSpacing;
                }
                outRect.bottom = verticalSpacing;
            } else {
                outRect.top = verticalSpacing;
                outRect.bottom = verticalSpacing;
            }
        }
    }

    private void applyGridOffsets(Rect outRect, int position, int index, int total) {
        if (isReversed) {
            // Reversed also spaces the outer edges: with spacing 30 over 3 columns, left/right are
            // 30/10, 20/20 and 10/30, so every edge and every gap is 30.
            outRect.left = horizontalSpacing * (total - index) / total;
            outRect.right = horizontalSpacing * (index + 1) / total;

            if (position < total) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            // Unreversed keeps the outer edges flush: with spacing 30 over 3 columns, left/right
            // are 0/20, 10/10 and 20/0, so each inner gap is 20+10 = 30 and each item gives up 20
            // of its width.
            outRect.left = horizontalSpacing * index / total;
            outRect.right = horizontalSpacing * (total - 1 - index) / total;
            // Only items past the first spanCount positions get top spacing and no bottom is set,
            // so the grid has no outer top or bottom margin.
            if (position >= total) {
                outRect.top = verticalSpacing;
            }
        }
    }
}
