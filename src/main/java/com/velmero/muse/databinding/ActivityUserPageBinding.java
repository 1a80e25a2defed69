/*
 * Declares the binding type for the user page layout. It holds public final references to the
 * page's views, from the header texts and images through the flexible layout, ViewPager and cover
 * image, plus bindable UserPageViewModel and ActionHandler slots. A subclass calls the constructor
 * with the views it found and implements setViewModel and setActions. The static inflate and bind
 * overloads create or attach that binding for R.layout.activity_user_page, and use the default
 * DataBindingComponent when none is passed.
 */
package com.velmero.muse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityUserPageBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView backImage;
    @NonNull
    public final com.velmero.muse.view.textview.VectorCompatTextView titleText;
    @NonNull
    public final com.velmero.muse.view.widget.CircleImageView avatarImage;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.ImageView genderImage;
    @NonNull
    public final android.widget.ImageView levelImage;
    @NonNull
    public final android.widget.TextView followCountText;
    @NonNull
    public final android.widget.TextView fansCountText;
    @NonNull
    public final android.widget.TextView likeCountText;
    @NonNull
    public final android.widget.LinearLayout followLayout;
    @NonNull
    public final android.widget.TextView signText;
    @NonNull
    public final android.widget.RelativeLayout editLayout;
    @NonNull
    public final android.widget.LinearLayout fansLayout;
    @NonNull
    public final android.widget.TextView locationText;
    @NonNull
    public final android.widget.TextView birthdayText;
    @NonNull
    public final android.widget.TextView jobText;
    @NonNull
    public final android.widget.RelativeLayout followButton;
    @NonNull
    public final android.widget.RelativeLayout settingRow;
    @NonNull
    public final android.widget.ImageView vipImage;
    /**
     * Typed as a plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final android.widget.LinearLayout contentLayout;
    @NonNull
    public final android.view.View bottomDivider;
    @NonNull
    public final android.widget.TextView tagText;
    @NonNull
    public final android.widget.ImageView shareImage;
    @NonNull
    public final android.widget.TextView moreText;
    @NonNull
    public final com.velmero.muse.view.widget.MuseToolBar toolBar;
    @NonNull
    public final com.velmero.muse.view.widget.flexible.FakeCoordinatorFlexibleLayout flexibleLayout;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;
    @NonNull
    public final android.widget.ImageView coverImage;
    /**
     * Written by the subclass's setViewModel and read back through getViewModel; it is null until
     * set.
     */
    @Bindable
    protected com.velmero.muse.bridge.state.UserPageViewModel mViewModel;
    /**
     * Follows the same pattern for the action handler, through setActions and getActions.
     */
    @Bindable
    protected com.velmero.muse.view.activity.UserPageActivity.ActionHandler mActions;

    /**
     * Parameter order must match the order in which the subclass passes its views. Swapping two
     * arguments of the same type would still compile but store the wrong view in a field.
     */
    protected ActivityUserPageBinding(
        Object _bindingComponent,
        View _root,
        int _localFieldCount,
        android.widget.ImageView backImage,
        com.velmero.muse.view.textview.VectorCompatTextView titleText,
        com.velmero.muse.view.widget.CircleImageView avatarImage,
        android.widget.TextView nameText,
        android.widget.ImageView genderImage,
        android.widget.ImageView levelImage,
        android.widget.TextView followCountText,
        android.widget.TextView fansCountText,
        android.widget.TextView likeCountText,
        android.widget.LinearLayout followLayout,
        android.widget.TextView signText,
        android.widget.RelativeLayout editLayout,
        android.widget.LinearLayout fansLayout,
        android.widget.TextView locationText,
        android.widget.TextView birthdayText,
        android.widget.TextView jobText,
        android.widget.RelativeLayout followButton,
        android.widget.RelativeLayout settingRow,
        android.widget.ImageView vipImage,
        android.view.View divider,
        android.widget.LinearLayout contentLayout,
        android.view.View bottomDivider,
        android.widget.TextView tagText,
        android.widget.ImageView shareImage,
        android.widget.TextView moreText,
        com.velmero.muse.view.widget.MuseToolBar toolBar,
        com.velmero.muse.view.widget.flexible.FakeCoordinatorFlexibleLayout flexibleLayout,
        androidx.viewpager.widget.ViewPager viewPager,
        android.widget.ImageView coverImage) {
            // _localFieldCount tells the base class how many observed fields the subclass will
            // register.
            super(_bindingComponent, _root, _localFieldCount);
            this.backImage = backImage;
            this.titleText = titleText;
            this.avatarImage = avatarImage;
            this.nameText = nameText;
            this.genderImage = genderImage;
            this.levelImage = levelImage;
            this.followCountText = followCountText;
            this.fansCountText = fansCountText;
            this.likeCountText = likeCountText;
            this.followLayout = followLayout;
            this.signText = signText;
            this.editLayout = editLayout;
            this.fansLayout = fansLayout;
            this.locationText = locationText;
            this.birthdayText = birthdayText;
            this.jobText = jobText;
            this.followButton = followButton;
            this.settingRow = settingRow;
            this.vipImage = vipImage;
            this.divider = divider;
            this.contentLayout = contentLayout;
            this.bottomDivider = bottomDivider;
            this.tagText = tagText;
            this.shareImage = shareImage;
            this.moreText = moreText;
            this.toolBar = toolBar;
            this.flexibleLayout = flexibleLayout;
            this.viewPager = viewPager;
            this.coverImage = coverImage;
    }
    /**
     * Implemented by the subclass, which decides whether setting the model marks views dirty and
     * requests a rebind.
     */
    public abstract void setViewModel(@Nullable com.velmero.muse.bridge.state.UserPageViewModel ViewModel);
    @Nullable
    public com.velmero.muse.bridge.state.UserPageViewModel getViewModel() {
        return mViewModel;
    }
    /**
     * Implemented by the subclass; getActions only returns what that implementation stored in
     * mActions.
     */
    public abstract void setActions(@Nullable com.velmero.muse.view.activity.UserPageActivity.ActionHandler Actions);
    @Nullable
    public com.velmero.muse.view.activity.UserPageActivity.ActionHandler getActions() {
        return mActions;
    }
    /**
     * Shorthand that forwards to the deprecated overload with the default binding component.
     */
    @NonNull
    public static ActivityUserPageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * inflateInternal inflates R.layout.activity_user_page, adding it to root only when
     * attachToRoot is true, and returns the binding cast to this type.
     */
    @NonNull
    @Deprecated
    public static ActivityUserPageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityUserPageBinding) ViewDataBinding.inflateInternal(inflater, com.velmero.muse.R.layout.activity_user_page, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent view and without attaching, using the default component.
     */
    @NonNull
    public static ActivityUserPageBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityUserPageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return (ActivityUserPageBinding) ViewDataBinding.inflateInternal(inflater, com.velmero.muse.R.layout.activity_user_page, null, false, component);
    }
    /**
     * Binds a view already inflated from this layout, using the default component.
     */
    public static ActivityUserPageBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Looks up or creates the binding for the view under R.layout.activity_user_page and casts it
     * to this type.
     */
    @Deprecated
    public static ActivityUserPageBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (ActivityUserPageBinding)bind(component, view, com.velmero.muse.R.layout.activity_user_page);
    }
}
