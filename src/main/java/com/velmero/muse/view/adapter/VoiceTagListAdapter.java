/*
 * Shows voice tags as a single-selection list: on each bind, the row at selectedPosition has its
 * title view selected and every other row is cleared. A tap, or a call to selectPosition,
 * selectByTagId or selectByName, moves the selection and rebinds the previously selected row. Only
 * taps are reported to the listener.
 */
package com.velmero.muse.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.VoiceTagModel;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class VoiceTagListAdapter extends BaseQuickAdapter<VoiceTagModel, BaseViewHolder> {

    /**
     * Replaced in the constructor by the same data list the base adapter holds; setNewData then
     * refills it, and the select methods search it.
     */
    private List<VoiceTagModel> tags = new ArrayList<>();
    /**
     * Starts at 0, so the first row shows as selected before any choice is made.
     */
    private int selectedPosition = 0;
    private int previousPosition = 0;
    VoiceTagSelectListener itemClickListener;
    private static int itemMinWidth;

    public VoiceTagListAdapter(Context context, List<VoiceTagModel> data) {
        super(R.layout.item_voice_classify_data, data);
        tags = data;
        itemMinWidth = context.getResources().getDisplayMetrics().widthPixels / 4;
    }

    public void setItemClickListener(VoiceTagSelectListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, VoiceTagModel item) {
        holder.itemView.setMinimumWidth(itemMinWidth);
        // The check uses the row's adapter position at bind time, so the selection follows
        // positions rather than items.
        if (selectedPosition == holder.getAdapterPosition()) {
            holder.getView(R.id.title).setSelected(true);
        } else {
            holder.getView(R.id.title).setSelected(false);
        }
        holder.setText(R.id.title, item.name);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                previousPosition = selectedPosition;
                selectedPosition = holder.getAdapterPosition();
                // The tapped row is marked directly instead of being rebound; only the old row is
                // notified, with payload 0.
                holder.getView(R.id.title).setSelected(true);
                notifyItemChanged(previousPosition, 0);
                if (itemClickListener != null) {
                    itemClickListener.onTagSelected(holder.getAdapterPosition(), item);
                }
            }
        });
    }

    @Override
    public void setNewData(@Nullable List<VoiceTagModel> newData) {
        // tags is refilled before the base adapter switches lists, so later selectBy calls search
        // the new rows.
        tags.clear();
        tags.addAll(newData);
        super.setNewData(newData);
    }

    public void selectPosition(int position) {
        previousPosition = selectedPosition;
        selectedPosition = position;
        // Both rows are notified so only those two rebind; for example, moving from 0 to 3 rebinds
        // rows 0 and 3.
        notifyItemChanged(previousPosition, 0);
        notifyItemChanged(selectedPosition, 0);
    }

    public void selectByTagId(int tagId) {
        // Every match calls selectPosition, so when tag ids repeat, the last matching row ends up
        // selected.
        for (int index = 0; index < tags.size(); index++) {
            if (tagId == tags.get(index).tagId) {
                selectPosition(index);
            }
        }
    }

    public void selectByName(String name) {
        // Empty names and the literal text "null" leave the selection unchanged.
        if (TextUtils.isEmpty(name) || name.equals("null")) {
            return;
        }
        for (int index = 0; index < tags.size(); index++) {
            if (name.equals(tags.get(index).name)) {
                selectPosition(index);
            }
        }
    }

    public interface VoiceTagSelectListener {
        void onTagSelected(int position, VoiceTagModel item);
    }
}
