/*
 * Lists timing option strings and shows the image view on the row that is currently chosen,
 * passing taps to a listener with the row position and text. Until updateSelectedTiming stores an
 * event with non-empty content, the row whose text is "不开启" is the marked one. After that, the
 * marked row is the one equal to the stored content, or any row containing "自定义" when the content
 * also contains it.
 */
package com.velmero.muse.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;
import com.velmero.muse.event.MessageEvent;
import com.velmero.muse.event.VoicePlayProgressEvent;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.util.List;

public class TimingListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private TimingItemClickListener itemClickListener;
    private int width;
    private MessageEvent selectedTiming;
    private VoicePlayProgressEvent playEvent;
    private List<String> items;


    public TimingListAdapter(Context context, List<String> data) {
        super(R.layout.item_timing_text, data);
        // Keeps the same list the base adapter holds, so updateSelectedTiming searches exactly the
        // rows being shown.
        items = data;

    }


    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);

        return holder;
    }

    public void setItemClickListener(TimingItemClickListener listener) {
        this.itemClickListener = listener;
    }


    @Override
    protected void convert(BaseViewHolder holder, String item) {

        holder.setText(R.id.text, item);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (itemClickListener != null) {
                    // The position is read when the tap happens rather than when the row is bound,
                    // so it stays correct after rows move.
                    itemClickListener.onClick(holder.getAdapterPosition(), item);
                }
            }
        });
        if (selectedTiming != null) {
            // Example: with stored content "自定义 20" and a row "自定义", the texts are not equal but
            // both contain "自定义", so that row is marked and shows "自定义 20" in place of its own
            // label.
            if (selectedTiming.content.equals(item) || (selectedTiming.content.contains("自定义") && item.contains("自定义"))) {
                holder.getView(R.id.image).setVisibility(View.VISIBLE);
                holder.setText(R.id.text, selectedTiming.content);
            } else {
                holder.getView(R.id.image).setVisibility(View.GONE);
            }
        } else {
            if ("不开启".equals(item)) {
                holder.getView(R.id.image).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.image).setVisibility(View.GONE);
            }
        }

    }

    public void updateSelectedTiming(MessageEvent item) {
        if (item == null) {
            return;
        }
        // An event with empty content is not stored, so the previous selection stays marked.
        if (!TextUtils.isEmpty(item.content)) {
            this.selectedTiming = item;
        }
        // A redraw happens only if the content equals some row exactly, so content that matches no
        // row, such as a custom text, is stored but not shown until the rows are next bound.
        int index = -1;
        for (String music : items) {
            if (music.equals(item.content)) {
                index = items.indexOf(music);
            }
        }
        if (index != -1) {
            notifyDataSetChanged();
        }

    }


    public interface TimingItemClickListener {
        void onClick(int position, String item);
    }

}
