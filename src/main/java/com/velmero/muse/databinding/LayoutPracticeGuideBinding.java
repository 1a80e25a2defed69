package com.velmero.muse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmero.muse.R;
import com.velmero.muse.bridge.callback.UserShareViewModel;
import com.velmero.muse.bridge.state.ExerciseStateViewModel;
import com.velmero.muse.view.fragment.ExerciseFragment;

public abstract class LayoutPracticeGuideBinding extends ViewDataBinding {

    protected LayoutPracticeGuideBinding(Object _bindingComponent, View _root, int _localFieldCount
     ) {
        super(_bindingComponent, _root, _localFieldCount
        );
    }
    @Bindable
    protected ExerciseStateViewModel stateViewModel;
    public ExerciseStateViewModel getStateViewModel() {
        return stateViewModel;
    }

    public abstract void setStateViewModel(@Nullable ExerciseStateViewModel stateViewModel);
    @Bindable
    protected ExerciseFragment.ExerciseActions presenter;
    public ExerciseFragment.ExerciseActions getPresenter() {
        return presenter;
    }

    public abstract void setPresenter(@Nullable ExerciseFragment.ExerciseActions presenter);
    @Bindable
    protected UserShareViewModel userShareViewModel;
    public UserShareViewModel getUserShareViewModel() {
        return userShareViewModel;
    }

    public abstract void setUserShareViewModel(@Nullable UserShareViewModel userShareViewModel);

    /**
     * Inflates the view and obtains the binding class.
     *
     * @param inflater  The LayoutInflater used to inflate the view.
     * @param parent The parent view to be used.
     * @param attachToParent If true, the inflated view is attached to given parent before returning.
     *
     * @return The binding.
     */
    @NonNull
    public static LayoutPracticeGuideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Uses the default component. The four-argument form is deprecated only for passing a
        // component explicitly.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates the view and obtains the binding class.
     *
     * @param inflater  The LayoutInflater used to inflate the view.
     * @param parent The parent view to be used.
     * @param attachToParent If true, the inflated view is attached to given parent before returning.
     *
     * @return The binding.
     */
    @NonNull
    @Deprecated
    public static LayoutPracticeGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent,
            @Nullable Object component) {
        return ViewDataBinding.<LayoutPracticeGuideBinding>inflateInternal(inflater, R.layout.layout_practice_guide, parent, attachToParent, component);
    }
    /**
     * Inflates the view and obtains the binding class.
     *
     * @param inflater  The LayoutInflater used to inflate the view.
     *
     * @return The binding.
     */
    @NonNull
    public static LayoutPracticeGuideBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates the view and obtains the binding class.
     *
     * @param inflater  The LayoutInflater used to inflate the view.
     *
     * @return The binding.
     */
    @NonNull
    @Deprecated
    public static LayoutPracticeGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent the view is never attached, so the caller must add the root to a
        // hierarchy itself.
        return ViewDataBinding.<LayoutPracticeGuideBinding>inflateInternal(inflater, R.layout.layout_practice_guide, null, false, component);
    }
    /**
     * Binds a View to a DataBinding class.
     *
     * @param view The view to be bound.
     *
     * @return The binding.
     */
    @NonNull
    public static LayoutPracticeGuideBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds a View to a DataBinding class.
     *
     * @param view The view to be bound.
     *
     * @return The binding.
     */
    @NonNull
    @Deprecated
    public static LayoutPracticeGuideBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of layout_practice_guide, since the layout id is passed with
        // it.
        return (LayoutPracticeGuideBinding)bind(component, view, R.layout.layout_practice_guide);
    }

}
