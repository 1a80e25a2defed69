/*
 * Binds exercise items into rows with title, duration in minutes, level text, cover and a VIP
 * badge. A row click goes to an optional ContentClickListener with the row's adapter position and
 * its model.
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
 * 练习内容
 */

public class MuseContentAdapter extends BaseQuickAdapter<ExerciseModel, BaseViewHolder> {

    private Context context;
    private ContentClickListener clickListener;

    public MuseContentAdapter(Context context, List<ExerciseModel> data) {
        super(R.layout.item_muse_content, data);
        this.context = context;
    }

    public void setContentClickListener(ContentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ContentClickListener {
        void onItemClick(int position, ExerciseModel model);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ExerciseModel model) {
        holder.setText(R.id.muse_content_title, model.getTitle());
        // Integer division by 60, so a duration of 150 shows 2 before the minute suffix, and any
        // value under 60 shows 0.
        holder.setText(R.id.muse_content_time, String.valueOf(model.getDuration() / 60) + "分钟");
        holder.setText(R.id.muse_content_level, model.getLevelText());
        // setGone shows the view when given true and hides it when given false, so the VIP badge
        // appears only for items with a non-null price.
        if (model.getPrice() == null) {
            holder.setGone(R.id.muse_vip_logo, false);
        } else {
            holder.setGone(R.id.muse_vip_logo, true);
        }
        ImageLoader.getInstance().load(model.getCover(), (ImageView) holder.getView(R.id.muse_content_cover));

        //点击事件
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The listener is optional; clicks made before setContentClickListener is called
                // do nothing.
                if (null != clickListener) {
                    clickListener.onItemClick(holder.getAdapterPosition(), model);
                }
            }
        });
    }
}
