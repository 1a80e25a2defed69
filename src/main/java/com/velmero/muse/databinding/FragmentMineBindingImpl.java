/*
 * Keeps the mine page views in step with a page view model and a shared user view model, and sends
 * their clicks to a handler. A setter, or a change in one of seven observed live data sources, ORs
 * a bit into mDirtyFlags and asks for a rebind. executeBindings takes and clears those bits under
 * the lock, recomputes only the values whose masks match, and pushes them into the views. Each
 * observed source is registered under a fixed local field id from 0 to 6, and onFieldChange maps
 * that id back to its dirty bit. Clicks reach onViewClick through listeners built in the
 * constructor and attached on a full rebind; they read the handler and page view model at click
 * time.
 */
package com.velmero.muse.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.velmero.muse.listener.ViewClickListener;
import com.velmero.muse.bridge.callback.SingleLiveEvent;
import com.velmero.muse.bridge.callback.UnPeekLiveData;
import com.velmero.muse.bridge.callback.UserShareViewModel;
import com.velmero.muse.bridge.state.MinePageViewModel;
import com.velmero.muse.model.entitiy.AdvertSpaceModel;
import com.velmero.muse.model.entitiy.MineHomeInfo;
import com.velmero.muse.model.entitiy.UserMuseBaseModel;
import com.velmero.muse.model.entitiy.UserPageModel;
import com.velmero.muse.model.entitiy.VipModel;
import com.velmero.muse.view.binding.ViewBindings;
import com.velmero.muse.view.fragment.MineFragment;

/**
 * Binding for the mine page layout. It implements ViewClickCallback so that every
 * ViewClickListener created in the constructor sends its fixed number back to
 * onViewClick, which picks the handler action.
 */
public class FragmentMineBindingImpl extends FragmentMineBinding implements ViewClickListener.ViewClickCallback {

    /**
     * No included layouts, so mapBindings is given null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view's resource id to its slot in the bindings array, so mapBindings can place views
     * that carry an id but no binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        // views that have an id but no binding expression
        sViewsWithIds = new SparseIntArray();
        // Slots 35 to 56 must stay unique and below the 57 passed to mapBindings, and each must
        // match the slot the constructor casts; for example slot 35 is cast as the FlexibleLayout.
        sViewsWithIds.put(com.velmero.muse.R.id.mine_flexible_layout, 35);
        sViewsWithIds.put(com.velmero.muse.R.id.mine_scrollview, 36);
        sViewsWithIds.put(com.velmero.muse.R.id.mine_bg_img, 37);
        sViewsWithIds.put(com.velmero.muse.R.id.mine_vip_bg, 38);
        sViewsWithIds.put(com.velmero.muse.R.id.mine_clock_in_btn, 39);
        sViewsWithIds.put(com.velmero.muse.R.id.msg_iv, 40);
        sViewsWithIds.put(com.velmero.muse.R.id.imageView, 41);
        sViewsWithIds.put(com.velmero.muse.R.id.textView2, 42);
        sViewsWithIds.put(com.velmero.muse.R.id.imageView2, 43);
        sViewsWithIds.put(com.velmero.muse.R.id.mine_join_vip, 44);
        sViewsWithIds.put(com.velmero.muse.R.id.mine_to_practise, 45);
        sViewsWithIds.put(com.velmero.muse.R.id.tv_my_badge_num, 46);
        sViewsWithIds.put(com.velmero.muse.R.id.lly_badge_list, 47);
        sViewsWithIds.put(com.velmero.muse.R.id.mine_group_course, 48);
        sViewsWithIds.put(com.velmero.muse.R.id.mine_download_manager, 49);
        sViewsWithIds.put(com.velmero.muse.R.id.mine_to_promotion_center, 50);
        sViewsWithIds.put(com.velmero.muse.R.id.mine_offer_gift, 51);
        sViewsWithIds.put(com.velmero.muse.R.id.mine_fllow_muse_wechat, 52);
        sViewsWithIds.put(com.velmero.muse.R.id.mine_exchange_center, 53);
        sViewsWithIds.put(com.velmero.muse.R.id.mine_free_back, 54);
        sViewsWithIds.put(com.velmero.muse.R.id.mini_player, 55);
        sViewsWithIds.put(com.velmero.muse.R.id.mine_floating_window, 56);
    }
    // one bit per observed live data and variable; 0x400 forces a full rebind
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.RelativeLayout mboundView0;
    /**
     * These row containers are not passed to the base constructor, so this class keeps them
     * itself; each one only gets a click listener on a full rebind.
     */
    private final android.widget.LinearLayout mboundView23;
    private final android.widget.LinearLayout mboundView25;
    private final android.widget.LinearLayout mboundView26;
    private final android.widget.LinearLayout mboundView27;
    private final android.widget.LinearLayout mboundView28;
    private final android.widget.LinearLayout mboundView29;
    private final android.widget.LinearLayout mboundView30;
    private final android.widget.LinearLayout mboundView31;
    private final android.widget.LinearLayout mboundView32;
    // listeners
    private final android.view.View.OnClickListener mCallback3;
    /**
     * Each listener carries the number it was built with, and onViewClick switches on that number,
     * so every number here needs a matching case there.
     */
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback19;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback20;
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback13;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback29;
    private final android.view.View.OnClickListener mCallback16;
    private final android.view.View.OnClickListener mCallback28;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback18;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback17;
    private final android.view.View.OnClickListener mCallback11;
    private final android.view.View.OnClickListener mCallback23;
    private final android.view.View.OnClickListener mCallback14;
    private final android.view.View.OnClickListener mCallback26;
    private final android.view.View.OnClickListener mCallback12;
    private final android.view.View.OnClickListener mCallback27;
    private final android.view.View.OnClickListener mCallback15;
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback21;
    private final android.view.View.OnClickListener mCallback24;
    private final android.view.View.OnClickListener mCallback22;
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback25;

