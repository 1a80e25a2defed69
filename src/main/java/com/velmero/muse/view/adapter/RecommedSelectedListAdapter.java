/*
 * Binds exercise items into recommendation rows with title, description, level, duration in
 * minutes, cover and a VIP badge, and hides the join view in every row. A click on the row
 * container reports the adapter position and model to an optional ItemClickListener.
 */
package com.velmero.muse.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.util.List;

public class RecommedSelectedListAdapter extends BaseQuickAdapter<ExerciseModel, BaseViewHolder> {

    public RecommedSelectedListAdapter(List<ExerciseModel> data) {
        super(R.layout.item_recommend_selected, data);
    }

    private ItemClickListener clickListener;

    public interface ItemClickListener {
        void onClick(int position, ExerciseModel exerciseModel);
    }

    public void setItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int addHeaderView(View view) {
        // Only passes through to the base adapter. Once a header is added, getAdapterPosition in
        // the click handler counts the header rows, so it is offset from the index in the data
        // list.
        return super.addHeaderView(view);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ExerciseModel exerciseModel) {
        holder.setText(R.id.recommend_selected_title, exerciseModel.getTitle());
        holder.setText(R.id.recommend_selected_summary, exerciseModel.getDescription());
        holder.getView(R.id.recommend_selected_join).setVisibility(View.GONE);
        // Items with a null price hide the VIP badge; any non-null price shows it.
        if (exerciseModel.getPrice() == null) {
            holder.setGone(R.id.muse_vip_logo, false);
        } else {
            holder.setGone(R.id.muse_vip_logo, true);
        }
        holder.setText(R.id.recommend_selected_level, exerciseModel.getLevelText());
        // Integer division by 60, so 59 seconds shows 0 minutes.
        holder.setText(R.id.recommend_selected_time, String.valueOf(exerciseModel.getDuration() / 60) + "分钟");
        // With no cover the drawable is cleared, so a recycled row does not keep the previous
        // item's image.
        if(!TextUtils.isEmpty(exerciseModel.getCover())){
            ImageLoader.getInstance().load(exerciseModel.getCover(), (ImageView) holder.getView(R.id.recommend_selected_cover));
        } else {
            ((ImageView) holder.getView(R.id.recommend_selected_cover)).setImageDrawable(null);
        }

        holder.getView(R.id.recommend_selected_item).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(holder.getAdapterPosition(), exerciseModel);
                }
            }
        });
    }
}
