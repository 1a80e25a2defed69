/*
 * Binds user reflection cards. Each shows the avatar, nickname, VIP mark, practice count, content
 * text, comment and like counts, and a like icon, plus a three-column grid of attached images
 * through the nested ImageAdapter. The content is folded to three lines after layout, with a
 * button that expands it. Clicks on the like icon are reported through BaseQuickAdapter's
 * item-child click callback rather than handled here.
 */
package com.velmero.muse.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.SentimentModel;
import com.velmero.muse.utils.TextLayoutUtils;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.util.List;

/**
 * 身心修习-感悟列表
 */
public class ReviewAdapter extends BaseQuickAdapter<SentimentModel, BaseViewHolder> {

    public ReviewAdapter(List<SentimentModel> list) {
        super(R.layout.item_review_list, list);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final SentimentModel data) {
        holder.addOnClickListener(R.id.review_zan_logo);
        ImageLoader.getInstance().load(data.getUserAvatar(), (ImageView) holder.getView(R.id.review_user_avatar));
        holder.setText(R.id.review_user_name, data.getUserNickname());
        holder.setVisible(R.id.review_user_vip_mark, data.getIsVip() == 1);
        holder.setText(R.id.review_times, "完成本练习" + data.getPracticeNum() + "次");
        holder.setText(R.id.sentiment_content, data.getContent());
        // The fold check is posted so it runs after layout, when the TextView has a real width.
        // Measuring during convert could see a width of 0.
        holder.getView(R.id.sentiment_content).post(() -> updateContentFold(holder));
        // Expanding removes the line limit and hides the button. The next bind re-runs the fold
        // check.
        holder.getView(R.id.review_open_all_content_btn).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((TextView) holder.getView(R.id.sentiment_content)).setMaxLines(Integer.MAX_VALUE);
                holder.getView(R.id.review_open_all_content_btn).setVisibility(View.GONE);
            }
        });
        holder.setText(R.id.sentiment_comment_actv, String.valueOf(data.getCommentNum()));
        holder.setText(R.id.review_zan_num, String.valueOf(data.getZanNum()));
        // Only 0 shows the plain icon; any other value shows the selected one.
        if (data.getIsZan() == 0) {
            holder.setImageResource(R.id.review_zan_logo, R.mipmap.ic_praise);
        } else {
            holder.setImageResource(R.id.review_zan_logo, R.mipmap.ic_praise_sel);
        }
        // Every bind creates a fresh layout manager and image adapter, replacing whatever a
        // recycled row held before.
        RecyclerView recyclerView = holder.getView(R.id.sentiment_image_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        ImageAdapter imageAdapter = new ImageAdapter(data.getCollegeRateImgs());
        imageAdapter.bindToRecyclerView(recyclerView);
    }

    /**
     * Counts the content's lines at its current width. For example, 5 lines are clamped to 3 and
     * the expand button is shown, while 3 lines stay fully visible with the button hidden. Both
     * branches set the limit explicitly, so a row that was expanded earlier is reset.
     */
    private static void updateContentFold(BaseViewHolder holder) {

        int lineCount = TextLayoutUtils.getLineCount2((TextView) holder.getView(R.id.sentiment_content),
                holder.getView(R.id.sentiment_content).getWidth());

        if (lineCount > 3) {
            ((TextView) holder.getView(R.id.sentiment_content)).setMaxLines(3);
            holder.getView(R.id.review_open_all_content_btn).setVisibility(View.VISIBLE);
        } else {
            ((TextView) holder.getView(R.id.sentiment_content)).setMaxLines(Integer.MAX_VALUE);
            holder.getView(R.id.review_open_all_content_btn).setVisibility(View.GONE);
        }
    }

    /**
     * Fills each grid cell with one attached image loaded from its URL.
     */
    public static class ImageAdapter extends BaseQuickAdapter<SentimentModel.SentimentImageModel, BaseViewHolder> {

        public ImageAdapter(List<SentimentModel.SentimentImageModel> list) {
            super(R.layout.item_sentiment_image, list);
        }

        @Override
        protected void convert(BaseViewHolder holder, SentimentModel.SentimentImageModel data) {
            ImageLoader.getInstance().load(data.getImg(), (ImageView) holder.getView(R.id.sentiment_image_aciv));
        }
    }

}
