/*
 * Exposes the views of the mine-page layout as final, non-null fields and carries three bindable
 * variables: a MinePageViewModel, a MineFragment.MineActionHandler and a UserShareViewModel. A
 * concrete subclass supplies the setters and the binding logic, while this class stores the
 * variables and returns them from getters. Callers get an instance from the static inflate
 * overloads, which build the view tree from R.layout.fragment_mine, or from bind, which attaches
 * to a view already inflated from that layout. Each short overload delegates to the deprecated
 * overload that takes an explicit component, passing the default component from DataBindingUtil.
 */
package com.velmero.muse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.velmero.muse.R;
import com.velmero.muse.bridge.callback.UserShareViewModel;
import com.velmero.muse.bridge.state.MinePageViewModel;
import com.velmero.muse.view.fragment.MineFragment;
import com.velmero.muse.view.textview.VectorCompatTextView;
import com.velmero.muse.view.widget.CircleImageView;
import com.velmero.muse.view.widget.MiniPlayerView;
import com.velmero.muse.view.widget.flexible.FlexibleLayout;

/**
 * Abstract because the setters for the three variables are left to a subclass; the view fields are
 * set once in the constructor and are final, so they can never be reassigned.
 */
public abstract class FragmentMineBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAvatarBg;

  @NonNull
  public final ImageView ivSettings;

  @NonNull
  public final ImageView ivMessage;

  @NonNull
  public final VectorCompatTextView tvVipBadge;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final LinearLayout llMyWorks;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final VectorCompatTextView tvFollowTag;

  @NonNull
  public final TextView tvFollowCount;

  @NonNull
  public final FlexibleLayout flexibleContainer;

  @NonNull
  public final TextView tvFansCount;

  @NonNull
  public final LinearLayout llFans;

  @NonNull
  public final TextView tvLikeCount;

  @NonNull
  public final VectorCompatTextView tvCoinTag;

  @NonNull
  public final TextView tvCollectCount;

  @NonNull
  public final TextView tvHistoryCount;

  @NonNull
  public final RelativeLayout rlTopBar;

  @NonNull
  public final View dividerView;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final LinearLayout llStats;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final LinearLayout llActions;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final MiniPlayerView miniPlayer;

  @NonNull
  public final ImageView ivPlayIcon;

  @NonNull
  public final LinearLayout llPlaylist;

  @NonNull
  public final TextView tvStatOne;

  @NonNull
  public final TextView tvStatTwo;

  @NonNull
  public final TextView tvStatThree;

  @NonNull
  public final TextView tvStatFour;

  @NonNull
  public final TextView tvStatFive;

  @NonNull
  public final LinearLayout llFooter;

  @NonNull
  public final TextView tvFooterOne;

  @NonNull
  public final TextView tvFooterTwo;

  @NonNull
  public final TextView tvFooterThree;

  @NonNull
  public final TextView tvFooterFour;

  @NonNull
  public final TextView tvFooterFive;

  @NonNull
  public final CircleImageView ivUserAvatar;

  @NonNull
  public final TextView tvUserName;

  /**
   * Null until a setter stores a value; the getters below return these fields directly.
   */
  @Bindable
  protected MinePageViewModel mPageViewModel;

  @Bindable
  protected MineFragment.MineActionHandler mHandler;

  @Bindable
  protected UserShareViewModel mShareViewModel;

  /**
   * Each view is stored exactly as the subclass passes it, so the argument order must match the
   * parameter order here. _localFieldCount tells ViewDataBinding how many observable fields the
   * subclass listens to. The super call comes first, as Java requires, and because the fields are
   * final each one is assigned exactly once below.
   */
  protected FragmentMineBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull ImageView ivAvatarBg, @NonNull ImageView ivSettings,
      @NonNull ImageView ivMessage, @NonNull VectorCompatTextView tvVipBadge,
      @NonNull ImageView ivQrCode, @NonNull LinearLayout llMyWorks, @NonNull ImageView ivArrow,
      @NonNull TextView tvNickname, @NonNull VectorCompatTextView tvFollowTag,
      @NonNull TextView tvFollowCount, @NonNull FlexibleLayout flexibleContainer,
      @NonNull TextView tvFansCount, @NonNull LinearLayout llFans, @NonNull TextView tvLikeCount,
      @NonNull VectorCompatTextView tvCoinTag, @NonNull TextView tvCollectCount,
      @NonNull TextView tvHistoryCount, @NonNull RelativeLayout rlTopBar, @NonNull View dividerView,
      @NonNull RelativeLayout rlBottom, @NonNull TextView tvTitle,
      @NonNull NestedScrollView scrollContent, @NonNull ImageView ivBanner,
      @NonNull ImageView ivCover, @NonNull LinearLayout llStats, @NonNull TextView tvEmpty,
      @NonNull ImageView ivVip, @NonNull ImageView ivLevel,
      @NonNull ConstraintLayout constraintRoot, @NonNull LinearLayout llActions,
      @NonNull TextView tvSubtitle, @NonNull MiniPlayerView miniPlayer,
      @NonNull ImageView ivPlayIcon, @NonNull LinearLayout llPlaylist, @NonNull TextView tvStatOne,
      @NonNull TextView tvStatTwo, @NonNull TextView tvStatThree, @NonNull TextView tvStatFour,
      @NonNull TextView tvStatFive, @NonNull LinearLayout llFooter, @NonNull TextView tvFooterOne,
      @NonNull TextView tvFooterTwo, @NonNull TextView tvFooterThree, @NonNull TextView tvFooterFour,
      @NonNull TextView tvFooterFive, @NonNull CircleImageView ivUserAvatar,
      @NonNull TextView tvUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatarBg = ivAvatarBg;
    this.ivSettings = ivSettings;
    this.ivMessage = ivMessage;
    this.tvVipBadge = tvVipBadge;
    this.ivQrCode = ivQrCode;
    this.llMyWorks = llMyWorks;
    this.ivArrow = ivArrow;
    this.tvNickname = tvNickname;
    this.tvFollowTag = tvFollowTag;
    this.tvFollowCount = tvFollowCount;
    this.flexibleContainer = flexibleContainer;
    this.tvFansCount = tvFansCount;
    this.llFans = llFans;
    this.tvLikeCount = tvLikeCount;
    this.tvCoinTag = tvCoinTag;
    this.tvCollectCount = tvCollectCount;
    this.tvHistoryCount = tvHistoryCount;
    this.rlTopBar = rlTopBar;
    this.dividerView = dividerView;
    this.rlBottom = rlBottom;
    this.tvTitle = tvTitle;
    this.scrollContent = scrollContent;
    this.ivBanner = ivBanner;
    this.ivCover = ivCover;
    this.llStats = llStats;
    this.tvEmpty = tvEmpty;
    this.ivVip = ivVip;
    this.ivLevel = ivLevel;
    this.constraintRoot = constraintRoot;
    this.llActions = llActions;
    this.tvSubtitle = tvSubtitle;
    this.miniPlayer = miniPlayer;
    this.ivPlayIcon = ivPlayIcon;
    this.llPlaylist = llPlaylist;
    this.tvStatOne = tvStatOne;
    this.tvStatTwo = tvStatTwo;
    this.tvStatThree = tvStatThree;
    this.tvStatFour = tvStatFour;
    this.tvStatFive = tvStatFive;
    this.llFooter = llFooter;
    this.tvFooterOne = tvFooterOne;
    this.tvFooterTwo = tvFooterTwo;
    this.tvFooterThree = tvFooterThree;
    this.tvFooterFour = tvFooterFour;
    this.tvFooterFive = tvFooterFive;
    this.ivUserAvatar = ivUserAvatar;
    this.tvUserName = tvUserName;
  }

  /**
   * Returns whatever was last stored in mPageViewModel, or null if nothing has been stored yet.
   */
  @Nullable
  public MinePageViewModel getPageViewModel() {
    return mPageViewModel;
  }

  /**
   * The getter above reads mPageViewModel, so an implementation must store the value there for
   * getPageViewModel to return it.
   */
  public abstract void setPageViewModel(@Nullable MinePageViewModel pageViewModel);

  @Nullable
  public MineFragment.MineActionHandler getHandler() {
    return mHandler;
  }

  /**
   * As with the page model, getHandler reads mHandler, so an implementation must write the handler
   * to that field.
   */
  public abstract void setHandler(@Nullable MineFragment.MineActionHandler handler);

  @Nullable
  public UserShareViewModel getShareViewModel() {
    return mShareViewModel;
  }

  /**
   * getShareViewModel reads mShareViewModel, so an implementation must store the value there.
   */
  public abstract void setShareViewModel(@Nullable UserShareViewModel shareViewModel);

  /**
   * With attachToRoot true and a non-null root, LayoutInflater adds the new tree to root. With
   * false, root only supplies layout parameters for the inflated root view.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_mine through DataBindingUtil and casts the
    // result. The component goes to the binding so the binding adapters it provides can be reached
    // through it.
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the layout params on the layout's root element are not resolved against
   * a parent, and the returned tree is left unattached.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false matches LayoutInflater's rule that a tree can only be attached when a
    // parent exists.
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, null, false, component);
  }

  /**
   * The view must be the root of a tree inflated from R.layout.fragment_mine; the binding for that
   * view is returned, cast to this type.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMineBinding bind(@NonNull View view, @Nullable Object component) {
    // The component is passed through as is; the cast relies on the layout id resolving to a
    // FragmentMineBinding subclass.
    return (FragmentMineBinding)bind(component, view, R.layout.fragment_mine);
  }
}
