/*
 * Concrete binding for fragment_explore that only maps views: it locates them once in the
 * constructor, its state and handler setters just store their values, and executeBindings only
 * clears the dirty flags. It registers no observable fields, so no field change ever schedules a
 * rebind.
 */
package com.velmero.muse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velmero.muse.R;

public class FragmentExploreBindingImpl extends FragmentExploreBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views without a binding tag are found by id and placed in these slots; slot 0 comes from
        // the layout's binding tag.
        sViewsWithIds.put(R.id.flag_line, 1);
        sViewsWithIds.put(R.id.recommend_tv, 2);
        sViewsWithIds.put(R.id.muse_tv, 3);
        sViewsWithIds.put(R.id.voice_tv, 4);
        sViewsWithIds.put(R.id.plan_tv, 5);
        sViewsWithIds.put(R.id.explore_search, 6);
        sViewsWithIds.put(R.id.vp_main, 7);
        sViewsWithIds.put(R.id.mini_player, 8);
    }

    public FragmentExploreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 for the tagged view and 1 to 8 for the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentExploreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[1]
            , (com.velmero.muse.view.widget.MiniPlayerView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (com.velmero.muse.view.widget.FixedViewPager) bindings[7]
            );
        // Only slot 0 was found by its tag, so only that view's tag is cleared.
        this.searchLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets a nonzero flag, so hasPendingBindings reports true until executeBindings
                // has run once.
                mDirtyFlags = 0x4L;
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
        // Ids 6 and 3 select the state and the handler; any other id returns false.
        if (6 == variableId) {
            setState((com.velmero.muse.bridge.state.ExploreStateViewModel) variable);
        }
        else if (3 == variableId) {
            setHandler((com.velmero.muse.view.fragment.ExploreFragment.EmptyStateView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setState(@Nullable com.velmero.muse.bridge.state.ExploreStateViewModel State) {
        // No flag is set and no rebind is requested, since executeBindings reads neither value.
        this.mState = State;
    }
    @Override
    public void setHandler(@Nullable com.velmero.muse.view.fragment.ExploreFragment.EmptyStateView Handler) {
        this.mHandler = Handler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Binds nothing to views; clearing the flags only ends the pending state.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
