/*
 * Lays out every adapter item in one pass, left to right, starting a new row when the next item
 * would pass the layout's width. Each row is as tall as its tallest item, and items are measured
 * with their margins and decorations.
 */
package com.velmero.muse.view.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 类似Flexbox 自动换行的RecyclerView布局
 */
public class LineFeedLayoutManager extends RecyclerView.LayoutManager {
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Attached children are scrapped first so each pass starts from position 0 and reuses the
        // recycler's views.
        detachAndScrapAttachedViews(recycler);
        int offsetX = 0;
        int offsetY = 0;
        int availableWidth = getWidth();
        int maxHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            // offsetX advances before the fit check: with width 300 and items 120, 120, 100, the
            // third gives 340 > 300, so it starts a new row at x 0 and y equal to the first row's
            // height.
            offsetX += width;
            if (offsetX <= availableWidth) {
                layoutDecorated(view, (offsetX - width), offsetY, offsetX, (offsetY + height));
                maxHeight = Math.max(maxHeight, height);
            } else {
                offsetX = width;
                // A first item wider than the layout leaves maxHeight at 0, so it stays on the
                // first row instead of following an empty one.
                if (maxHeight != 0) {
                    offsetY += maxHeight;
                }
                maxHeight = height;
                layoutDecorated(view, 0, offsetY, width, (offsetY + height));
            }
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }
}
