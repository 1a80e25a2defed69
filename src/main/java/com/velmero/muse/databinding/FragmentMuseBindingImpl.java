/*
 * Connects the muse fragment layout to a MusePageStateViewModel and a
 * MuseFragment.MuseActionHandler through the androidx data binding library. Setters and
 * SingleLiveEvent change callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the same lock, re-reads just the
 * page-state values whose bits are set and pushes them into the views. Each observed event is
 * registered under a local field id from 0 to 8, and a change on id n sets bit 1<<n. Clicks and
 * list events come back through numbered callbacks that forward to whichever handler is stored at
 * event time.
 */
package com.velmero.muse.databinding;

import android.util.Pair;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.velmero.muse.R;
import com.velmero.muse.listener.ContentClickListener;
import com.velmero.muse.listener.LevelSelectListener;
import com.velmero.muse.listener.LoadMoreListener;
import com.velmero.muse.listener.TagSelectListener;
import com.velmero.muse.listener.ViewClickListener;
import com.velmero.muse.bridge.callback.SingleLiveEvent;
import com.velmero.muse.bridge.state.MusePageStateViewModel;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.MuseTagModel;
import com.velmero.muse.view.binding.ContentListBindings;
import com.velmero.muse.view.binding.ViewBindings;
import com.velmero.muse.view.fragment.MuseFragment;

import java.util.List;

