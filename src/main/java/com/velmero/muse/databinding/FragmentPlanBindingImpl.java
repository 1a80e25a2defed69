/*
 * Binds the plan screen's layout to a PlanPageStateViewModel and a PlanClickHandler. setPageState,
 * setPlanActions and LiveData change notifications set bits in mDirtyFlags and request a rebind.
 * executeBindings later snapshots those bits to decide which views to refresh. The page state's
 * planList feeds the recycler view's adapter, while its tabIndex value drives the refresh
 * finisher, the load-more state and the multi-state view. Four listener objects are built once
 * with this binding as their callback and attached on a full rebind. They route refresh, retry,
 * load-more and plan clicks to whatever handler is set when the event fires.
 */
package com.velmero.muse.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velmero.muse.R;

/**
 * The four callback interfaces let the listener objects built in the constructor call back into
 * this binding, and each callback body reads mPlanActions at event time rather than caching it.
 */
public class FragmentPlanBindingImpl extends FragmentPlanBinding implements com.velmero.muse.listener.ViewClickListener.ViewClickCallback, com.velmero.muse.listener.PlanClickListener.PlanClickCallback, com.velmero.muse.listener.RefreshListener.RefreshCallback, com.velmero.muse.listener.LoadMoreListener.LoadMoreCallback {

    /**
     * No included layouts here, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views found by id; slots 4 and 5 are filled
     * this way, the rest come from layout tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.status_bar, 4);
        sViewsWithIds.put(R.id.mini_player, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Each listener is final and built once in the constructor, so executeBindings attaches them
     * only on a full rebind.
     */
    private final com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener mCallback1;
    private final com.velmero.muse.view.adapter.PlanListAdapter.PlanClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback0;
    private final com.scwang.smart.refresh.layout.listener.OnRefreshListener mCallback3;

