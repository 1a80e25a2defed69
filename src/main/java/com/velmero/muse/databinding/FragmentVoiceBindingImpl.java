/*
 * Connects the voice page layout to a VoicePageStateViewModel and a VoiceFragment.TagClickHandler.
 * Setters and LiveData change notifications only OR bits into mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the instance lock, re-reads the matching
 * LiveData values and pushes them into the refresh layout, the status view and two recycler views
 * through ViewBindings and VoiceListHelper. Three listener objects route refresh, tag selection
 * and status-view clicks back into this class, which forwards each one to whatever handler is set
 * at that moment. The constructor ends with a full invalidation, so the first pass attaches
 * listeners and registers the four observers.
 */
package com.velmero.muse.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velmero.muse.R;
import com.velmero.muse.listener.RefreshListener;
import com.velmero.muse.listener.VoiceTagSelectListener;
import com.velmero.muse.listener.ViewClickListener;
import com.velmero.muse.bridge.callback.SingleLiveEvent;
import com.velmero.muse.bridge.state.VoicePageStateViewModel;
import com.velmero.muse.model.entitiy.MusicSelectionModel;
import com.velmero.muse.model.entitiy.VoiceTagModel;
import com.velmero.muse.view.adapter.VoiceTagListAdapter;
import com.velmero.muse.view.binding.ViewBindings;
import com.velmero.muse.view.binding.VoiceListHelper;

import java.util.List;

/**
 * Bindings for the voice page. Dirty bits: 0x1 selectedIndex, 0x2 searchText, 0x4 musicSelections, 0x8
 * voiceTags, 0x10 pageState replaced, 0x20 handler replaced, 0x40 full invalidation. Every
 * LiveData mask includes 0x10 and 0x40, so a new pageState or an invalidateAll re-reads all four
 * fields.
 */
public class FragmentVoiceBindingImpl extends FragmentVoiceBinding implements ViewClickListener.ViewClickCallback, VoiceTagSelectListener.VoiceTagSelectCallback, RefreshListener.RefreshCallback {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Gives binding slots 5 to 7 to the three views that have ids but no expressions; the super
     * call reads these slots as the app bar, mini player and status bar.
     */
    @Nullable
    private static final SparseIntArray sViewIds = new SparseIntArray();
    static {
        sViewIds.put(R.id.status_bar, 5);
        sViewIds.put(R.id.hit_apl, 6);
        sViewIds.put(R.id.mini_player, 7);
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites this with 0x40
     * before any binding pass runs.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    // listeners
    @Nullable
    private final View.OnClickListener clickListener;
    @Nullable
    private final OnRefreshListener refreshListener;
    @Nullable
    private final VoiceTagListAdapter.VoiceTagSelectListener tagClickListener;

    public FragmentVoiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 8-slot array: slot 0 is the root, slots 1 to 4 are the views whose
        // tags are cleared below, and slots 5 to 7 come from sViewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewIds));
    }

