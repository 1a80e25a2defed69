/*
 * Binds the community screen's layout to a CommunityStateViewModel and a TabClickHandler. The
 * constructor maps the layout's views into one array, hands them to the parent, builds three click
 * relays and marks everything dirty. Setters and LiveData change callbacks then set bits in
 * mDirtyFlags and request a rebind. executeBindings snapshots and clears those bits and refreshes
 * only the views whose bits were set. Four LiveData fields of the view model sit in registration
 * slots 0 to 3, whose changes map to bits 0x1 to 0x8, while clicks go to onViewClick, which reads
 * the current handler at click time.
 */
package com.velmero.muse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velmero.muse.R;

public class FragmentCommunityBindingImpl extends FragmentCommunityBinding implements com.velmero.muse.listener.ViewClickListener.ViewClickCallback {

    /**
     * No layouts are included, so mapBindings resolves every slot from this layout's own views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids that carry no binding tag to their slot in the bindings array, slots 8 to
        // 11 here; slots 0 to 7 are filled from tagged views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bg, 8);
        sViewsWithIds.put(R.id.coordinator, 9);
        sViewsWithIds.put(R.id.header, 10);
        sViewsWithIds.put(R.id.search_result_title, 11);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    private final android.view.View.OnClickListener mCallback3;
    /**
     * Each callback is a ViewClickListener carrying a source id that onViewClick switches on; the
     * constructor decides which id each one gets.
     */
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback5;

