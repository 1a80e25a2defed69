/*
 * Shows up to nine local image Uris in a full-screen swipeable pager, lets the user delete the
 * image on screen after a confirm dialog, and hands the remaining list back as the activity
 * result. onCreate reads the extras in initData, which fills uriList, builds the adapter and
 * clamps the start index, then setupPager attaches the adapter and a page listener that keeps
 * currentIndex and the 1-based counter in step. The adapter holds the same uriList object, so a
 * delete removes the item from that shared list and then rebuilds the adapter and re-runs
 * setupPager. Back presses, the back button and deleting the last image all end in
 * finishWithResult.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.MyDialog;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.DialogFactory;
import com.velmero.muse.view.widget.PhotoViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DisplayLocalImgActivity extends BaseActivity {

    @BindView(R.id.photo_view_pager)
    PhotoViewPager photoViewPager;
    @BindView(R.id.current_index_tv)
    TextView currentIndexTv;
    @BindView(R.id.total_num_tv)
    TextView totalNumTv;
    @BindView(R.id.back)
    ImageView back;

    ImageAdapter adapter;

    List<Uri> uriList = new ArrayList<>();

    int currentIndex;


    /**
     * Copies only the first nine Uris, so a list of 12 sends items 0 to 8. The index is passed
     * unchanged and is clamped later in initData; the cast on the extra holds because lists is an
     * ArrayList.
     */
    public static Intent newIntent(Context context, List<Uri> uriList, int index) {
        List<Uri> lists = new ArrayList<>();
        if (uriList.size() > 9) {
            for (int i = 0; i < 9; i++) {
                lists.add(uriList.get(i));
            }
        } else {
            lists.addAll(uriList);
        }
        Intent intent = new Intent(context, DisplayLocalImgActivity.class);
        intent.putParcelableArrayListExtra("uriList", (ArrayList<? extends Parcelable>) lists);
        intent.putExtra("index", index);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_display_local_img);
        getActivityComponent().inject(this);
        ButterKnife.bind(this);
        initData();
        setupPager();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called once from onCreate and again after each delete; setOnPageChangeListener replaces the
     * earlier listener rather than adding a second one.
     */
    private void setupPager() {
        photoViewPager.setAdapter(adapter);
        // After a delete, currentIndex can equal the new size, and ViewPager clamps it to the last
        // page: deleting page 2 of 3 leaves two items, and setCurrentItem(2) lands on page 1.
        photoViewPager.setCurrentItem(currentIndex);
        photoViewPager.setOnPageChangeListener(new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentIndex = i;
                // The int addition runs before the string concatenation, so page 0 shows "1", not
                // "01".
                currentIndexTv.setText(currentIndex + 1 + "");
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initData() {
        currentIndex = getIntent().getIntExtra("index", 0);
        uriList.addAll(getIntent().getParcelableArrayListExtra("uriList"));
        adapter = new ImageAdapter(this, uriList);
        // Clamps the requested index into the list: index 10 with 9 Uris gives min(10, 8) = 8, and
        // an empty list gives max(-1, 0) = 0.
        currentIndex = Math.min(currentIndex, Math.max(uriList.size() - 1, 0));
        // Together with currentIndexTv this reads as "position/total", e.g. "3" and "/9".
        totalNumTv.setText("/" + uriList.size());
        currentIndexTv.setText(currentIndex + 1 + "");
    }

    @OnClick({R.id.back, R.id.delete_pic})
    public void onClick(View view) {
        // Rapid repeat clicks are dropped before the id switch, so the dialog cannot be opened
        // twice by a double tap.
        if (ClickThrottle.isRapidClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.back:
                finishWithResult();
                break;
            case R.id.delete_pic:
                showDeleteDialog();
                break;
            default:
                break;
        }
    }

    private void showDeleteDialog() {
        // The left button confirms the delete and the right one cancels; the dialog and its
        // buttons come from the MyDialog wrapper.
        MyDialog dialog = new DialogFactory().createFullDialog(this, "提示", "要删除这张照片吗？", "确认 ", "取消", -1);
        dialog.left.setOnClickListener(view -> onDeleteConfirmed(dialog, view));
        dialog.right.setOnClickListener(view -> onDeleteCancelled(dialog, view));
        dialog.dialog.show();
    }

    private void onDeleteConfirmed(MyDialog dialog, View view) {
        dialog.dialog.dismiss();

        // Reads the pager's own current item rather than trusting currentIndex, so the removed Uri
        // is the one on screen; remove(int) removes by position.
        currentIndex = photoViewPager.getCurrentItem();
        uriList.remove(currentIndex);
        // Deleting the last image closes the screen straight away and returns an empty list.
        if (uriList.size() == 0) {
            finishWithResult();
            return;
        }

        // The adapter shares uriList, so a fresh adapter is set to make the pager rebuild every
        // page from the shortened list.
        adapter = new ImageAdapter(this, uriList);

        setupPager();
        // Reads back the page after the pager's clamping, so the counter matches the image that is
        // actually shown.
        currentIndex = photoViewPager.getCurrentItem();

        totalNumTv.setText("/" + uriList.size());
        currentIndexTv.setText(currentIndex + 1 + "");
    }

    private static void onDeleteCancelled(MyDialog dialog, View view) {
        dialog.dialog.dismiss();
    }


    /**
     * Returns the possibly shortened list under the same "uriList" key used for input; the cast
     * holds because uriList is an ArrayList.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("uriList", (ArrayList<? extends Parcelable>) uriList);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Routes the back key through finishWithResult so the caller gets RESULT_OK and the edited
     * list instead of a cancelled result.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }


    /**
     * Creates one inflated photo page per Uri and loads it with Glide; it keeps only a weak
     * reference to the activity, so it does not keep a finished activity reachable.
     */
    public static class ImageAdapter extends PagerAdapter {

        private View primaryView;
        private int primaryPosition;
        private Uri currentUri;

        private BaseActivity activity;


        // 保存Activity弱引用
        private WeakReference<BaseActivity> activityRef = null;
        /**
         * The same list object the activity edits, not a copy, so getCount follows removals made
         * by the activity.
         */
        private List<Uri> uris = null;

        /**
         * Tracks the page views currently attached: added in instantiateItem and removed in
         * destroyItem.
         */
        private List<View> itemViews;


        public ImageAdapter(BaseActivity activity, List<Uri> uris) {
            itemViews = new ArrayList<>(4);
            activityRef = new WeakReference<>(activity);
            this.uris = uris;
        }

        /**
         * Returns null once the activity has been collected.
         */
        private Context getActivityContext() {
            if (activityRef != null) {
                return activityRef.get();
            }
            return null;
        }


        @Override
        public int getCount() {
            return uris == null ? 0 : uris.size();
        }

        /**
         * Records the page the pager reports as current, for getPrimaryView and
         * getPrimaryPosition.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {

            primaryView = (View) object;
            primaryPosition = position;
        }

        @Override
        public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
            // 将存贮的View清除
            View view = (View) object;
            // The tag is the PhotoHolder set in instantiateItem; its attached flag goes false as
            // the page leaves the pager.
            PhotoHolder h = (PhotoHolder) view.getTag();
            h.attached = false;
            ((ViewPager) container).removeView(view);
            itemViews.remove(view);
            System.gc();
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            Uri uri = uris.get(position);

            // The page can only be inflated while the activity is still reachable; otherwise null
            // is returned and no view is added.
            BaseActivity activity = activityRef.get();
            if (activity == null) {
                return null;
            }
            ViewGroup itemView = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.item_photo_view, null);
            PhotoHolder photoHolder = new PhotoHolder();
            photoHolder.photoView = itemView.findViewById(R.id.photo_view);

            // Glide loads the Uri asynchronously into the PhotoView, which allows pinch zoom on
            // the page.
            Glide.with(getActivityContext()).load(uri).into(photoHolder.photoView);
            photoHolder.photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            photoHolder.attached = true;
            itemView.setTag(photoHolder);
            container.addView(itemView);

            itemViews.add(itemView);

            return itemView;
        }

        public List<View> getItemViews() {
            return itemViews;
        }

        public View getPrimaryView() {
            return primaryView;
        }

        /**
         * Valid only after the pager has called setPrimaryItem; before that primaryView is still
         * null.
         */
        public PhotoView getPrimaryPhotoView() {
            return primaryView.findViewById(R.id.photo_view);
        }

        public int getPrimaryPosition() {
            return primaryPosition;
        }

        /**
         * instantiateItem returns the page view itself, so identity is enough to match a view to
         * its object.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Holds the page's PhotoView and whether the page is currently in the pager.
         */
        class PhotoHolder {
            public PhotoView photoView;
            public boolean attached;
        }
    }
}