    private FragmentVoiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed local fields, matching the four LiveData slots used by
        // onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 4
                , (com.google.android.material.appbar.AppBarLayout) bindings[6]
                , (com.velmero.muse.view.widget.MiniPlayerView) bindings[7]
                , (android.view.View) bindings[5]
                , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (com.velmero.muse.view.widget.MuseMultiStateView) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clearing the tags that were used to find these views during mapping leaves them free for
        // other use.
        this.rootLayout.setTag(null);
        this.refreshLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.statusView.setTag(null);
        this.voiceList.setTag(null);
        setRootTag(root);
        // listeners
        this.refreshListener = new RefreshListener(this, 1);
        this.tagClickListener = new VoiceTagSelectListener(this, 2);
        this.clickListener = new ViewClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because 0x40 is part of every mask that executeBindings
            // tests, so any other pending bits add nothing.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the handler bit 0x20, even though executeBindings acts
            // on it in no branch.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 6 and 3 are the same ids the setters pass to notifyPropertyChanged. Any other id
        // returns false, and a value of the wrong type fails with a ClassCastException at the
        // cast.
        if (6 == variableId) {
            setPageState((VoicePageStateViewModel) variable);
        }
        else if (3 == variableId) {
            setHandler((com.velmero.muse.view.fragment.VoiceFragment.TagClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPageState(@Nullable VoicePageStateViewModel pageState) {
        // The field is written before the flag is set and the rebind requested, so the next pass
        // reads the new model; bit 0x10 makes all four LiveData branches re-register against it.
        this.mPageState = pageState;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setHandler(@Nullable com.velmero.muse.view.fragment.VoiceFragment.TagClickHandler handler) {
        // Bit 0x20 is in no mask, so the rebind changes no view; the three callbacks read mHandler
        // when an event fires instead.
        this.mHandler = handler;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was given to updateLiveDataRegistration: 0 selectedIndex,
        // 1 searchText, 2 musicSelections, 3 voiceTags. An unknown slot returns false, so no
        // rebind follows.
        switch (localFieldId) {
            case 0 :
                return onCurrentIndexChanged((SingleLiveEvent<Integer>) object, fieldId);
            case 1 :
                return onTitleChanged((SingleLiveEvent<String>) object, fieldId);
            case 2 :
                return onMusicListChanged((SingleLiveEvent<List<MusicSelectionModel>>) object, fieldId);
            case 3 :
                return onTagListChanged((SingleLiveEvent<List<VoiceTagModel>>) object, fieldId);
        }
        return false;
    }
    private boolean onCurrentIndexChanged(SingleLiveEvent<Integer> pageState, int fieldId) {
        // A fieldId of 0 means the LiveData value itself changed. Only then is the bit set and
        // true returned, which lets the base class schedule a rebind; the three handlers below
        // follow the same rule.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onTitleChanged(SingleLiveEvent<String> pageState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onMusicListChanged(SingleLiveEvent<List<MusicSelectionModel>> pageState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onTagListChanged(SingleLiveEvent<List<VoiceTagModel>> pageState, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking a snapshot and clearing under the lock means a change that arrives during
            // this pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VoicePageStateViewModel pageState = this.mPageState;
        com.velmero.muse.view.fragment.VoiceFragment.TagClickHandler handler = this.mHandler;
        java.lang.String pageStatePageTitle = null;
        java.util.List<com.velmero.muse.model.entitiy.VoiceTagModel> pageStateVoiceTags = null;
        com.velmero.muse.bridge.callback.SingleLiveEvent<java.util.List<com.velmero.muse.model.entitiy.MusicSelectionModel>> pageStateVoiceList = null;
        java.util.List<com.velmero.muse.model.entitiy.MusicSelectionModel> pageStateVoiceListGetValue = null;
        int pageStateCurrentIndexGetValue = 0;
        com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.Integer> pageStateCurrentIndex = null;
        com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.String> pageStatePageTitle1 = null;
        com.velmero.muse.bridge.callback.SingleLiveEvent<java.util.List<com.velmero.muse.model.entitiy.VoiceTagModel>> pageStateVoiceTags1 = null;

        // 0x5f covers bits 0 to 4 plus 0x40, so a change to the handler alone (0x20) skips every
        // read.
        if ((dirtyFlags & 0x5fL) != 0) {


            // For example, setPageState alone leaves 0x10; since 0x51 & 0x10 is nonzero, as are
            // the other three masks, every LiveData is re-read and re-registered.
            if ((dirtyFlags & 0x51L) != 0) {

                    if (pageState != null) {
                        // read pageState.selectedIndex
                        pageStateCurrentIndex = pageState.selectedIndex;
                    }
                // This runs even when pageState is null, so registering null in slot 0 drops the
                // observer on the previous model's LiveData.
                updateLiveDataRegistration(0, pageStateCurrentIndex);

                if (pageStateCurrentIndex != null) {
                    // read pageState.selectedIndex.getValue()
                    pageStateCurrentIndexGetValue = ViewDataBinding.safeUnbox(pageStateCurrentIndex.getValue());
                }
            }
            if ((dirtyFlags & 0x52L) != 0) {

                    if (pageState != null) {
                        // read pageState.searchText
                        pageStatePageTitle1 = pageState.searchText;
                    }
                // Slot 1 holds searchText, which is why a searchText change arrives as bit 0x2.
                updateLiveDataRegistration(1, pageStatePageTitle1);

                if (pageStatePageTitle1 != null) {
                    // read pageState.searchText.getValue()
                    pageStatePageTitle = pageStatePageTitle1.getValue();
                }
            }
            if ((dirtyFlags & 0x54L) != 0) {

                    if (pageState != null) {
                        // read pageState.musicSelections
                        pageStateVoiceList = pageState.musicSelections;
                    }
                // The musicSelections list feeds recyclerView, while voiceList receives the tags
                // below.
                updateLiveDataRegistration(2, pageStateVoiceList);

                if (pageStateVoiceList != null) {
                    // read pageState.musicSelections.getValue()
                    pageStateVoiceListGetValue = pageStateVoiceList.getValue();
                }
            }
            if ((dirtyFlags & 0x58L) != 0) {

                    if (pageState != null) {
                        // read pageState.voiceTags
                        pageStateVoiceTags1 = pageState.voiceTags;
                    }
                updateLiveDataRegistration(3, pageStateVoiceTags1);

                if (pageStateVoiceTags1 != null) {
                    // read pageState.voiceTags.getValue()
                    pageStateVoiceTags = pageStateVoiceTags1.getValue();
                }
            }
        }
        // Only a full invalidation attaches the refresh and status listeners. The listener objects
        // are final, so attaching them once per invalidateAll is enough.
        if ((dirtyFlags & 0x40L) != 0) {

            ViewBindings.setOnRefreshListener(this.refreshLayout, refreshListener);
            ViewBindings.setupStateViews(this.statusView, clickListener);
        }
        // The same unboxed selectedIndex value is used both to finish the refresh and to pick the
        // status view's state.
        if ((dirtyFlags & 0x51L) != 0) {

            ViewBindings.finishRefreshDelayed(this.refreshLayout, pageStateCurrentIndexGetValue);
            ViewBindings.showState(this.statusView, pageStateCurrentIndexGetValue);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            VoiceListHelper.bindVoiceData(this.recyclerView, pageStateVoiceListGetValue);
        }
        // When searchText and voiceTags are both dirty, the filter is applied to voiceList before
        // bindVoiceTags is called on it in the same pass.
        if ((dirtyFlags & 0x52L) != 0) {

            VoiceListHelper.filterVoiceTags(this.voiceList, pageStatePageTitle);
        }
        if ((dirtyFlags & 0x58L) != 0) {

            VoiceListHelper.bindVoiceTags(this.voiceList, pageStateVoiceTags, tagClickListener);
        }
    }
    // callback impls
    @Override
    public final void onRefreshRequested(int index, com.scwang.smart.refresh.layout.api.RefreshLayout refresh) {
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // The handler is read when the event fires, so a handler set after the last binding pass
        // still receives the refresh request.
        com.velmero.muse.view.fragment.VoiceFragment.TagClickHandler handler = this.mHandler;


        handlerJavaLangObjectNull = (handler) != (null);
        // With no handler, the refresh request is dropped here; the refresh layout is finished
        // only through finishRefreshDelayed when selectedIndex changes.
        if (handlerJavaLangObjectNull) {


            handler.reloadData();
        }
    }
    @Override
    public final void onVoiceTagSelected(int index, int tagIndex, VoiceTagModel tag) {
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        com.velmero.muse.view.fragment.VoiceFragment.TagClickHandler handler = this.mHandler;


        // The listener index is ignored and tagIndex and tag are passed straight on; with no
        // handler, the selection is dropped.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {


            handler.scrollToTag(tagIndex, tag);
        }
    }
    @Override
    public final void onViewClick(int index, View view) {
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        com.velmero.muse.view.fragment.VoiceFragment.TagClickHandler handler = this.mHandler;


        // These clicks come from the status view through the listener attached in setupStateViews;
        // with no handler, the retry is dropped.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {


            handler.onRetryClick();
        }
    }
    /* flag mapping
        flag 0 (0x1L): pageState.selectedIndex
        flag 1 (0x2L): pageState.searchText
        flag 2 (0x4L): pageState.musicSelections
        flag 3 (0x8L): pageState.voiceTags
        flag 4 (0x10L): pageState
        flag 5 (0x20L): handler
        flag 6 (0x40L): null
    flag mapping end*/
}
