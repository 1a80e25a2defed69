/*
 * Declares the binding type for the fragment_exercise layout: final references to every bound
 * view, five bindable variables, and static factories that inflate or attach the layout. A
 * concrete subclass passes in the views and implements the variable setters, so outside code works
 * with this type and its getters and setters. Every inflate overload ends in
 * ViewDataBinding.inflateInternal, and every bind overload in ViewDataBinding.bind, always with
 * R.layout.fragment_exercise; the overloads without a component fill in
 * DataBindingUtil.getDefaultComponent().
 */
package com.velmero.muse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.velmero.muse.R;
import com.velmero.muse.bridge.callback.UserShareViewModel;
import com.velmero.muse.bridge.state.ExerciseStateViewModel;
import com.velmero.muse.view.fragment.ExerciseFragment;
import com.velmero.muse.view.textview.VectorCompatTextView;
import com.velmero.muse.view.widget.CircleImageView;
import com.velmero.muse.view.widget.MiniPlayerView;
import com.velmero.muse.view.widget.flexible.FlexibleLayout;

public abstract class FragmentExerciseBinding extends ViewDataBinding {
  /**
   * Every view field is final and set once in the constructor, so it refers to the same view for
   * the binding's lifetime; callers read views straight from these public fields.
   */
  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final CircleImageView shareAvatar;

  @NonNull
  public final VectorCompatTextView shareText;

  @NonNull
  public final RecyclerView exerciseList;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final RelativeLayout searchBar;

  @NonNull
  public final TextView searchText;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final VectorCompatTextView emptyText;

  @NonNull
  public final RecyclerView museList;

  @NonNull
  public final TextView tabExercise;

  @NonNull
  public final TextView tabMuse;

  @NonNull
  public final TextView tabHistory;

  @NonNull
  public final ConstraintLayout playerLayout;

  @NonNull
  public final RelativeLayout tipLayout;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final RecyclerView recommendList;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final FlexibleLayout flexibleLayout;

  @NonNull
  public final TextView countText;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView playImage;

  @NonNull
  public final ImageView nextImage;

  @NonNull
  public final ImageView prevImage;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final ImageView likeImage;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ImageView moreImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final MiniPlayerView miniPlayer;

  @NonNull
  public final TextView favoriteText;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final TextView downloadText;

  @NonNull
  public final VectorCompatTextView addText;

  @NonNull
  public final RelativeLayout actionLayout;

  @NonNull
  public final RelativeLayout footerBar;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final TextView centerText;

  @NonNull
  public final TextView bottomText;

  @NonNull
  public final RelativeLayout loadingLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView retryText;

  @NonNull
  public final TextView actionText;

  /**
   * ViewStubProxy wraps a ViewStub whose layout can be inflated later, so the stub's content is
   * reached through the proxy rather than through a field of its own.
   */
  @NonNull
  public final ViewStubProxy stubProxy;

  /**
   * The bindable fields are protected so the subclass's setters can write them; they are null by
   * default, and each getter below returns the stored reference.
   */
  @Bindable
  protected ExerciseStateViewModel mState;

  @Bindable
  protected ExerciseFragment.ExerciseActions mHandler;

  @Bindable
  protected UserShareViewModel mShareViewModel;

  @Bindable
  protected ExerciseFragment.ExerciseAdapter mExerciseAdapter;

  @Bindable
  protected ExerciseFragment.MuseAdapter mMuseAdapter;

