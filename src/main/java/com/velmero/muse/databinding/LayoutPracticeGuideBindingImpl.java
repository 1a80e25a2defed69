/*
 * Binds the practice guide layout's two text buttons to an ExerciseFragment.ExerciseActions
 * presenter: the left button calls openMyCourses and the right button calls
 * requestPlayRecordRefresh. It observes no fields, so executeBindings only attaches the two click
 * listeners after a full invalidation, and the presenter is looked up at click time. The state and
 * user-share view models are stored but drive nothing in this class.
 */
package com.velmero.muse.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.velmero.muse.listener.ViewClickListener;
import com.velmero.muse.bridge.callback.UserShareViewModel;
import com.velmero.muse.bridge.state.ExerciseStateViewModel;
import com.velmero.muse.view.fragment.ExerciseFragment;

public class LayoutPracticeGuideBindingImpl extends LayoutPracticeGuideBinding implements ViewClickListener.ViewClickCallback {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * With no id map, mapBindings fills three slots: the root and the two buttons.
     */
    @Nullable
    private static final SparseIntArray sViewIds = null;
    /**
     * Starts with every bit set; the constructor's invalidateAll overwrites it with 0x8.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView leftButton;
    @NonNull
    private final TextView rightButton;
    // listeners
    @Nullable
    private final View.OnClickListener leftClickListener;
    @Nullable
    private final View.OnClickListener rightClickListener;

    public LayoutPracticeGuideBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewIds));
    }

    private LayoutPracticeGuideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is observed, so onFieldChange always returns false.
        super(bindingComponent, root, 0
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.leftButton = (TextView) bindings[1];
        this.leftButton.setTag(null);
        this.rightButton = (TextView) bindings[2];
        this.rightButton.setTag(null);
        setRootTag(root);
        // listeners
        this.rightClickListener = new ViewClickListener(this, 2);
        this.leftClickListener = new ViewClickListener(this, 1);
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 6, 5 and 2 are the state view model, user share view model and presenter; any other
        // id returns false.
        if (6 == variableId) {
            setStateViewModel((ExerciseStateViewModel) variable);
        }
        else if (5 == variableId) {
            setUserShareViewModel((UserShareViewModel) variable);
        }
        else if (2 == variableId) {
            setPresenter((ExerciseFragment.ExerciseActions) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStateViewModel(@Nullable ExerciseStateViewModel stateViewModel) {
        // This only stores the value: it sets no dirty bit, sends no property notification and
        // requests no rebind. setUserShareViewModel below works the same way.
        this.stateViewModel = stateViewModel;
    }
    @Override
    public void setUserShareViewModel(@Nullable UserShareViewModel userShareViewModel) {
        this.userShareViewModel = userShareViewModel;
    }
    @Override
    public void setPresenter(@Nullable ExerciseFragment.ExerciseActions presenter) {
        // Bit 0x4 requests a rebind, but executeBindings tests only 0x8, so no view changes; the
        // new presenter takes effect on the next click.
        this.presenter = presenter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velmero.muse.view.fragment.ExerciseFragment.ExerciseActions presenter = this.presenter;
        // The listeners are attached only after a full invalidation, which the constructor always
        // performs.
        if ((dirtyFlags & 0x8L) != 0) {

            this.leftButton.setOnClickListener(leftClickListener);
            this.rightButton.setOnClickListener(rightClickListener);
        }
    }
    // callback impls
    @Override
    public final void onViewClick(int index, View view) {
        // index is the id given to each listener at construction; any id other than 1 or 2 does
        // nothing.
        switch(index) {
            case 1: {
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                com.velmero.muse.view.fragment.ExerciseFragment.ExerciseActions handler = presenter;


                handlerJavaLangObjectNull = (handler) != (null);
                // With no presenter set, the click is dropped.
                if (handlerJavaLangObjectNull) {


                    handler.openMyCourses();
                }
                break;
            }
            case 2: {
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                com.velmero.muse.view.fragment.ExerciseFragment.ExerciseActions handler = presenter;


                handlerJavaLangObjectNull = (handler) != (null);
                // The same rule holds for the right button: without a presenter, no refresh is
                // requested.
                if (handlerJavaLangObjectNull) {


                    handler.requestPlayRecordRefresh();
                }
                break;
            }
        }
    }
}
