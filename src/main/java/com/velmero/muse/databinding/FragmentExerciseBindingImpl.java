/*
 * Binds an exercise screen's views to an ExerciseStateViewModel, a UserShareViewModel and an
 * ExerciseFragment.ExerciseActions handler. Setters and LiveData change callbacks set bits in a
 * shared dirty-flag word and request a rebind. executeBindings then takes and clears that word
 * under a lock, recomputes only the values whose bits are set and re-registers observers on the
 * current LiveData objects. After that it pushes visibility, text, fonts, images and list contents
 * onto the views. Clicks on seventeen views go through ViewClickListener objects that report a
 * fixed number to onViewClick, which forwards to the current handler; the constructor ends with
 * invalidateAll so the first pass binds everything.
 */
package com.velmero.muse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.velmero.muse.R;
import com.velmero.muse.listener.ViewClickListener;
import com.velmero.muse.bridge.callback.SingleLiveEvent;
import com.velmero.muse.bridge.callback.UnPeekLiveData;
import com.velmero.muse.bridge.callback.UserShareViewModel;
import com.velmero.muse.bridge.state.ExerciseStateViewModel;
import com.velmero.muse.model.entitiy.LessonModel;
import com.velmero.muse.model.entitiy.MineHomeInfo;
import com.velmero.muse.model.entitiy.MyFavoritesInfoModel;
import com.velmero.muse.model.entitiy.PlayRecordModel;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.model.entitiy.UserMuseBaseModel;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.view.binding.ExerciseListBindings;
import com.velmero.muse.view.binding.ViewBindings;
import com.velmero.muse.view.fragment.ExerciseFragment;

import java.util.List;

/**
 * Implements ViewClickCallback so every ViewClickListener built in the constructor can call back
 * into onViewClick with its own number.
 */
public class FragmentExerciseBindingImpl extends FragmentExerciseBinding implements ViewClickListener.ViewClickCallback {

