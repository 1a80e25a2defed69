/*
 * Draggable list of exercise settings, each row showing a title and a delete button. Delete tells
 * the OnItemActionListener the item id and then removes the row from the adapter's own data; a row
 * tap passes the whole model to the listener. The listener is optional and null-checked before
 * each call.
 */
package com.velmero.muse.view.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.ExerciseSettingListModel;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.util.List;

public class ExerciseSettingListAdapter extends BaseItemDraggableAdapter<ExerciseSettingListModel, BaseViewHolder> {

    private Context context;
    private OnItemActionListener listener;

    public ExerciseSettingListAdapter(Context context, List<ExerciseSettingListModel> data) {
        super(R.layout.item_exercise_setting, data);
        this.context = context;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, ExerciseSettingListModel model) {
        holder.setText(R.id.title, model.getTitle());

        // Delete is made visible on each bind so every row can be removed.
        holder.getView(R.id.delete).setVisibility(View.VISIBLE);
        holder.getView(R.id.delete).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    // The listener hears the id before the row leaves the list, so it can still
                    // act on that id.
                    listener.onDelete(model.getId());
                }
                // getAdapterPosition gives the row's current position, not the one at bind time,
                // so earlier removals do not shift which item is deleted; the full refresh
                // afterwards rebinds all remaining rows.
                ExerciseSettingListAdapter.this.remove(holder.getAdapterPosition());
                ExerciseSettingListAdapter.this.notifyDataSetChanged();
            }
        });

        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onItemClick(model);
                }
            }
        });
    }

    /**
     * onDelete receives only the id because the adapter removes the row itself; onItemClick
     * receives the full model.
     */
    public interface OnItemActionListener {
        void onDelete(long id);
        void onItemClick(ExerciseSettingListModel model);
    }
}