public class FragmentMuseBindingImpl extends FragmentMuseBinding implements ViewClickListener.ViewClickCallback, LevelSelectListener.LevelSelectCallback, ContentClickListener.ContentClickCallback, TagSelectListener.TagSelectCallback, LoadMoreListener.LoadMoreCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views with no binding expressions are located by resource id; the value is the slot they
        // take in the 16-entry bindings array handed to the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_bar, 13);
        sViewsWithIds.put(R.id.muse_btn_llyt, 14);
        sViewsWithIds.put(R.id.mini_player, 15);
    }

    /**
     * Bound views that the base class does not expose as fields, taken from slots 0, 3 and 5 of
     * the bindings array.
     */
    private final android.widget.RelativeLayout rootLayout;
    private final android.widget.LinearLayout topLayout;
    private final android.widget.LinearLayout bottomLayout;
    // Listeners
    private final android.view.View.OnClickListener backClickListener;
    private final android.view.View.OnClickListener retryClickListener;
    private final android.view.View.OnClickListener sortClickListener;
    private final com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener quickItemListener;
    private final com.velmero.muse.view.adapter.MuseLevelListAdapter.LevelClickListener levelItemListener;
    private final android.view.View.OnClickListener tabClickListener;
    private final com.velmero.muse.view.adapter.MuseContentAdapter.ContentClickListener contentItemListener;
    private final android.view.View.OnClickListener searchClickListener;
    private final android.view.View.OnClickListener playerClickListener;
    private final android.view.View.OnClickListener emptyClickListener;
    private final com.velmero.muse.view.adapter.MuseTagListAdapter.TagClickListener tagItemListener;

    /**
     * Bits 0x1 to 0x100 mark the nine observed events (local ids 0 to 8), 0x200 a new page-state
     * view model, 0x400 a new handler and 0x800 a full pass that also installs click listeners.
     * Every read and write is synchronized on this. The starting value -1 is replaced by 0x800
     * when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FragmentMuseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills 16 slots: tagged views by the index in their
        // tag, the three views in sViewsWithIds by their id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private FragmentMuseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the number of observed local fields; it has to match the cases in onFieldChange
        // and the ids passed to updateLiveDataRegistration.
        super(bindingComponent, root, 9
                , (com.velmero.muse.view.widget.MiniPlayerView) bindings[15]
                , (android.widget.LinearLayout) bindings[14]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[12]
                , (android.widget.TextView) bindings[6]
                , (androidx.recyclerview.widget.RecyclerView) bindings[11]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.LinearLayout) bindings[7]
                , (com.velmero.muse.view.widget.MuseMultiStateView) bindings[1]
                , (android.view.View) bindings[13]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // mapBindings found this view through its tag; the tag is cleared once the reference is
        // stored.
        this.rootLayout.setTag(null);
        this.topLayout = (android.widget.LinearLayout) bindings[3];
        this.topLayout.setTag(null);
        this.bottomLayout = (android.widget.LinearLayout) bindings[5];
        this.bottomLayout.setTag(null);
        this.rvList.setTag(null);
        this.rvRecommend.setTag(null);
        this.tvTitle.setTag(null);
        this.rvTags.setTag(null);
        this.llHeader.setTag(null);
        this.tvSortBy.setTag(null);
        this.tvFilter.setTag(null);
        this.tvEmptyHint.setTag(null);
        this.llStateBar.setTag(null);
        this.multiStateView.setTag(null);
        // Ties this binding to the root view so it can be looked up again from that view.
        setRootTag(root);
        // listeners
        backClickListener = new ViewClickListener(this, 8);
        // Each listener carries a fixed id that it hands back to one of the callback methods
        // below. Ids 1 and 3 to 8 go to onViewClick, 2 to onTagSelected, 9 to onLevelSelected, 10
        // to onContentSelected and 11 to onLoadMore.
        retryClickListener = new ViewClickListener(this, 7);
        sortClickListener = new ViewClickListener(this, 3);
        quickItemListener = new LoadMoreListener(this, 11);
        levelItemListener = new LevelSelectListener(this, 9);
        tabClickListener = new ViewClickListener(this, 4);
        contentItemListener = new ContentClickListener(this, 10);
        searchClickListener = new ViewClickListener(this, 5);
        playerClickListener = new ViewClickListener(this, 1);
        emptyClickListener = new ViewClickListener(this, 6);
        tagItemListener = new TagSelectListener(this, 2);
        // schedules the first bindings pass

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough, because every mask tested in
                // executeBindings contains 0x800, so this one bit refreshes every view and
                // reinstalls the listeners. A pending handler bit 0x400 is dropped, and no view
                // reads it.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True for any set bit, including a handler-only change, until executeBindings clears
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 6 and 3 are the same ids the setters pass to notifyPropertyChanged. Any other id
        // leaves state untouched and returns false; a value of the wrong type fails the cast.
        boolean variableSet = true;
        if (6 == variableId) {
            setPageStateViewModel((com.velmero.muse.bridge.state.MusePageStateViewModel) variable);
        }
        else if (3 == variableId) {
            setHandler((com.velmero.muse.view.fragment.MuseFragment.MuseActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPageStateViewModel(@Nullable com.velmero.muse.bridge.state.MusePageStateViewModel PageStateViewModel) {
        this.pageStateViewModel = PageStateViewModel;
        synchronized(this) {
            // 0x200 is in every page-state mask (0xa01 through 0xb00), so a new view model makes
            // the next pass re-read and re-register all nine events, but skips the 0x800 listener
            // block.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setHandler(@Nullable com.velmero.muse.view.fragment.MuseFragment.MuseActionHandler Handler) {
        this.handler = Handler;
        synchronized(this) {
            // 0x400 lies outside 0xbff and every view mask, so the pass requested here changes no
            // view; the callbacks read this.handler when an event arrives.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateLiveDataRegistration. Returning true tells the
        // base class to schedule a rebind; unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onCountChanged((com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.Integer>) object, fieldId);
            case 1 :
                return onSelectedIndexChanged((com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.Integer>) object, fieldId);
            case 2 :
                return onShowHeaderChanged((com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onShowStateBarChanged((com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onPairListChanged((com.velmero.muse.bridge.callback.SingleLiveEvent<java.util.List<android.util.Pair<java.lang.Integer, java.lang.String>>>) object, fieldId);
            case 5 :
                return onModeChanged((com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.Integer>) object, fieldId);
            case 6 :
                return onTagsChanged((com.velmero.muse.bridge.callback.SingleLiveEvent<java.util.List<com.velmero.muse.model.entitiy.MuseTagModel>>) object, fieldId);
            case 7 :
                return onExercisesChanged((com.velmero.muse.bridge.callback.SingleLiveEvent<java.util.List<com.velmero.muse.model.entitiy.ExerciseModel>>) object, fieldId);
            case 8 :
                return onSortChanged((com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is the whole-value change reported for a LiveData. Any other fieldId is ignored.
     * The methods below follow the same pattern, local field n setting bit 1<<n.
     */
    private boolean onCountChanged(com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.Integer> CountChanged, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onSelectedIndexChanged(com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.Integer> SelectedIndexChanged, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onShowHeaderChanged(com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.Boolean> ShowHeaderChanged, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onShowStateBarChanged(com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.Boolean> ShowStateBarChanged, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onPairListChanged(com.velmero.muse.bridge.callback.SingleLiveEvent<java.util.List<android.util.Pair<java.lang.Integer, java.lang.String>>> PairListChanged, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onModeChanged(com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.Integer> ModeChanged, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onTagsChanged(com.velmero.muse.bridge.callback.SingleLiveEvent<java.util.List<com.velmero.muse.model.entitiy.MuseTagModel>> TagsChanged, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onExercisesChanged(com.velmero.muse.bridge.callback.SingleLiveEvent<java.util.List<com.velmero.muse.model.entitiy.ExerciseModel>> ExercisesChanged, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local field 8 maps to 0x100, the highest event bit, just below the view-model bit 0x200.
     */
    private boolean onSortChanged(com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.Integer> SortChanged, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means a change that arrives mid-pass sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are read once, so a setter running concurrently cannot swap them partway
        // through the pass.
        MusePageStateViewModel pageStateViewModel = this.pageStateViewModel;
        MuseFragment.MuseActionHandler handler = this.handler;
        boolean selectedIndexValid;
        int headerVisibility;
        int stateBarVisibility;
        List<Pair<Integer, String>> pairListValue;
        int modeValue;
        List<MuseTagModel> tagsValue;
        List<ExerciseModel> exercisesValue;
        boolean sortIsDefault;
        String sortText;
        int selectedIndexValue;
        int countValue;
        boolean sortIsLatest;

        // 0xbff is every bit except 0x400. A handler-only change skips all reads and takes the
        // defaults at the bottom, none of which reach a view, since each view update is guarded by
        // its own mask.
        if ((dirtyFlags & 0xbffL) != 0) {
            // Each mask is 0x800 (full pass) plus 0x200 (new view model) plus the event's own bit.
            // Example: a change to currentType sets 0x1, 0x1 & 0xa01 is nonzero, so the value is
            // re-read here and applied later under the same mask.
            if ((dirtyFlags & 0xa01L) != 0) {
                SingleLiveEvent<Integer> count = null;
                if (pageStateViewModel != null) {
                    // read pageStateViewModel.currentType
                    count = pageStateViewModel.currentType;
                }
                // Re-points the observer for local field 0 at the current event, so after a
                // view-model swap the old event no longer triggers rebinds; a null leaves field 0
                // unobserved.
                updateLiveDataRegistration(0, count);
                // safeUnbox turns a null value into 0, so a missing view model or an unset event
                // yields 0.
                countValue = ViewDataBinding.safeUnbox(count != null ? count.getValue() : null);
            } else {
                countValue = 0;
            }
            long selectedIndexDirty = dirtyFlags & 0xa02L;
            if (selectedIndexDirty != 0) {
                SingleLiveEvent<Integer> selectedIndex = null;
                if (pageStateViewModel != null) {
                    // read pageStateViewModel.selectedTab
                    selectedIndex = pageStateViewModel.selectedTab;
                }
                updateLiveDataRegistration(1, selectedIndex);
                selectedIndexValue = ViewDataBinding.safeUnbox(selectedIndex != null ? selectedIndex.getValue() : null);
                // Example: selectedTab holding -1 gives selectedIndexValid false; a null value
                // unboxes to 0 and gives true.
                boolean noSelection = selectedIndexValue == -1;
                if (selectedIndexDirty != 0) {
                    dirtyFlags |= noSelection ? 0x2000L : 0x1000L;
                }
                selectedIndexValid = !noSelection;
            } else {
                selectedIndexValue = 0;
                selectedIndexValid = false;
            }
            long showHeaderDirty = dirtyFlags & 0xa04L;
            if (showHeaderDirty != 0) {
                SingleLiveEvent<Boolean> showHeader = null;
                if (pageStateViewModel != null) {
                    // read pageStateViewModel.loading
                    showHeader = pageStateViewModel.loading;
                }
                updateLiveDataRegistration(2, showHeader);
                boolean showHeaderValue = ViewDataBinding.safeUnbox(showHeader != null ? showHeader.getValue() : null);
                if (showHeaderDirty != 0) {
                    dirtyFlags |= showHeaderValue ? 0x8000L : 0x4000L;
                }
                // loading true gives VISIBLE, false or unset gives GONE.
                headerVisibility = showHeaderValue ? View.VISIBLE : View.GONE;
            } else {
                headerVisibility = 0;
            }
            long showStateBarDirty = dirtyFlags & 0xa08L;
            if (showStateBarDirty != 0) {
                SingleLiveEvent<Boolean> showStateBar = null;
                if (pageStateViewModel != null) {
                    // read pageStateViewModel.refreshing
                    showStateBar = pageStateViewModel.refreshing;
                }
                updateLiveDataRegistration(3, showStateBar);
                boolean showStateBarValue = ViewDataBinding.safeUnbox(showStateBar != null ? showStateBar.getValue() : null);
                if (showStateBarDirty != 0) {
                    dirtyFlags |= showStateBarValue ? 0x20000L : 0x10000L;
                }
                // refreshing true shows llStateBar, false or unset hides it with GONE.
                stateBarVisibility = showStateBarValue ? View.VISIBLE : View.GONE;
            } else {
                stateBarVisibility = 0;
            }
            if ((dirtyFlags & 0xa10L) != 0) {
                SingleLiveEvent<List<Pair<Integer, String>>> pairList = null;
                if (pageStateViewModel != null) {
                    // read pageStateViewModel.tagPairs
                    pairList = pageStateViewModel.tagPairs;
                }
                updateLiveDataRegistration(4, pairList);
                // Lists pass through unchanged and may be null when the view model or the event
                // has no value.
                pairListValue = pairList != null ? pairList.getValue() : null;
            } else {
                pairListValue = null;
            }
            if ((dirtyFlags & 0xa20L) != 0) {
                SingleLiveEvent<Integer> mode = null;
                if (pageStateViewModel != null) {
                    // read pageStateViewModel.status
                    mode = pageStateViewModel.status;
                }
                updateLiveDataRegistration(5, mode);
                modeValue = ViewDataBinding.safeUnbox(mode != null ? mode.getValue() : null);
            } else {
                modeValue = 0;
            }
            if ((dirtyFlags & 0xa40L) != 0) {
                SingleLiveEvent<List<MuseTagModel>> tags = null;
                if (pageStateViewModel != null) {
                    // read pageStateViewModel.tagList
                    tags = pageStateViewModel.tagList;
                }
                updateLiveDataRegistration(6, tags);
                tagsValue = tags != null ? tags.getValue() : null;
            } else {
                tagsValue = null;
            }
            if ((dirtyFlags & 0xa80L) != 0) {
                SingleLiveEvent<List<ExerciseModel>> exercises = null;
                if (pageStateViewModel != null) {
                    // read pageStateViewModel.exerciseList
                    exercises = pageStateViewModel.exerciseList;
                }
                updateLiveDataRegistration(7, exercises);
                exercisesValue = exercises != null ? exercises.getValue() : null;
            } else {
                exercisesValue = null;
            }
            long sortDirty = dirtyFlags & 0xb00L;
            if (sortDirty != 0) {
                SingleLiveEvent<Integer> sort = null;
                if (pageStateViewModel != null) {
                    // read pageStateViewModel.pageIndex
                    sort = pageStateViewModel.pageIndex;
                }
                updateLiveDataRegistration(8, sort);
                int sortValue = ViewDataBinding.safeUnbox(sort != null ? sort.getValue() : null);
                // Example: pageIndex 0 gives sortIsDefault with the first label, 1 gives
                // sortIsLatest with the second label, and 2 sets neither flag but still picks the
                // second label.
                sortIsDefault = sortValue == 0;
                sortIsLatest = sortValue == 1;
                if (sortDirty != 0) {
                    dirtyFlags |= sortIsDefault ? 0x80000L : 0x40000L;
                }
                // One of two fixed labels, chosen only by whether pageIndex is 0.
                sortText = sortIsDefault ? "\u7efc\u5408" : "\u4e0a\u65b0";
            } else {
                // Placeholders when the sort bits are clean; the sort block below is guarded by
                // the same mask, so they are never applied.
                sortIsDefault = false;
                sortText = null;
                sortIsLatest = false;
            }
        } else {
            selectedIndexValue = 0;
            sortIsLatest = false;
            headerVisibility = 0;
            countValue = 0;
            selectedIndexValid = false;
            stateBarVisibility = 0;
            pairListValue = null;
            tagsValue = null;
            exercisesValue = null;
            modeValue = 0;
            sortIsDefault = false;
            sortText = null;
        }

        // Runs only on a full pass. Routing by id: topLayout 3 and tvSortBy 4 call onToggleFilter,
        // bottomLayout 5 and tvTitle 6 call onToggleSort, tvFilter 7 calls onSortDefault,
        // tvEmptyHint 8 calls onSortLatest, and the state views get id 1, onRefresh.
        if ((dirtyFlags & 0x800L) != 0) {
            this.topLayout.setOnClickListener(this.sortClickListener);
            this.bottomLayout.setOnClickListener(this.searchClickListener);
            this.tvTitle.setOnClickListener(this.emptyClickListener);
            this.tvSortBy.setOnClickListener(this.tabClickListener);
            this.tvFilter.setOnClickListener(this.retryClickListener);
            this.tvEmptyHint.setOnClickListener(this.backClickListener);
            ViewBindings.setupStateViews(this.multiStateView, this.playerClickListener);
        }
        if ((dirtyFlags & 0xa40L) != 0) {
            // rvList receives the tag list and the id-2 tag listener.
            ContentListBindings.bindTagList(this.rvList, tagsValue, this.tagItemListener);
        }
        if ((dirtyFlags & 0xa01L) != 0) {
            // rvRecommend receives the currentType value here and the exercise list below; the two
            // use separate masks, so either can update without the other.
            ContentListBindings.setContentLoadMoreState(this.rvRecommend, countValue);
        }
        if ((dirtyFlags & 0xa80L) != 0) {
            ContentListBindings.bindContentList(this.rvRecommend, exercisesValue, this.contentItemListener, this.quickItemListener);
        }
        if ((dirtyFlags & 0xa02L) != 0) {
            // tvTitle takes its label from the selectedTab value and its selected state from
            // whether that value is not -1.
            ContentListBindings.setLevelLabel(this.tvTitle, selectedIndexValue);
            ViewBindings.setSelectedState(this.tvTitle, selectedIndexValid);
        }
        if ((dirtyFlags & 0xa10L) != 0) {
            ContentListBindings.bindLevelList(this.rvTags, pairListValue, this.levelItemListener);
        }
        if ((dirtyFlags & 0xa04L) != 0) {
            this.llHeader.setVisibility(headerVisibility);
        }
        // Example with pageIndex 1: tvSortBy and tvEmptyHint become selected, tvFilter does not,
        // and tvSortBy shows the second label.
        if ((dirtyFlags & 0xb00L) != 0) {
            ViewBindings.setSelectedState(this.tvSortBy, sortIsLatest);
            TextViewBindingAdapter.setText(this.tvSortBy, sortText);
            ViewBindings.setSelectedState(this.tvFilter, sortIsDefault);
            ViewBindings.setSelectedState(this.tvEmptyHint, sortIsLatest);
        }
        if ((dirtyFlags & 0xa08L) != 0) {
            this.llStateBar.setVisibility(stateBarVisibility);
        }
        if ((dirtyFlags & 0xa20L) != 0) {
            // The status value, 0 when unset, selects the state shown by multiStateView.
            ViewBindings.showState(this.multiStateView, modeValue);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onLoadMore(int index) {
        // The handler is read once into a local, so the null check and the call see the same
        // object; with no handler the event is dropped.
        com.velmero.muse.view.fragment.MuseFragment.MuseActionHandler handler = this.handler;
        boolean handlerIntSelectedIndexValueSelectedInd0=(handler) != (null);
        if(handlerIntSelectedIndexValueSelectedInd0) {
                handler.onLoadMore();
        }
    }
    @Override
    public final void onContentSelected(int sourceId, int position, com.velmero.muse.model.entitiy.ExerciseModel item) {
        // sourceId is not used; position and item pass straight to the handler.
        com.velmero.muse.view.fragment.MuseFragment.MuseActionHandler handler = this.handler;
        boolean handlerIntSelectedIndexValueSelectedInd0=(handler) != (null);
        if(handlerIntSelectedIndexValueSelectedInd0) {
                handler.onExerciseClick(position, item);
        }
    }
    @Override
    public final void onViewClick(int position, android.view.View view) {
        boolean handlerIntSelectedIndexValueSelectedInd0=false;
        com.velmero.muse.view.fragment.MuseFragment.MuseActionHandler handler = null;
        // position here is the listener id set in the constructor, not a list position.
        switch(position) {
        case 8: {
            handler = this.handler;
            handlerIntSelectedIndexValueSelectedInd0 = (handler) != (null);
            if (handlerIntSelectedIndexValueSelectedInd0) {

                    handler.onSortLatest();
            }
            break;
        }
        case 7: {
            handler = this.handler;
            handlerIntSelectedIndexValueSelectedInd0 = (handler) != (null);
            if (handlerIntSelectedIndexValueSelectedInd0) {

                    handler.onSortDefault();
            }
            break;
        }
        case 3: {
            handler = this.handler;
            handlerIntSelectedIndexValueSelectedInd0 = (handler) != (null);
            if (handlerIntSelectedIndexValueSelectedInd0) {

                    handler.onToggleFilter();
            }
            break;
        }
        case 4: {
            handler = this.handler;
            handlerIntSelectedIndexValueSelectedInd0 = (handler) != (null);
            if (handlerIntSelectedIndexValueSelectedInd0) {

                    handler.onToggleFilter();
            }
            break;
        }
        case 5: {
            handler = this.handler;
            handlerIntSelectedIndexValueSelectedInd0 = (handler) != (null);
            if (handlerIntSelectedIndexValueSelectedInd0) {

                    handler.onToggleSort();
            }
            break;
        }
        case 6: {
            handler = this.handler;
            handlerIntSelectedIndexValueSelectedInd0 = (handler) != (null);
            if (handlerIntSelectedIndexValueSelectedInd0) {

                    handler.onToggleSort();
            }
            break;
        }
        // The last case, so it needs no break.
        case 1: {
            handler = this.handler;
            handlerIntSelectedIndexValueSelectedInd0 = (handler) != (null);
            if (handlerIntSelectedIndexValueSelectedInd0) {

                    handler.onRefresh();
            }
        }
        }
    }
    @Override
    public final void onLevelSelected(int sourceId, int position, android.util.Pair<java.lang.Integer, java.lang.String> item) {
        // Forwards the selected level's position and Integer-String pair when a handler is set.
        com.velmero.muse.view.fragment.MuseFragment.MuseActionHandler handler = this.handler;
        boolean handlerIntSelectedIndexValueSelectedInd0=(handler) != (null);
        if(handlerIntSelectedIndexValueSelectedInd0) {
                handler.onCategorySelect(position, item);
        }
    }
    @Override
    public final void onTagSelected(int sourceId, int position, com.velmero.muse.model.entitiy.MuseTagModel item) {
        // Forwards the tapped tag's position and model when a handler is set.
        com.velmero.muse.view.fragment.MuseFragment.MuseActionHandler handler = this.handler;
        boolean handlerIntSelectedIndexValueSelectedInd0=(handler) != (null);
        if(handlerIntSelectedIndexValueSelectedInd0) {
                handler.onTagClick(position, item);
        }
    }
}