    /**
     * Null because the layout includes no other layouts, so mapBindings receives nothing for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the resource ids of views that take part in no expression to fixed slots 33 through 59
     * of the bindings array; slots 0 through 32 hold the views whose tags are cleared in the
     * constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each put pairs a view id with a slot, and the slot must match the index the constructor
        // casts. For example, R.id.mini_player goes to 59, which the constructor casts to
        // MiniPlayerView; a mismatch would cast the wrong view and throw ClassCastException.
        sViewsWithIds.put(R.id.exercise_refresh_layout, 33);
        sViewsWithIds.put(R.id.exericise_scrollview, 34);
        sViewsWithIds.put(R.id.bg_main_title_bg, 35);
        sViewsWithIds.put(R.id.bg_main_title, 36);
        sViewsWithIds.put(R.id.exercise_share_header, 37);
        sViewsWithIds.put(R.id.lly_total_exercise_bg, 38);
        sViewsWithIds.put(R.id.textView7, 39);
        sViewsWithIds.put(R.id.vsb_practice_guide, 40);
        sViewsWithIds.put(R.id.imageView3, 41);
        sViewsWithIds.put(R.id.imageView4, 42);
        sViewsWithIds.put(R.id.tv_create_time, 43);
        sViewsWithIds.put(R.id.textView10, 44);
        sViewsWithIds.put(R.id.exercise_my_lesson, 45);
        sViewsWithIds.put(R.id.exercise_my_lesson_title, 46);
        sViewsWithIds.put(R.id.exercise_my_lesson_tab_actv, 47);
        sViewsWithIds.put(R.id.exercise_my_exercise_tab_actv_empty, 48);
        sViewsWithIds.put(R.id.exercise_my_exercise_tips_empty, 49);
        sViewsWithIds.put(R.id.exercise_find_exercise_empty, 50);
        sViewsWithIds.put(R.id.exercise_my_exercise_title, 51);
        sViewsWithIds.put(R.id.exercise_my_exercise_tab_actv, 52);
        sViewsWithIds.put(R.id.exercise_my_exercise_more_ll, 53);
        sViewsWithIds.put(R.id.music_my_music_tab_actv_empty, 54);
        sViewsWithIds.put(R.id.music_my_music_tips_empty, 55);
        sViewsWithIds.put(R.id.music_find_music_empty, 56);
        sViewsWithIds.put(R.id.music_my_music_title, 57);
        sViewsWithIds.put(R.id.music_my_music_tab_actv, 58);
        sViewsWithIds.put(R.id.mini_player, 59);
    }
    // dirty flags
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * These views are reached only through this class, not through fields of
     * FragmentExerciseBinding. Five of them receive click listeners in executeBindings, while
     * mboundView0, at slot 0, only has its tag cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView10;
    @NonNull
    private final android.widget.LinearLayout mboundView21;
    @NonNull
    private final android.widget.LinearLayout mboundView27;
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    // click listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    /**
     * Each listener stores the number it was built with and reports it to onViewClick. That
     * number, not the field, decides which handler method runs, so changing a number here changes
     * the action of the view that holds the listener.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public FragmentExerciseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a 60-element array, one slot for each index 0
        // to 59, using layout tags and sViewsWithIds; the private constructor then casts the slots
        // by position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 60, sIncludes, sViewsWithIds));
    }
    private FragmentExerciseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of LiveData slots this binding can observe, matching localFieldId 0
        // through 6 in updateLiveDataRegistration and onFieldChange. The casts must stay in the
        // same order as the parameters of FragmentExerciseBinding's constructor.
        super(bindingComponent, root, 7
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (android.widget.ImageView) bindings[35]
            , (com.velmero.muse.view.widget.CircleImageView) bindings[37]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (com.velmero.muse.view.widget.CircleImageView) bindings[1]
            , (com.velmero.muse.view.textview.VectorCompatTextView) bindings[50]
            , (androidx.recyclerview.widget.RecyclerView) bindings[30]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.TextView) bindings[23]
            , (android.widget.LinearLayout) bindings[53]
            , (com.velmero.muse.view.textview.VectorCompatTextView) bindings[25]
            , (androidx.recyclerview.widget.RecyclerView) bindings[24]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[49]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[51]
            , (android.widget.RelativeLayout) bindings[45]
            , (android.widget.TextView) bindings[18]
            , (android.widget.FrameLayout) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (android.widget.TextView) bindings[47]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[46]
            , (android.widget.ImageView) bindings[32]
            , (com.velmero.muse.view.widget.flexible.FlexibleLayout) bindings[33]
            , (android.widget.TextView) bindings[5]
            , (androidx.core.widget.NestedScrollView) bindings[34]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[38]
            , (com.velmero.muse.view.widget.MiniPlayerView) bindings[59]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (com.velmero.muse.view.textview.VectorCompatTextView) bindings[56]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[55]
            , (android.widget.RelativeLayout) bindings[57]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[43]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[40])
            );
        // Clearing each tag removes the marker mapBindings used to find this view once the view
        // has been assigned to its field.
        this.bottomLayout.setTag(null);
        this.shareAvatar.setTag(null);
        this.exerciseList.setTag(null);
        this.topBar.setTag(null);
        this.searchBar.setTag(null);
        this.searchText.setTag(null);
        this.emptyText.setTag(null);
        this.museList.setTag(null);
        this.tipText.setTag(null);
        this.contentFrame.setTag(null);
        this.recommendList.setTag(null);
        this.backImage.setTag(null);
        this.countText.setTag(null);
        this.playImage.setTag(null);
        this.nextImage.setTag(null);
        this.prevImage.setTag(null);
        this.timeText.setTag(null);
        this.durationText.setTag(null);
        this.moreImage.setTag(null);
        this.nameText.setTag(null);
        this.subtitleText.setTag(null);
        // Views without a field in the parent binding are read from their slots here and kept in
        // the private fields.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView21 = (android.widget.LinearLayout) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView27 = (android.widget.LinearLayout) bindings[27];
        this.mboundView27.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.downloadText.setTag(null);
        this.favoriteText.setTag(null);
        this.commentText.setTag(null);
        this.actionLayout.setTag(null);
        this.footerBar.setTag(null);
        this.leftText.setTag(null);
        // Links any binding later inflated from the ViewStub to this one; executeBindings relies
        // on that link when it runs the stub's bindings.
        this.stubProxy.setContainingBinding(this);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback15 = new ViewClickListener(this, 15);
        // The listeners are built once and are final. They read mHandler only at click time, so a
        // later setHandler needs no new listeners.
        mCallback2 = new ViewClickListener(this, 2);
        mCallback16 = new ViewClickListener(this, 16);
        mCallback9 = new ViewClickListener(this, 9);
        mCallback1 = new ViewClickListener(this, 1);
        mCallback13 = new ViewClickListener(this, 13);
        mCallback8 = new ViewClickListener(this, 8);
        mCallback14 = new ViewClickListener(this, 14);
        mCallback7 = new ViewClickListener(this, 7);
        mCallback11 = new ViewClickListener(this, 11);
        mCallback6 = new ViewClickListener(this, 6);
        mCallback12 = new ViewClickListener(this, 12);
        mCallback5 = new ViewClickListener(this, 5);
        mCallback17 = new ViewClickListener(this, 17);
        mCallback4 = new ViewClickListener(this, 4);
        mCallback10 = new ViewClickListener(this, 10);
        mCallback3 = new ViewClickListener(this, 3);
        // Called last so the first rebind sees bit 0x1000 and runs every section, including
        // attaching the click listeners.
        invalidateAll();
    }

    /**
     * Assigns 0x1000 rather than ORing it into the word, which replaces the -1 the field starts
     * with. Every mask tested in executeBindings includes 0x1000, so that one bit forces every
     * section to run; for example, 0x1000 & 0x1082 is nonzero, so the video list is rebound.
     */
    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which setters and LiveData callbacks may change while
        // executeBindings reads and clears it.
        synchronized(this) {
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, whether it came from invalidateAll, a setter or a LiveData
            // change. The result is false only after executeBindings has cleared the word and no
            // new bit has arrived since.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes numeric variable ids to typed setters: 6 to state, 2 to handler, 5 to the share view
     * model, 7 to the muse adapter and 4 to the exercise adapter. The cast throws
     * ClassCastException if the object does not match the type for its id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (6 == variableId) {
            setState((com.velmero.muse.bridge.state.ExerciseStateViewModel) variable);
        }
        else if (2 == variableId) {
            setHandler((com.velmero.muse.view.fragment.ExerciseFragment.ExerciseActions) variable);
        }
        else if (5 == variableId) {
            setShareViewModel((com.velmero.muse.bridge.callback.UserShareViewModel) variable);
        }
        else if (7 == variableId) {
            setMuseAdapter((com.velmero.muse.view.fragment.ExerciseFragment.MuseAdapter) variable);
        }
        else if (4 == variableId) {
            setExerciseAdapter((com.velmero.muse.view.fragment.ExerciseFragment.ExerciseAdapter) variable);
        }
        else {
            // An unknown id changes nothing and is reported as not set.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x80 marks the state object itself as replaced. It is part of mask 0x10fe and of every
     * per-field mask (0x1082, 0x1084, 0x1088, 0x1090, 0x10a0, 0x10c0), so a new state re-reads and
     * re-registers all six of its LiveData fields.
     */
    @Override
    public void setState(@Nullable com.velmero.muse.bridge.state.ExerciseStateViewModel State) {
        this.mState = State;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // Reports the change to observers of this binding under id 6, the same id setVariable uses
        // for state.
        notifyPropertyChanged(6);
        // Only schedules executeBindings. Several setter calls made before that pass runs merge
        // their bits into one rebind.
        super.requestRebind();
    }
    /**
     * Bit 0x100 records the handler change, but no mask in executeBindings tests it. Clicks read
     * mHandler directly in onViewClick, so a new handler takes effect at the next click without
     * rebinding.
     */
    @Override
    public void setHandler(@Nullable com.velmero.muse.view.fragment.ExerciseFragment.ExerciseActions Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Bit 0x200 is in mask 0x1201, so a new share view model makes executeBindings move its slot 0
     * observer to the new userMuseEvent and reload the avatar.
     */
    @Override
    public void setShareViewModel(@Nullable com.velmero.muse.bridge.callback.UserShareViewModel ShareViewModel) {
        this.mShareViewModel = ShareViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    /**
     * Only stores the reference. Unlike the three setters above, it sets no dirty bit, sends no
     * property change and requests no rebind.
     */
    @Override
    public void setMuseAdapter(@Nullable com.velmero.muse.view.fragment.ExerciseFragment.MuseAdapter MuseAdapter) {
        this.mMuseAdapter = MuseAdapter;
    }
    /**
     * Like setMuseAdapter, this stores the field and schedules nothing.
     */
    @Override
    public void setExerciseAdapter(@Nullable com.velmero.muse.view.fragment.ExerciseFragment.ExerciseAdapter ExerciseAdapter) {
        this.mExerciseAdapter = ExerciseAdapter;
    }

    /**
     * Called when an observed LiveData changes. localFieldId is the slot that
     * updateLiveDataRegistration used for that LiveData, so the cases must keep the same
     * numbering: 0 userMuseEvent, 1 videoList, 2 lessonList, 3 favoritesInfo, 4 loading, 5
     * mineHomeInfo and 6 finishedRecords. True means a bit was set and a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShareViewModelUserMuseEvent((com.velmero.muse.bridge.callback.UnPeekLiveData<com.velmero.muse.model.entitiy.UserMuseBaseModel>) object, fieldId);
            case 1 :
                return onChangeStateVideoList((com.velmero.muse.bridge.callback.SingleLiveEvent<java.util.List<com.velmero.muse.model.entitiy.PolyVidModel>>) object, fieldId);
            case 2 :
                return onChangeStateLessonList((com.velmero.muse.bridge.callback.SingleLiveEvent<java.util.List<com.velmero.muse.model.entitiy.LessonModel>>) object, fieldId);
            case 3 :
                return onChangeStateFavoritesInfo((com.velmero.muse.bridge.callback.SingleLiveEvent<com.velmero.muse.model.entitiy.MyFavoritesInfoModel>) object, fieldId);
            case 4 :
                return onChangeStateExpandState((com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeStateMineHomeInfo((com.velmero.muse.bridge.callback.SingleLiveEvent<com.velmero.muse.model.entitiy.MineHomeInfo>) object, fieldId);
            case 6 :
                return onChangeStateFinishedRecords((com.velmero.muse.bridge.callback.SingleLiveEvent<java.util.List<com.velmero.muse.model.entitiy.PlayRecordModel>>) object, fieldId);
        }
        // A slot outside 0 to 6 sets no bit.
        return false;
    }
    /**
     * Each of these handlers sets its bit only when fieldId is 0, the id reported for a change of
     * the LiveData's value; any other fieldId returns false and leaves the flags alone. Slot 0
     * maps to bit 0x1, which mask 0x1201 tests to reload the avatar.
     */
    private boolean onChangeShareViewModelUserMuseEvent(com.velmero.muse.bridge.callback.UnPeekLiveData<com.velmero.muse.model.entitiy.UserMuseBaseModel> ShareViewModelUserMuseEvent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 is tested with mask 0x1082, which rebinds exerciseList, actionLayout and footerBar.
     */
    private boolean onChangeStateVideoList(com.velmero.muse.bridge.callback.SingleLiveEvent<java.util.List<com.velmero.muse.model.entitiy.PolyVidModel>> StateVideoList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 is tested with mask 0x1084, which rebinds contentFrame's visibility and
     * recommendList.
     */
    private boolean onChangeStateLessonList(com.velmero.muse.bridge.callback.SingleLiveEvent<java.util.List<com.velmero.muse.model.entitiy.LessonModel>> StateLessonList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 is tested with mask 0x1088, which rebinds the three image visibilities and the count
     * text.
     */
    private boolean onChangeStateFavoritesInfo(com.velmero.muse.bridge.callback.SingleLiveEvent<com.velmero.muse.model.entitiy.MyFavoritesInfoModel> StateFavoritesInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 is tested with mask 0x1090, which rebinds the arrow and label on emptyText. The
     * LiveData in this slot is state.loading.
     */
    private boolean onChangeStateExpandState(com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.Boolean> StateExpandState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 is tested with mask 0x10a0, which rebinds the three learning-stat texts and their
     * fonts.
     */
    private boolean onChangeStateMineHomeInfo(com.velmero.muse.bridge.callback.SingleLiveEvent<com.velmero.muse.model.entitiy.MineHomeInfo> StateMineHomeInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 is tested with mask 0x10c0, which rebinds topBar, searchBar and museList.
     */
    private boolean onChangeStateFinishedRecords(com.velmero.muse.bridge.callback.SingleLiveEvent<java.util.List<com.velmero.muse.model.entitiy.PlayRecordModel>> StateFinishedRecords, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases. It first computes every value whose bits are set, then applies them to
     * the views, and the same masks guard both phases so a view is written only when its inputs
     * were recomputed.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock: a change that arrives while this method runs sets a
        // fresh bit in mDirtyFlags and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local so a setter running mid-pass cannot make the two
        // phases use different objects.
        ExerciseStateViewModel state = mState;
        ExerciseFragment.ExerciseActions handler = mHandler;
        UserShareViewModel shareViewModel = mShareViewModel;
        // These defaults stand when a source is null. A skipped section never reaches its view
        // writes, because the same mask guards it in both phases.
        List<PlayRecordModel> stateFinishedRecordsValue = null;
        int stateFinishedRecordsEmptyViewVISIBLEViewGONE = 0;
        int stateFinishedRecordsEmptyViewGONEViewVISIBLE = 0;
        List<PolyVidModel> stateVideoListValue = null;
        int stateVideoListEmptyViewVISIBLEViewGONE = 0;
        int stateVideoListEmptyViewGONEViewVISIBLE = 0;
        List<LessonModel> stateLessonListValue = null;
        int stateLessonListEmptyViewGONEViewVISIBLE = 0;
        String stateFavoritesInfoCountText = null;
        int stateFavoritesInfoZeroViewVISIBLEViewINVISIBLE = 0;
        int stateFavoritesInfoZeroViewINVISIBLEViewVISIBLE = 0;
        boolean stateExpandStateValue = false;
        String stateExpandStateText = null;
        String stateMineHomeInfoTotalLearnDaysJavaLangStr = null;
        String stateMineHomeInfoTodayLearningMuseJavaLangStr = null;
        String stateMineHomeInfoTotalLearningMuseJavaLangStr = null;
        int stateMineHomeInfoTotalLearningMinutes = 0;
        String shareViewModelUserMuseEventValueAvatar = null;

        // 0x10fe covers invalidateAll, a new state and the six state LiveData bits 0x2 through
        // 0x40. The share view model's bit 0x1 is handled in a separate block below.
        if ((dirtyFlags & 0x10feL) != 0) {
            if ((dirtyFlags & 0x1082L) != 0) {
                SingleLiveEvent<List<PolyVidModel>> stateVideoList = null;
                if (state != null) {
                    // read state.videoList
                    stateVideoList = state.videoList;
                }
                // Registers an observer on the current videoList under slot 1 and drops the one on
                // any earlier object in that slot; when state is null, passing null just clears
                // the slot.
                updateLiveDataRegistration(1, stateVideoList);
                if (stateVideoList != null) {
                    stateVideoListValue = stateVideoList.getValue();
                }
                // The empty result drives two views in opposite ways: actionLayout is shown when
                // the list has items, and footerBar is shown when it is empty.
                boolean stateVideoListEmpty = ListUtils.isEmpty(stateVideoListValue);
                // These extra bits are set only in the local copy, to record which branch was
                // taken; they never reach mDirtyFlags.
                if ((dirtyFlags & 0x1082L) != 0) {
                    if (stateVideoListEmpty) {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x800000L;
                    }
                }
                stateVideoListEmptyViewVISIBLEViewGONE = ((stateVideoListEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                stateVideoListEmptyViewGONEViewVISIBLE = ((stateVideoListEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x1084L) != 0) {
                SingleLiveEvent<List<LessonModel>> stateLessonList = null;
                if (state != null) {
                    // read state.lessonList
                    stateLessonList = state.lessonList;
                }
                // Slot 2 follows lessonList the same way slot 1 follows videoList.
                updateLiveDataRegistration(2, stateLessonList);
                if (stateLessonList != null) {
                    stateLessonListValue = stateLessonList.getValue();
                }
                // An empty or null list makes contentFrame GONE, so the section takes no space,
                // while a list with items makes it VISIBLE; recommendList is given the list value
                // in both cases.
                boolean stateLessonListEmpty = ListUtils.isEmpty(stateLessonListValue);
                if ((dirtyFlags & 0x1084L) != 0) {
                    if (stateLessonListEmpty) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                stateLessonListEmptyViewGONEViewVISIBLE = ((stateLessonListEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x1088L) != 0) {
                SingleLiveEvent<MyFavoritesInfoModel> stateFavoritesInfo = null;
                if (state != null) {
                    // read state.favoritesInfo
                    stateFavoritesInfo = state.favoritesInfo;
                }
                // Slot 3 follows favoritesInfo; only its num field is read.
                updateLiveDataRegistration(3, stateFavoritesInfo);
                MyFavoritesInfoModel stateFavoritesInfoValue = null;
                if (stateFavoritesInfo != null) {
                    stateFavoritesInfoValue = stateFavoritesInfo.getValue();
                }
                // A null state, a null LiveData or a null value leaves num at 0, which takes the
                // zero branch below.
                int stateFavoritesInfoNum = 0;
                if (stateFavoritesInfoValue != null) {
                    // read state.favoritesInfo.num
                    stateFavoritesInfoNum = stateFavoritesInfoValue.num;
                }
                // Zero makes playImage VISIBLE and nextImage and prevImage INVISIBLE, and a
                // nonzero count reverses this. INVISIBLE, unlike GONE, keeps the hidden views'
                // layout space, so the surrounding layout does not shift.
                boolean stateFavoritesInfoZero = stateFavoritesInfoNum == 0;
                if ((dirtyFlags & 0x1088L) != 0) {
                    if (stateFavoritesInfoZero) {
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x200000L;
                    }
                }
                // The number goes between a fixed prefix and a fixed suffix, with a space on each
                // side. num 3 gives the prefix, a space, 3, a space and the suffix; a null source
                // gives the same text with 0.
                stateFavoritesInfoCountText = "\u5171 " + stateFavoritesInfoNum + " \u4e2a";
                stateFavoritesInfoZeroViewVISIBLEViewINVISIBLE = ((stateFavoritesInfoZero) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                stateFavoritesInfoZeroViewINVISIBLEViewVISIBLE = ((stateFavoritesInfoZero) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x1090L) != 0) {
                SingleLiveEvent<Boolean> stateExpandState = null;
                if (state != null) {
                    // read state.loading
                    stateExpandState = state.loading;
                }
                // Slot 4 observes state.loading, whose Boolean drives both the arrow and the label
                // of emptyText.
                updateLiveDataRegistration(4, stateExpandState);
                // safeUnbox turns a missing LiveData or a null value into false, so the false
                // branch is used until a true value arrives.
                stateExpandStateValue = ViewDataBinding.safeUnbox(stateExpandState != null ? stateExpandState.getValue() : null);
                if ((dirtyFlags & 0x1090L) != 0) {
                    if (stateExpandStateValue) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }
                // label of the expand/collapse toggle
                stateExpandStateText = ((stateExpandStateValue) ? ("\u6536\u8d77\u6240\u6709\u7ec3\u4e60") : ("\u5c55\u5f00\u6240\u6709\u7ec3\u4e60"));
            }
            if ((dirtyFlags & 0x10a0L) != 0) {
                SingleLiveEvent<MineHomeInfo> stateMineHomeInfo = null;
                if (state != null) {
                    // read state.mineHomeInfo
                    stateMineHomeInfo = state.mineHomeInfo;
                }
                // Slot 5 follows mineHomeInfo; its three integer fields feed three texts.
                updateLiveDataRegistration(5, stateMineHomeInfo);
                MineHomeInfo stateMineHomeInfoValue = null;
                if (stateMineHomeInfo != null) {
                    stateMineHomeInfoValue = stateMineHomeInfo.getValue();
                }
                // The zero defaults make every text "0" when the value or its LiveData is null.
                int totalLearnDays = 0;
                int todayLearningTime = 0;
                int totalLearningTime = 0;
                if (stateMineHomeInfoValue != null) {
                    totalLearnDays = stateMineHomeInfoValue.totalLearnDays;
                    todayLearningTime = stateMineHomeInfoValue.todayLearningTime;
                    totalLearningTime = stateMineHomeInfoValue.totalLearningTime;
                }
                stateMineHomeInfoTotalLearnDaysJavaLangStr = java.lang.String.valueOf(totalLearnDays);
                // Integer division truncates: 125 gives 2 and 59 gives 0. The truncated total
                // stays an int because it also feeds the three font calls.
                stateMineHomeInfoTotalLearningMinutes = totalLearningTime / 60;
                // Today's value is divided the same way but kept only as a string; the day count
                // is shown as is, without division.
                stateMineHomeInfoTodayLearningMuseJavaLangStr = java.lang.String.valueOf(todayLearningTime / 60);
                stateMineHomeInfoTotalLearningMuseJavaLangStr = java.lang.String.valueOf(stateMineHomeInfoTotalLearningMinutes);
            }
            if ((dirtyFlags & 0x10c0L) != 0) {
                SingleLiveEvent<List<PlayRecordModel>> stateFinishedRecords = null;
                if (state != null) {
                    // read state.finishedRecords
                    stateFinishedRecords = state.finishedRecords;
                }
                // Slot 6 follows finishedRecords.
                updateLiveDataRegistration(6, stateFinishedRecords);
                if (stateFinishedRecords != null) {
                    stateFinishedRecordsValue = stateFinishedRecords.getValue();
                }
                boolean stateFinishedRecordsEmpty = ListUtils.isEmpty(stateFinishedRecordsValue);
                if ((dirtyFlags & 0x10c0L) != 0) {
                    if (stateFinishedRecordsEmpty) {
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x8000000L;
                    }
                }
                // Empty or null records show searchBar and make topBar GONE; with records, topBar
                // shows and searchBar is GONE. museList receives the list in both cases.
                stateFinishedRecordsEmptyViewVISIBLEViewGONE = ((stateFinishedRecordsEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                stateFinishedRecordsEmptyViewGONEViewVISIBLE = ((stateFinishedRecordsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // 0x1201 is invalidateAll, a new share view model or a change in userMuseEvent. This block
        // sits outside the 0x10fe block because it depends on shareViewModel, not on state.
        if ((dirtyFlags & 0x1201L) != 0) {
                UnPeekLiveData<UserMuseBaseModel> shareViewModelUserMuseEvent = null;
                if (shareViewModel != null) {
                    // read shareViewModel.userMuseEvent
                    shareViewModelUserMuseEvent = shareViewModel.userMuseEvent;
                }
                // Slot 0 pairs with onChangeShareViewModelUserMuseEvent, which maps it to bit 0x1.
                updateLiveDataRegistration(0, shareViewModelUserMuseEvent);
                UserMuseBaseModel shareViewModelUserMuseEventValue = null;
                if (shareViewModelUserMuseEvent != null) {
                    shareViewModelUserMuseEventValue = shareViewModelUserMuseEvent.getValue();
                }
                // With no view model, event or value, avatar stays null and loadImage below is
                // still called, with null.
                if (shareViewModelUserMuseEventValue != null) {
                    // read shareViewModel.userMuseEvent.value.avatar
                    shareViewModelUserMuseEventValueAvatar = shareViewModelUserMuseEventValue.avatar;
                }
        }
        // Only invalidateAll sets 0x1000, so the listeners are attached on the first pass and
        // again after any later invalidateAll.
        if ((dirtyFlags & 0x1000L) != 0) {
            this.bottomLayout.setOnClickListener(mCallback9);
            this.shareAvatar.setOnClickListener(mCallback1);
            this.searchText.setOnClickListener(mCallback12);
            this.emptyText.setOnClickListener(mCallback13);
            this.tipText.setOnClickListener(mCallback10);
            this.backImage.setOnClickListener(mCallback17);
            this.countText.setOnClickListener(mCallback5);
            this.durationText.setOnClickListener(mCallback4);
            this.moreImage.setOnClickListener(mCallback16);
            this.nameText.setOnClickListener(mCallback2);
            this.subtitleText.setOnClickListener(mCallback3);
            this.mboundView10.setOnClickListener(mCallback8);
            this.mboundView21.setOnClickListener(mCallback11);
            this.mboundView27.setOnClickListener(mCallback14);
            this.mboundView6.setOnClickListener(mCallback6);
            this.mboundView8.setOnClickListener(mCallback7);
            this.leftText.setOnClickListener(mCallback15);
        }
        if ((dirtyFlags & 0x1201L) != 0) {
            // Runs whenever the avatar source may have changed, including with a null URL, so the
            // image is always refreshed from the current event value.
            ViewBindings.loadImage(this.shareAvatar, shareViewModelUserMuseEventValueAvatar);
        }
        if ((dirtyFlags & 0x1090L) != 0) {
            // The arrow and the label follow the same loading value: true picks the first fixed
            // label string and false the second.
            ExerciseListBindings.setArrowDirection(this.emptyText, stateExpandStateValue);
            TextViewBindingAdapter.setText(this.emptyText, stateExpandStateText);
        }
        if ((dirtyFlags & 0x1084L) != 0) {
            // Lesson list visibility and contents are applied together, so recommendList is
            // refreshed even while contentFrame is GONE.
            this.contentFrame.setVisibility(stateLessonListEmptyViewGONEViewVISIBLE);
            ExerciseListBindings.bindLessonList(this.recommendList, stateLessonListValue);
        }
        if ((dirtyFlags & 0x1088L) != 0) {
            // playImage uses the opposite value from nextImage and prevImage, so either playImage
            // or the other two are visible, never all three.
            this.playImage.setVisibility(stateFavoritesInfoZeroViewVISIBLEViewINVISIBLE);
            this.nextImage.setVisibility(stateFavoritesInfoZeroViewINVISIBLEViewVISIBLE);
            this.prevImage.setVisibility(stateFavoritesInfoZeroViewINVISIBLEViewVISIBLE);
            TextViewBindingAdapter.setText(this.timeText, stateFavoritesInfoCountText);
        }
        if ((dirtyFlags & 0x10a0L) != 0) {
            // All three text views take their font decision from the total minutes value, even
            // though downloadText shows today's minutes and favoriteText shows total days.
            ViewBindings.setTextFont(this.downloadText, stateMineHomeInfoTotalLearningMinutes);
            TextViewBindingAdapter.setText(this.downloadText, stateMineHomeInfoTodayLearningMuseJavaLangStr);
            ViewBindings.setTextFont(this.favoriteText, stateMineHomeInfoTotalLearningMinutes);
            TextViewBindingAdapter.setText(this.favoriteText, stateMineHomeInfoTotalLearnDaysJavaLangStr);
            ViewBindings.setTextFont(this.commentText, stateMineHomeInfoTotalLearningMinutes);
            TextViewBindingAdapter.setText(this.commentText, stateMineHomeInfoTotalLearningMuseJavaLangStr);
        }
        if ((dirtyFlags & 0x1082L) != 0) {
            // exerciseList gets the videoList value, and its emptiness also decides between
            // actionLayout and footerBar.
            ExerciseListBindings.bindMuseList(this.exerciseList, stateVideoListValue);
            this.actionLayout.setVisibility(stateVideoListEmptyViewGONEViewVISIBLE);
            this.footerBar.setVisibility(stateVideoListEmptyViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x10c0L) != 0) {
            // topBar and searchBar take opposite values from the same emptiness check, while
            // museList gets the records themselves.
            this.topBar.setVisibility(stateFinishedRecordsEmptyViewGONEViewVISIBLE);
            this.searchBar.setVisibility(stateFinishedRecordsEmptyViewVISIBLEViewGONE);
            ExerciseListBindings.bindExerciseList(this.museList, stateFinishedRecordsValue);
        }
        // Once the stub has been inflated, its binding runs its pending bindings in this same
        // pass; before inflation getBinding returns null and the step is skipped.
        if (this.stubProxy.getBinding() != null) {
            executeBindingsOn(this.stubProxy.getBinding());
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onViewClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number each ViewClickListener was created with. Several ids share one
        // action: 14 and 15 call requestVoiceRefresh, 6, 7 and 8 call openPlayer, and 11 and 12
        // call requestPlayRecordRefresh. A null handler makes every click a no-op.
        switch(sourceId) {
            // Fired by leftText through mCallback15, it calls requestVoiceRefresh, the same action
            // as id 14. A null handler makes the click do nothing.
            case 15: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.velmero.muse.view.fragment.ExerciseFragment.ExerciseActions handler = mHandler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.requestVoiceRefresh();
                }
                break;
            }
            // Fired by nameText through mCallback2, it calls openSearch.
            case 2: {
                // localize variables for thread safety
                // handler
                com.velmero.muse.view.fragment.ExerciseFragment.ExerciseActions handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.openSearch();
                }
                break;
            }
            // Fired by moreImage through mCallback16, it calls openVoiceCollection.
            case 16: {
                // localize variables for thread safety
                // handler
                com.velmero.muse.view.fragment.ExerciseFragment.ExerciseActions handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.openVoiceCollection();
                }
                break;
            }
            // Fired by bottomLayout through mCallback9, it calls openNotes.
            case 9: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.velmero.muse.view.fragment.ExerciseFragment.ExerciseActions handler = mHandler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.openNotes();
                }
                break;
            }
            // Fired by shareAvatar, the view that shows the user's avatar, it calls
            // startCurrentPlay.
            case 1: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.velmero.muse.view.fragment.ExerciseFragment.ExerciseActions handler = mHandler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.startCurrentPlay();
                }
                break;
            }
            // Fired by emptyText, whose arrow and label follow state.loading, it calls
            // toggleListExpanded.
            case 13: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.velmero.muse.view.fragment.ExerciseFragment.ExerciseActions handler = mHandler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.toggleListExpanded();
                }
                break;
            }
            // Fired by mboundView10, it calls openPlayer, as ids 6 and 7 do.
            case 8: {
                // localize variables for thread safety
                // handler
                com.velmero.muse.view.fragment.ExerciseFragment.ExerciseActions handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.openPlayer();
                }
                break;
            }
            // Fired by mboundView27, it calls requestVoiceRefresh, as id 15 does.
            case 14: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.velmero.muse.view.fragment.ExerciseFragment.ExerciseActions handler = mHandler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.requestVoiceRefresh();
                }
                break;
            }
            // Fired by mboundView8, it calls openPlayer.
            case 7: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.velmero.muse.view.fragment.ExerciseFragment.ExerciseActions handler = mHandler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.openPlayer();
                }
                break;
            }
            // Fired by mboundView21, it calls requestPlayRecordRefresh, as id 12 does.
            case 11: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.velmero.muse.view.fragment.ExerciseFragment.ExerciseActions handler = mHandler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.requestPlayRecordRefresh();
                }
                break;
            }
            // Fired by mboundView6, it calls openPlayer.
            case 6: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.velmero.muse.view.fragment.ExerciseFragment.ExerciseActions handler = mHandler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.openPlayer();
                }
                break;
            }
            // Fired by searchText through mCallback12, it calls requestPlayRecordRefresh.
            case 12: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.velmero.muse.view.fragment.ExerciseFragment.ExerciseActions handler = mHandler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.requestPlayRecordRefresh();
                }
                break;
            }
            // Fired by countText through mCallback5, it calls openWebPage.
            case 5: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.velmero.muse.view.fragment.ExerciseFragment.ExerciseActions handler = mHandler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.openWebPage();
                }
                break;
            }
            // Fired by backImage through mCallback17, it calls openMyCourses.
            case 17: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.velmero.muse.view.fragment.ExerciseFragment.ExerciseActions handler = mHandler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.openMyCourses();
                }
                break;
            }
            // Fired by durationText through mCallback4, it calls openHomework.
            case 4: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.velmero.muse.view.fragment.ExerciseFragment.ExerciseActions handler = mHandler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.openHomework();
                }
                break;
            }
            // Fired by tipText through mCallback10, it calls openCourseList.
            case 10: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.velmero.muse.view.fragment.ExerciseFragment.ExerciseActions handler = mHandler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.openCourseList();
                }
                break;
            }
            // Fired by subtitleText through mCallback3, it calls openDownloadCenter; a number with
            // no case is ignored.
            case 3: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.velmero.muse.view.fragment.ExerciseFragment.ExerciseActions handler = mHandler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.openDownloadCenter();
                }
                break;
            }
        }
    }

}
