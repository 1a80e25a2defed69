/*
 * Shows a paged list of sleep voices that the injected presenter loads, laid out by the "toWhere"
 * argument. Tapping a row, or rebinding the previously chosen voice while its ring switch
 * preference is on, goes through playVoice. playVoice blocks VIP items for non-VIP users, moves
 * the single visible selection mark and posts a SleepVoiceEvent on the event bus. It also queues a
 * download when the audio is not cached yet. A sticky SleepVoiceSelectEvent replaces lastVoiceId
 * and rebinds the rows so the selection mark follows it.
 */
package com.velmero.muse.view.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;
import com.velmero.muse.presenter.SleepVoicePresenter;
import com.velmero.muse.dialog.GuideToOpenVipDialog;
import com.velmero.muse.event.SleepVoiceEvent;
import com.velmero.muse.event.SleepVoiceSelectEvent;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.SleepVoiceModel;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.FileUtils2;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.download.DownloadTaskManager;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.view.widget.LoadMoreView;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SleepVoiceListFragment extends BaseLazyFragment implements SleepVoicePresenter.SleepVoiceView {

    @BindView(R.id.muse_list)
    RecyclerView museList;
    private Unbinder unbinder;
    private DownloadTaskManager downloadManager;
    private SleepVoiceAdapter adapter;
    private List<SleepVoiceModel> voiceModels = new ArrayList<>();
    /**
     * Pages are 1-based, and showSleepVoices treats page 1 as the first page, which replaces the
     * list rather than appending to it.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Set from the "toWhere" argument: TYPE_WAKE_UP gives the wake-up linear layout, TYPE_GRID a
     * 4-column grid, and any other value the default linear layout.
     */
    private int listType;
    public static final int TYPE_WAKE_UP = 1;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_GRID = 2;
    public static final int TYPE_THIRD = 3;
    public static final int TYPE_FOURTH = 4;
    /**
     * Compared against each row's matterId in convert to decide which row shows the selection
     * mark.
     */
    private long lastVoiceId;
    private Boolean fromSettingPage;
    /**
     * The selection icon currently shown; the previous one is hidden before another is shown, so
     * normally one mark is visible at a time.
     */
    private ImageView selectedImageView;
    private OnVoiceSelectedListener voiceSelectListener;

    public void setVoiceSelectListener(OnVoiceSelectedListener voiceSelectListener) {
        this.voiceSelectListener = voiceSelectListener;
    }

    public interface OnVoiceSelectedListener {
        void onVoiceSelected(SleepVoiceModel model);
    }

    @Inject
    SleepVoicePresenter repository;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_plan_muse_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Injection must come before attachView, because repository is only set by inject.
        getActivityComponent().inject(this);
        repository.attachView(this);

        downloadManager = DownloadTaskManager.getInstance();

        // requestData has to run before initList, since it sets listType, which initList uses to
        // pick the row layout and layout manager.
        requestData();
        initList();
        // Registering after initList matters because sticky events are delivered during register,
        // and onAidesVoiceEvent calls adapter.notifyDataSetChanged.
        EventBusUtils.register(this);
        return rootView;
    }

    @Override
    public void refresh() {

    }

    private void requestData() {
        assert getArguments() != null;
        listType = getArguments().getInt("toWhere");
        fromSettingPage = getArguments().getBoolean("fromSettingAc");
        lastVoiceId = getArguments().getLong("lastVoiceId");
        // Only the online branch requests data from the presenter.
        if (networkConnected) {
            repository.loadSleepVoices(pageIndex, pageSize, listType);
        } else {
            String cacheKey = String.format("key_sleep_voice_list", "");
            AppSharePref.getString(cacheKey);
        }
    }

    private void initList() {
        if (listType == TYPE_WAKE_UP) {
            adapter = new SleepVoiceAdapter(R.layout.item_sleep_wakeup_voice, voiceModels, this);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            museList.setLayoutManager(manager);
        } else if (listType == TYPE_GRID) {
            adapter = new SleepVoiceAdapter(R.layout.item_sleep_voice_two, voiceModels, this);
            museList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        } else {
            adapter = new SleepVoiceAdapter(R.layout.item_sleep_voice, voiceModels, this);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            museList.setLayoutManager(manager);
        }
        museList.setAdapter(adapter);
        // When the list scrolls to its end, the adapter calls loadNextPage; results arrive later
        // through showSleepVoices.
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(() -> {
            loadNextPage();
        }, museList);
        adapter.disableLoadMoreIfNotFullPage();
    }

    /**
     * Moves to the next page before requesting it; for example, after page 1 this asks for page 2
     * with 20 items.
     */
    private void loadNextPage() {
        pageIndex += 1;
        repository.loadSleepVoices(pageIndex, pageSize, listType);
    }

    @Override
    public void showSleepVoices(List<SleepVoiceModel> models) {
        // An empty or null page ends paging without touching the current items.
        if (ListUtils.isEmpty(models)) {
            adapter.loadMoreEnd();
        } else {
            // A first page replaces the old items and turns load-more back on.
            if (pageIndex == 1) {
                voiceModels.clear();
                adapter.setEnableLoadMore(true);
            }
            voiceModels.addAll(models);
            adapter.notifyDataSetChanged();
            adapter.loadMoreComplete();
        }
        // A short page means the server has no more data; for example, 12 items with pageSize 20
        // are appended, then paging ends, while a full page of 20 leaves load-more open.
        if (models.size() < pageSize) {
            adapter.loadMoreEnd();
        }
    }

    private void playVoice(SleepVoiceModel model, ImageView imageView) {
        // An item counts as VIP when either flag equals 1. A non-VIP user only gets the dialog: no
        // listener call, no selection change, no event and no download.
        if ((model.getMediSleep().getVipAttribute() == 1 || model.getMediSleep().getIsVip() == 1) && !UserSession.isVip()) {
            GuideToOpenVipDialog dialog = new GuideToOpenVipDialog(getActivity());
            dialog.show();
            return;
        }
        if (voiceSelectListener != null) {
            voiceSelectListener.onVoiceSelected(model);
        }
        // With a null imageView, the selection mark stays where it was, but the event and download
        // still happen.
        if (imageView != null) {
            if (selectedImageView != null) {
                selectedImageView.setVisibility(View.GONE);
            }
            imageView.setVisibility(View.VISIBLE);
            selectedImageView = imageView;
        }
        postPlayEvent(model);
        // Downloads are keyed by the polyv vid. A new task only starts the queue when nothing is
        // downloading; otherwise it waits in the queue.
        if (!FileUtils2.isAudioCached(model.getPolyvVid())) {
            ExerciseModel exerciseModel = new ExerciseModel();
            exerciseModel.setId(model.getMediSleep().getId());
            exerciseModel.setDuration(model.getDuration());
            exerciseModel.setPolyvVid(model.getPolyvVid());
            exerciseModel.setTitle(model.getMediSleep().getTitle());
            downloadManager.addExercise(exerciseModel);
            if (!downloadManager.isDownloading()) {
                downloadManager.startPendingTask();
            }
        }
    }

    private void postPlayEvent(SleepVoiceModel sleepVoice) {
        SleepVoiceEvent event = new SleepVoiceEvent();
        // Wake-up lists always report fromSetting as true with type 1. The other list types use
        // type 2 and take fromSetting from the "fromSettingAc" argument.
        if (listType == TYPE_WAKE_UP) {
            event.type = 1;
            event.fromSetting = true;
        } else {
            event.type = 2;
            event.fromSetting = fromSettingPage;
        }
        // Both event fields point to the same model.
        event.voice = event.voiceModel = sleepVoice;
        event.shouldPlay = true;
        EventBusUtils.post(event);
    }

    private class SleepVoiceAdapter extends BaseQuickAdapter<SleepVoiceModel, BaseViewHolder> {

        SleepVoiceListFragment fragment;
        private int itemWidth;
        WeakReference<SleepVoiceListFragment> fragmentRef;

        public SleepVoiceAdapter(int layoutResId, List<SleepVoiceModel> data, SleepVoiceListFragment fragment) {
            super(layoutResId, data);
            this.fragmentRef = new WeakReference<>(fragment);
            this.fragment = fragmentRef.get();
            DisplayMetrics metrics = fragment.getResources().getDisplayMetrics();
            // Used only in the grid layout as the minimum width of an item, a quarter of the
            // screen width, for example 1080 px gives 270 px per column.
            itemWidth = metrics.widthPixels / 4;
        }

        @Override
        protected void convert(BaseViewHolder holder, SleepVoiceModel model) {
            // The literal 1 here is TYPE_WAKE_UP and the 2 below is TYPE_GRID; the wake-up layout
            // shows only a title and its own VIP badge.
            if (listType == 1) {
                holder.setText(R.id.title, model.getMediSleep().getTitle());
                if (model.getMediSleep().getVipAttribute() == 1 || model.getMediSleep().getIsVip() == 1) {
                    holder.getView(R.id.sleep_wakeup_vip).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.sleep_wakeup_vip).setVisibility(View.GONE);
                }
            } else {
                if (listType == 2) {
                    holder.itemView.setMinimumWidth(itemWidth);
                } else {
                    holder.setText(R.id.sleep_voice_subtitle, model.getDescription());
                }
                if (model.getMediSleep().getVipAttribute() == 1 || model.getMediSleep().getIsVip() == 1) {
                    holder.getView(R.id.voice_vip_logo).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.voice_vip_logo).setVisibility(View.GONE);
                }
                holder.setText(R.id.sleep_voice_title, model.getMediSleep().getTitle());
                ImageLoader.getInstance().loadAvatar(10,
                        model.getMediSleep().getCover(), (ImageView) holder.getView(R.id.sleep_voice_cover));
            }
            // Rows without mediSleep, or whose matterId differs from lastVoiceId, have their mark
            // hidden, because recycled holders may still show it from an earlier row.
            if (model.getMediSleep() == null || model.getMediSleep().getMatterId() != lastVoiceId) {
                holder.getView(R.id.iv_sleep_select).setVisibility(View.GONE);
            } else {
                // Re-select the last chosen voice when its ring switch is enabled
                if (selectedImageView != null) selectedImageView.setVisibility(View.GONE);
                // This runs on every bind of the matching row, including rebinds from
                // notifyDataSetChanged, and each time playVoice posts the play event again and may
                // queue a download. The wake-up list and the other lists check separate preference
                // keys.
                if (listType == 1 && AppSharePref.getBoolean("SLEEPING_WAKE_UP_RING", false)) {
                    SleepVoiceListFragment.this.playVoice(model, (ImageView) holder.getView(R.id.iv_sleep_select));
                    holder.getView(R.id.iv_sleep_select).setVisibility(View.VISIBLE);
                    selectedImageView = (ImageView) holder.getView(R.id.iv_sleep_select);
                } else if (listType != 1 && AppSharePref.getBoolean("SLEEP_AIDES_RING_SWItCH", false)) {
                    SleepVoiceListFragment.this.playVoice(model, (ImageView) holder.getView(R.id.iv_sleep_select));
                    holder.getView(R.id.iv_sleep_select).setVisibility(View.VISIBLE);
                    selectedImageView = (ImageView) holder.getView(R.id.iv_sleep_select);
                }
            }
            // Rows whose model has no mediSleep ignore taps.
            holder.getView(R.id.sleep_voice_item).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (model.getMediSleep() == null) {
                        return;
                    }
                    SleepVoiceListFragment.this.playVoice(model, (ImageView) holder.getView(R.id.iv_sleep_select));
                }
            });
        }
    }

    /**
     * Because the subscription is sticky, the last posted selection is delivered as soon as
     * register runs; rows are rebound only when the id actually changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAidesVoiceEvent(SleepVoiceSelectEvent event) {
        if (event.matterId != lastVoiceId) {
            lastVoiceId = event.matterId;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView, so events keep arriving after the view is
        // destroyed, until the fragment itself is destroyed.
        EventBusUtils.unregister(this);
    }
}
