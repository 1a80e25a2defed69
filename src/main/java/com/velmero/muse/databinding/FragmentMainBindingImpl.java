/*
 * Connects the main fragment layout to its views and tracks whether a rebind is pending. A static
 * table gives each view with an id a slot in a ten-entry array, and the constructor hands those
 * slots to the super constructor. A dirty-flag word, guarded by synchronized blocks, records
 * pending work: invalidateAll sets it and asks for a rebind, and executeBindings clears it. The
 * one accepted variable, a MainPageViewModel, is stored but written to no view.
 */
package com.velmero.muse.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velmero.muse.R;
import com.velmero.muse.bridge.state.MainPageViewModel;
import com.velmero.muse.view.widget.FixedViewPager;
import com.velmero.muse.view.widget.TabButton;

public class FragmentMainBindingImpl extends FragmentMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so nine
     * ids fill slots 1 to 9 of a ten-entry array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vp_main, 1);
        sViewsWithIds.put(R.id.v_bottom_line, 2);
        sViewsWithIds.put(R.id.rg_main_nv_ryylt, 3);
        sViewsWithIds.put(R.id.rg_main_nv, 4);
        sViewsWithIds.put(R.id.tab_explore, 5);
        sViewsWithIds.put(R.id.tab_exercise, 6);
        sViewsWithIds.put(R.id.tab_community, 7);
        sViewsWithIds.put(R.id.tab_mine, 8);
        sViewsWithIds.put(R.id.main_msg_tips, 9);
    }

    public FragmentMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and fills a ten-entry array using sViewsWithIds,
        // putting the root itself in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are positional, so each slot must line up with the matching super-constructor
        // parameter: slot 9 is the first View passed, and slot 0 (the root) becomes the
        // RelativeLayout in fourth place. The 0 means no observable fields are tracked, which is
        // why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (View) bindings[9]
            , (RadioGroup) bindings[4]
            , (RelativeLayout) bindings[3]
            , (RelativeLayout) bindings[0]
            , (TabButton) bindings[7]
            , (TabButton) bindings[5]
            , (TabButton) bindings[6]
            , (TabButton) bindings[8]
            , (View) bindings[2]
            , (FixedViewPager) bindings[1]
            );
        // initialize components
        this.exploreContainer.setTag(null);
        // Stores this binding on the root view after its tag is cleared above.
        setRootTag(root);
        // Marks the binding dirty right after construction, so a first bind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value is enough, since hasPendingBindings only tests for zero and
                // executeBindings ignores which bits are set.
                mDirtyFlags = 0x2L;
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
        // Only id 6 is handled, and its value is cast to MainPageViewModel, so an object of
        // another type throws ClassCastException; any other id returns false.
        if (6 == variableId) {
            setViewModel((MainPageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MainPageViewModel ViewModel) {
        // Stores the reference only; no dirty bit is set and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the same lock as invalidateAll keeps a concurrent invalidate from
            // being lost halfway through.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
