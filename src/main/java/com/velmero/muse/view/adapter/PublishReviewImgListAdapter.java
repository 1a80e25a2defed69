/*
 * Shows the images picked for a review as rounded thumbnails, each with a delete button, and shows
 * a null entry as an add-image tile. Clicks on a thumbnail or its delete button go through the
 * base adapter's child-click mechanism. The add tile calls an optional AddImageListener instead.
 */
package com.velmero.muse.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.util.List;

/**
 * 发布点评
 */

public class PublishReviewImgListAdapter extends BaseItemDraggableAdapter<Uri, BaseViewHolder> {

    public static final int MAX_IMAGES = 10;
    List<Uri> images;
    AddImageListener clickListener;
    /**
     * Static, so all instances share it, and each constructor sets it to a third of the screen
     * width; a width of 1080 px gives 360.
     */
    private static int thumbWidth;

    public PublishReviewImgListAdapter(Context context, List<Uri> images) {
        super(R.layout.item_publish_review, images);
        this.images = images;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        thumbWidth = dm.widthPixels / 3;
    }


    public interface IndexListener {
        public void onIndexChanged(int index);
    }

    public interface AddImageListener {
        void onAddImage();
    }


    @Override
    protected void convert(BaseViewHolder holder, Uri uri) {
        holder.itemView.setMinimumWidth(thumbWidth);
        // A null Uri marks the add tile. Its image view gets a plain click listener, while real
        // images are registered as child clicks.
        if (null != uri) {
            ImageLoader.getInstance().loadUriWithRadius(30, uri, (ImageView) holder.getView(R.id.review_item_img));
            holder.setGone(R.id.review_item_delete_btn, true);
            holder.addOnClickListener(R.id.review_item_delete_btn);
            holder.addOnClickListener(R.id.review_item_img);
        } else {
            holder.setImageResource(R.id.review_item_img, R.mipmap.bg_publish_review_btn);
            holder.setGone(R.id.review_item_delete_btn, false);
            holder.getView(R.id.review_item_img).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (null != clickListener) {
                        clickListener.onAddImage();
                    }
                }
            });
        }
    }


    public void setAddImageListener(AddImageListener addImageListener) {
        this.clickListener = addImageListener;
    }
}
