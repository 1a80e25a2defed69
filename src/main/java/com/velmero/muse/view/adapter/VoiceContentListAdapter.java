/*
 * Shows voice tracks as cover tiles with a VIP badge and a play-state overlay on the row that
 * matches the current playback event. updatePlayState filters incoming playback events into
 * currentPlay and lastPlay, and redraws the whole list when an event matches some row. convert
 * then matches each row to currentPlay by a positive numeric id or by a non-empty polId string.
 * Taps are passed to a listener with the row position and model.
 */
package com.velmero.muse.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;
import com.velmero.muse.event.VoicePlayProgressEvent;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.util.List;

public class VoiceContentListAdapter extends BaseQuickAdapter<PolyVidModel, BaseViewHolder> {

    private VoiceContentClickListener itemClickListener;
    private VoicePlayProgressEvent currentPlay;
    private VoicePlayProgressEvent lastPlay;
    private int itemMinWidth;
    private List<PolyVidModel> items;

    public VoiceContentListAdapter(Context context, List<PolyVidModel> data) {
        super(R.layout.item_recommend_voice, data);
        items = data;
        // Computed once from the screen width at construction; for example, 1080 px gives a
        // minimum tile width of 270 px.
        itemMinWidth = context.getResources().getDisplayMetrics().widthPixels / 4;
    }


    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);

        return holder;
    }

    public void setItemClickListener(VoiceContentClickListener listener) {
        this.itemClickListener = listener;
    }


    @Override
    protected void convert(BaseViewHolder holder, PolyVidModel item) {
        holder.itemView.setMinimumWidth(itemMinWidth);
        holder.setText(R.id.recommend_voice_title, item.voiceInfo.getTitle());
        // Only the value 1 counts as VIP; any other value hides the badge.
        if (item.voiceInfo.getIsVip() == 1) {
            holder.getView(R.id.voice_vip_logo).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.voice_vip_logo).setVisibility(View.GONE);
        }
        ImageLoader.getInstance()
                .load(item.voiceInfo.getCover(), (ImageView) holder.getView(R.id.recommend_voice_cover));

        holder.getView(R.id.recommend_voice_item).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (itemClickListener != null) {
                    LogUtils.e("MuseBGPlay1",item.voiceInfo.getTitle() + item.polyVid);
                    itemClickListener.onClick(holder.getAdapterPosition(), item);
                }
            }
        });

        // While no event has been accepted, the overlay views keep whatever state the layout or a
        // reused row left them in.
        if (currentPlay != null) {
            // The id path matches only positive ids, so an event with id 0 can still match a row
            // through a non-empty polId.
            if ((currentPlay.id == item.voiceInfo.getId() && item.voiceInfo.getId() > 0)
                    || (!TextUtils.isEmpty(currentPlay.polId) && currentPlay.polId.equals(item.polyVid))) {
                holder.setGone(R.id.voice_state_bg,true);
                // State 2 shows the playing view, state 0 hides all three overlay views, and any
                // other state shows the loading view.
                if (currentPlay.state == 2) {
                    holder.getView(R.id.voice_playing).setVisibility(View.VISIBLE);
                    holder.getView(R.id.voice_loading).setVisibility(View.GONE);
                } else if (currentPlay.state == 0) {
                    holder.getView(R.id.voice_playing).setVisibility(View.GONE);
                    holder.getView(R.id.voice_loading).setVisibility(View.GONE);
                    holder.getView(R.id.voice_state_bg).setVisibility(View.GONE);
                }else {
                    holder.getView(R.id.voice_playing).setVisibility(View.GONE);
                    holder.getView(R.id.voice_loading).setVisibility(View.VISIBLE);
                }
            } else if (currentPlay.id <= 0 && TextUtils.isEmpty(currentPlay.polId) && (item.polyVid.equals("605ea32bee255fcc0c7131f3185e7334_6"))) {
                // No track id yet: mark the default background track as playing
                holder.setGone(R.id.voice_state_bg,true);
                // In this branch the row's id is also written to preferences under this key each
                // time that row is bound.
                AppSharePref.saveInt("muse_play_bgm_media_id",  item.voiceInfo.getId());
                holder.getView(R.id.voice_playing).setVisibility(View.VISIBLE);
                holder.getView(R.id.voice_loading).setVisibility(View.GONE);
            }else {
                // Rows that do not match hide all overlay views, which clears any state left over
                // from a reused row.
                holder.getView(R.id.voice_playing).setVisibility(View.GONE);
                holder.getView(R.id.voice_loading).setVisibility(View.GONE);
                holder.getView(R.id.voice_state_bg).setVisibility(View.GONE);
            }
        }

    }




    public void updatePlayState(VoicePlayProgressEvent item) {
        if (item == null) {
            return;
        }
        // A nonzero id is accepted only when nothing was accepted before or it equals the last
        // accepted id. For example, with lastPlay id 5, an event with id 7 is rejected here, but
        // if a row has id 7 the loop below sets lastPlay to it, so the next id-7 event is
        // accepted.
        if (item.id != 0) {
            if (lastPlay == null || lastPlay.id == item.id) {
                currentPlay = item;
                lastPlay = item;
            }
        }
        // The polId path applies the same rule, using string equality with the last accepted
        // polId.
        if (!TextUtils.isEmpty(item.polId)) {
            if (lastPlay == null || lastPlay.polId.equals(item.polId)) {
                currentPlay = item;
                lastPlay = item;
            }
        }
        // index ends at the last matching row; it is used only to decide whether to redraw the
        // whole list.
        int index = -1;
        for (PolyVidModel model : items) {
            if (model.voiceInfo.getId() == item.id || (model.polyVid.equals(item.polId) && !TextUtils.isEmpty(model.polyVid))) {
                index = items.indexOf(model);
            }else if (lastPlay != null && (model.voiceInfo.getId() == lastPlay.id || (model.polyVid.equals(lastPlay.polId) && !TextUtils.isEmpty(model.polyVid)))) {
                items.indexOf(model);
            }
        }
        if (index != -1) {
            notifyDataSetChanged();
            // lastPlay moves to the event on a redraw even when currentPlay did not, which lets
            // the next event for the same track pass the checks above.
            lastPlay = item;
        }
    }

    public interface VoiceContentClickListener {
        void onClick(int position, PolyVidModel item);
    }
}
