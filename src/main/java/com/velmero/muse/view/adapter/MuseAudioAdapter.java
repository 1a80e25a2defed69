/*
 * Shows a list of audio entries for one muse and keeps one of them marked as selected, remembering
 * the choice per museId in AppSharePref. The constructor reads any stored choice and parses it as
 * JSON into selectedAudio. When nothing is stored, convert marks the row whose status is 1 and
 * stores it; otherwise it marks the row with the same polyvVid. A click unmarks the previously
 * marked text view, marks the clicked one and stores its model under the same key.
 */
package com.velmero.muse.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.MuseAudioModel;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.util.List;

public class MuseAudioAdapter extends BaseQuickAdapter<MuseAudioModel, BaseViewHolder> {

    /**
     * The name view of the row now shown as selected, kept so a later click can unmark it without
     * rebinding the list.
     */
    private TextView selectedTextView;
    private MuseAudioModel selectedAudio;
    private int museId;

    public MuseAudioAdapter(List<MuseAudioModel> data, int museId) {
        super(R.layout.item_muse_audio, data);
        this.museId = museId;
        // The key is the fixed prefix plus "&MuseId=" and the id, so museId 7 gives
        // KEY_MUSE_SELECTED_AUDIO&MuseId=7; convert and the click handler write under the same
        // key.
        String audio = AppSharePref.getString(String.format("KEY_MUSE_SELECTED_AUDIO" +
                "&MuseId=" + museId).toString());
        if (!TextUtils.isEmpty(audio)) {
            try {
                // A stored value that fails to parse is dropped and selectedAudio stays null, so
                // convert falls back to the row with status 1.
                selectedAudio = JSON.parseObject(audio, MuseAudioModel.class);
            } catch (Exception e) {
            }
        }
    }


    @Override
    protected void convert(BaseViewHolder holder, MuseAudioModel museAudioModel) {
        // Row views are recycled, so the selected state is cleared first; without this a reused
        // view would keep the last item's selected look.
        holder.getView(R.id.tv_announcer_name).setSelected(false);
        if (selectedAudio == null && museAudioModel.getStatus() == 1) {
            holder.getView(R.id.tv_announcer_name).setSelected(true);
            selectedTextView = (TextView) holder.getView(R.id.tv_announcer_name);
            //缓存本次选中
            AppSharePref.saveString(String.format("KEY_MUSE_SELECTED_AUDIO" +
                    "&MuseId=" + museId), museAudioModel.toString());
        } else if (null != selectedAudio && TextUtils.equals(selectedAudio.getPolyvVid(), museAudioModel.getPolyvVid())) {
            holder.getView(R.id.tv_announcer_name).setSelected(true);
            selectedTextView = (TextView) holder.getView(R.id.tv_announcer_name);
        }
        holder.setText(R.id.tv_announcer_name, museAudioModel.getName());
        ImageView icon = holder.getView(R.id.iv_announcer);
        if (TextUtils.isEmpty(museAudioModel.getHeadPortraits())) {
            ImageLoader.getInstance().loadResource(R.mipmap.ic_user_default_cover, icon);
        }
        ImageLoader.getInstance().load(museAudioModel.getHeadPortraits(), icon);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (null != selectedTextView) {
                    selectedTextView.setSelected(false);
                }
                selectedTextView = holder.getView(R.id.tv_announcer_name);
                holder.itemView.setTag(holder.getView(R.id.tv_announcer_name));
                selectedAudio = museAudioModel;
                holder.getView(R.id.tv_announcer_name).setSelected(true);

                //缓存本次选中
                AppSharePref.saveString(String.format("KEY_MUSE_SELECTED_AUDIO" +
                        "&MuseId=" + museId), museAudioModel.toString());
            }
        });

    }


}
