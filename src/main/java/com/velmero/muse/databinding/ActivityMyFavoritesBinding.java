/*
 * Declares the binding type for the my-favorites layout: public references to its RecyclerView and
 * MuseToolBar, a bindable MyFavoritesStateViewModel slot, and static inflate and bind entry
 * points. The overloads without a component pass the default DataBindingComponent to the
 * deprecated ones, which inflate or bind R.layout.activity_my_favorites and cast the result, and a
 * subclass supplies setViewModel.
 */
package com.velmero.muse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityMyFavoritesBinding extends ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final com.velmero.muse.view.widget.MuseToolBar toolBar;
    /**
     * Written by the subclass's setViewModel and returned by getViewModel; it stays null until
     * set.
     */
    @Bindable
    protected com.velmero.muse.bridge.state.MyFavoritesStateViewModel mViewModel;

    /**
     * Subclasses pass in the views they located in the layout; _localFieldCount tells the base
     * class how many observed fields to track.
     */
    protected ActivityMyFavoritesBinding(
        Object _bindingComponent,
        View _root,
        int _localFieldCount,
        androidx.recyclerview.widget.RecyclerView recyclerView,
        com.velmero.muse.view.widget.MuseToolBar toolBar) {
            super(_bindingComponent, _root, _localFieldCount);
            this.recyclerView = recyclerView;
            this.toolBar = toolBar;
    }
    public abstract void setViewModel(@Nullable com.velmero.muse.bridge.state.MyFavoritesStateViewModel ViewModel);
    @Nullable
    public com.velmero.muse.bridge.state.MyFavoritesStateViewModel getViewModel() {
        return mViewModel;
    }
    /**
     * When attachToRoot is false, root only supplies layout parameters and the new view is not
     * added to it.
     */
    @NonNull
    public static ActivityMyFavoritesBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMyFavoritesBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.activity_my_favorites and returns its binding, which
        // is cast to this type.
        return (ActivityMyFavoritesBinding) ViewDataBinding.inflateInternal(inflater, com.velmero.muse.R.layout.activity_my_favorites, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityMyFavoritesBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMyFavoritesBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the view takes no layout parameters from one and is not attached
        // anywhere.
        return (ActivityMyFavoritesBinding) ViewDataBinding.inflateInternal(inflater, com.velmero.muse.R.layout.activity_my_favorites, null, false, component);
    }
    public static ActivityMyFavoritesBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityMyFavoritesBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Binds a view already inflated from this layout instead of inflating a new one.
        return (ActivityMyFavoritesBinding)bind(component, view, com.velmero.muse.R.layout.activity_my_favorites);
    }
}
