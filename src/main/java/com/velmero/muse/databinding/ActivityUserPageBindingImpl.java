/*
 * Binds the user page layout to a UserPageViewModel and a UserPageActivity.ActionHandler.
 * setViewModel, setActions, a change in the view model's userPage live data and invalidateAll each
 * set a bit in mDirtyFlags and request a rebind. executeBindings later takes and clears those
 * bits, reads the UserPageModel held by userPage, and writes text, images, visibility and the
 * toolbar icon to the views. Click listeners are attached only on a full invalidation, each built
 * with this binding and a number. onViewClick routes each number to one ActionHandler method, read
 * at click time.
 */
package com.velmero.muse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.velmero.muse.BR;
import com.velmero.muse.R;
import com.velmero.muse.bridge.callback.SingleLiveEvent;
import com.velmero.muse.bridge.state.UserPageViewModel;
import com.velmero.muse.model.entitiy.UserPageModel;
import com.velmero.muse.view.activity.UserPageActivity;
import com.velmero.muse.view.binding.FollowBindings;
import com.velmero.muse.view.binding.ViewBindings;

/**
 * Implements ViewClickCallback so the binding can pass itself to each ViewClickListener it builds
 * in the constructor.
 */
public class ActivityUserPageBindingImpl extends ActivityUserPageBinding implements com.velmero.muse.listener.ViewClickListener.ViewClickCallback {

