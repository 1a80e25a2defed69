/*
 * Feeds a banner carousel from a list of banners, binding each image and handling clicks. With
 * more than one banner the item count is Integer.MAX_VALUE and each position maps to
 * banners.get(position % size), so scrolling repeats the banners without end. A click logs an
 * analytics event named by the banner's index for indices 0 to 4, then passes the banner to an
 * optional BannerClickListener.
 */
package com.velmero.muse.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.BannerModel;
import com.velmero.muse.third.analytics.ZhugeTracker;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.util.List;

/**
 * 推荐页轮播图
 */

public class RecommendBannerAdapter extends RecyclerView.Adapter {

    List<BannerModel> banners;
    Context context;
    BannerClickListener clickListener;

    public interface BannerClickListener {
        public void OnBannerClick(BannerModel model);
    }


    public RecommendBannerAdapter(Context context, List<BannerModel> banners) {
        this.banners = banners;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // With one banner or none the real count is used, so a single banner does not repeat and
        // an empty list shows nothing. This keeps the modulo in binding from running when the size
        // is 0.
        if (banners.size() > 1) {
            return Integer.MAX_VALUE;
        } else {
            return banners.size();
        }
    }

    public void setBannerClickListener(BannerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates a BannerViewHolder.
        bindBannerViewHolder((BannerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBannerViewHolder(parent, viewType);
    }

    public BannerViewHolder createBannerViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_banner_view, parent, false);
        return new BannerViewHolder(view);
    }


    /**
     * Holds the banner image view, looked up once when the holder is created so binding does not
     * search the layout again.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {

        private ImageView bannerImage;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.recommend_banner_view);
        }
    }

    public void bindBannerViewHolder(BannerViewHolder holder, final int position) {
        // The position wraps to the list size, so with 3 banners position 7 shows the banner at
        // index 1.
        ImageLoader.getInstance().load(banners.get(position % banners.size()).getImgUrl(), holder.bannerImage);

        holder.bannerImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Indices 0 to 4 map to events Banner1 to Banner5; a higher index logs nothing but
                // still reaches the listener.
                switch (position % banners.size()) { //按位置统计点击量
                    case 0:
                        ZhugeTracker.trackWithProperty(context, "交互行为", "探索（推荐）页", "Banner1");
                        break;
                    case 1:
                        ZhugeTracker.trackWithProperty(context, "交互行为", "探索（推荐）页", "Banner2");
                        break;
                    case 2:
                        ZhugeTracker.trackWithProperty(context, "交互行为", "探索（推荐）页", "Banner3");
                        break;
                    case 3:
                        ZhugeTracker.trackWithProperty(context, "交互行为", "探索（推荐）页", "Banner4");
                        break;
                    case 4:
                        ZhugeTracker.trackWithProperty(context, "交互行为", "探索（推荐）页", "Banner5");
                        break;
                }
                if (clickListener != null) {
                    clickListener.OnBannerClick(banners.get(position % banners.size()));
                }
            }
        });
    }


}
