/*
 * Lists badges by name, with an image loaded from a local resource. A row click opens the badge
 * detail screen through AppNavigator with the badge name and the shareText given at construction.
 */
package com.velmero.muse.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.MyBadgeModel;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.util.List;

/**
 * Extends the draggable base adapter, so rows can be reordered by dragging if the caller turns
 * that on.
 */
public class MyBadgeListAdapter extends BaseItemDraggableAdapter<MyBadgeModel,
        BaseViewHolder> {

    private Context context;
    private String shareText;

    public MyBadgeListAdapter(Context context, List<MyBadgeModel> data, String shareText) {
        super(R.layout.item_list_my_badge, data);
        this.context = context;
        this.shareText = shareText;
    }

    @Override
    protected void convert(BaseViewHolder holder, final MyBadgeModel badge) {
        holder.setText(R.id.tvBadgeName, badge.getEmblem());
        ImageLoader.getInstance().loadResource(badge.getBadgeImg(), (ImageView) holder.getView(R.id.ivBadgeIcon));
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // mContext is the base adapter's context, not the context field passed to the
                // constructor.
                AppNavigator.getInstance().openBadgeDetails(mContext, badge.getEmblem(), shareText);
            }
        });

    }

}
