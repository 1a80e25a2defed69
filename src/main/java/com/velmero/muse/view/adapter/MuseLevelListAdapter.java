/*
 * Renders a row of level buttons from (value, label) pairs with one button selected, starting with
 * the last pair. Clicking a button moves the selection and rebinds every row so the old button
 * loses its selected state. It then reports the position and pair to an optional
 * LevelClickListener.
 */
package com.velmero.muse.view.adapter;

import android.util.Pair;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 等级选择列表
 */

public class MuseLevelListAdapter extends BaseQuickAdapter<Pair<Integer, String>, BaseViewHolder> {
    private int selectedIndex;

    private LevelClickListener clickListener;

    private List<Pair<Integer, String>> levels = new ArrayList<>();

    public MuseLevelListAdapter(List<Pair<Integer, String>> levels) {
        super(R.layout.item_muse_level_btn, levels);
        //默认选中最后一项
        selectedIndex = levels.size() - 1;
    }

    public interface LevelClickListener {
        void onLevelClick(int position, Pair<Integer, String> levelItem);
    }

    public void setLevelClickListener(LevelClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    protected void convert(BaseViewHolder holder, final Pair<Integer, String> level) {
        // The selected state is worked out again from selectedIndex on every bind; with an empty
        // list selectedIndex is -1, so no button is selected.
        if (selectedIndex == holder.getAdapterPosition()) {
            holder.getView(R.id.muse_btn_level).setSelected(true);
        } else {
            holder.getView(R.id.muse_btn_level).setSelected(false);
        }
        holder.setText(R.id.muse_btn_level, level.second);
        holder.getView(R.id.muse_btn_level).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // notifyDataSetChanged rebinds all rows, and convert takes each button's state
                // from selectedIndex, which is what clears the previous selection.
                selectedIndex = holder.getAdapterPosition();
                notifyDataSetChanged();
                holder.getView(R.id.muse_btn_level).setSelected(true);
                if (null != clickListener) {
                    clickListener.onLevelClick(holder.getAdapterPosition(), level);
                }
            }
        });
    }
}