    public FragmentPlanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A slot count of 6 covers indices 0 to 5, which the private constructor reads back;
        // mapBindings walks root to fill them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentPlanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 reserves the two observer slots that executeBindings uses: 0 for
        // planList and 1 for tabIndex.
        super(bindingComponent, root, 2
            , (com.velmero.muse.view.widget.MiniPlayerView) bindings[5]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.velmero.muse.view.widget.MuseMultiStateView) bindings[1]
            , (android.view.View) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root and the views at indices 1 to 3 were located through layout tags, which are
        // cleared once captured; the id-mapped views at 4 and 5 need no reset.
        this.mboundView0.setTag(null);
        this.refreshLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.multiStateView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.velmero.muse.listener.LoadMoreListener(this, 3);
        mCallback2 = new com.velmero.muse.listener.PlanClickListener(this, 4);
        mCallback0 = new com.velmero.muse.listener.ViewClickListener(this, 1);
        mCallback3 = new com.velmero.muse.listener.RefreshListener(this, 2);
        // Replaces the all-ones initial flag value with 0x20, so the first executeBindings runs
        // every block, because 0x20 is part of each mask tested there.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, dropping any pending bits; 0x20 alone still covers
                // everything because every mask in executeBindings includes it.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a binding pass is still owed; the read takes the same lock that the
        // setters and executeBindings use.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Variable ids 6, 3 and 1 route to the three setters; any other id returns false so the
        // caller knows this layout has no such variable.
        boolean variableSet = true;
        if (6 == variableId) {
            setPageState((com.velmero.muse.bridge.state.PlanPageStateViewModel) variable);
        }
        else if (3 == variableId) {
            setPlanActions((com.velmero.muse.view.fragment.PlanFragment.PlanClickHandler) variable);
        }
        else if (1 == variableId) {
            setListPageState((com.velmero.muse.bridge.state.PlanPageStateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPageState(@Nullable com.velmero.muse.bridge.state.PlanPageStateViewModel PageState) {
        this.mPageState = PageState;
        synchronized(this) {
            // 0x4 falls in both 0x25 and 0x26, so a new page state re-registers both LiveData
            // fields and refreshes every dependent view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setPlanActions(@Nullable com.velmero.muse.view.fragment.PlanFragment.PlanClickHandler PlanActions) {
        this.mPlanActions = PlanActions;
        synchronized(this) {
            // 0x8 appears in no executeBindings mask, so this rebind updates no view; the
            // callbacks pick up the new handler by reading mPlanActions when an event fires.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setListPageState(@Nullable com.velmero.muse.bridge.state.PlanPageStateViewModel ListPageState) {
        // Stores the reference only; no dirty bit is set and no rebind is requested.
        this.mListPageState = ListPageState;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot passed to updateLiveDataRegistration (0 for planList, 1
        // for tabIndex), and a true result makes the base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeListPageStatePlanList((com.velmero.muse.bridge.callback.SingleLiveEvent<java.util.List<com.velmero.muse.model.entitiy.PlanModel>>) object, fieldId);
            case 1 :
                return onChangeListPageStateTabIndex((com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeListPageStatePlanList(com.velmero.muse.bridge.callback.SingleLiveEvent<java.util.List<com.velmero.muse.model.entitiy.PlanModel>> ListPageStatePlanList, int fieldId) {
        // fieldId 0 is the whole-value change a LiveData reports; any other id returns false and
        // leaves the flags untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeListPageStateTabIndex(com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.Integer> ListPageStateTabIndex, int fieldId) {
        // Same rule as the planList handler, but sets 0x2, which only 0x26 and 0x27 include, so a
        // tabIndex change leaves the plan list unbound.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change arriving while views are being updated
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velmero.muse.bridge.state.PlanPageStateViewModel pageState = mPageState;
        com.velmero.muse.bridge.callback.SingleLiveEvent<java.util.List<com.velmero.muse.model.entitiy.PlanModel>> listPageStatePlanList = null;
        com.velmero.muse.view.fragment.PlanFragment.PlanClickHandler planActions = mPlanActions;
        com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.Integer> listPageStateTabIndex = null;
        int postListtabindexIntegerValue = 0;
        java.util.List<com.velmero.muse.model.entitiy.PlanModel> listPageStateplanListGetValue = null;

        // 0x27 is the union of the two read masks below; values left null or 0 when a block is
        // skipped are only used under that same mask.
        if ((dirtyFlags & 0x27L) != 0) {


            // Example: a planList change sets 0x1; 0x1 & 0x25 is nonzero but 0x1 & 0x26 is zero,
            // so only the list is read here and rebound below.
            if ((dirtyFlags & 0x25L) != 0) {

                    // read pageState != null ? pageState.planList : null
                    listPageStatePlanList = ((pageState != null) ? pageState.planList : null);

                    // Re-points observer slot 0 at the current LiveData; a null value, as when
                    // pageState is null, drops the old observation.
                    updateLiveDataRegistration(0, listPageStatePlanList);


                    if (listPageStatePlanList != null) {
                        // read pageState.planList.getValue()
                        listPageStateplanListGetValue = listPageStatePlanList.getValue();
                    }
            }
            if ((dirtyFlags & 0x26L) != 0) {

                    // read pageState != null ? pageState.tabIndex : null
                    listPageStateTabIndex = ((pageState != null) ? pageState.tabIndex : null);

                    // Slot 1 tracks tabIndex; when the LiveData or its value is null, safeUnbox
                    // below yields 0, and the three views receive 0.
                    updateLiveDataRegistration(1, listPageStateTabIndex);


                    // read ViewDataBinding.safeUnbox(pageState.tabIndex.getValue())
                    postListtabindexIntegerValue = ViewDataBinding.safeUnbox(listPageStateTabIndex != null ? listPageStateTabIndex.getValue() : null);
            }
        }
        // Listeners are attached only on a full rebind because the callback objects never change
        // after construction.
        if ((dirtyFlags & 0x20L) != 0) {

            com.velmero.muse.view.binding.ViewBindings.setOnRefreshListener(this.refreshLayout, mCallback3);
            com.velmero.muse.view.binding.ViewBindings.setupStateViews(this.multiStateView, mCallback0);
        }
        // All three views take the same unboxed tabIndex value, so they update together whenever
        // tabIndex or pageState changes.
        if ((dirtyFlags & 0x26L) != 0) {

            com.velmero.muse.view.binding.ViewBindings.finishRefreshDelayed(this.refreshLayout, postListtabindexIntegerValue);
            com.velmero.muse.view.binding.PlanListBindings.setPlanLoadMoreState(this.recyclerView, postListtabindexIntegerValue);
            com.velmero.muse.view.binding.ViewBindings.showState(this.multiStateView, postListtabindexIntegerValue);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // The adapter gets the current list, null when pageState or its planList is null,
            // together with the load-more and plan-click listeners.
            com.velmero.muse.view.binding.PlanListBindings.bindPlanList(this.recyclerView, listPageStateplanListGetValue, mCallback1, mCallback2);
        }
    }
    // callback impls
    @Override
    public final void onLoadMore(int position) {
        // planActions != null
        boolean planActionsJavaLangObjectNull = false;
        // The handler is read once into a local so the null check and the call see the same
        // reference; with no handler set, the event is ignored.
        com.velmero.muse.view.fragment.PlanFragment.PlanClickHandler planActions = mPlanActions;


        planActionsJavaLangObjectNull = (planActions) != (null);
        if (planActionsJavaLangObjectNull) {


            planActions.onLoadMore();
        }
    }
    @Override
    public final void onPlanSelected(int position, com.velmero.muse.model.entitiy.PlanModel plan) {
        // Same null-guarded pattern; only the selected plan is forwarded, not its position.
        com.velmero.muse.view.fragment.PlanFragment.PlanClickHandler planActions = mPlanActions;
        // planActions != null
        boolean planActionsJavaLangObjectNull = false;



        planActionsJavaLangObjectNull = (planActions) != (null);
        if (planActionsJavaLangObjectNull) {




            planActions.onPlanClick(plan);
        }
    }
    @Override
    public final void onViewClick(int position, android.view.View view) {
        // planActions != null
        boolean planActionsJavaLangObjectNull = false;
        // Clicks routed through mCallback0, which setupStateViews attaches to the multi-state
        // view, become onRetry on the current handler.
        com.velmero.muse.view.fragment.PlanFragment.PlanClickHandler planActions = mPlanActions;


        planActionsJavaLangObjectNull = (planActions) != (null);
        if (planActionsJavaLangObjectNull) {


            planActions.onRetry();
        }
    }
    @Override
    public final void onRefreshRequested(int position, com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
        // planActions != null
        boolean planActionsJavaLangObjectNull = false;
        // Same null-guarded pattern; neither position nor the refresh layout argument is
        // forwarded.
        com.velmero.muse.view.fragment.PlanFragment.PlanClickHandler planActions = mPlanActions;


        planActionsJavaLangObjectNull = (planActions) != (null);
        if (planActionsJavaLangObjectNull) {


            // Fires from the refresh listener set on refreshLayout.
            planActions.onRefresh();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): pageState.planList
        flag 1 (0x2L): pageState.tabIndex
        flag 2 (0x4L): pageState
        flag 3 (0x8L): planActions
        flag 5 (0x20L): full rebind
    flag mapping end*/
}
