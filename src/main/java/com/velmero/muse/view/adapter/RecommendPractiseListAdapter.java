/*
 * Binds practice cards. Each card shows a title, a minute count, a summary, a level, a practice
 * count and a join button label. It also loads the cover and sets a background that is later
 * replaced by a blurred, resized version of the cover once that downloads. Up to four participant
 * avatars are shown, with a more icon when a fifth is present. The adapter has two tap paths, the
 * join button and the whole row, and each reports the position and item to an optional
 * PractiseItemListener.
 */
package com.velmero.muse.view.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.image.BitmapCallback;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.util.List;

/**
 * 推荐-练习列表
 */
public class RecommendPractiseListAdapter extends BaseQuickAdapter<ExerciseModel, BaseViewHolder> {

    /**
     * Optional. While it is null, both taps do nothing.
     */
    private PractiseItemListener listener;

    public RecommendPractiseListAdapter(List<ExerciseModel> list) {
        super(R.layout.item_recommend_practise, list);
    }

    public void setListener(PractiseItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, ExerciseModel data) {
        holder.setText(R.id.recommend_practise_title, data.getTitle());
        holder.setText(R.id.recommend_practise_time, data.getDuration() / 60 + "分钟");
        holder.setText(R.id.recommend_practise_summary, data.getDescription());
        holder.setText(R.id.recommend_practise_level, data.getLevelText());
        // Shows the practice count followed by a plus-style suffix.
        holder.setText(R.id.recommend_pratise_count, String.valueOf(data.getPracticeNum()) + "次+");
        // The label reads "练习" only when the item is joined and not exited; every other case reads
        // "参与". All three branches set the same background drawable.
        if (data.isJoin() && !data.isExit()) {
            holder.setText(R.id.recommend_pratise_join, "练习");
            holder.getView(R.id.recommend_pratise_join).setBackground(mContext.getResources().getDrawable(R.mipmap.bg_btn_join));
        } else if (data.getPrice() != null && ((!data.isJoin() || !data.isExit()) && !UserSession.isVip())) {
            holder.setText(R.id.recommend_pratise_join, "参与");
            holder.getView(R.id.recommend_pratise_join).setBackground(mContext.getResources().getDrawable(R.mipmap.bg_btn_join));
        } else {
            holder.setText(R.id.recommend_pratise_join, "参与");
            holder.getView(R.id.recommend_pratise_join).setBackground(mContext.getResources().getDrawable(R.mipmap.bg_btn_join));
        }
        // The join button has its own handler, separate from the row tap handled at the end of
        // convert.
        holder.getView(R.id.recommend_pratise_join).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onJoinClick(holder.getAdapterPosition(), data);
                }
            }
        });
        // The background is reset to a solid color and its tag cleared before any download starts.
        // This stops a recycled row from showing the previous item's blur and makes late callbacks
        // for that item fail the tag check.
        View bgView = holder.getView(R.id.recommend_practise_bg);
        bgView.setBackgroundColor(mContext.getResources().getColor(R.color.c_6387FF));
        bgView.setTag(R.id.recommend_practise_bg, null);
        if (!TextUtils.isEmpty(data.getCover())) {
            String coverUrl = "";
            // The quality marker is rewritten into an image-processing query that fill-resizes to
            // 150x45 and applies a blur. A cover matching neither pattern leaves the URL empty, so
            // no download runs and the solid color stays.
            if(data.getCover().contains("@80")){
                coverUrl = data.getCover().replace("@80","?x-oss-process=image/resize,m_fill,h_45,w_150/blur,r_30,s_10");
            }else if(data.getCover().contains("?x-oss-process=image/quality,Q_80")){
                coverUrl = data.getCover().replace("?x-oss-process=image/quality,Q_80","?x-oss-process=image/resize,m_fill,h_45,w_150/blur,r_30,s_10");
            }
            final String blurUrl = coverUrl;
            // The tag records which blur URL this binding expects.
            bgView.setTag(R.id.recommend_practise_bg, blurUrl);
            if (!TextUtils.isEmpty(blurUrl)) {
            ImageLoader.getInstance().downloadBitmap(mContext, blurUrl, new BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    // The bitmap is applied only if the view still carries the same URL. The row
                    // may have been rebound to another item while the download was running.
                    if (blurUrl.equals(bgView.getTag(R.id.recommend_practise_bg))) {
                        bgView.setBackground(new BitmapDrawable(bitmap));
                    }
                }
            });
            }
        }
        ImageLoader.getInstance().load(data.getCover(), (ImageView) holder.getView(R.id.recommend_pratise_cover));
        //头像设置
        holder.setImageDrawable(R.id.recommend_pratise_icon1, null);
        holder.setImageDrawable(R.id.recommend_pratise_icon2, null);
        holder.setImageDrawable(R.id.recommend_pratise_icon3, null);
        holder.setImageDrawable(R.id.recommend_pratise_icon4, null);
        holder.setImageDrawable(R.id.recommend_pratise_icon5, null);
        // Avatars 1 to 4 load as circles into slots 1 to 4. A fifth entry puts the more icon in
        // slot 5 instead of its own image, and any entries past five are ignored. Because all
        // slots were cleared above, rows with fewer avatars show empty slots.
        for (int i = 0; i < data.getAvatarList().size(); i++) {
            if (i == 0) {
                ImageLoader.getInstance().loadCircle(data.getAvatarList().get(i), (ImageView) holder.getView(R.id.recommend_pratise_icon1));
            } else if (i == 1) {
                ImageLoader.getInstance().loadCircle(data.getAvatarList().get(i), (ImageView) holder.getView(R.id.recommend_pratise_icon2));
            } else if (i == 2) {
                ImageLoader.getInstance().loadCircle(data.getAvatarList().get(i), (ImageView) holder.getView(R.id.recommend_pratise_icon3));
            } else if (i == 3) {
                ImageLoader.getInstance().loadCircle(data.getAvatarList().get(i), (ImageView) holder.getView(R.id.recommend_pratise_icon4));
            } else if (i == 4) {
                holder.setImageResource(R.id.recommend_pratise_icon5, R.mipmap.ic_avatar_more);
            }
        }
        // A tap anywhere else on the row goes to onItemClick, with the position read at the time
        // of the tap.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition(), data);
                }
            }
        });
    }

    public interface PractiseItemListener {
        void onItemClick(int position, ExerciseModel item);

        void onJoinClick(int position, ExerciseModel item);
    }

}
