/*
 * Binds free exercise cards. Each card shows a minute count derived from the duration, the title,
 * the level text and a cover image. A tap on the card area is forwarded to an optional
 * FreeItemClickListener together with the item's position.
 */
package com.velmero.muse.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.util.List;

/**
 * 免费教室
 */
public class RecommendFreeListAdapter extends BaseQuickAdapter<ExerciseModel, BaseViewHolder> {

    /**
     * Static, so every instance shares it. Each construction overwrites it with one third of the
     * display width in pixels, for example 360 on a 1080-pixel screen.
     */
    private static int itemWidth;
    private FreeItemClickListener listener;

    public RecommendFreeListAdapter(Context context, List<ExerciseModel> list) {
        super(R.layout.item_recommend_free, list);
        itemWidth = context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    public void setListener(FreeItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, ExerciseModel item) {
        // The duration is divided by 60 before the minutes suffix is appended.
        holder.setText(R.id.recommend_selected_time, item.getDuration() / 60 + "分钟");
        holder.setText(R.id.recommend_free_title, item.getTitle());
        holder.setText(R.id.recommend_free_level, item.getLevelText());
        ImageLoader.getInstance().load(item.getCover(), (ImageView) holder.getView(R.id.recommend_free_cover));
        holder.getView(R.id.recommend_free_item).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    // The position is read when the tap happens, so it reflects any shifts in the
                    // list since the bind.
                    listener.onClick(holder.getAdapterPosition(), item);
                }
            }
        });
    }

    public interface FreeItemClickListener {
        void onClick(int position, ExerciseModel item);
    }
}