    /**
     * mapBindings walks the view tree under root and fills a 57-slot array, using layout tags and
     * sViewsWithIds to find each view, then passes the array to the private constructor.
     */
    public FragmentMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 57, sIncludes, sViewsWithIds));
    }
    private FragmentMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of live data sources this binding can observe, matching local field
        // ids 0 to 6 in onFieldChange and updateLiveDataRegistration. The array slots must be
        // passed in the base constructor's parameter order, because each cast fixes which view
        // becomes which base-class field.
        super(bindingComponent, root, 7
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[41]
            , (com.velmero.muse.view.textview.VectorCompatTextView) bindings[43]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.LinearLayout) bindings[47]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.TextView) bindings[39]
            , (com.velmero.muse.view.textview.VectorCompatTextView) bindings[49]
            , (android.widget.TextView) bindings[53]
            , (com.velmero.muse.view.widget.flexible.FlexibleLayout) bindings[35]
            , (android.widget.TextView) bindings[52]
            , (android.widget.LinearLayout) bindings[56]
            , (android.widget.TextView) bindings[54]
            , (com.velmero.muse.view.textview.VectorCompatTextView) bindings[48]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.view.View) bindings[6]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.TextView) bindings[51]
            , (androidx.core.widget.NestedScrollView) bindings[36]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.TextView) bindings[50]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (com.velmero.muse.view.widget.MiniPlayerView) bindings[55]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[46]
            , (com.velmero.muse.view.widget.CircleImageView) bindings[15]
            , (android.widget.TextView) bindings[14]
            );
        // Once a view is stored in a field, the tag that mapBindings used to find it is cleared.
        this.ivAvatarBg.setTag(null);
        this.ivSettings.setTag(null);
        this.ivQrCode.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView23 = (android.widget.LinearLayout) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView25 = (android.widget.LinearLayout) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView26 = (android.widget.LinearLayout) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView27 = (android.widget.LinearLayout) bindings[27];
        this.mboundView27.setTag(null);
        this.mboundView28 = (android.widget.LinearLayout) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView29 = (android.widget.LinearLayout) bindings[29];
        this.mboundView29.setTag(null);
        this.mboundView30 = (android.widget.LinearLayout) bindings[30];
        this.mboundView30.setTag(null);
        this.mboundView31 = (android.widget.LinearLayout) bindings[31];
        this.mboundView31.setTag(null);
        this.mboundView32 = (android.widget.LinearLayout) bindings[32];
        this.mboundView32.setTag(null);
        this.tvHistoryCount.setTag(null);
        this.rlTopBar.setTag(null);
        this.dividerView.setTag(null);
        this.rlBottom.setTag(null);
        this.ivBanner.setTag(null);
        this.ivCover.setTag(null);
        this.ivVip.setTag(null);
        this.ivLevel.setTag(null);
        this.llActions.setTag(null);
        this.tvSubtitle.setTag(null);
        this.llPlaylist.setTag(null);
        this.tvStatOne.setTag(null);
        this.tvStatTwo.setTag(null);
        this.tvStatThree.setTag(null);
        this.tvStatFour.setTag(null);
        this.tvStatFive.setTag(null);
        this.llFooter.setTag(null);
        this.tvFooterOne.setTag(null);
        this.tvFooterThree.setTag(null);
        this.tvFooterTwo.setTag(null);
        this.ivUserAvatar.setTag(null);
        this.tvUserName.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // listeners
        mCallback3 = new ViewClickListener(this, 3);
        // The listeners must exist before invalidateAll below, because the first full bind
        // attaches them; the order in which they are built has no effect.
        mCallback7 = new ViewClickListener(this, 7);
        mCallback19 = new ViewClickListener(this, 19);
        mCallback6 = new ViewClickListener(this, 6);
        mCallback20 = new ViewClickListener(this, 20);
        mCallback8 = new ViewClickListener(this, 8);
        mCallback13 = new ViewClickListener(this, 13);
        mCallback1 = new ViewClickListener(this, 1);
        mCallback29 = new ViewClickListener(this, 29);
        mCallback16 = new ViewClickListener(this, 16);
        mCallback28 = new ViewClickListener(this, 28);
        mCallback4 = new ViewClickListener(this, 4);
        mCallback2 = new ViewClickListener(this, 2);
        mCallback18 = new ViewClickListener(this, 18);
        mCallback5 = new ViewClickListener(this, 5);
        mCallback17 = new ViewClickListener(this, 17);
        mCallback11 = new ViewClickListener(this, 11);
        mCallback23 = new ViewClickListener(this, 23);
        mCallback14 = new ViewClickListener(this, 14);
        mCallback26 = new ViewClickListener(this, 26);
        mCallback12 = new ViewClickListener(this, 12);
        mCallback27 = new ViewClickListener(this, 27);
        mCallback15 = new ViewClickListener(this, 15);
        mCallback9 = new ViewClickListener(this, 9);
        mCallback21 = new ViewClickListener(this, 21);
        mCallback24 = new ViewClickListener(this, 24);
        mCallback22 = new ViewClickListener(this, 22);
        mCallback10 = new ViewClickListener(this, 10);
        mCallback25 = new ViewClickListener(this, 25);
        // Schedules the first bind. mDirtyFlags already starts at -1, so hasPendingBindings
        // reports true even before this call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed: every mask in executeBindings includes 0x400, so a
                // full rebind runs every block and other bits add nothing.
                mDirtyFlags = 0x400L;
        }
        // The rebind happens later, through the base class, not inside this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the initial -1 left before the first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 6, 2 and 5 are the same ids the matching setters pass to notifyPropertyChanged. Any
        // other id returns false so the caller can tell the variable does not belong to this
        // layout.
        if (6 == variableId) {
            setPageViewModel((com.velmero.muse.bridge.state.MinePageViewModel) variable);
        }
        else if (2 == variableId) {
            setHandler((com.velmero.muse.view.fragment.MineFragment.MineActionHandler) variable);
        }
        else if (5 == variableId) {
            setShareViewModel((com.velmero.muse.bridge.callback.UserShareViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPageViewModel(com.velmero.muse.bridge.state.MinePageViewModel PageViewModel) {
        this.mPageViewModel = PageViewModel;
        synchronized(this) {
            // Bit 0x80 is in every page-model mask, so a new page view model re-reads all six of
            // its live data sources and moves the observers onto them.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setHandler(com.velmero.muse.view.fragment.MineFragment.MineActionHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x100 is in no mask in executeBindings, so a new handler updates no view. The
            // listeners pick it up anyway, because onViewClick reads mHandler on each click.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setShareViewModel(com.velmero.muse.bridge.callback.UserShareViewModel ShareViewModel) {
        this.mShareViewModel = ShareViewModel;
        synchronized(this) {
            // Bit 0x200 is only in mask 0x601, so a new share view model recomputes just the
            // nickname and avatar.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id the source was registered under in executeBindings: 0 is the
        // shared user data, and 1 to 6 are the page view model sources. A true result makes the
        // base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeUserMuseData((com.velmero.muse.bridge.callback.UnPeekLiveData<com.velmero.muse.model.entitiy.UserMuseBaseModel>) object, fieldId);
            case 1 :
                return onChangeBannerAdvert((com.velmero.muse.bridge.callback.SingleLiveEvent<com.velmero.muse.model.entitiy.AdvertSpaceModel>) object, fieldId);
            case 2 :
                return onChangeVip((com.velmero.muse.bridge.callback.SingleLiveEvent<com.velmero.muse.model.entitiy.VipModel>) object, fieldId);
            case 3 :
                return onChangeAdvertSpace((com.velmero.muse.bridge.callback.SingleLiveEvent<com.velmero.muse.model.entitiy.AdvertSpaceModel>) object, fieldId);
            case 4 :
                return onChangeUserPage((com.velmero.muse.bridge.callback.SingleLiveEvent<com.velmero.muse.model.entitiy.UserPageModel>) object, fieldId);
            case 5 :
                return onChangeHomeInfo((com.velmero.muse.bridge.callback.SingleLiveEvent<com.velmero.muse.model.entitiy.MineHomeInfo>) object, fieldId);
            case 6 :
                return onChangeBadgeCount((com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.Integer>) object, fieldId);
        }
        // An id with no registered source causes no rebind.
        return false;
    }
    // fieldId 0 means the whole observed object changed
    private boolean onChangeUserMuseData(com.velmero.muse.bridge.callback.UnPeekLiveData<com.velmero.muse.model.entitiy.UserMuseBaseModel> UserMuseData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * The handlers from here to onChangeBadgeCount follow the same pattern, one bit from 0x2 to
     * 0x40 per page view model source, and each bit is tested by exactly one mask in
     * executeBindings. For example, bannerAdvert sets 0x2, which mask 0x482 picks up.
     */
    private boolean onChangeBannerAdvert(com.velmero.muse.bridge.callback.SingleLiveEvent<com.velmero.muse.model.entitiy.AdvertSpaceModel> BannerAdvert, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVip(com.velmero.muse.bridge.callback.SingleLiveEvent<com.velmero.muse.model.entitiy.VipModel> Vip, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAdvertSpace(com.velmero.muse.bridge.callback.SingleLiveEvent<com.velmero.muse.model.entitiy.AdvertSpaceModel> AdvertSpace, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserPage(com.velmero.muse.bridge.callback.SingleLiveEvent<com.velmero.muse.model.entitiy.UserPageModel> UserPage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHomeInfo(com.velmero.muse.bridge.callback.SingleLiveEvent<com.velmero.muse.model.entitiy.MineHomeInfo> HomeInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 feeds mask 0x4c0, which recomputes the count text and the visibility of both the
     * count and the divider.
     */
    private boolean onChangeBadgeCount(com.velmero.muse.bridge.callback.SingleLiveEvent<java.lang.Integer> BadgeCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and cleared under the lock, so a change that arrives while views are
        // being updated sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once into a local, so a setter that runs during the pass cannot
        // mix two view models in one pass.
        MinePageViewModel pageViewModel = mPageViewModel;
        MineFragment.MineActionHandler handler = mHandler;
        UserShareViewModel shareViewModel = mShareViewModel;
        // When a view model, live data or value is null, the blocks below leave texts null and
        // numbers 0. Each value is applied only under the same mask that computes it.
        String unreadCountText = null;
        int dividerVisibility = 0;
        int unreadCountVisibility = 0;
        String learningMinutesText = null;
        String likeNumText = null;
        int concernNum = 0;
        String expiredTimeText = null;
        String bannerAdvertImg = null;
        String rateNumText = null;
        int currentLevel = 0;
        String concernNumText = null;
        String advertSpaceImg = null;
        int advertSpaceVisibility = 0;
        int vipVisibility = 0;
        int nonVipVisibility = 0;
        String followerNumText = null;
        String nickname = null;
        String avatar = null;

        // 0x4fe combines the full bit, the page view model bit and bits 0x2 to 0x40, so all
        // page-model work is skipped when only the shared data, the share view model or the
        // handler changed.
        if ((dirtyFlags & 0x4feL) != 0) {
            // 0x482 means a full rebind, a new page view model, or a new bannerAdvert value.
            if ((dirtyFlags & 0x482L) != 0) {
                SingleLiveEvent<AdvertSpaceModel> pageViewModelBannerAdvert = null;
                AdvertSpaceModel pageViewModelBannerAdvertGetValue = null;
                if (pageViewModel != null) {
                    // read pageViewModel.bannerAdvert
                    pageViewModelBannerAdvert = pageViewModel.bannerAdvert;
                }
                // Registering under id 1 sends later changes back through onFieldChange as
                // localFieldId 1. Doing it on every matching pass keeps the observer on the
                // current live data after the view model is replaced.
                updateLiveDataRegistration(1, pageViewModelBannerAdvert);
                if (pageViewModelBannerAdvert != null) {
                    // read pageViewModel.bannerAdvert.getValue()
                    pageViewModelBannerAdvertGetValue = pageViewModelBannerAdvert.getValue();
                }
                if (pageViewModelBannerAdvertGetValue != null) {
                    // read pageViewModel.bannerAdvert.getValue().img
                    bannerAdvertImg = pageViewModelBannerAdvertGetValue.img;
                }
            }
            if ((dirtyFlags & 0x484L) != 0) {
                SingleLiveEvent<VipModel> pageViewModelVipInfo = null;
                VipModel pageViewModelVipInfoGetValue = null;
                String expiredTime = null;
                int isJoin = 0;
                if (pageViewModel != null) {
                    // read pageViewModel.vipInfo
                    pageViewModelVipInfo = pageViewModel.vipInfo;
                }
                // Id 2 ties the vipInfo source to dirty bit 0x4 through onChangeVip.
                updateLiveDataRegistration(2, pageViewModelVipInfo);
                if (pageViewModelVipInfo != null) {
                    // read pageViewModel.vipInfo.getValue()
                    pageViewModelVipInfoGetValue = pageViewModelVipInfo.getValue();
                }
                if (pageViewModelVipInfoGetValue != null) {
                    // read pageViewModel.vipInfo.getValue().expiredTime
                    expiredTime = pageViewModelVipInfoGetValue.expiredTime;
                    // read pageViewModel.vipInfo.getValue().isJoin
                    isJoin = pageViewModelVipInfoGetValue.isJoin;
                }
                // The fixed prefix is joined to expiredTime whatever isJoin is, and tvSubtitle
                // shows the result.
                expiredTimeText = "有效期至" + expiredTime;
                // Only isJoin equal to 1 counts as a member; 0, which is also what is left when no
                // VipModel is set, or any other value gives the non-member layout. Example: isJoin
                // 1 gives vipVisibility VISIBLE and nonVipVisibility GONE.
                boolean isVip = isJoin == 1;
                // The bits set here, 0x800 and up, record the chosen branch only in the local
                // copy; they are never written back to mDirtyFlags.
                if ((dirtyFlags & 0x484L) != 0) {
                    if (isVip) {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                    }
                }
                vipVisibility = isVip ? View.VISIBLE : View.GONE;
                nonVipVisibility = isVip ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x488L) != 0) {
                SingleLiveEvent<AdvertSpaceModel> pageViewModelAdvertSpace = null;
                AdvertSpaceModel pageViewModelAdvertSpaceGetValue = null;
                if (pageViewModel != null) {
                    // read pageViewModel.advertSpace
                    pageViewModelAdvertSpace = pageViewModel.advertSpace;
                }
                // Id 3 ties advertSpace to dirty bit 0x8 through onChangeAdvertSpace.
                updateLiveDataRegistration(3, pageViewModelAdvertSpace);
                if (pageViewModelAdvertSpace != null) {
                    // read pageViewModel.advertSpace.getValue()
                    pageViewModelAdvertSpaceGetValue = pageViewModelAdvertSpace.getValue();
                }
                if (pageViewModelAdvertSpaceGetValue != null) {
                    // read pageViewModel.advertSpace.getValue().img
                    advertSpaceImg = pageViewModelAdvertSpaceGetValue.img;
                }
                // TextUtils.isEmpty is true for null and for "", so a missing value and an empty
                // img both hide ivAvatarBg. Example: img "" gives GONE, and any non-empty img
                // gives VISIBLE.
                boolean advertSpaceImgEmpty = TextUtils.isEmpty(advertSpaceImg);
                if ((dirtyFlags & 0x488L) != 0) {
                    if (advertSpaceImgEmpty) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                advertSpaceVisibility = advertSpaceImgEmpty ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x490L) != 0) {
                SingleLiveEvent<UserPageModel> pageViewModelUserPage = null;
                UserPageModel pageViewModelUserPageGetValue = null;
                int likeNum = 0;
                int totalLearningTime = 0;
                int rateNum = 0;
                int followerNum = 0;
                if (pageViewModel != null) {
                    // read pageViewModel.userPage
                    pageViewModelUserPage = pageViewModel.userPage;
                }
                // Id 4 ties userPage to dirty bit 0x10 through onChangeUserPage.
                updateLiveDataRegistration(4, pageViewModelUserPage);
                if (pageViewModelUserPage != null) {
                    // read pageViewModel.userPage.getValue()
                    pageViewModelUserPageGetValue = pageViewModelUserPage.getValue();
                }
                // With no UserPageModel every count stays 0, so each stat text becomes "0".
                if (pageViewModelUserPageGetValue != null) {
                    concernNum = pageViewModelUserPageGetValue.concernNum;
                    likeNum = pageViewModelUserPageGetValue.likeNum;
                    totalLearningTime = pageViewModelUserPageGetValue.totalLearningTime;
                    rateNum = pageViewModelUserPageGetValue.rateNum;
                    followerNum = pageViewModelUserPageGetValue.followerNum;
                }
                // Joining "" to an int gives its decimal text; for example concernNum 12 gives
                // "12".
                concernNumText = "" + concernNum;
                likeNumText = "" + likeNum;
                // learning time is shown in minutes
                int learningMinutes = totalLearningTime / 60;
                rateNumText = "" + rateNum;
                followerNumText = "" + followerNum;
                // The minutes come from integer division, which truncates: a totalLearningTime of
                // 150 gives "2", and 59 gives "0".
                learningMinutesText = "" + learningMinutes;
            }
            if ((dirtyFlags & 0x4a0L) != 0) {
                SingleLiveEvent<MineHomeInfo> pageViewModelHomeInfo = null;
                MineHomeInfo pageViewModelHomeInfoGetValue = null;
                if (pageViewModel != null) {
                    // read pageViewModel.mineHome
                    pageViewModelHomeInfo = pageViewModel.mineHome;
                }
                // Id 5 ties mineHome to dirty bit 0x20 through onChangeHomeInfo.
                updateLiveDataRegistration(5, pageViewModelHomeInfo);
                if (pageViewModelHomeInfo != null) {
                    // read pageViewModel.mineHome.getValue()
                    pageViewModelHomeInfoGetValue = pageViewModelHomeInfo.getValue();
                }
                // currentLevel stays 0 when no MineHomeInfo is set, and that 0 is what ivVip is
                // given.
                if (pageViewModelHomeInfoGetValue != null) {
                    // read pageViewModel.mineHome.getValue().currentLevel
                    currentLevel = pageViewModelHomeInfoGetValue.currentLevel;
                }
            }
            if ((dirtyFlags & 0x4c0L) != 0) {
                SingleLiveEvent<Integer> pageViewModelBadgeCount = null;
                Integer pageViewModelBadgeCountGetValue = null;
                if (pageViewModel != null) {
                    // read pageViewModel.unreadCount
                    pageViewModelBadgeCount = pageViewModel.unreadCount;
                }
                // Id 6 ties unreadCount to dirty bit 0x40 through onChangeBadgeCount.
                updateLiveDataRegistration(6, pageViewModelBadgeCount);
                if (pageViewModelBadgeCount != null) {
                    // read pageViewModel.unreadCount.getValue()
                    pageViewModelBadgeCountGetValue = pageViewModelBadgeCount.getValue();
                }
                // safeUnbox turns a null Integer into 0, and 0 hides both the count and the
                // divider.
                int badgeCount = ViewDataBinding.safeUnbox(pageViewModelBadgeCountGetValue);
                // The text is built from the boxed value, not from the unboxed badgeCount.
                unreadCountText = "" + pageViewModelBadgeCountGetValue;
                // -2 shows the divider view instead of a count
                boolean badgeCountIsMinusTwo = badgeCount == -2;
                // Only a positive count shows tvHistoryCount. Example: 5 shows the count and hides
                // the divider; -2 hides the count and shows the divider; 0 or -1 hide both.
                boolean badgeCountGreaterThan0 = badgeCount > 0;
                if ((dirtyFlags & 0x4c0L) != 0) {
                    if (badgeCountIsMinusTwo) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                if ((dirtyFlags & 0x4c0L) != 0) {
                    if (badgeCountGreaterThan0) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                dividerVisibility = badgeCountIsMinusTwo ? View.VISIBLE : View.GONE;
                unreadCountVisibility = badgeCountGreaterThan0 ? View.VISIBLE : View.GONE;
            }
        }
        // 0x601 means a full rebind, a new share view model, or a new value in its user data.
        if ((dirtyFlags & 0x601L) != 0) {
            UnPeekLiveData<UserMuseBaseModel> shareViewModelUserMuseData = null;
            UserMuseBaseModel shareViewModelUserMuseDataGetValue = null;
            if (shareViewModel != null) {
                // read shareViewModel.userMuseEvent
                shareViewModelUserMuseData = shareViewModel.userMuseEvent;
            }
            // Id 0 is the only source from the share view model; it maps to bit 0x1 in
            // onChangeUserMuseData.
            updateLiveDataRegistration(0, shareViewModelUserMuseData);
            if (shareViewModelUserMuseData != null) {
                // read shareViewModel.userMuseData.getValue()
                shareViewModelUserMuseDataGetValue = shareViewModelUserMuseData.getValue();
            }
            if (shareViewModelUserMuseDataGetValue != null) {
                // read shareViewModel.userMuseData.getValue().nickname
                nickname = shareViewModelUserMuseDataGetValue.nickname;
                // read shareViewModel.userMuseData.getValue().avatar
                avatar = shareViewModelUserMuseDataGetValue.avatar;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x400L) != 0) {
            // Listeners are attached only on a full rebind, because the listener fields are final
            // and never replaced. Which listener a view gets decides which onViewClick case it
            // runs.
            this.ivAvatarBg.setOnClickListener(mCallback19);
            this.ivSettings.setOnClickListener(mCallback29);
            this.ivQrCode.setOnClickListener(mCallback28);
            this.mboundView23.setOnClickListener(mCallback18);
            this.mboundView25.setOnClickListener(mCallback20);
            this.mboundView26.setOnClickListener(mCallback21);
            this.mboundView27.setOnClickListener(mCallback22);
            this.mboundView28.setOnClickListener(mCallback23);
            this.mboundView29.setOnClickListener(mCallback24);
            this.mboundView30.setOnClickListener(mCallback25);
            this.mboundView31.setOnClickListener(mCallback26);
            this.mboundView32.setOnClickListener(mCallback27);
            this.rlTopBar.setOnClickListener(mCallback5);
            this.rlBottom.setOnClickListener(mCallback15);
            this.ivBanner.setOnClickListener(mCallback4);
            this.ivCover.setOnClickListener(mCallback3);
            this.ivVip.setOnClickListener(mCallback2);
            this.ivLevel.setOnClickListener(mCallback1);
            this.llActions.setOnClickListener(mCallback14);
            this.llPlaylist.setOnClickListener(mCallback16);
            this.tvStatOne.setOnClickListener(mCallback8);
            this.tvStatTwo.setOnClickListener(mCallback10);
            this.tvStatThree.setOnClickListener(mCallback7);
            this.tvStatFour.setOnClickListener(mCallback9);
            this.tvStatFive.setOnClickListener(mCallback6);
            this.llFooter.setOnClickListener(mCallback17);
            this.tvFooterThree.setOnClickListener(mCallback11);
            this.ivUserAvatar.setOnClickListener(mCallback13);
            this.tvUserName.setOnClickListener(mCallback12);
        }
        if ((dirtyFlags & 0x488L) != 0) {
            // ivAvatarBg shows the advertSpace image and hides when that image is empty; a click
            // on it (number 19) opens the advertSpace url.
            this.ivAvatarBg.setVisibility(advertSpaceVisibility);
            ViewBindings.loadImageWithOption(this.ivAvatarBg, advertSpaceImg, 20);
        }
        if ((dirtyFlags & 0x482L) != 0) {
            // ivQrCode shows the bannerAdvert image, and a click on it (number 28) opens the
            // bannerAdvert url.
            ViewBindings.loadImageWithOption(this.ivQrCode, bannerAdvertImg, 0);
        }
        if ((dirtyFlags & 0x4c0L) != 0) {
            // tvHistoryCount and dividerView are driven by the same count, so they always update
            // together.
            TextViewBindingAdapter.setText(this.tvHistoryCount, unreadCountText);
            this.tvHistoryCount.setVisibility(unreadCountVisibility);
            this.dividerView.setVisibility(dividerVisibility);
        }
        if ((dirtyFlags & 0x484L) != 0) {
            // rlBottom is shown only to non-members, and ivLevel and llActions only to members;
            // the three flip together when isJoin changes.
            this.rlBottom.setVisibility(nonVipVisibility);
            this.ivLevel.setVisibility(vipVisibility);
            this.llActions.setVisibility(vipVisibility);
            TextViewBindingAdapter.setText(this.tvSubtitle, expiredTimeText);
        }
        if ((dirtyFlags & 0x4a0L) != 0) {
            // ivVip takes currentLevel, and a click on it (number 2) opens the level detail.
            ViewBindings.setLevelIcon(this.ivVip, currentLevel);
        }
        if ((dirtyFlags & 0x490L) != 0) {
            // Each of these text views gets concernNum for setTextFont, while its text differs:
            // tvStatOne shows followers, tvStatThree concerns, tvStatFive likes, tvFooterOne
            // rateNum and tvFooterTwo the learning minutes.
            ViewBindings.setTextFont(this.tvStatOne, concernNum);
            TextViewBindingAdapter.setText(this.tvStatOne, followerNumText);
            ViewBindings.setTextFont(this.tvStatThree, concernNum);
            TextViewBindingAdapter.setText(this.tvStatThree, concernNumText);
            ViewBindings.setTextFont(this.tvStatFive, concernNum);
            TextViewBindingAdapter.setText(this.tvStatFive, likeNumText);
            ViewBindings.setTextFont(this.tvFooterOne, concernNum);
            TextViewBindingAdapter.setText(this.tvFooterOne, rateNumText);
            ViewBindings.setTextFont(this.tvFooterTwo, concernNum);
            TextViewBindingAdapter.setText(this.tvFooterTwo, learningMinutesText);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            // The avatar and nickname both come from the shared user data, not from the page view
            // model.
            ViewBindings.loadImage(this.ivUserAvatar, avatar);
            TextViewBindingAdapter.setText(this.tvUserName, nickname);
        }
    }
    // callback impls
    @Override
    public final void onViewClick(int sourceId, View view) {
        // Runs on each click and reads mHandler and mPageViewModel fresh, so it does nothing while
        // the handler is null. Several numbers share an action: 1, 14 and 15 open member benefits;
        // 12 and 13 the user profile; 6 and 11 the like list; 7 and 9 the following list; 8 and 10
        // the followers list.
        switch(sourceId) {
            // Number 15 belongs to rlBottom, which is shown only to non-members.
            case 15: {
                MineFragment.MineActionHandler handler = mHandler;
                if (handler != null) {
                    handler.openMemberBenefits();
                }
                break;
            }
            // Number 12 belongs to tvUserName.
            case 12: {
                MineFragment.MineActionHandler handler = mHandler;
                if (handler != null) {
                    handler.openUserProfile();
                }
                break;
            }
            // Number 24 belongs to mboundView29.
            case 24: {
                MineFragment.MineActionHandler handler = mHandler;
                if (handler != null) {
                    handler.showWechatDialog();
                }
                break;
            }
            // Number 9 belongs to tvStatFour.
            case 9: {
                MineFragment.MineActionHandler handler = mHandler;
                if (handler != null) {
                    handler.openFollowingList();
                }
                break;
            }
            // Number 19 belongs to ivAvatarBg. The url is read from the current advertSpace value
            // at click time, and the click does nothing if the handler, the view model, the live
            // data or its value is null.
            case 19: {
                MinePageViewModel pageViewModel = mPageViewModel;
                MineFragment.MineActionHandler handler = mHandler;
                if (handler != null && pageViewModel != null) {
                    SingleLiveEvent<AdvertSpaceModel> pageViewModelAdvertSpace = pageViewModel.advertSpace;
                    if (pageViewModelAdvertSpace != null) {
                        AdvertSpaceModel pageViewModelAdvertSpaceGetValue = pageViewModelAdvertSpace.getValue();
                        if (pageViewModelAdvertSpaceGetValue != null) {
                            handler.openUrl(pageViewModelAdvertSpaceGetValue.url);
                        }
                    }
                }
                break;
            }
            // Number 22 belongs to mboundView27.
            case 22: {
                MineFragment.MineActionHandler handler = mHandler;
                if (handler != null) {
                    handler.openProfileEditor();
                }
                break;
            }
            // Number 26 belongs to mboundView31.
            case 26: {
                MineFragment.MineActionHandler handler = mHandler;
                if (handler != null) {
                    handler.openBadgeWall();
                }
                break;
            }
            // Number 16 belongs to llPlaylist.
            case 16: {
                MineFragment.MineActionHandler handler = mHandler;
                if (handler != null) {
                    handler.openPrivacyPage();
                }
                break;
            }
            // Number 25 belongs to mboundView30.
            case 25: {
                MineFragment.MineActionHandler handler = mHandler;
                if (handler != null) {
                    handler.openMyOrders();
                }
                break;
            }
            // Number 3 belongs to ivCover.
            case 3: {
                MineFragment.MineActionHandler handler = mHandler;
                if (handler != null) {
                    handler.toggleNightMode();
                }
                break;
            }
            // Number 6 belongs to tvStatFive, which shows the like count.
            case 6: {
                MineFragment.MineActionHandler handler = mHandler;
                if (handler != null) {
                    handler.openLikeList();
                }
                break;
            }
            // Number 21 belongs to mboundView26.
            case 21: {
                MineFragment.MineActionHandler handler = mHandler;
                if (handler != null) {
                    handler.openLevelUpgrade();
                }
                break;
            }
            // Number 28 belongs to ivQrCode. As with number 19, the url comes from the
            // bannerAdvert value at click time, and any null link in the chain skips the call.
            case 28: {
                MinePageViewModel pageViewModel = mPageViewModel;
                MineFragment.MineActionHandler handler = mHandler;
                if (handler != null && pageViewModel != null) {
                    SingleLiveEvent<AdvertSpaceModel> pageViewModelBannerAdvert = pageViewModel.bannerAdvert;
                    if (pageViewModelBannerAdvert != null) {
                        AdvertSpaceModel pageViewModelBannerAdvertGetValue = pageViewModelBannerAdvert.getValue();
                        if (pageViewModelBannerAdvertGetValue != null) {
                            handler.openUrl(pageViewModelBannerAdvertGetValue.url);
                        }
                    }
                }
                break;
            }
            // Number 13 belongs to ivUserAvatar, which does the same as tapping the name.
            case 13: {
                MineFragment.MineActionHandler handler = mHandler;
                if (handler != null) {
                    handler.openUserProfile();
                }
                break;
            }
            // Number 4 belongs to ivBanner.
            case 4: {
                MineFragment.MineActionHandler handler = mHandler;
                if (handler != null) {
                    handler.openSettingsPage();
                }
                break;
            }
            // Number 18 belongs to mboundView23.
            case 18: {
                MineFragment.MineActionHandler handler = mHandler;
                if (handler != null) {
                    handler.openShareSheet();
                }
                break;
            }
            // Number 29 belongs to ivSettings.
            case 29: {
                MineFragment.MineActionHandler handler = mHandler;
                if (handler != null) {
                    handler.hideFloatingWindow();
                }
                break;
            }
            // Number 1 belongs to ivLevel, which is shown only to members.
            case 1: {
                MineFragment.MineActionHandler handler = mHandler;
                if (handler != null) {
                    handler.openMemberBenefits();
                }
                break;
            }
            // Number 5 belongs to rlTopBar.
            case 5: {
                MineFragment.MineActionHandler handler = mHandler;
                if (handler != null) {
                    handler.openCommentReview();
                }
                break;
            }
            // Number 23 belongs to mboundView28.
            case 23: {
                MineFragment.MineActionHandler handler = mHandler;
                if (handler != null) {
                    handler.openFeedback();
                }
                break;
            }
            // Number 20 belongs to mboundView25.
            case 20: {
                MineFragment.MineActionHandler handler = mHandler;
                if (handler != null) {
                    handler.openHelpCenter();
                }
                break;
            }
            // Number 10 belongs to tvStatTwo.
            case 10: {
                MineFragment.MineActionHandler handler = mHandler;
                if (handler != null) {
                    handler.openFollowersList();
                }
                break;
            }
            // Number 17 belongs to llFooter.
            case 17: {
                MineFragment.MineActionHandler handler = mHandler;
                if (handler != null) {
                    handler.openMessages();
                }
                break;
            }
            // Number 8 belongs to tvStatOne, which shows the follower count.
            case 8: {
                MineFragment.MineActionHandler handler = mHandler;
                if (handler != null) {
                    handler.openFollowersList();
                }
                break;
            }
            // Number 27 belongs to mboundView32.
            case 27: {
                MineFragment.MineActionHandler handler = mHandler;
                if (handler != null) {
                    handler.openMyCourses();
                }
                break;
            }
            // Number 11 belongs to tvFooterThree.
            case 11: {
                MineFragment.MineActionHandler handler = mHandler;
                if (handler != null) {
                    handler.openLikeList();
                }
                break;
            }
            // Number 7 belongs to tvStatThree, which shows concernNum.
            case 7: {
                MineFragment.MineActionHandler handler = mHandler;
                if (handler != null) {
                    handler.openFollowingList();
                }
                break;
            }
            // Number 14 belongs to llActions, which is shown only to members.
            case 14: {
                MineFragment.MineActionHandler handler = mHandler;
                if (handler != null) {
                    handler.openMemberBenefits();
                }
                break;
            }
            // Number 2 belongs to ivVip, which shows the level icon.
            case 2: {
                MineFragment.MineActionHandler handler = mHandler;
                if (handler != null) {
                    handler.openLevelDetail();
                }
                break;
            }
        }
    }
}
