package com.velmero.muse.bridge.state;

import androidx.lifecycle.ViewModel;

import com.velmero.muse.bridge.callback.SingleLiveEvent;
import com.velmero.muse.model.entitiy.AdvertSpaceModel;
import com.velmero.muse.model.entitiy.MineHomeInfo;
import com.velmero.muse.model.entitiy.MyBadgeModel;
import com.velmero.muse.model.entitiy.UserMuseBaseModel;
import com.velmero.muse.model.entitiy.UserPageModel;
import com.velmero.muse.model.entitiy.VipModel;

import java.util.List;

public class MinePageViewModel extends ViewModel {

    public static final int STATUS_NONE = -1;
    public static final int STATUS_ERROR = -2;

    /**
     * user homePage info
     * 用户主页信息
     */
    public final SingleLiveEvent<UserPageModel> userPage = new SingleLiveEvent<>();

    /**
     * my home info
     * 我的主页信息
     */
    public final SingleLiveEvent<MineHomeInfo> mineHome = new SingleLiveEvent<>();

    /**
     * user muse base info
     * 冥想基本信息
     */
    public final SingleLiveEvent<UserMuseBaseModel> userMuse = new SingleLiveEvent<>();

    /**
     * vip model info
     * vip模块区域信息
     */
    public final SingleLiveEvent<VipModel> vipInfo = new SingleLiveEvent<>();

    /**
     * advert info
     */
    public final SingleLiveEvent<AdvertSpaceModel> advertSpace = new SingleLiveEvent<>();

    /**
     * unread message count
     * 未读消息数
     */
    public final SingleLiveEvent<Integer> unreadCount = new SingleLiveEvent<>();

    /**
     * badges which have been got
     * 已获得的徽章
     */
    public final SingleLiveEvent<List<MyBadgeModel>> badgeList = new SingleLiveEvent<>();

    /**
     * banner advert info
     */
    public final SingleLiveEvent<AdvertSpaceModel> bannerAdvert = new SingleLiveEvent<>();
}
