/*
 * Shows selectable tags, each with a name, a background and an underline whose width follows the
 * name's laid-out width. selectedPosition marks one tag, the first one at the start. The selected
 * tag gets text size x32 and the others get x26. A click moves the selection, rebinds the old and
 * new rows and reports the tag to an optional TagClickListener.
 */
package com.velmero.muse.view.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.MuseTagModel;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签选择列表
 */

public class MuseTagListAdapter extends BaseQuickAdapter<MuseTagModel, BaseViewHolder> {

    private Context context;
    private TagClickListener clickListener;
    /**
     * Adapter position of the selected tag; it stays 0, the first tag, until a click changes it.
     */
    private int selectedPosition = 0;

    private int tagIndex = 0;

    public MuseTagListAdapter(Context context) {
        super(R.layout.item_muse_tag, new ArrayList<MuseTagModel>());
        this.context = context;
    }


    public MuseTagListAdapter(Context context, List<MuseTagModel> data) {
        super(R.layout.item_muse_tag, data);
        this.context = context;

    }


    public interface TagClickListener {
        void onTagClick(int position, MuseTagModel tag);
    }

    public void setTagClickListener(TagClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final MuseTagModel museTag) {
        if (selectedPosition == holder.getAdapterPosition()) {
            holder.getView(R.id.muse_tag_bg).setSelected(true);
            ((TextView)holder.getView(R.id.muse_tag_name)).setTextSize(TypedValue.COMPLEX_UNIT_PX ,
                    context.getResources().getDimension(R.dimen.x32));
        } else {
            holder.getView(R.id.muse_tag_bg).setSelected(false);
            ((TextView)holder.getView(R.id.muse_tag_name)).setTextSize(TypedValue.COMPLEX_UNIT_PX ,
                    context.getResources().getDimension(R.dimen.x26));
        }
        // Posted so the width is read after the name view has been laid out; read at once it could
        // still be zero or the width of the text from before.
        holder.getView(R.id.muse_tag_name).post(() -> {
            MuseTagListAdapter.bindLineWidth(holder);
        });
        holder.setText(R.id.muse_tag_name, museTag.name);
        holder.getView(R.id.muse_tag_bg).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                int oldPosition = selectedPosition;
                selectedPosition = holder.getAdapterPosition();
                // Both rows are rebound with a non-null payload, so each runs convert again and
                // takes its size and selected state from selectedPosition. The lines below give
                // the clicked row its selected look at once.
                notifyItemChanged(oldPosition, 0);
                notifyItemChanged(selectedPosition, 0);
                ((TextView)holder.getView(R.id.muse_tag_name)).setTextSize(TypedValue.COMPLEX_UNIT_PX ,
                        context.getResources().getDimension(R.dimen.x32));
                holder.getView(R.id.muse_tag_bg).setSelected(true);
                if (null != clickListener) {
                    clickListener.onTagClick(holder.getAdapterPosition(), museTag);
                }
            }
        });
    }


    /**
     * Sets the underline's layout width to the name view's current width. The cast means the line
     * must sit inside a RelativeLayout.
     */
    private static void bindLineWidth(BaseViewHolder holder) {
        ViewGroup.LayoutParams params =  holder.getView(R.id.muse_tag_line).getLayoutParams();
        RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) params;
        lineParams.width = holder.getView(R.id.muse_tag_name).getWidth();
        holder.getView(R.id.muse_tag_line).setLayoutParams(lineParams);
    }

}
