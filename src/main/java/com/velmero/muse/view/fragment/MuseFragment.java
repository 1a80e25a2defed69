/*
 * Shows a paged list of exercises with tag, category and sort filters, plus a mini player that
 * reacts to scrolling and playback events. On view creation the fragment binds its views and adds
 * a scroll listener. For a logged-in user only, it then observes the request view model's live
 * data, copies each result into the state view model given to the layout, and starts the first
 * loads. User actions arrive through the inner handler, which keeps pageNum and tagId in step with
 * every reload. Connection callbacks reload only when the stored status is -1, and EventBus
 * subscribers drive the mini player.
 */
package com.velmero.muse.view.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velmero.muse.R;
import com.velmero.muse.bridge.request.MusePageRequestViewModel;
import com.velmero.muse.bridge.state.MusePageStateViewModel;
import com.velmero.muse.event.MusePlayEvent;
import com.velmero.muse.event.StateEvent;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.MuseTagModel;
import com.velmero.muse.third.analytics.ZhugeTracker;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.view.config.BindingItem;
import com.velmero.muse.view.widget.MiniPlayerView;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MuseFragment extends BaseViewModelFragment {

    /**
     * Number of items asked for per page in every loadExercises call.
     */
    private static final int PAGE_SIZE = 15;

    Unbinder unbinder;
    @BindView(R.id.muse_content_list)
    RecyclerView contentList;

    private MusePageStateViewModel stateViewModel;
    private MusePageRequestViewModel requestViewModel;
    /**
     * Pages start at 1. Tag, category and sort changes reset it to 1, and only onLoadMore increments it.
     */
    private int pageNum = 1;
    /**
     * Tag filter sent with every exercise load. It starts as "all" and only onTagClick replaces
     * it.
     */
    private String tagId = "all";

    @BindView(R.id.mini_player)
    MiniPlayerView mMiniPlayerView;
    /**
     * Mini player visibility as sampled after the last StateEvent. The scroll listener shows or
     * hides the player only while this is true.
     */
    boolean miniPlayerVisible = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the listener and observers below, because those read contentList
        // and, through callbacks, mMiniPlayerView.
        unbinder = ButterKnife.bind(this, view);
        initNetworkMonitor();
        observeViewModels();
    }

    private void initNetworkMonitor() {
        // Only attaches a scroll listener, which ties the mini player to the scroll direction.
        contentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A negative dy, scrolling back toward the top, shows the player. Any other value,
                // including 0, hides it with an animation. For example, dy = -12 shows it, while
                // dy = 0 or dy = 40 hides it.
                if (dy < 0) {
                    if (miniPlayerVisible) {
                        mMiniPlayerView.show();
                    }
                } else {
                    if (miniPlayerVisible) {
                        mMiniPlayerView.hideAnimated();
                    }
                }
            }
        });
    }

    /**
     * Routes request results into the state view model and starts the exercise, tag and tag-filter
     * loads. Each observe call comes before its matching load.
     */
    private void observeViewModels() {
        // 未登录账号 不自动请求
        if (!UserSession.isLoggedIn()) {
            return;
        }
        requestViewModel.loadState.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                // Any status other than -2 is copied to both status and currentType. A -2 updates
                // only currentType, so status keeps its earlier value, and the connection
                // callbacks still test that earlier value.
                if (status.intValue() != -2) {
                    stateViewModel.status.setValue(status);
                    stateViewModel.currentType.setValue(status);

                } else {
                    stateViewModel.currentType.setValue(-2);
                }
            }
        });
        requestViewModel.exercises.observe(getViewLifecycleOwner(), new Observer<List<ExerciseModel>>() {
            @Override
            public void onChanged(List<ExerciseModel> exercises) {
                stateViewModel.exerciseList.setValue(exercises);
                // Every exercise list delivered, later pages included, also records an analytics
                // event with fixed event, property and value strings.
                ZhugeTracker.trackWithProperty(getActivity(), "\u9875\u9762\u8bbf\u95ee",
                        "\u9875\u9762\u540d\u79f0",
                        "\u63a2\u7d22\uff08\u51a5\u60f3\uff09");
            }
        });
        // The first load uses page 1, the category from selectedTab, the sort order from
        // pageIndex, and tagId.
        requestViewModel.loadExercises(
                pageNum,
                PAGE_SIZE,
                stateViewModel.selectedTab.getValue(),
                stateViewModel.pageIndex.getValue(),
                tagId
        );
        requestViewModel.tags.observe(getViewLifecycleOwner(), new Observer<List<MuseTagModel>>() {
            @Override
            public void onChanged(List<MuseTagModel> museTagModels) {
                stateViewModel.tagList.setValue(museTagModels);
            }
        });
        requestViewModel.loadTags();
        requestViewModel.tagFilters.observe(getViewLifecycleOwner(), new Observer<List<Pair<Integer, String>>>() {
            @Override
            public void onChanged(List<Pair<Integer, String>> pairs) {
                stateViewModel.tagPairs.setValue(pairs);
            }
        });
        requestViewModel.loadTagFilters();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on onViewCreated having run. The binder's unbind throws if it is called twice.
        unbinder.unbind();
        EventBusUtils.unregister(this);
    }

    @Override
    protected void initViewModels() {
        // getLayoutConfig and every handler method read these two view models, so they must be
        // assigned here before either runs.
        stateViewModel = getViewModel(MusePageStateViewModel.class);
        requestViewModel = getViewModel(MusePageRequestViewModel.class);
    }

    @Override
    protected BindingItem getLayoutConfig() {
        // Gives the layout the state view model and registers a MuseActionHandler under key 3
        // through putBindingIfAbsent. stateViewModel must already be assigned at this point.
        return new BindingItem(R.layout.fragment_muse, stateViewModel)
                .putBindingIfAbsent(3, new MuseActionHandler());
    }

    @Override
    public void onWifiConnected() {
        // Exercises and tags are reloaded only when status is -1. Tag filters are not reloaded
        // here.
        if (stateViewModel.status.getValue().intValue() == -1) {
            requestViewModel.loadExercises(
                    pageNum,
                    PAGE_SIZE,
                    stateViewModel.selectedTab.getValue(),
                    stateViewModel.pageIndex.getValue(),
                    tagId
            );
            requestViewModel.loadTags();
        }
    }

    @Override
    public void onMobileConnected() {
        // Same reload rule as onWifiConnected.
        if (stateViewModel.status.getValue().intValue() == -1) {
            requestViewModel.loadExercises(
                    pageNum,
                    PAGE_SIZE,
                    stateViewModel.selectedTab.getValue(),
                    stateViewModel.pageIndex.getValue(),
                    tagId
            );
            requestViewModel.loadTags();
        }
    }

    @Override
    public void initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTipsPlayerEvent(StateEvent event) {
        // The event is forwarded first and visibility sampled afterwards, so miniPlayerVisible
        // reflects the player's state after the event.
        mMiniPlayerView.onPlayerControl(event);
        miniPlayerVisible = mMiniPlayerView.getVisibility() == View.VISIBLE;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBGVideoPlayEvent(MusePlayEvent event) {
        // A sticky event is delivered as soon as the fragment registers. That can happen before
        // the views are bound, or after unbind has cleared this field.
        if (mMiniPlayerView == null) {
            return;
        }
        mMiniPlayerView.onPlaybackState(event);
    }

    /**
     * Receives the layout's actions. Each method updates the shared state view model and the
     * fragment's pageNum and tagId before asking for data.
     */
    public class MuseActionHandler {

        public void onRefresh() {
            // Refresh is throttled and blocked offline. It sets status to 0 and reloads from page 1.
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            if (!isNetworkConnected) {
                showNoNetworkToast();
                return;
            }
            stateViewModel.status.setValue(0);
            pageNum = 1;
            requestViewModel.loadExercises(
                    pageNum,
                    PAGE_SIZE,
                    stateViewModel.selectedTab.getValue(),
                    stateViewModel.pageIndex.getValue(),
                    tagId
            );
            // Tags are fetched again as well; tag filters are not.
            requestViewModel.loadTags();
        }

        public void onSortDefault() {
            // Reloads only when switching from sort 1 to sort 0. Tapping the sort already in use
            // just clears refreshing. For example, pageIndex 1 becomes 0, pageNum becomes 1 and a
            // load starts, while pageIndex 0 triggers no load.
            if (stateViewModel.pageIndex.getValue().intValue() == 1) {
                stateViewModel.pageIndex.setValue(0);
                pageNum = 1;
                requestViewModel.loadExercises(
                        pageNum,
                        PAGE_SIZE,
                        stateViewModel.selectedTab.getValue(),
                        stateViewModel.pageIndex.getValue(),
                        tagId
                );
            }
            // Set again outside the branch, so pageIndex ends at 0 even if it held some value
            // other than 0 or 1.
            stateViewModel.pageIndex.setValue(0);
            stateViewModel.refreshing.setValue(false);
        }

        public void onSortLatest() {
            // Mirrors onSortDefault: a load happens only on a switch from 0 to 1.
            if (stateViewModel.pageIndex.getValue().intValue() == 0) {
                stateViewModel.pageIndex.setValue(1);
                pageNum = 1;
                requestViewModel.loadExercises(
                        pageNum,
                        PAGE_SIZE,
                        stateViewModel.selectedTab.getValue(),
                        stateViewModel.pageIndex.getValue(),
                        tagId
                );
            }
            stateViewModel.pageIndex.setValue(1);
            stateViewModel.refreshing.setValue(false);
        }

        public void onToggleFilter() {
            // This toggle and onToggleSort stop loading and refreshing from both being true. This
            // one clears loading and flips refreshing; onToggleSort does the reverse.
            stateViewModel.loading.setValue(false);
            stateViewModel.refreshing.setValue(!stateViewModel.refreshing.getValue());
        }

        public void onToggleSort() {
            stateViewModel.loading.setValue(!stateViewModel.loading.getValue());
            stateViewModel.refreshing.setValue(false);
        }

        public void onLoadMore() {
            // There is no upper bound and no check for a request already in flight. Each call asks
            // for the next page; the first call after a reset goes from 1 to 2.
            pageNum++;
            requestViewModel.loadExercises(
                    pageNum,
                    PAGE_SIZE,
                    stateViewModel.selectedTab.getValue(),
                    stateViewModel.pageIndex.getValue(),
                    tagId);
        }

        public void onExerciseClick(int position, ExerciseModel exerciseModel) {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            // A logged-out user gets the login screen instead of the detail screen. The model is
            // passed on only when the user is logged in.
            if (!UserSession.isLoggedIn()) {
                AppNavigator.getInstance().openWeChatLogin(getContext());
            } else {
                AppNavigator.getInstance().openExerciseDetail(getContext(), exerciseModel);
            }
        }

        public void onTagClick(int position, MuseTagModel tagModel) {
            // Always reloads from page 1, even when the same tag is tapped again. The new tagId
            // also applies to later paging and sort changes.
            pageNum = 1;
            tagId = tagModel.tagId;
            requestViewModel.loadExercises(
                    pageNum,
                    PAGE_SIZE,
                    stateViewModel.selectedTab.getValue(),
                    stateViewModel.pageIndex.getValue(),
                    tagId
            );
        }

        public void onCategorySelect(int position, Pair<Integer, String> selection) {
            // Objects.equals tolerates a null selectedTab. The list reloads only when the category
            // changes, but both flags are cleared either way.
            if (!Objects.equals(stateViewModel.selectedTab.getValue(), selection.first)) {
                stateViewModel.selectedTab.setValue(selection.first);
                pageNum = 1;
                requestViewModel.loadExercises(
                        pageNum,
                        PAGE_SIZE,
                        stateViewModel.selectedTab.getValue(),
                        stateViewModel.pageIndex.getValue(),
                        tagId
                );
            }
            stateViewModel.loading.setValue(false);
            stateViewModel.refreshing.setValue(false);
        }
    }
}
