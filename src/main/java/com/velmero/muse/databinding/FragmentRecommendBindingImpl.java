/*
 * Binds the recommend screen to a RecommendPageStateViewModel and a RetryListener. setPageState,
 * setHandler and changes to the status LiveData set bits in mDirtyFlags. executeBindings snapshots
 * and clears those bits, re-observes pageState.status, unboxes its value and hands it to showState
 * on the multi-state view. One click listener is built in the constructor and attached through
 * setupStateViews on the full rebind. It forwards clicks to retry on whatever handler is set at
 * click time.
 */
package com.velmero.muse.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velmero.muse.R;

public class FragmentRecommendBindingImpl extends FragmentRecommendBinding implements com.velmero.muse.listener.ViewClickListener.ViewClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2 to 5 are found by id; only slots 0 and 1 come from layout tags, which is why only
     * the root and stateView have their tags cleared.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.status_bar, 2);
        sViewsWithIds.put(R.id.recommend_smart_refresh_layout, 3);
        sViewsWithIds.put(R.id.recommend_muse_selected_list, 4);
        sViewsWithIds.put(R.id.mini_player, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    private final android.view.View.OnClickListener mCallback0;

    public FragmentRecommendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover indices 0 to 5, which the private constructor reads back.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentRecommendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot: updateLiveDataRegistration uses slot 0 for pageState.status.
        super(bindingComponent, root, 1
            , (com.velmero.muse.view.widget.MiniPlayerView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[3]
            , (com.velmero.muse.view.widget.MuseMultiStateView) bindings[1]
            , (android.view.View) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.stateView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback0 = new com.velmero.muse.listener.ViewClickListener(this, 1);
        // Replaces the all-ones initial flags with 0x8, which both executeBindings masks include,
        // so the first pass wires the listener and shows the current state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 6 goes to setPageState and id 2 to setHandler; any other id returns false.
        if (6 == variableId) {
            setPageState((com.velmero.muse.bridge.state.RecommendPageStateViewModel) variable);
        }
        else if (2 == variableId) {
            setHandler((com.velmero.muse.view.fragment.RecommendFragment.RetryListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPageState(@Nullable com.velmero.muse.bridge.state.RecommendPageStateViewModel PageState) {
        this.mPageState = PageState;
        synchronized(this) {
            // 0x2 is part of mask 0xb, so a new page state re-observes status and updates the
            // shown state.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setHandler(@Nullable com.velmero.muse.view.fragment.RecommendFragment.RetryListener Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // 0x4 is in no executeBindings mask, so this rebind changes no view; onViewClick reads
            // mHandler at click time.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the status LiveData; a true result makes the base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangePageStateSelectedCount((com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePageStateSelectedCount(com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.Integer> PageStateSelectedCount, int fieldId) {
        // Only the whole-value change (fieldId 0) marks 0x1; any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Cleared under the lock, so updates arriving during this pass set new bits for a
            // later pass.
            mDirtyFlags = 0;
        }
        com.velmero.muse.bridge.state.RecommendPageStateViewModel pageState = mPageState;
        com.velmero.muse.view.fragment.RecommendFragment.RetryListener handler = mHandler;
        int pageStateselectedCountBoolean1 = 0;
        com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.Integer> pageStateSelectedCount = null;
        java.lang.Integer pageStateselectedCountGetValue = null;

        // 0xb is 0x8, 0x2 and 0x1 together. Example: a status change sets 0x1, which passes this
        // test and the later showState test but not the 0x8 listener block.
        if ((dirtyFlags & 0xbL) != 0) {

                    // read pageState != null ? pageState.status : null
                    pageStateSelectedCount = ((pageState != null) ? pageState.status : null);

                    // A null LiveData, as when pageState is null, removes the previous observation
                    // on slot 0.
                    updateLiveDataRegistration(0, pageStateSelectedCount);


                    if (pageStateSelectedCount != null) {
                        // read pageState.status.getValue()
                        pageStateselectedCountGetValue = pageStateSelectedCount.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(pageState.status.getValue())
                    pageStateselectedCountBoolean1 = ViewDataBinding.safeUnbox(pageStateselectedCountGetValue);
        }
        // The click listener never changes, so it is attached only on a full rebind.
        if ((dirtyFlags & 0x8L) != 0) {

            com.velmero.muse.view.binding.ViewBindings.setupStateViews(this.stateView, mCallback0);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // A null pageState, LiveData or value reaches showState as 0 through safeUnbox.
            com.velmero.muse.view.binding.ViewBindings.showState(this.stateView, pageStateselectedCountBoolean1);
        }
    }
    // callback impls
    @Override
    public final void onViewClick(int position, android.view.View view) {
        // The handler is read once so the check and the call use the same reference; with none
        // set, clicks do nothing, and neither position nor view is forwarded.
        com.velmero.muse.view.fragment.RecommendFragment.RetryListener handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;



        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {


            handler.retry();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): pageState.status
        flag 1 (0x2L): pageState
        flag 2 (0x4L): handler
        flag 3 (0x8L): full rebind
    flag mapping end*/
}
