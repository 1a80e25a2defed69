/*
 * Shows a sectioned list in which header rows carry a title and item rows carry a cover tile with
 * a VIP badge; both kinds of row come from MusicSelectionModel entries. Headers are bound through
 * convertHead and the other entries through convert. A header of "null", or an entry with no
 * track, stays in place but is made invisible and unclickable. Taps on item rows are reported with
 * the position, the VIP value and the track.
 */
package com.velmero.muse.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.MusicSelectionModel;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class VoiceDataListAdapter extends BaseSectionQuickAdapter {

    VoiceDataClickListener itemClickListener;
    /**
     * Static, so all instances share it and the most recently constructed adapter sets the width
     * for every instance; for example, a 1080 px screen gives 270.
     */
    private static int itemMinWidth;


    public VoiceDataListAdapter(Context context) {
        super(R.layout.item_recommend_voice, R.layout.item_list_music_title, new ArrayList<>());
        mData = new ArrayList<>();
        itemMinWidth = context.getResources().getDisplayMetrics().widthPixels / 4;

    }

    public VoiceDataListAdapter(Context context, List<MusicSelectionModel> data) {
        super(R.layout.item_recommend_voice, R.layout.item_list_music_title, data);
        mData = data;
        itemMinWidth = context.getResources().getDisplayMetrics().widthPixels / 4;

    }


    /**
     * item.t holds the track for item entries; it is null for an empty slot.
     */
    protected void bindMusicItem(BaseViewHolder holder, final MusicSelectionModel item) {

        final PolyVidModel data = item.t;
        // An empty slot is hidden with INVISIBLE rather than GONE, so it keeps its layout space;
        // the else branch restores a reused view that was hidden earlier.
        if (data == null) {
            holder.itemView.setEnabled(false);
            holder.itemView.setClickable(false);
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        } else {
            holder.itemView.setEnabled(true);
            holder.itemView.setClickable(true);
            holder.itemView.setVisibility(View.VISIBLE);
        }

        holder.itemView.setMinimumWidth(itemMinWidth);

        holder.setText(R.id.recommend_voice_title, data.voiceInfo.getTitle());
        ImageLoader.getInstance()
                .load(data.voiceInfo.getCover(), (ImageView) holder.getView(R.id.recommend_voice_cover));
        if (data.voiceInfo.getIsVip() == 1) {
            holder.getView(R.id.voice_vip_logo).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.voice_vip_logo).setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (itemClickListener != null) {
                    // Passes the raw isVip value, where 1 means VIP, matching the badge check
                    // above.
                    itemClickListener.onItemClick(holder.getAdapterPosition(), data.voiceInfo.getIsVip(), data);
                }
            }
        });
    }

    public void setItemClickListener(VoiceDataClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void convertHead(BaseViewHolder holder, SectionEntity item) {
        bindSectionHeader(holder, (MusicSelectionModel) item);
    }

    protected void bindSectionHeader(BaseViewHolder holder, final MusicSelectionModel item) {
        // Compares against the literal text "null", not a null reference; the header text is still
        // set, so a hidden header keeps its height.
        if (item.header.equals("null")) {
            holder.itemView.setEnabled(false);
            holder.itemView.setClickable(false);
            holder.itemView.setVisibility(View.INVISIBLE);
        } else {
            holder.itemView.setEnabled(true);
            holder.itemView.setClickable(true);
            holder.itemView.setVisibility(View.VISIBLE);
        }

        holder.setText(R.id.exercise_music_title_actv, item.header);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // The base adapter is used with raw types, so each entry is cast here and the data list
        // must hold only MusicSelectionModel.
        bindMusicItem(baseViewHolder, (MusicSelectionModel) o);
    }


    public interface VoiceDataClickListener {

        public void onItemClick(int position, int isVip, PolyVidModel model);
    }
}