    public FragmentCommunityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills 12 slots, from tagged views and from the ids in
        // sViewsWithIds, into one Object array that the private constructor reads by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentCommunityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of LiveData registration slots that executeBindings and onFieldChange
        // use; each cast must match the slot mapBindings put that view in.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[8]
            , (com.velmero.muse.view.widget.flexible.FakeCoordinatorFlexibleLayout) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.view.View) bindings[3]
            , (com.velmero.muse.view.widget.MuseToolBar) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[7]
            );
        // Clearing the tags removes the binding markers mapBindings looked for, so the views' tags
        // are free for other use once mapped.
        this.titleView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.ivBack.setTag(null);
        this.subtitleView.setTag(null);
        this.divider.setTag(null);
        this.toolBar.setTag(null);
        this.viewPager.setTag(null);
        // setRootTag stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // listeners
        mCallback3 = new com.velmero.muse.listener.ViewClickListener(this, 2);
        mCallback4 = new com.velmero.muse.listener.ViewClickListener(this, 3);
        mCallback5 = new com.velmero.muse.listener.ViewClickListener(this, 1);
        // Runs last so the first rebind sees the finished listeners and views; it replaces the
        // all-ones start flags with 0x40.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 alone is enough for a full pass, because every mask tested in
                // executeBindings includes 0x40, so all four values are read and all listeners
                // attached.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including one from a LiveData change that has not been
        // bound yet.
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
        // Variable ids 6 and 2 select the view model and the handler; any other id returns false,
        // so the caller knows this layout does not declare it.
        if (6 == variableId) {
            setViewModel((com.velmero.muse.bridge.state.CommunityStateViewModel) variable);
        }
        else if (2 == variableId) {
            setHandler((com.velmero.muse.view.fragment.CommunityFragment.TabClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.velmero.muse.bridge.state.CommunityStateViewModel ViewModel) {
        // Bit 0x10 is in all four read masks of executeBindings, so a new view model re-reads
        // every field and moves each LiveData registration to the new object's fields; a null view
        // model registers null in each slot and binds null or 0.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setHandler(@Nullable com.velmero.muse.view.fragment.CommunityFragment.TabClickHandler Handler) {
        // Bit 0x20 is in no mask tested by executeBindings, so a handler change redraws nothing;
        // onViewClick reads mHandler at click time instead.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration: 0 searchHint, 1
        // commentCount, 2 slogan, 3 likeCount. Returning true tells the base class a rebind is
        // needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelCommentCount((com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelSubtitle((com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelLikeCount((com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.String> ViewModelTitle, int fieldId) {
        // Only fieldId 0 sets the bit; any other field id returns false and schedules nothing, and
        // the same rule holds in the three handlers below.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCommentCount(com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.Integer> ViewModelCommentCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.String> ViewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLikeCount(com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.Integer> ViewModelLikeCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a change that arrives while views are
        // updated sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelCommentCountGetValue = 0;
        com.velmero.muse.bridge.state.CommunityStateViewModel viewModel = mViewModel;
        com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.String> viewModelTitle = null;
        com.velmero.muse.view.fragment.CommunityFragment.TabClickHandler handler = mHandler;
        int viewModelLikeCountGetValue = 0;
        java.lang.String viewModelSubtitleGetValue = null;
        java.lang.String viewModelTitleGetValue = null;
        com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.Integer> viewModelCommentCount = null;
        com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.String> viewModelSubtitle = null;
        com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.Integer> viewModelLikeCount = null;

        // 0x5f covers bits 0x1 to 0x8 plus the view model bit 0x10 and the full refresh bit 0x40;
        // the handler bit 0x20 on its own skips every read.
        if ((dirtyFlags & 0x5fL) != 0) {


                // Each sub-block tests its own LiveData bit plus 0x10 and 0x40. For example, a
                // searchHint change sets 0x1, and 0x1 & 0x51 is nonzero while it fails the other
                // three masks, so only the toolbar title is refreshed.
                if ((dirtyFlags & 0x51L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.searchHint
                        viewModelTitle = viewModel.searchHint;
                    }
                    // Registering before reading keeps slot 0 watching the current object;
                    // registering null when viewModel is null drops the old observer.
                    updateLiveDataRegistration(0, viewModelTitle);

                    if (viewModelTitle != null) {
                        // read viewModel.searchHint.getValue()
                        viewModelTitleGetValue = viewModelTitle.getValue();
                    }
                }
                if ((dirtyFlags & 0x52L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.commentCount
                        viewModelCommentCount = viewModel.commentCount;
                    }
                    updateLiveDataRegistration(1, viewModelCommentCount);

                    // read viewModel.commentCount.getValue()
                    viewModelCommentCountGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCommentCount != null ? viewModelCommentCount.getValue() : null);
                }
                if ((dirtyFlags & 0x54L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.slogan
                        viewModelSubtitle = viewModel.slogan;
                    }
                    updateLiveDataRegistration(2, viewModelSubtitle);

                    if (viewModelSubtitle != null) {
                        // read viewModel.slogan.getValue()
                        viewModelSubtitleGetValue = viewModelSubtitle.getValue();
                    }
                }
                if ((dirtyFlags & 0x58L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.likeCount
                        viewModelLikeCount = viewModel.likeCount;
                    }
                    updateLiveDataRegistration(3, viewModelLikeCount);

                    // read viewModel.likeCount.getValue()
                    viewModelLikeCountGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLikeCount != null ? viewModelLikeCount.getValue() : null);
                }
        }
        // The one commentCount value drives the selection state of both tab views and the
        // divider's width alignment.
        if ((dirtyFlags & 0x52L) != 0) {

            com.velmero.muse.view.binding.ViewBindings.bindTabSelection(this.titleView, viewModelCommentCountGetValue);
            com.velmero.muse.view.binding.ViewBindings.bindTabSelection(this.subtitleView, viewModelCommentCountGetValue);
            com.velmero.muse.view.binding.ViewBindings.alignWidthToView(this.divider, viewModelCommentCountGetValue);
        }
        // Listeners are set only on a full refresh and need no update afterwards, since the
        // ViewClickListeners are final and look up the handler when clicked.
        if ((dirtyFlags & 0x40L) != 0) {

            this.titleView.setOnClickListener(mCallback3);
            this.ivBack.setOnClickListener(mCallback4);
            this.subtitleView.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            // mboundView2 shows the slogan; a null value from a null view model or an unset
            // LiveData is passed as is to setText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelSubtitleGetValue);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            com.velmero.muse.view.binding.ViewBindings.setToolBarTitle(this.toolBar, viewModelTitleGetValue);
        }
        if ((dirtyFlags & 0x58L) != 0) {

            // likeCount's unboxed value, 0 when null, is passed as the page index.
            com.velmero.muse.view.binding.ViewBindings.setCurrentPage(this.viewPager, viewModelLikeCountGetValue);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onViewClick(int sourceId, android.view.View view) {
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.velmero.muse.view.fragment.CommunityFragment.TabClickHandler handler = mHandler;



        // An id with no case does nothing, and each case skips the call when no handler has been
        // set.
        switch(sourceId) {
            case 2: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.selectFollowTab();
                }
                break;
            }
            case 3: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.openPublishPage();
                }
                break;
            }
            case 1: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.selectRecommendTab();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.searchHint
        flag 1 (0x2L): viewModel.commentCount
        flag 2 (0x4L): viewModel.slogan
        flag 3 (0x8L): viewModel.likeCount
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): handler
        flag 6 (0x40L): click listeners
    flag mapping end*/
}