  /**
   * _localFieldCount tells ViewDataBinding how many observable slots the subclass registers; the
   * view arguments must come in the declared order, since each one is stored in the field of the
   * same name.
   */
  protected FragmentExerciseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout headerLayout, ImageView coverImage, CircleImageView avatarImage,
      ConstraintLayout bottomLayout, CircleImageView shareAvatar, VectorCompatTextView shareText,
      RecyclerView exerciseList, RelativeLayout topBar, RelativeLayout searchBar,
      TextView searchText, LinearLayout emptyLayout, VectorCompatTextView emptyText,
      RecyclerView museList, TextView tabExercise, TextView tabMuse, TextView tabHistory,
      ConstraintLayout playerLayout, RelativeLayout tipLayout, TextView tipText,
      FrameLayout contentFrame, RecyclerView recommendList, TextView titleText,
      ConstraintLayout containerLayout, ImageView backImage, FlexibleLayout flexibleLayout,
      TextView countText, NestedScrollView scrollView, ImageView playImage, ImageView nextImage,
      ImageView prevImage, TextView timeText, ImageView likeImage, ImageView shareImage,
      TextView durationText, ImageView moreImage, TextView nameText, TextView subtitleText,
      LinearLayout bottomBar, MiniPlayerView miniPlayer, TextView favoriteText,
      TextView commentText, TextView downloadText, VectorCompatTextView addText,
      RelativeLayout actionLayout, RelativeLayout footerBar, TextView leftText, TextView rightText,
      TextView centerText, TextView bottomText, RelativeLayout loadingLayout, TextView errorText,
      TextView retryText, TextView actionText, ViewStubProxy stubProxy) {
    // The base constructor receives the root and the slot count; the views are then stored without
    // checks, so a null argument is kept as is.
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.coverImage = coverImage;
    this.avatarImage = avatarImage;
    this.bottomLayout = bottomLayout;
    this.shareAvatar = shareAvatar;
    this.shareText = shareText;
    this.exerciseList = exerciseList;
    this.topBar = topBar;
    this.searchBar = searchBar;
    this.searchText = searchText;
    this.emptyLayout = emptyLayout;
    this.emptyText = emptyText;
    this.museList = museList;
    this.tabExercise = tabExercise;
    this.tabMuse = tabMuse;
    this.tabHistory = tabHistory;
    this.playerLayout = playerLayout;
    this.tipLayout = tipLayout;
    this.tipText = tipText;
    this.contentFrame = contentFrame;
    this.recommendList = recommendList;
    this.titleText = titleText;
    this.containerLayout = containerLayout;
    this.backImage = backImage;
    this.flexibleLayout = flexibleLayout;
    this.countText = countText;
    this.scrollView = scrollView;
    this.playImage = playImage;
    this.nextImage = nextImage;
    this.prevImage = prevImage;
    this.timeText = timeText;
    this.likeImage = likeImage;
    this.shareImage = shareImage;
    this.durationText = durationText;
    this.moreImage = moreImage;
    this.nameText = nameText;
    this.subtitleText = subtitleText;
    this.bottomBar = bottomBar;
    this.miniPlayer = miniPlayer;
    this.favoriteText = favoriteText;
    this.commentText = commentText;
    this.downloadText = downloadText;
    this.addText = addText;
    this.actionLayout = actionLayout;
    this.footerBar = footerBar;
    this.leftText = leftText;
    this.rightText = rightText;
    this.centerText = centerText;
    this.bottomText = bottomText;
    this.loadingLayout = loadingLayout;
    this.errorText = errorText;
    this.retryText = retryText;
    this.actionText = actionText;
    this.stubProxy = stubProxy;
  }

  /**
   * The setter body comes from the concrete subclass; this type declares only the setter and the
   * matching getter below.
   */
  public abstract void setState(@Nullable ExerciseStateViewModel state);

  /**
   * Returns the stored reference directly and triggers no rebind.
   */
  @Nullable
  public ExerciseStateViewModel getState() {
    return mState;
  }

  public abstract void setHandler(@Nullable ExerciseFragment.ExerciseActions handler);

  @Nullable
  public ExerciseFragment.ExerciseActions getHandler() {
    return mHandler;
  }

  public abstract void setShareViewModel(@Nullable UserShareViewModel shareViewModel);

  @Nullable
  public UserShareViewModel getShareViewModel() {
    return mShareViewModel;
  }

  public abstract void setExerciseAdapter(@Nullable ExerciseFragment.ExerciseAdapter exerciseAdapter);

  @Nullable
  public ExerciseFragment.ExerciseAdapter getExerciseAdapter() {
    return mExerciseAdapter;
  }

  public abstract void setMuseAdapter(@Nullable ExerciseFragment.MuseAdapter museAdapter);

  @Nullable
  public ExerciseFragment.MuseAdapter getMuseAdapter() {
    return mMuseAdapter;
  }

  /**
   * Passes the default binding component, giving the same result as the component overload called
   * with that component.
   */
  @NonNull
  public static FragmentExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is typed Object and passed unchanged to inflateInternal, which inflates
   * R.layout.fragment_exercise into root and attaches it only when attachToRoot is true.
   */
  @NonNull
  @Deprecated
  public static FragmentExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentExerciseBinding>inflateInternal(inflater, R.layout.fragment_exercise, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent (root null, attachToRoot false), so layout parameters that depend on a
   * parent are not applied.
   */
  @NonNull
  public static FragmentExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentExerciseBinding>inflateInternal(inflater, R.layout.fragment_exercise, null, false, component);
  }

  /**
   * Attaches a binding to a view that already holds the fragment_exercise layout, instead of
   * inflating a new one.
   */
  @NonNull
  public static FragmentExerciseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentExerciseBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because bind is asked for R.layout.fragment_exercise and returns the binding
    // for that layout.
    return (FragmentExerciseBinding)bind(component, view, R.layout.fragment_exercise);
  }
}
