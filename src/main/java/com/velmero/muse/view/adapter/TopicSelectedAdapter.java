/*
 * Shows chosen topics by title, each with a delete view that the two-argument constructor can
 * hide, and reports a tap anywhere on a row to a listener with its position and topic.
 */
package com.velmero.muse.view.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.TopicModel;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.util.List;

public class TopicSelectedAdapter extends BaseQuickAdapter<TopicModel, BaseViewHolder> {

    /**
     * Package-private and null until setItemClickListener is called; taps are ignored while it is
     * null.
     */
    TopicItemClickListener itemClickListener;
    boolean hideDelete = false;

    public TopicSelectedAdapter(List<TopicModel> data) {
        super(R.layout.item_selected_topic, data);
    }

    public TopicSelectedAdapter(List<TopicModel> data, boolean hideDelete) {
        super(R.layout.item_selected_topic, data);
        this.hideDelete = hideDelete;
    }

    @Override
    protected void convert(BaseViewHolder holder, TopicModel item) {
        holder.setText(R.id.topic, item.title);
        // hideDelete is fixed at construction, so every row in one adapter either shows or hides
        // the delete view.
        if (hideDelete) {
            holder.getView(R.id.delete).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.delete).setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at tap time, so it reflects any moves made after the
                    // row was bound.
                    itemClickListener.onClick(holder.getAdapterPosition(), item);
                }
            }
        });


    }

    public void setItemClickListener(TopicItemClickListener listener){
        this.itemClickListener = listener;
    }

    public interface TopicItemClickListener{
        void onClick(int position ,TopicModel item);
    }
}
