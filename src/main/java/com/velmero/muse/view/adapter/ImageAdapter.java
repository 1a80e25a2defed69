/*
 * ViewPager adapter for a full-screen image viewer, one PhotoView page per URL. instantiateItem
 * inflates a page, loads the image and resumes the activity's postponed enter transition once
 * loading ends, and tags the page with an ItemHolder that destroyItem reads back. setPrimaryItem
 * records the page in front, which getCurrentView, getCurrentPhotoView and getCurrentPosition
 * report, and the views list holds every page currently attached.
 */
package com.velmero.muse.view.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.velmero.muse.R;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.utils.image.LoadListener;
import com.velmero.muse.view.activity.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看器适配器
 *
 */
public class ImageAdapter extends PagerAdapter {
    /**
     * The activity is held weakly so pages do not keep it alive; once it is collected, getContext
     * returns null and no new pages are built.
     */
    private WeakReference<BaseActivity> activityRef = null;
    private BaseActivity activity;
    private List<String> urls = null;
    private TapListener tapListener = null;
    /**
     * Pages are added on instantiate and removed on destroy, so the list holds only attached
     * pages.
     */
    private List<View> views = new ArrayList<View>(4);
    private View currentView;
    private int currentPosition;

    private String currentUrl;

    public ImageAdapter(BaseActivity activity, List<String> urls) {
        this.activityRef = new WeakReference<BaseActivity>(activity);
        this.urls = urls;
    }

    private Context getContext() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    public int getCount() {
        // A null URL list counts as zero pages.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentView = (View) object;
        currentPosition = position;
    }

    /**
     * Reads the ItemHolder that instantiateItem stored as the page's tag, marks it detached and
     * drops the page from both the pager and the views list.
     */
    public void destroyItem(View collection, int position, Object view) {
        View itemView = (View) view;
        ItemHolder holder = (ItemHolder) itemView.getTag();
        holder.attached = false;
        ((ViewPager) collection).removeView(itemView);
        views.remove(itemView);
        System.gc();
    }

    public Object instantiateItem(ViewGroup container, int position) {
        String url = urls.get(position);
        final BaseActivity activity = activityRef.get();
        // Returns no page when the activity has already been collected.
        if (activity == null) {
            return null;
        }

        ViewGroup layout = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.item_photo_view, null);
        final ItemHolder holder = new ItemHolder();
        holder.photoView = (PhotoView) layout.findViewById(R.id.photo_view);

        // Naming each photo view after its URL lets a shared-element transition match the image it
        // came from.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            // 如果版本大等于 21 则设置演变动画名称
            holder.photoView.setTransitionName(url);
        }

        // The postponed enter transition is started on both failure and success, so the screen
        // does not stay waiting when an image fails to load.
        ImageLoader.getInstance().loadWithListener(url, holder.photoView, new LoadListener() {
            @Override
            public void onFailed() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
                    activity.startPostponedEnterTransition();
                }
            }

            @Override
            public void onSucceeded() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
                    activity.startPostponedEnterTransition();
                }
            }
        });

        // CENTER_INSIDE shows the whole image without cropping.
        holder.photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // 设置点击ImageView事件监听器
        holder.photoView.setOnViewTapListener(new OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                if (tapListener != null)
                    tapListener.onTap();
            }
        });
        // Tagging the layout with its holder is what lets destroyItem find the holder later.
        holder.attached = true;
        layout.setTag(holder);
        container.addView(layout);
        views.add(layout);
        return layout;
    }

    class ItemHolder {
        public PhotoView photoView;
        public boolean attached;
    }

    public interface TapListener {
        public void onTap();
    }

    public List<View> getViews() {
        return views;
    }

    public View getCurrentView() {
        return currentView;
    }

    public PhotoView getCurrentPhotoView() {
        return (PhotoView) currentView.findViewById(R.id.photo_view);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * instantiateItem returns the layout itself as the page key, so identity comparison is enough.
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
