/*
 * Keeps the log-off screen's views in step with three LiveData fields of AccountLogStateViewModel
 * and sends clicks to the presenter. Setters and field-change callbacks only set bits in
 * mDirtyFlags and request a rebind; executeBindings then takes a snapshot of the bits, clears
 * them, and re-reads and re-applies only the views whose bits are set. A full invalidation also
 * attaches the three click listeners, and these route through onViewClick to the presenter. The
 * bit masks, the slot numbers passed to updateLiveDataRegistration and the cases in onFieldChange
 * must stay in step with one another.
 */
package com.velmero.muse.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.flyco.roundview.RoundTextView;
import com.velmero.muse.listener.ViewClickListener;
import com.velmero.muse.bridge.callback.SingleLiveEvent;
import com.velmero.muse.bridge.state.AccountLogStateViewModel;
import com.velmero.muse.view.activity.AccountLogOffActivity;
import com.velmero.muse.view.activity.webview.MyWebView;
import com.velmero.muse.view.binding.ViewBindings;
import com.velmero.muse.view.binding.WebUrlHelper;
import com.velmero.muse.view.widget.MuseMultiStateView;

/**
 * Dirty bits: 0x1 loggedIn, 0x2 status, 0x4 message, 0x8 view model, 0x10 presenter, 0x20 full
 * invalidate.
 */
public class ActivityAccountLogOffctivityBindingImpl extends ActivityAccountLogOffctivityBinding implements ViewClickListener.ViewClickCallback {

    /**
     * Both tables are null because the layout has no included layouts and no views found by id
     * alone; all six views come from binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Each listener carries a source id (1, 2 or 3), and onViewClick uses that id to pick which
     * presenter method to call.
     */
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback3;
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final MuseMultiStateView mboundView1;
    @Nullable
    private final View.OnClickListener mCallback2;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x20
     * before the first bind.
     */
    private long mDirtyFlags = -1L;


    public ActivityAccountLogOffctivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 6 views into an array; the indices used in the private constructor
        // below depend on the tag order in the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityAccountLogOffctivityBindingImpl(DataBindingComponent bindingComponent, View root
            // views
            , Object[] bindings) {
        // The 3 passed as local field count matches the three LiveData slots (0 to 2) that
        // onFieldChange handles.
        super(bindingComponent, root, 3
                , (RoundTextView) bindings[4]
                , (RoundTextView) bindings[3]
                , (View) bindings[5]
                , (MyWebView) bindings[2]
        );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clearing the binding tags leaves each view's tag free for other use; only the root keeps
        // a tag, set by setRootTag.
        this.mboundView0.setTag(null);
        this.mboundView1 = (MuseMultiStateView) bindings[1];
        this.mboundView1.setTag(null);
        this.confirmButton.setTag(null);
        this.cancelButton.setTag(null);
        this.progressView.setTag(null);
        this.webView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ViewClickListener(this, 2);
        mCallback3 = new ViewClickListener(this, 3);
        mCallback1 = new ViewClickListener(this, 1);
        // Forces the first executeBindings to run every branch, because 0x20 is included in every
        // mask it tests.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs the flags, since 0x20 alone already selects every update
            // branch.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit still set, including the presenter bit 0x10, counts as pending even though
            // executeBindings updates no view for that bit alone.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 6 and 2 are the same property ids that the setters pass to notifyPropertyChanged; an
        // unknown id returns false and changes nothing.
        if (6 == variableId) {
            setStateViewModel((AccountLogStateViewModel) variable);
        } else if (2 == variableId) {
            setPresenter((AccountLogOffActivity.ClickHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setStateViewModel(@Nullable AccountLogStateViewModel StateViewModel) {
        this.mStateViewModel = StateViewModel;
        synchronized (this) {
            // Marks the model dirty (0x8); the three masks 0x29, 0x2a and 0x2c in executeBindings
            // all contain it, so a new model re-reads all three fields.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setPresenter(@Nullable AccountLogOffActivity.ClickHandler Presenter) {
        this.mPresenter = Presenter;
        synchronized (this) {
            // The presenter bit 0x10 is outside every update mask, so a new presenter changes no
            // view; the click listeners read mPresenter when a click happens.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is loggedIn, slot 1 is status, and slot 2 is message. The order must match the
        // updateLiveDataRegistration calls.
        switch (localFieldId) {
            case 0:
                return onLoadingChanged((SingleLiveEvent<Boolean>) object, fieldId);
            case 1:
                return onCountChanged((SingleLiveEvent<Integer>) object, fieldId);
            case 2:
                return onTextChanged((SingleLiveEvent<String>) object, fieldId);
        }
        return false;
    }

    private boolean onLoadingChanged(SingleLiveEvent<Boolean> StateViewModelLoadingStateViewModel, int fieldId) {


        // Only fieldId 0, a change to the LiveData value itself, sets the dirty bit; other ids
        // return false so that no rebind is requested.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onCountChanged(SingleLiveEvent<Integer> StateViewModelViewState, int fieldId) {


        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onTextChanged(SingleLiveEvent<String> StateViewModelMessage, int fieldId) {


        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The snapshot and the reset happen under the same lock, so changes flagged while the
        // views are being updated set fresh bits for the next pass and are not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AccountLogStateViewModel stateViewModelObject = mStateViewModel;
        SingleLiveEvent<Boolean> stateViewModelLoadingStateViewModel = null;
        int stateViewModelViewStateGet = 0;
        int stateViewModelLoadingStateViewModelGetViewVISIBLEViewGONE = 0;
        AccountLogOffActivity.ClickHandler presenterObject = mPresenter;
        String stateViewModelMessageGet = null;
        Boolean stateViewModelLoadingStateViewModelGetBoxedDataBindingUtilSafeUnbox = null;
        SingleLiveEvent<Integer> stateViewModelViewState = null;
        SingleLiveEvent<String> stateViewModelMessage = null;
        Integer stateViewModelViewStateGetBoxedDataBindingUtilSafeUnbox = null;
        boolean stateViewModelLoadingStateViewModelGetValue = false;

        // 0x2f covers every bit except the presenter bit 0x10; for example, with flags 0x10 alone
        // this block is skipped and no field is read.
        if ((dirtyFlags & 0x2f) != 0) {


            // 0x29 is loggedIn, view model and full invalidation. A new view model re-reads all
            // three fields.
            if ((dirtyFlags & 0x29) != 0) {

                    if (stateViewModelObject != null) {
                        // read stateViewModel.loggedIn
                        stateViewModelLoadingStateViewModel = stateViewModelObject.loggedIn;
                    }
                // Registers the current LiveData in slot 0, or unregisters it when it is null, so
                // a later change arrives in onFieldChange as localFieldId 0.
                updateLiveDataRegistration(0, stateViewModelLoadingStateViewModel);


                if (stateViewModelLoadingStateViewModel != null) {
                    // read stateViewModel.loggedIn.getValue()
                    stateViewModelLoadingStateViewModelGetBoxedDataBindingUtilSafeUnbox = stateViewModelLoadingStateViewModel.getValue();
                }


                // read safeUnbox(stateViewModel.loggedIn.getValue())
                stateViewModelLoadingStateViewModelGetValue = ViewDataBinding.safeUnbox(stateViewModelLoadingStateViewModelGetBoxedDataBindingUtilSafeUnbox);
                // A null model or a null value unboxes to false, so the progress view becomes
                // GONE.
                if ((dirtyFlags & 0x29) != 0) {
                    if (stateViewModelLoadingStateViewModelGetValue) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                // read safeUnbox(stateViewModel.loggedIn.getValue()) ? View.VISIBLE : View.GONE
                stateViewModelLoadingStateViewModelGetViewVISIBLEViewGONE = ((stateViewModelLoadingStateViewModelGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // 0x2a is status, the model and full invalidation; a missing value unboxes to 0 before
            // it is passed to showState.
            if ((dirtyFlags & 0x2a) != 0) {

                    if (stateViewModelObject != null) {
                        // read stateViewModel.status
                        stateViewModelViewState = stateViewModelObject.status;
                    }
                updateLiveDataRegistration(1, stateViewModelViewState);


                if (stateViewModelViewState != null) {
                    // read stateViewModel.status.getValue()
                    stateViewModelViewStateGetBoxedDataBindingUtilSafeUnbox = stateViewModelViewState.getValue();
                }


                // read safeUnbox(stateViewModel.status.getValue())
                stateViewModelViewStateGet = ViewDataBinding.safeUnbox(stateViewModelViewStateGetBoxedDataBindingUtilSafeUnbox);
            }

            // 0x2c is message, the model and full invalidation; the message string may stay null
            // and is still passed to loadUrl.
            if ((dirtyFlags & 0x2c) != 0) {

                    if (stateViewModelObject != null) {
                        // read stateViewModel.message
                        stateViewModelMessage = stateViewModelObject.message;
                    }
                updateLiveDataRegistration(2, stateViewModelMessage);


                if (stateViewModelMessage != null) {
                    // read stateViewModel.message.getValue()
                    stateViewModelMessageGet = stateViewModelMessage.getValue();
                }
            }
        }
        // Only a full invalidation attaches listeners, which happens once from the constructor
        // unless invalidateAll is called again.
        if ((dirtyFlags & 0x20) != 0) {

            // Listeners
            ViewBindings.setupStateViews(this.mboundView1, mCallback1);
            this.confirmButton.setOnClickListener(mCallback3);
            this.cancelButton.setOnClickListener(mCallback2);
        }
        // Each view update below uses the same mask as the read above it, so a view changes only
        // when the value it shows was re-read in this pass.
        if ((dirtyFlags & 0x29) != 0) {

            this.progressView.setVisibility(stateViewModelLoadingStateViewModelGetViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x2a) != 0) {

            ViewBindings.showState(this.mboundView1, stateViewModelViewStateGet);
        }
        if ((dirtyFlags & 0x2c) != 0) {

            WebUrlHelper.loadUrl(this.webView, stateViewModelMessageGet);
        }
    }

    // callback impls
    @Override
    public final void onViewClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // presenter
        AccountLogOffActivity.ClickHandler presenter = mPresenter;


        // The presenter is read once into a local variable, so a concurrent setPresenter(null)
        // cannot clear it between the null check and the call.
        presenterJavaLangObjectNull = (presenter) != (null);
        // Ids that match no case, and clicks that arrive while the presenter is null, are ignored.
        switch (sourceId) {
            case 2: {
                if (presenterJavaLangObjectNull) {
                    presenter.confirmLogOff();
                }
                break;
            }
            case 3: {
                if (presenterJavaLangObjectNull) {
                    presenter.closePage();
                }
                break;
            }
            case 1: {
                if (presenterJavaLangObjectNull) {
                    presenter.reloadWebView();
                }
                break;
            }
        }
    }
}