    /**
     * Null because this layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry gives a view that has an id but no bound expression a fixed slot in the
        // bindings array, 23 to 33, after the slots for expression views. For example,
        // R.id.view_pager lands in bindings[33], which the constructor casts to ViewPager.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cover, 23);
        sViewsWithIds.put(R.id.status_bar, 24);
        sViewsWithIds.put(R.id.userpage_flexible_layout, 25);
        sViewsWithIds.put(R.id.header, 26);
        sViewsWithIds.put(R.id.relativeLayout, 27);
        sViewsWithIds.put(R.id.follow_btn_llyt, 28);
        sViewsWithIds.put(R.id.level_llyt, 29);
        sViewsWithIds.put(R.id.tab, 30);
        sViewsWithIds.put(R.id.search_result_title, 31);
        sViewsWithIds.put(R.id.tag_line, 32);
        sViewsWithIds.put(R.id.view_pager, 33);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Views that carry only a click listener or visibility and have no public field on the
     * superclass, so the binding keeps them itself.
     */
    @NonNull
    private final android.widget.TextView mboundView15;
    @NonNull
    private final android.widget.TextView mboundView17;
    @NonNull
    private final android.widget.TextView mboundView19;
    @NonNull
    private final android.widget.RelativeLayout mboundView4;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    /**
     * Each callback is built once in the constructor and reused for every rebind, so listeners are
     * never re-created.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ActivityUserPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 34 is the size of the bindings array, slots 0 to 33, matching the highest slot used in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private ActivityUserPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observed field, id 0, used for the userPage live
        // data by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[5]
            , (com.velmero.muse.view.textview.VectorCompatTextView) bindings[13]
            , (com.velmero.muse.view.widget.CircleImageView) bindings[3]
            , (android.widget.TextView) bindings[22]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.TextView) bindings[16]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.ImageView) bindings[10]
            , (android.view.View) bindings[24]
            , (android.widget.LinearLayout) bindings[30]
            , (android.view.View) bindings[32]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (com.velmero.muse.view.widget.MuseToolBar) bindings[2]
            , (com.velmero.muse.view.widget.flexible.FakeCoordinatorFlexibleLayout) bindings[25]
            , (androidx.viewpager.widget.ViewPager) bindings[33]
            , (android.widget.ImageView) bindings[11]
            );
        // The layout's binding tags are only needed while mapBindings locates the views, so each
        // bound view's tag is reset here once it is assigned.
        this.backImage.setTag(null);
        this.titleText.setTag(null);
        this.avatarImage.setTag(null);
        this.nameText.setTag(null);
        this.genderImage.setTag(null);
        this.followCountText.setTag(null);
        this.fansCountText.setTag(null);
        this.likeCountText.setTag(null);
        this.signText.setTag(null);
        this.locationText.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView17 = (android.widget.TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView19 = (android.widget.TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.birthdayText.setTag(null);
        this.jobText.setTag(null);
        this.vipImage.setTag(null);
        this.tagText.setTag(null);
        this.shareImage.setTag(null);
        this.moreText.setTag(null);
        this.toolBar.setTag(null);
        this.coverImage.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback13 = new com.velmero.muse.listener.ViewClickListener(this, 13);
        // The number given to each listener is the case label onViewClick switches on, not a view
        // id. For example, 3 ends in onFollowClick.
        mCallback5 = new com.velmero.muse.listener.ViewClickListener(this, 5);
        mCallback11 = new com.velmero.muse.listener.ViewClickListener(this, 11);
        mCallback3 = new com.velmero.muse.listener.ViewClickListener(this, 3);
        mCallback9 = new com.velmero.muse.listener.ViewClickListener(this, 9);
        mCallback1 = new com.velmero.muse.listener.ViewClickListener(this, 1);
        mCallback7 = new com.velmero.muse.listener.ViewClickListener(this, 7);
        mCallback10 = new com.velmero.muse.listener.ViewClickListener(this, 10);
        mCallback4 = new com.velmero.muse.listener.ViewClickListener(this, 4);
        mCallback6 = new com.velmero.muse.listener.ViewClickListener(this, 6);
        mCallback8 = new com.velmero.muse.listener.ViewClickListener(this, 8);
        mCallback12 = new com.velmero.muse.listener.ViewClickListener(this, 12);
        mCallback2 = new com.velmero.muse.listener.ViewClickListener(this, 2);
        // Replaces the all-ones initial value of mDirtyFlags with 0x8, so the first pass runs both
        // the data block and the listener block.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs, dropping any pending bits, because 0x8 alone already matches every
     * check in executeBindings that rebinds views, through mask 0xb and the 0x8 test.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Reports pending work for any set bit, including 0x4 from setActions, even though that bit
     * changes no view.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes by BR variable id: 6 is the view model and 2 the action handler. A value of the wrong
     * type throws ClassCastException at the cast. Any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (6 == variableId) {
            setViewModel((com.velmero.muse.bridge.state.UserPageViewModel) variable);
        }
        else if (2 == variableId) {
            setActions((com.velmero.muse.view.activity.UserPageActivity.ActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x2, which falls inside mask 0xb, so the next pass reads userPage from the new
     * model and moves the field-0 observation to its live data.
     */
    @Override
    public void setViewModel(@Nullable com.velmero.muse.bridge.state.UserPageViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setActions(@Nullable com.velmero.muse.view.activity.UserPageActivity.ActionHandler Actions) {
        this.mActions = Actions;
        synchronized(this) {
            // No view update tests 0x4, so setting actions alone changes nothing on screen. Click
            // handlers read mActions when clicked, so a new handler works immediately.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Local field 0 is the only observed field, the userPage live data. Any other id returns
     * false, so no rebind follows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLiveData((com.velmero.muse.bridge.callback.SingleLiveEvent<com.velmero.muse.model.entitiy.UserPageModel>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a BR._all notification marks bit 0x1 and returns true to request a rebind. Any other
     * field id is ignored.
     */
    private boolean onChangeViewModelLiveData(com.velmero.muse.bridge.callback.SingleLiveEvent<com.velmero.muse.model.entitiy.UserPageModel> ViewModelLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one rebind pass: copy the dirty bits, derive every display value from the current
     * model, then write to views only for the bits that are set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the same lock the setters use. A change that
        // arrives during the pass sets fresh bits and schedules another pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserPageViewModel viewModel = this.mViewModel;
        UserPageActivity.ActionHandler actions = this.mActions;
        boolean userIntroNotNull = false;
        boolean userIntroIsNull = false;
        boolean userAttestationNotNull = false;
        String followerNumString = null;
        String concernNumString = null;
        String likeNumString = null;
        int followButtonVisibility = 0;
        int vipVisibility = 0;
        int attestationVisibility = 0;
        int ownerActionsVisibility = 0;
        int toolBarRightIcon = 0;
        String viewModelNickname = null;
        String viewModelBackground = null;
        String viewModelAvatar = null;
        String viewModelUserAttestation = null;
        String viewModelUserIntro = null;
        int viewModelFollowerStatus = 0;
        int viewModelGender = 0;
        int viewModelConcernNum = 0;
        int viewModelMeditatingLevel = 0;

        // 0xb is 0x1 (live data changed), 0x2 (view model set) and 0x8 (full invalidation). After
        // only setActions the flags are 0x4, 0x4 & 0xb is 0, and no view is touched.
        if ((dirtyFlags & 0xbL) != 0) {
            SingleLiveEvent<UserPageModel> viewModelLiveData = null;
            if (viewModel != null) {
                // read viewModel.userPage
                viewModelLiveData = viewModel.userPage;
            }
            // Registers slot 0 on the current live data, or passes null when there is no view
            // model, so later values on userPage reach onFieldChange.
            updateLiveDataRegistration(0, viewModelLiveData);

            UserPageModel viewModels = null;
            if (viewModelLiveData != null) {
                // read viewModel.userPage.getValue()
                viewModels = viewModelLiveData.getValue();
            }

            int viewModelIsVip = 0;
            int viewModelLikeNum = 0;
            int viewModelIsLoginUser = 0;
            int viewModelFollowerNum = 0;
            // With no model, every local keeps its default. Counts show "0", attestation and intro
            // are hidden, isVip is false, and isLoginUser 0 counts as not the login user.
            if (viewModels != null) {
                viewModelBackground = viewModels.background;
                viewModelIsVip = viewModels.isVip;
                viewModelConcernNum = viewModels.concernNum;
                viewModelNickname = viewModels.nickname;
                viewModelUserAttestation = viewModels.userAttestation;
                viewModelGender = viewModels.gender;
                viewModelLikeNum = viewModels.likeNum;
                viewModelAvatar = viewModels.avatar;
                viewModelUserIntro = viewModels.userIntro;
                viewModelMeditatingLevel = viewModels.meditatingLevel;
                viewModelFollowerStatus = viewModels.followerStatus;
                viewModelIsLoginUser = viewModels.isLoginUser;
                viewModelFollowerNum = viewModels.followerNum;
            }

            // Both isVip and isLoginUser are compared with exact values. With isLoginUser 2, both
            // notLoginUser and isLoginUser are false: owner actions and follow button stay visible
            // and the toolbar icon is svg_point.
            boolean isVip = viewModelIsVip == 1;
            concernNumString = String.valueOf(viewModelConcernNum);
            userAttestationNotNull = viewModelUserAttestation != null;
            boolean userAttestationIsNull = viewModelUserAttestation == null;
            likeNumString = String.valueOf(viewModelLikeNum);
            userIntroNotNull = viewModelUserIntro != null;
            userIntroIsNull = viewModelUserIntro == null;
            boolean notLoginUser = viewModelIsLoginUser == 0;
            boolean isLoginUser = viewModelIsLoginUser == 1;
            followerNumString = String.valueOf(viewModelFollowerNum);

            // These bits only record which branch was taken in the local copy. Of them, only
            // 0x200000 and 0x400 are tested later, to decide whether the intro string needs an
            // empty check.
            if ((dirtyFlags & 0xbL) != 0) {
                dirtyFlags |= isVip ? 0x80000L : 0x40000L;
            }
            if ((dirtyFlags & 0xbL) != 0) {
                dirtyFlags |= userAttestationNotNull ? 0x800000L : 0x400000L;
            }
            if ((dirtyFlags & 0xbL) != 0) {
                dirtyFlags |= userAttestationIsNull ? 0x20L : 0x10L;
            }
            if ((dirtyFlags & 0xbL) != 0) {
                dirtyFlags |= userIntroNotNull ? 0x200000L : 0x100000L;
            }
            if ((dirtyFlags & 0xbL) != 0) {
                dirtyFlags |= userIntroIsNull ? 0x800L : 0x400L;
            }
            if ((dirtyFlags & 0xbL) != 0) {
                dirtyFlags |= notLoginUser ? 0x20000L : 0x10000L;
            }
            if ((dirtyFlags & 0xbL) != 0) {
                if (isLoginUser) {
                    dirtyFlags |= 0x2000L;
                    dirtyFlags |= 0x8000L;
                }
                else {
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x4000L;
                }
            }

            // Owner actions show only when isLoginUser is not 0, and the follow button hides only
            // when it is 1. With isLoginUser 1: owner actions VISIBLE, follow button GONE, toolbar
            // icon svg_share.
            ownerActionsVisibility = notLoginUser ? View.GONE : View.VISIBLE;
            toolBarRightIcon = isLoginUser ? R.drawable.svg_share : R.drawable.svg_point;
            followButtonVisibility = isLoginUser ? View.GONE : View.VISIBLE;
            vipVisibility = isVip ? View.VISIBLE : View.GONE;
            // A non-null attestation, even an empty one, makes the attestation views visible.
            attestationVisibility = userAttestationIsNull ? View.GONE : View.VISIBLE;
        }

        // the intro is hidden when it is null or empty
        boolean userIntroEmpty = false;
        boolean showUserIntro = false;
        // Runs the empty check only for a non-null intro. With intro "", userIntroEmpty becomes
        // true and showUserIntro false. With intro "hi", userIntroEmpty stays false and
        // showUserIntro becomes true.
        if ((dirtyFlags & 0x200400L) != 0) {
            if (viewModelUserIntro != null) {
                userIntroEmpty = viewModelUserIntro.equals("");
            }
            if ((dirtyFlags & 0x200000L) != 0) {
                showUserIntro = !userIntroEmpty;
            }
        }

        String attestationText = null;
        if ((dirtyFlags & 0xbL) != 0) {
            // A null attestation becomes "" so the title text is cleared instead of keeping the
            // previous user's value.
            attestationText = userAttestationNotNull ? viewModelUserAttestation : "";
        }

        int userIntroVisibility = 0;
        if ((dirtyFlags & 0xbL) != 0) {
            // Overrides for a null intro, which skipped the equals check. Null counts as empty and
            // is never shown.
            if (userIntroIsNull) {
                userIntroEmpty = true;
            }
            if (!userIntroNotNull) {
                showUserIntro = false;
            }
            if ((dirtyFlags & 0xbL) != 0) {
                dirtyFlags |= userIntroEmpty ? 0x80L : 0x40L;
            }
            if ((dirtyFlags & 0xbL) != 0) {
                dirtyFlags |= showUserIntro ? 0x200L : 0x100L;
            }
            // Example outcomes: null or "" gives GONE, and "hi" gives VISIBLE with text "hi".
            userIntroVisibility = userIntroEmpty ? View.GONE : View.VISIBLE;
        }
        else {
            showUserIntro = false;
        }

        // Null only when the data block did not run, and then the value is never applied.
        String userIntroText = (dirtyFlags & 0xbL) != 0 ? (showUserIntro ? viewModelUserIntro : "") : null;

        if ((dirtyFlags & 0xbL) != 0) {
            // The attestation visibility drives three views together: backImage, titleText and
            // mboundView4.
            this.backImage.setVisibility(attestationVisibility);
            TextViewBindingAdapter.setText(this.titleText, attestationText);
            this.titleText.setVisibility(attestationVisibility);
            // avatarImage gets the avatar URL, and genderImage gets the background URL through the
            // fallback loader.
            ViewBindings.loadImage(this.avatarImage, viewModelAvatar);
            ViewBindings.loadImageFallback(this.genderImage, viewModelBackground);
            // Each of the three count views gets the concern number for its font, while the text
            // differs. fansCountText shows the follower number, signText the concern number, and
            // locationText the like number.
            ViewBindings.setTextFont(this.fansCountText, viewModelConcernNum);
            TextViewBindingAdapter.setText(this.fansCountText, followerNumString);
            // likeCountText shows the follow state and is hidden when isLoginUser is 1.
            FollowBindings.setFollowState(this.likeCountText, viewModelFollowerStatus);
            this.likeCountText.setVisibility(followButtonVisibility);
            ViewBindings.setTextFont(this.signText, viewModelConcernNum);
            TextViewBindingAdapter.setText(this.signText, concernNumString);
            ViewBindings.setTextFont(this.locationText, viewModelConcernNum);
            TextViewBindingAdapter.setText(this.locationText, likeNumString);
            this.mboundView4.setVisibility(attestationVisibility);
            // birthdayText and jobText share ownerActionsVisibility, so they show only when
            // isLoginUser is not 0.
            this.birthdayText.setVisibility(ownerActionsVisibility);
            this.jobText.setVisibility(ownerActionsVisibility);
            // vipImage gets the gender icon, shareImage the meditating level icon, and moreText
            // the nickname.
            FollowBindings.setGenderIcon(this.vipImage, viewModelGender);
            TextViewBindingAdapter.setText(this.tagText, userIntroText);
            this.tagText.setVisibility(userIntroVisibility);
            ViewBindings.setLevelIcon(this.shareImage, viewModelMeditatingLevel);
            TextViewBindingAdapter.setText(this.moreText, viewModelNickname);
            ViewBindings.setToolBarRightIcon(this.toolBar, toolBarRightIcon);
            // coverImage visibility follows isVip: VISIBLE only when isVip is 1.
            this.coverImage.setVisibility(vipVisibility);
        }

        // Bit 0x8 is set only by invalidateAll, so listeners are attached on the first pass and
        // after each full invalidation, never on data changes alone.
        if ((dirtyFlags & 0x8L) != 0) {

            this.nameText.setOnClickListener(mCallback13);
            this.followCountText.setOnClickListener(mCallback12);
            this.fansCountText.setOnClickListener(mCallback9);
            this.likeCountText.setOnClickListener(mCallback3);
            this.signText.setOnClickListener(mCallback7);
            this.locationText.setOnClickListener(mCallback11);
            this.mboundView15.setOnClickListener(mCallback6);
            this.mboundView17.setOnClickListener(mCallback8);
            this.mboundView19.setOnClickListener(mCallback10);
            this.birthdayText.setOnClickListener(mCallback5);
            this.jobText.setOnClickListener(mCallback4);
            // Left toolbar clicks map to case 1 (onBackClick) and right toolbar clicks to case 2
            // (onMoreClick).
            ViewBindings.setToolBarLeftClickListener(this.toolBar, mCallback1);
            ViewBindings.setToolBarRightClickListener(this.toolBar, mCallback2);
        }
    }

    /**
     * Maps listener numbers to handler calls. Some pairs share an action: 7 and 6 call
     * onAvatarClick, 9 and 8 call openDynamicsList, and 11 and 10 call openBadgeList. An unknown
     * number does nothing.
     */
    @Override
    public final void onViewClick(int sourceId, android.view.View callbackArg_0) {
        switch(sourceId) {
            // From nameText. With no handler set, the click does nothing, and the same holds for
            // every case.
            case 13: {
                // localize variables for thread safety
                // actions
                com.velmero.muse.view.activity.UserPageActivity.ActionHandler actions = this.mActions;
                // actions != null
                boolean actionsJavaLangObjectNull = false;



                actionsJavaLangObjectNull = (actions) != (null);
                if (actionsJavaLangObjectNull) {



                    actions.openBadgeTab();
                }
                break;
            }
            // From birthdayText, which is visible only when isLoginUser is not 0.
            case 5: {
                // localize variables for thread safety
                // actions
                com.velmero.muse.view.activity.UserPageActivity.ActionHandler actions = this.mActions;
                // actions != null
                boolean actionsJavaLangObjectNull = false;



                actionsJavaLangObjectNull = (actions) != (null);
                if (actionsJavaLangObjectNull) {



                    actions.onCoverClick();
                }
                break;
            }
            case 11: {
                // localize variables for thread safety
                // actions
                com.velmero.muse.view.activity.UserPageActivity.ActionHandler actions = this.mActions;
                // actions != null
                boolean actionsJavaLangObjectNull = false;



                actionsJavaLangObjectNull = (actions) != (null);
                if (actionsJavaLangObjectNull) {



                    actions.openBadgeList();
                }
                break;
            }
            // From likeCountText, the follow view, which is hidden when isLoginUser is 1.
            case 3: {
                // localize variables for thread safety
                // actions
                com.velmero.muse.view.activity.UserPageActivity.ActionHandler actions = this.mActions;
                // actions != null
                boolean actionsJavaLangObjectNull = false;



                actionsJavaLangObjectNull = (actions) != (null);
                if (actionsJavaLangObjectNull) {



                    actions.onFollowClick();
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                // actions
                com.velmero.muse.view.activity.UserPageActivity.ActionHandler actions = this.mActions;
                // actions != null
                boolean actionsJavaLangObjectNull = false;



                actionsJavaLangObjectNull = (actions) != (null);
                if (actionsJavaLangObjectNull) {



                    actions.openDynamicsList();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // actions
                com.velmero.muse.view.activity.UserPageActivity.ActionHandler actions = this.mActions;
                // actions != null
                boolean actionsJavaLangObjectNull = false;



                actionsJavaLangObjectNull = (actions) != (null);
                if (actionsJavaLangObjectNull) {



                    actions.onBackClick();
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // actions
                com.velmero.muse.view.activity.UserPageActivity.ActionHandler actions = this.mActions;
                // actions != null
                boolean actionsJavaLangObjectNull = false;



                actionsJavaLangObjectNull = (actions) != (null);
                if (actionsJavaLangObjectNull) {



                    actions.onAvatarClick();
                }
                break;
            }
            case 10: {
                // localize variables for thread safety
                // actions
                com.velmero.muse.view.activity.UserPageActivity.ActionHandler actions = this.mActions;
                // actions != null
                boolean actionsJavaLangObjectNull = false;



                actionsJavaLangObjectNull = (actions) != (null);
                if (actionsJavaLangObjectNull) {



                    actions.openBadgeList();
                }
                break;
            }
            // From jobText, which shares birthdayText's visibility rule.
            case 4: {
                // localize variables for thread safety
                // actions
                com.velmero.muse.view.activity.UserPageActivity.ActionHandler actions = this.mActions;
                // actions != null
                boolean actionsJavaLangObjectNull = false;



                actionsJavaLangObjectNull = (actions) != (null);
                if (actionsJavaLangObjectNull) {



                    actions.onSettingsClick();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // actions
                com.velmero.muse.view.activity.UserPageActivity.ActionHandler actions = this.mActions;
                // actions != null
                boolean actionsJavaLangObjectNull = false;



                actionsJavaLangObjectNull = (actions) != (null);
                if (actionsJavaLangObjectNull) {



                    actions.onAvatarClick();
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                // actions
                com.velmero.muse.view.activity.UserPageActivity.ActionHandler actions = this.mActions;
                // actions != null
                boolean actionsJavaLangObjectNull = false;



                actionsJavaLangObjectNull = (actions) != (null);
                if (actionsJavaLangObjectNull) {



                    actions.openDynamicsList();
                }
                break;
            }
            // From followCountText.
            case 12: {
                // localize variables for thread safety
                // actions
                com.velmero.muse.view.activity.UserPageActivity.ActionHandler actions = this.mActions;
                // actions != null
                boolean actionsJavaLangObjectNull = false;



                actionsJavaLangObjectNull = (actions) != (null);
                if (actionsJavaLangObjectNull) {



                    actions.openMessages();
                }
                break;
            }
            // From the toolbar's right icon, which is svg_share or svg_point depending on
            // isLoginUser.
            case 2: {
                // localize variables for thread safety
                // actions
                com.velmero.muse.view.activity.UserPageActivity.ActionHandler actions = this.mActions;
                // actions != null
                boolean actionsJavaLangObjectNull = false;



                actionsJavaLangObjectNull = (actions) != (null);
                if (actionsJavaLangObjectNull) {



                    actions.onMoreClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
