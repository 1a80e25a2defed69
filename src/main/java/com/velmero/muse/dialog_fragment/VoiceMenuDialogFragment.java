/*
 * Shows voice categories as a bottom dialog, with a four-column tag grid above a ViewPager that
 * has one VoiceContentFragment page per category in the "VoiceMenu" cache. When the network is
 * available, tag models come from that cache, and a posted initContent builds the pages and the
 * tag adapter, then selects the category given by the "tagId" argument. Swiping the pager and
 * tapping a tag keep each other in sync through onPageSelected. When the network is unavailable,
 * the tag grid is hidden and a single "全部" page is built asynchronously from the content items
 * that pass a database check. The subscription for that query is disposed in onDestroy.
 */
package com.velmero.muse.dialog_fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;
import com.velmero.muse.model.db.manager.DBPolyvDownloadInfoManager;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.model.entitiy.VoiceDataModel;
import com.velmero.muse.model.entitiy.VoiceTagModel;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.NetworkUtils;
import com.velmero.muse.view.adapter.UnRecycleFragmentAdapter;
import com.velmero.muse.view.fragment.VoiceContentFragment;
import com.velmero.muse.view.widget.FixedViewPager;
import com.velmero.muse.view.widget.FragmentInfo;
import com.velmero.muse.view.widget.OnSingleClickListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class VoiceMenuDialogFragment extends DialogFragment implements ViewPager.OnPageChangeListener {
    Unbinder unbinder;
    @BindView(R.id.menu_voice_tag_list)
    RecyclerView tagRecyclerView;
    @BindView(R.id.menu_voice_content_page)
    FixedViewPager contentPage;

    TagAdapter tagAdapter;
    UnRecycleFragmentAdapter pagerAdapter;
    View rootView;

    private VoiceDataModel voiceData;
    private Disposable polyvDisposable;
    private List<VoiceTagModel> tagList = new ArrayList<>();
    /**
     * Holds one page description per pager page: one per category in buildPageInfos, or a single
     * entry when the network is unavailable.
     */
    FragmentInfo[] pageInfos;
    /**
     * These are static so that the static TagAdapter.convert can read them. They are set in
     * onCreateView, before the posted initContent creates the adapter.
     */
    static float selectedTextSize;
    static float unselectedTextSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // The height uses integer math, so a 2400 px tall screen gives a 1600 px window, anchored
        // at the bottom.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, displayMetrics.heightPixels * 2 / 3);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(true);
        rootView = inflater.inflate(R.layout.dialog_voice_menu, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        selectedTextSize = getResources().getDimension(R.dimen.x38);
        unselectedTextSize = getResources().getDimension(R.dimen.x32);
        // Cached data is read here only when online; initContent reads it again if voiceData is
        // still null by then.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            loadVoiceData();
        }
        // Page setup is posted to the pager's queue, so it runs after this method has returned the
        // view rather than during inflation.
        initContentPageDeferred();
        getDialog().getWindow().getAttributes().windowAnimations = R.style.VoiceMenuDialog;
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Disposing stops the asynchronous query, so its onComplete cannot build pages after the
        // fragment is destroyed.
        if (polyvDisposable != null) polyvDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.VoiceMenuDialog);
    }

    @OnClick(R.id.menu_close)
    public void onClick(View view) {
        // This throttle check runs on top of the binding's debounced listener and drops quick
        // repeat clicks on the same id.
        if (ClickThrottle.isRapidKeyClick(view.getId())) return;
        switch (view.getId()) {
            case R.id.menu_close:
                dismiss();
                break;
        }
    }

    private void loadVoiceData() {
        voiceData = new VoiceDataModel();
        // This unchecked cast relies on the cache holding voice entries under "VoiceMenu". The
        // value must not be null, because addAll on null throws NullPointerException.
        voiceData.voice_list.addAll((Collection<? extends VoiceDataModel.Voice>) ListUtils.getCache("VoiceMenu"));
        tagList = new ArrayList<>();
        // Tags are built in the same order as voice_list, so tag index i and pager page i refer to
        // the same category.
        for (int i = 0; i < voiceData.voice_list.size(); i++) {
            VoiceTagModel model = new VoiceTagModel();
            model.name = voiceData.voice_list.get(i).name;
            // The category's tag id is taken from its first content item; a category with no
            // content keeps VoiceTagModel's default tagId.
            if (!ListUtils.isEmpty(voiceData.voice_list.get(i).content)) {
                model.tagId = voiceData.voice_list.get(i).content.get(0).voiceInfo.getTagId();
            }
            tagList.add(model);
        }
    }

    private void initContentPageDeferred() {
        contentPage.post(() -> initContent());
    }

    private void initContent() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            // voiceData can still be null here if the network was unavailable in onCreateView but
            // became available before this posted task ran.
            if (voiceData == null) loadVoiceData();
            buildPageInfos();
            pagerAdapter = new UnRecycleFragmentAdapter(getContext(), getChildFragmentManager(), pageInfos);
            contentPage.setCanScroll(true);
            contentPage.addOnPageChangeListener(VoiceMenuDialogFragment.this);
            // Setting the offscreen limit to the tag count keeps every category page alive instead
            // of letting the pager release far pages.
            contentPage.setOffscreenPageLimit(tagList.size());
            contentPage.setAdapter(pagerAdapter);
            int currentPosition = 0;
            VoiceTagModel currentTag = new VoiceTagModel();
            Bundle bundle = getArguments();
            if (bundle != null) {
                // The lookup compares against a model that carries only tagId, using
                // VoiceTagModel's equals, and a missing argument gives -1. For example, if the
                // argument's tagId matches the third tag, index is 2 and both the pager and the
                // highlight start there. With no match, index is negative and position 0 stays.
                currentTag.tagId = getArguments().getInt("tagId", -1);
                int index = tagList.indexOf(currentTag);
                if (index >= 0) {
                    currentPosition = index;
                }
            }
            tagAdapter = new TagAdapter(getContext(), tagList);
            tagRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            tagAdapter.bindToRecyclerView(tagRecyclerView);
            // A tag tap only moves the pager; the adapter updates its own highlight in the click
            // handler, and onPageSelected reapplies it.
            tagAdapter.setOnTagClickListener((position, tag) -> selectPage(position, tag));
            contentPage.setCurrentItem(currentPosition);
            tagAdapter.setSelectedPosition(currentPosition);
        } else {
            loadPolyvPages();
        }
    }

    private void selectPage(int position, VoiceTagModel tag) {
        contentPage.setCurrentItem(position);
    }

    private void buildPageInfos() {
        if (voiceData != null && voiceData.voice_list != null) {
            pageInfos = new FragmentInfo[voiceData.voice_list.size()];
            for (int i = 0; i < voiceData.voice_list.size(); i++) {
                // Each category's content is cached under its name, which is the same string
                // passed as "Title" in the page's arguments.
                ListUtils.putCache(voiceData.voice_list.get(i).name, voiceData.voice_list.get(i).content);
                Bundle bundle = new Bundle();
                bundle.putString("Title", voiceData.voice_list.get(i).name);
                bundle.putString("from", "voicePlay");
                FragmentInfo info = new FragmentInfo(VoiceContentFragment.class, voiceData.voice_list.get(i).name, bundle);
                pageInfos[i] = info;
                // Each page's fragment is created up front with its index, before the adapter is
                // attached.
                pageInfos[i].instantiate(getContext(), i);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        contentPage.setCurrentItem(position);
        // This keeps the tag highlight on the shown page, whether the page changed by a swipe or
        // by a tag tap.
        tagAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    /**
     * Renders one tag per grid cell and highlights the row at selectedPosition with a larger title
     * and a visible underline. For example, on a 1080 px wide screen each item is at least 270 px
     * wide, which matches the four-column grid.
     */
    public static class TagAdapter extends BaseQuickAdapter<VoiceTagModel, BaseViewHolder> {

        int selectedPosition = 0;
        OnTagClickListener listener;
        int itemWidth;

        public TagAdapter(Context context, List<VoiceTagModel> list) {
            super(R.layout.item_voice_menu_tag, list);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            itemWidth = displayMetrics.widthPixels / 4;
        }

        @Override
        protected void convert(BaseViewHolder holder, VoiceTagModel tag) {
            holder.getView(R.id.item_view).setMinimumWidth(itemWidth);
            // The highlight compares against the holder's adapter position, so it follows the
            // row's current place in the list.
            if (selectedPosition == holder.getAdapterPosition()) {
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }
            holder.setText(R.id.tag_title, tag.name);
            if (selectedPosition == holder.getAdapterPosition()) {
                ((TextView)holder.getView(R.id.tag_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                holder.getView(R.id.tag_line).setVisibility(View.VISIBLE);
            } else {
                ((TextView)holder.getView(R.id.tag_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedTextSize);
                holder.getView(R.id.tag_line).setVisibility(View.INVISIBLE);
            }
            // The underline first copies the title's current width, which can be 0 before layout.
            // The listener below reads the width again after layout and removes itself, so it runs
            // once per bind.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.getView(R.id.tag_line).getLayoutParams();
            params.width = holder.getView(R.id.tag_title).getWidth();
            holder.getView(R.id.tag_title).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    holder.getView(R.id.tag_title).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    updateLineWidth(params, holder);
                }
            });
            holder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The position is read when the click happens, not captured at bind time.
                    // notifyDataSetChanged then rebinds every row, which clears the previous
                    // highlight before the listener is told.
                    selectedPosition = holder.getAdapterPosition();
                    holder.itemView.setSelected(true);
                    holder.getView(R.id.tag_line).setVisibility(View.VISIBLE);
                    notifyDataSetChanged();
                    if (listener != null) listener.onClick(selectedPosition, tag);
                }
            });
        }

        private static void updateLineWidth(RelativeLayout.LayoutParams params,BaseViewHolder holder) {
            params.width = holder.getView(R.id.tag_title).getWidth();
            holder.getView(R.id.tag_line).setLayoutParams(params);
        }

        /**
         * Rebinding every row is needed because both the old and the new selected rows change how
         * they look.
         */
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

        public void setOnTagClickListener(OnTagClickListener listener) {
            this.listener = listener;
        }

        public interface OnTagClickListener {
            void onClick(int position, VoiceTagModel tag);
        }
    }


    private void loadPolyvPages() {
        // The tag grid is hidden because this path always produces a single combined page.
        tagRecyclerView.setVisibility(View.GONE);
        voiceData = new VoiceDataModel();
        // Like loadVoiceData, this relies on a non-null "VoiceMenu" cache entry for the unchecked
        // cast and addAll.
        voiceData.voice_list.addAll((Collection<? extends VoiceDataModel.Voice>) ListUtils.getCache("VoiceMenu"));
        final List<PolyVidModel> polyVids = new ArrayList<>();
        pageInfos = new FragmentInfo[1];
        // All categories' content items are flattened into one stream. subscribeOn(io) runs the
        // filter, including its database lookups, off the main thread. A null item is dropped, an
        // item with the one fixed polyVid literal is always kept, and any other item is kept only
        // if DBPolyvDownloadInfoManager reports it exists.
        Observable.fromIterable(voiceData.voice_list).flatMap(voice -> Observable.fromIterable(voice.content)).filter(polyVidModel -> {
            if (polyVidModel == null) return false;
            if (polyVidModel.polyVid.equals("605ea32bee255fcc0c7131f3185e7334_6")) {
                return true;
            }
            return DBPolyvDownloadInfoManager.getInstance().isExist(polyVidModel.polyVid);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PolyVidModel>() {

            @Override
            public void onSubscribe(Disposable disposable) {
                // The disposable is kept so that onDestroy can stop the query.
                polyvDisposable = disposable;
            }

            @Override
            public void onNext(PolyVidModel polyVidModel) {
                // Items arrive on the main thread in stream order, so this list needs no
                // synchronisation.
                polyVids.add(polyVidModel);
            }

            @Override
            public void onError(Throwable e) {
                // An error still builds the page, using only the items collected before the
                // failure.
                onComplete();
            }

            @Override
            public void onComplete() {
                // The collected items are cached under the same string used as the page title.
                ListUtils.putCache("全部", polyVids);
                Bundle bundle = new Bundle();
                bundle.putString("Title", "全部");
                bundle.putString("from", "voicePlay");
                FragmentInfo info = new FragmentInfo(VoiceContentFragment.class, "全部", bundle);
                pageInfos[0] = info;
                pageInfos[0].instantiate(getContext(), 0);
                pagerAdapter = new UnRecycleFragmentAdapter(getContext(), getChildFragmentManager(), pageInfos);
                contentPage.setCanScroll(true);
                contentPage.addOnPageChangeListener(VoiceMenuDialogFragment.this);
                // On this path tagList holds whatever loadVoiceData built earlier, or the initial
                // empty list if it never ran.
                contentPage.setOffscreenPageLimit(tagList.size());
                contentPage.setAdapter(pagerAdapter);

            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBusUtils.unregister(this);
    }
}
