/*
 * Drives the voice browse page through two view models: requestViewModel loads tags and
 * selections, and observers copy the results into stateViewModel, which the data-bound layout
 * reads. TagClickHandler, bound into the layout, scrolls the grid to the section header for a tag
 * and reloads data. Scroll listeners keep searchText equal to the header of the visible section
 * and show or hide the mini player by scroll direction. Network callbacks reload only while
 * selectedIndex is -1. getLayoutConfig passes stateViewModel into the binding, so initViewModels
 * must have set it before then.
 */
package com.velmero.muse.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velmero.muse.R;
import com.velmero.muse.bridge.request.VoicePageRequestViewModel;
import com.velmero.muse.bridge.state.VoicePageStateViewModel;
import com.velmero.muse.event.MusePlayEvent;
import com.velmero.muse.event.StateEvent;
import com.velmero.muse.model.entitiy.MusicSelectionModel;
import com.velmero.muse.model.entitiy.VoiceTagModel;
import com.velmero.muse.third.analytics.ZhugeTracker;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.view.config.BindingItem;
import com.velmero.muse.view.widget.MiniPlayerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceFragment extends BaseViewModelFragment {

    Unbinder unbinder;
    @BindView(R.id.voice_result_list)
    RecyclerView voiceRecyclerView;

    private VoicePageRequestViewModel requestViewModel;
    private VoicePageStateViewModel stateViewModel;
    @BindView(R.id.mini_player)
    MiniPlayerView mMiniPlayerView;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusUtils.register(this);
        // Views must be bound before initNetworkMonitor, because the scroll listeners are attached
        // to voiceRecyclerView.
        unbinder = ButterKnife.bind(this, view);
        initNetworkMonitor();
        observeViewModels();
    }

    private void initNetworkMonitor() {
        // The only step here is installing the scroll listeners.
        addScrollListeners();
    }

    private void observeViewModels() {
        // For logged-out users no observers are attached and nothing is loaded, so the state view
        // model keeps its initial values.
        if (!UserSession.isLoggedIn()) return;
        //分类标签
        requestViewModel.voiceTags.observe(getViewLifecycleOwner(), new Observer<List<VoiceTagModel>>() {
            @Override
            public void onChanged(List<VoiceTagModel> voiceTags) {
                stateViewModel.voiceTags.setValue(voiceTags);
            }
        });
        requestViewModel.loadVoiceTags();

        //声音列表
        requestViewModel.musicSelections.observe(getViewLifecycleOwner(), new Observer<List<MusicSelectionModel>>() {
            @Override
            public void onChanged(List<MusicSelectionModel> musicSelections) {
                // For a non-empty list, the page visit is tracked and placeholder entries are
                // appended to a copy, so the received list is left unchanged. A null or empty list
                // is passed on as is.
                if (!ListUtils.isEmpty(musicSelections)) {
                    ZhugeTracker.trackWithProperty(getActivity(), "页面访问", "页面名称", "探索（声音）");
                    musicSelections = new ArrayList<>(musicSelections);
                    // buildPlaceholderTags reads the list held by stateViewModel. At this point
                    // that is still the previous value, not the one being set below.
                    musicSelections.addAll(buildPlaceholderTags());
                }
                stateViewModel.musicSelections.setValue(musicSelections);
            }
        });

        //加载状态
        requestViewModel.loadState.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer loadState) {
                // The load state is stored as selectedIndex. The network callbacks test it against
                // -1 to decide whether to reload.
                stateViewModel.selectedIndex.setValue(loadState);
            }
        });
        requestViewModel.loadVoiceContent();
    }

    @Override
    protected void initViewModels() {
        stateViewModel = getViewModel(VoicePageStateViewModel.class);
        requestViewModel = getViewModel(VoicePageRequestViewModel.class);
    }

    @Override
    protected BindingItem getLayoutConfig() {
        // Binding variable 3 gets a TagClickHandler unless one is already present. The layout's
        // tag clicks and retry actions go through it.
        return new BindingItem(R.layout.fragment_voice, stateViewModel)
                .putBindingIfAbsent(3, new TagClickHandler());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBusUtils.unregister(this);
    }

    @Override
    public void initData() {

    }

    public class TagClickHandler {

        /**
         * The scan covers every entry, so if several headers equal the tag name, the last one
         * decides searchText and the scroll. Scrolling puts the header at the top with offset 0,
         * and only when the layout manager is a GridLayoutManager.
         */
        public void scrollToTag(int position, VoiceTagModel voiceTagModel) {

            for (int i = 0; i < stateViewModel.musicSelections.getValue().size(); i++) {
                if (stateViewModel.musicSelections.getValue().get(i).isHeader
                        && stateViewModel.musicSelections.getValue().get(i).header.equals(voiceTagModel.name)) {
                    stateViewModel.searchText.setValue(voiceTagModel.name);
                    if (voiceRecyclerView.getLayoutManager() != null) {
                        if (voiceRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
                            ((GridLayoutManager) voiceRecyclerView.getLayoutManager())
                                    .scrollToPositionWithOffset(i, 0);
                        }
                    }
                }
            }
        }

        public void reloadData() {
            requestViewModel.loadVoiceContent();
            requestViewModel.loadVoiceTags();
        }

        public void onRetryClick() {
            // isNetworkConnected is inherited. When offline only a toast is shown. Otherwise
            // selectedIndex is reset to 0 before content and tags are requested again.
            if (!isNetworkConnected) {
                showNoNetworkToast();
            } else {
                stateViewModel.selectedIndex.setValue(0);
                requestViewModel.loadVoiceContent();
                requestViewModel.loadVoiceTags();
            }
        }
    }

    /**
     * Builds a header entry whose text is "null" followed by empty filler entries. The filler
     * count is 13 minus a tally taken from the current list. An entry whose header is asmr (any
     * case) adds 2, and every entry after it adds 1.
     */
    private List<MusicSelectionModel> buildPlaceholderTags() {

        int count = 0;
        boolean find = false;
        for (int i = 0; i < stateViewModel.musicSelections.getValue().size(); i++) {
            if (stateViewModel.musicSelections.getValue().get(i).isHeader &&
                    stateViewModel.musicSelections.getValue().get(i).header.toLowerCase().equals("asmr")) {
                count++;
                find = true;
            }
            if (find) {
                count += 1;
            }
        }
        List<MusicSelectionModel> musicSelectionModels = new ArrayList<>();
        musicSelectionModels.add(new MusicSelectionModel(true, "null"));
        // Example: 10 entries with the asmr header at index 5 give 2 + 4 = 6, so 7 fillers follow.
        // With no asmr header, the tally is 0 and there are 13 fillers. A tally of 13 or more
        // returns only the header entry.
        count = 13 - count;
        if (count < 0) {
            return musicSelectionModels;
        }
        for (int i = 0; i < count; i++) {
            musicSelectionModels.add(new MusicSelectionModel(null));
        }
        return musicSelectionModels;
    }

    private void addScrollListeners() {
        // Runs on every scroll state change while not smooth scrolling, and sets searchText to the
        // header of the section in view. The layout manager is cast to GridLayoutManager without a
        // type check.
        voiceRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (voiceRecyclerView.getLayoutManager() != null && !voiceRecyclerView.getLayoutManager().isSmoothScrolling()) {
                    int pos = ((GridLayoutManager) voiceRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    // -1 (RecyclerView.NO_POSITION) means nothing is visible, for example while
                    // the list is empty.
                    if (pos < 0) {
                        return;
                    }
                    // If the first visible item is not a header, attached children 1 to 4 are
                    // checked in order and the first header found is used. Example: a filler at
                    // position 10 followed by a header Y at position 12 sets searchText to Y.
                    if (TextUtils.isEmpty(stateViewModel.musicSelections.getValue().get(pos).header)) {
                        for (int i = 1; i <= 4; i++) {
                            View view = voiceRecyclerView.getChildAt(i);
                            pos = voiceRecyclerView.getChildLayoutPosition(view);
                            if (!TextUtils.isEmpty(stateViewModel.musicSelections.getValue().get(pos).header)) {
                                stateViewModel.searchText.setValue(stateViewModel.musicSelections.getValue().get(pos).header);
                                break;
                            }
                        }
                    } else {
                        stateViewModel.searchText.setValue(stateViewModel.musicSelections.getValue().get(pos).header);
                    }
                }
            }
        });
        voiceRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling up (dy < 0) shows the mini player, and scrolling down hides it. Both
                // happen only while miniPlayerVisible is true, and hiding does not clear that
                // flag, so the player can reappear.
                if (dy < 0) {
                    if (miniPlayerVisible) {
                        mMiniPlayerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (miniPlayerVisible) {
                        mMiniPlayerView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onWifiConnected() {
        // getValue is unboxed for the comparison. Reload happens only while selectedIndex, copied
        // from loadState, holds -1.
        if (stateViewModel.selectedIndex.getValue() == -1) {
            requestViewModel.loadVoiceContent();
            requestViewModel.loadVoiceTags();
        }
    }

    @Override
    public void onMobileConnected() {
        if (stateViewModel.selectedIndex.getValue() == -1) {
            requestViewModel.loadVoiceContent();
            requestViewModel.loadVoiceTags();
        }
    }

    private static final int MSG_SCROLL_CHECK = 201;

    /**
     * The no-argument Handler uses the looper of the thread that creates the fragment. On
     * MSG_SCROLL_CHECK it polls every 50 ms while a smooth scroll continues, then drops all its
     * pending messages and callbacks.
     */
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SCROLL_CHECK) {
                if (voiceRecyclerView.getLayoutManager() != null) {
                    if (voiceRecyclerView.getLayoutManager().isSmoothScrolling()) {
                        scrollHandler.sendEmptyMessageDelayed(MSG_SCROLL_CHECK, 50);
                        return;
                    } else {
                        scrollHandler.removeCallbacksAndMessages(null);
                    }
                }
                return;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTipsPlayerEvent(StateEvent tipsPlayerEvent) {
        mMiniPlayerView.onPlayerControl(tipsPlayerEvent);
        miniPlayerVisible = mMiniPlayerView.getVisibility() == View.VISIBLE;
    }

    /**
     * Tracks whether the mini player was visible after the last StateEvent. The scroll listener
     * only toggles the player while this is true.
     */
    boolean miniPlayerVisible = false;

    /**
     * The null check matters because register runs before ButterKnife.bind in onViewCreated, so a
     * sticky event delivered during registration arrives before mMiniPlayerView is bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBGVideoPlayEvent(MusePlayEvent event) {
        if (mMiniPlayerView != null) {
            mMiniPlayerView.onPlaybackState(event);
        }
    }

}
