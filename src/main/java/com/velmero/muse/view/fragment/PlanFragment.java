/*
 * Shows a paged list of plans and a mini player that moves with scrolling. Once the view exists,
 * it binds views and registers for bus events. For a logged-in user only, it then observes the
 * request view model's plans and load state, copies each into the state view model the layout
 * binds to, and requests the first page. Reconnect callbacks and the layout's click handler issue
 * further loads through the same request view model, sharing the page counter. Bus events keep the
 * mini player's playback state, and the visibility flag read by the scroll listener, up to date.
 */
package com.velmero.muse.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velmero.muse.R;
import com.velmero.muse.bridge.request.PlanPageRequestViewModel;
import com.velmero.muse.bridge.state.PlanPageStateViewModel;
import com.velmero.muse.event.MusePlayEvent;
import com.velmero.muse.event.StateEvent;
import com.velmero.muse.model.entitiy.PlanModel;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.view.config.BindingItem;
import com.velmero.muse.view.widget.MiniPlayerView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlanFragment extends BaseViewModelFragment {
    Unbinder unbinder;
    @BindView(R.id.plan_rv)
    RecyclerView planRv;
    @BindView(R.id.mini_player)
    MiniPlayerView mMiniPlayerView;

    /**
     * Page counter shared by refresh (resets to 1), load-more (increments) and retry or reconnect
     * (reuses the current value); for example, two load-more calls after a refresh request page 3
     * with pageSize 15.
     */
    private int page = 1;
    private static final int pageSize = 15;
    private PlanPageRequestViewModel requestViewModel;
    private PlanPageStateViewModel stateViewModel;
    /**
     * Whether the mini player was visible after the last player event; the scroll listener shows
     * or hides the player only while this is true.
     */
    boolean miniPlayerVisible = false;

    @Override
    protected void initViewModels() {
        // getLayoutConfig passes stateViewModel to the layout binding, so it needs this to have
        // run first.
        stateViewModel = getViewModel(PlanPageStateViewModel.class);
        requestViewModel = getViewModel(PlanPageRequestViewModel.class);
    }

    @Override
    protected BindingItem getLayoutConfig() {
        //3 为布局中点击处理器的绑定变量 id
        return new BindingItem(R.layout.fragment_plan, stateViewModel)
                .putBindingIfAbsent(3, new PlanClickHandler());
    }

    @Override
    public void initData() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before the scroll listener and observers below touch planRv and
        // mMiniPlayerView.
        unbinder = ButterKnife.bind(this, view);
        // EventBus delivers the last sticky MusePlayEvent on registration, so the mini player gets
        // the current playback state right away.
        EventBusUtils.register(this);
        initNetworkMonitor();
        observeData();
    }

    /**
     * Installs a scroll listener. A negative dy (scrolling up) shows the mini player, and any
     * other dy, including 0, hides it with animation, but only while miniPlayerVisible is set.
     */
    private void initNetworkMonitor(){
        planRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(dy < 0){//向上滑动
                    if(miniPlayerVisible){
                        mMiniPlayerView.show();
                    }
                }else{//向下滑动
                    if(miniPlayerVisible){
                        mMiniPlayerView.hideAnimated();
                    }
                }
            }
        });
    }

    private void observeData(){
        // For a guest, neither observer is attached and no first page is requested, so later loads
        // from the click handler update the request model without reaching the state model.
        if (!UserSession.isLoggedIn()) return;

        // Observers are tied to the view lifecycle, so they stop when the view is destroyed rather
        // than with the fragment.
        requestViewModel.plans.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object object) {
                setPlans((List<PlanModel>) object);
            }

            private void setPlans(List<PlanModel> plans) {
                stateViewModel.planList.setValue(plans);
            }
        });

        requestViewModel.loadState.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                updateTabIndex((Integer) o);
            }

            private void updateTabIndex(Integer loadState) {
                // The load state is stored as tabIndex, which the reconnect callbacks compare with
                // -1 to decide whether to reload.
                stateViewModel.tabIndex.setValue(loadState);
            }
        });

        // Requests the current page, 1 on a fresh fragment, once both observers are in place.
        requestViewModel.loadPlans(page, pageSize);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated; the view binding is released here as well.
        EventBusUtils.unregister(this);
        unbinder.unbind();
    }

    @Override
    public void onWifiConnected() {
        // Only a tabIndex of -1 triggers a reload of the current page on reconnect; any other
        // state leaves the list alone. The mobile callback below uses the same rule.
        if (stateViewModel.tabIndex.getValue() == -1) {
            requestViewModel.loadPlans(page, pageSize);
        }
    }

    @Override
    public void onMobileConnected() {
        if (stateViewModel.tabIndex.getValue() == -1) {
            requestViewModel.loadPlans(page, pageSize);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTipsPlayerEvent(StateEvent event) {
        mMiniPlayerView.onPlayerControl(event);
        // Visibility is read after the player has handled the event, so the flag reflects that
        // event's outcome for the scroll listener.
        miniPlayerVisible = mMiniPlayerView.getVisibility() == View.VISIBLE;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBGVideoPlayEvent(MusePlayEvent event) {
        // After unbind the field is null while the fragment is still registered, so an event
        // arriving then is dropped.
        if (mMiniPlayerView == null) return;
        mMiniPlayerView.onPlaybackState(event);
    }



    /**
     * Click handler placed into the layout binding; each action works on the fragment's page
     * counter and request model.
     */
    public class PlanClickHandler {

        public void onRefresh() {
            page = 1;
            requestViewModel.loadPlans(page, pageSize);
        }

        public void onRetry() {
            // With no connection, only a toast is shown; otherwise tabIndex is reset to 0 before
            // the same page is requested again.
            if (!isNetworkConnected) {
                showNoNetworkToast();
                return;
            }
            stateViewModel.tabIndex.setValue(0);
            requestViewModel.loadPlans(page, pageSize);
        }

        public void onLoadMore() {
            // Advances before requesting, so page 1 becomes 2 and the next 15 items are asked for.
            page++;
            requestViewModel.loadPlans(page, pageSize);
        }

        public void onPlanClick(PlanModel planModel) {
            // The plan id is cast to int because the navigator takes an int id.
            AppNavigator.getInstance().openPlanDetail(getActivity(), (int) planModel.planInfo.id);
        }
    }
}
