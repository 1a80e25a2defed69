/*
 * Loads everything the personal page shows: home info, prompt text, a user's page, VIP details,
 * meditation user info, two advert spaces and badges. Each public method sends one request through
 * addSubscribe, except loadAdverts, which sends two, and each publishes its answer into its own
 * SingleLiveEvent. Some handlers also update shared state: loadUserPage caches the page under a
 * key built from the user id, while loadVip and loadMuseUser push their data into the UserSession
 * singleton. The methods do not depend on one another, and nothing here orders the two advert
 * requests. loadBadges rewrites each badge's image from its emblem name and rank before the list
 * is published.
 */
package com.velmero.muse.bridge.request;

import com.velmero.muse.R;
import com.velmero.muse.bridge.callback.SingleLiveEvent;
import com.velmero.muse.model.entitiy.AdvertSpaceModel;
import com.velmero.muse.model.entitiy.MineHomeInfo;
import com.velmero.muse.model.entitiy.MyBadgeModel;
import com.velmero.muse.model.entitiy.PromptModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.UserMuseBaseModel;
import com.velmero.muse.model.entitiy.UserPageModel;
import com.velmero.muse.model.entitiy.VipModel;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.observer.BaseViewModelObserver;
import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.model.http.repository.UserDataRepository;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.UserSession;

import java.util.List;

public class MinePageRequestViewModel extends BaseRequestViewModel {

    /**
     * 个人主页
     */
    public final SingleLiveEvent<UserPageModel> userPage = new SingleLiveEvent<>();
    /**
     * 个人主页首页数据
     */
    public final SingleLiveEvent<MineHomeInfo> homeInfo = new SingleLiveEvent<>();
    /**
     * 用户冥想信息
     */
    public final SingleLiveEvent<UserMuseBaseModel> museUser = new SingleLiveEvent<>();
    /**
     * VIP信息
     */
    public final SingleLiveEvent<VipModel> vip = new SingleLiveEvent<>();
    /**
     * 提示信息
     */
    public final SingleLiveEvent<PromptModel> prompt = new SingleLiveEvent<>();
    /**
     * 个人主页广告位
     */
    public final SingleLiveEvent<AdvertSpaceModel> topAdvert = new SingleLiveEvent<>();
    /**
     * 我的勋章
     */
    public final SingleLiveEvent<List<MyBadgeModel>> badges = new SingleLiveEvent<>();
    /**
     * 个人主页广告位
     */
    public final SingleLiveEvent<AdvertSpaceModel> bottomAdvert = new SingleLiveEvent<>();

    /**
     * Each instance creates its own repositories, and every request below goes through one of
     * them.
     */
    UserDataRepository userDataRepository = new UserDataRepository();
    MuseRepository museRepository = new MuseRepository();

    /**
     * 获取个人主页信息
     */
    public void loadHomeInfo(String weekCode) {
        // This sends the same getMyHomeInfo request as ExerciseRequestViewModel.loadHomeInfo, but
        // publishes to this class's homeInfo.
        addSubscribe(userDataRepository.getMyHomeInfo(1953, weekCode), new BaseViewModelObserver() {
            @Override
            protected void onSuccessResponse(Object o) {
                handleResponse((Response) o);
            }

            protected void handleResponse(Response<MineHomeInfo> response) {
                // The data is published even when it is null.
                homeInfo.setValue(response.getData());
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
            }
        });
    }

    /**
     * 获取提示信息
     */
    public void loadPrompt(String signCode) {
        addSubscribe(userDataRepository.getMyPrompt(String.valueOf(1953), signCode), new BaseViewModelObserver() {
            @Override
            protected void onSuccessResponse(Object o) {
                handleResponse((Response) o);
            }

            protected void handleResponse(Response<PromptModel> response) {
                // The prompt data is published unchecked, so a null value reaches observers as
                // null.
                prompt.setValue(response.getData());
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
            }
        });
    }

    // region 请求个人主页所需要的数据

    /**
     * 加载用户个人主页数据
     *
     * @param userId 目标用户的ID
     */
    public void loadUserPage(String userId) {
        addSubscribe(userDataRepository.getUserPage(1953, userId), new BaseViewModelObserver() {
            @Override
            protected void onSuccessResponse(Object o) {
                handleResponse((Response) o);
            }

            protected void handleResponse(Response<UserPageModel> response) {
                // The page is published first and cached afterwards.
                userPage.setValue(response.getData());
                // The cache key is the prefix followed by the user id, so userId "42" gives
                // KEY_USER_PAGE_CACHE42. The value stored is the model's toString text.
                AppSharePref.saveString(String.format("KEY_USER_PAGE_CACHE%s", userId), response.getData().toString());
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
            }
        });
    }

    /**
     * 加载VIP信息
     */
    public void loadVip() {
        addSubscribe(museRepository.getVip(3), new BaseViewModelObserver() {
            @Override
            protected void onSuccessResponse(Object o) {
                handleResponse((Response) o);
            }

            protected void handleResponse(Response<VipModel> response) {
                // The VIP model goes both to the vip event and to UserSession.updateVipDetail,
                // which keeps the session's copy in step with what the page shows.
                vip.setValue(response.getData());
                UserSession.getInstance().updateVipDetail(response.getData());
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
            }
        });
    }

    /**
     * 加载用户冥想相关信息
     */
    public void loadMuseUser() {
        addSubscribe(userDataRepository.mediaUser(), new BaseViewModelObserver() {
            @Override
            protected void onSuccessResponse(Object o) {
                handleResponse((Response) o);
            }

            protected void handleResponse(Response<UserMuseBaseModel> response) {
                // The meditation user info is published and also stored in UserSession through
                // setMuseBaseInfo.
                museUser.setValue(response.getData());
                UserSession.getInstance().setMuseBaseInfo(response.getData());
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
            }
        });
    }

    /**
     * 加载广告位
     */
    public void loadAdverts() {
        //广告位1
        addSubscribe(museRepository.getAdvertSpace(1), new BaseViewModelObserver() {
            // The answer for advert space 1 goes to topAdvert.
            @Override
            protected void onSuccessResponse(Object o) {
                handleResponse((Response) o);
            }

            protected void handleResponse(Response<AdvertSpaceModel> response) {
                topAdvert.setValue(response.getData());
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
            }
        });
        //广告位3
        addSubscribe(museRepository.getAdvertSpace(3), new BaseViewModelObserver() {
            // The answer for advert space 3 goes to bottomAdvert. The two requests are
            // independent, so either can finish first.
            @Override
            protected void onSuccessResponse(Object o) {
                handleResponse((Response) o);
            }

            protected void handleResponse(Response<AdvertSpaceModel> response) {
                bottomAdvert.setValue(response.getData());
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
            }
        });
    }

    /**
     * 加载我的勋章
     */
    public void loadBadges() {
        // This uses BaseObserver instead of BaseViewModelObserver and overrides no failure
        // handler, so failures are handled only by that base class.
        addSubscribe(userDataRepository.getMyBadgeList(), new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object o) {
                handleResponse((Response) o);
            }

            protected void handleResponse(Response<List<MyBadgeModel>> response) {
                // An empty list returns without publishing, so badges keeps its previous value.
                if(response.getData().isEmpty()){
                    return;
                }
                for (int i = 0; i < response.getData().size(); i++) {
                    // The three levelled emblems map rank 0 to their lv1 "_false" image and ranks
                    // 1 to 5 to lv1 through lv5. For example, the second emblem below with rank 3
                    // gets ic_badge_sjdr_lv3. A rank outside 0 to 5 leaves the image unchanged.
                    if ("冥想达人".equals(response.getData().get(i).getEmblem())) {
                        if (response.getData().get(i).getRank() == 0) {
                            response.getData().get(i).setBadgeImg(R.mipmap.ic_badge_mxdr_lv1_false);
                        } else if (response.getData().get(i).getRank() == 1) {
                            response.getData().get(i).setBadgeImg(R.mipmap.ic_badge_mxdr_lv1);
                        } else if (response.getData().get(i).getRank() == 2) {
                            response.getData().get(i).setBadgeImg(R.mipmap.ic_badge_mxdr_lv2);
                        } else if (response.getData().get(i).getRank() == 3) {
                            response.getData().get(i).setBadgeImg(R.mipmap.ic_badge_mxdr_lv3);
                        } else if (response.getData().get(i).getRank() == 4) {
                            response.getData().get(i).setBadgeImg(R.mipmap.ic_badge_mxdr_lv4);
                        } else if (response.getData().get(i).getRank() == 5) {
                            response.getData().get(i).setBadgeImg(R.mipmap.ic_badge_mxdr_lv5);
                        }

                    } else if ("社交达人".equals(response.getData().get(i).getEmblem())) {
                        if (response.getData().get(i).getRank() == 0) {
                            response.getData().get(i).setBadgeImg(R.mipmap.ic_badge_sjdr_lv1_false);
                        } else if (response.getData().get(i).getRank() == 1) {
                            response.getData().get(i).setBadgeImg(R.mipmap.ic_badge_sjdr_lv1);
                        } else if (response.getData().get(i).getRank() == 2) {
                            response.getData().get(i).setBadgeImg(R.mipmap.ic_badge_sjdr_lv2);
                        } else if (response.getData().get(i).getRank() == 3) {
                            response.getData().get(i).setBadgeImg(R.mipmap.ic_badge_sjdr_lv3);
                        } else if (response.getData().get(i).getRank() == 4) {
                            response.getData().get(i).setBadgeImg(R.mipmap.ic_badge_sjdr_lv4);
                        } else if (response.getData().get(i).getRank() == 5) {
                            response.getData().get(i).setBadgeImg(R.mipmap.ic_badge_sjdr_lv5);
                        }

                    } else if ("思如泉涌".equals(response.getData().get(i).getEmblem())) {
                        if (response.getData().get(i).getRank() == 0) {
                            response.getData().get(i).setBadgeImg(R.mipmap.ic_badge_srqy_lv1_false);
                        } else if (response.getData().get(i).getRank() == 1) {
                            response.getData().get(i).setBadgeImg(R.mipmap.ic_badge_srqy_lv1);
                        } else if (response.getData().get(i).getRank() == 2) {
                            response.getData().get(i).setBadgeImg(R.mipmap.ic_badge_srqy_lv2);
                        } else if (response.getData().get(i).getRank() == 3) {
                            response.getData().get(i).setBadgeImg(R.mipmap.ic_badge_srqy_lv3);
                        } else if (response.getData().get(i).getRank() == 4) {
                            response.getData().get(i).setBadgeImg(R.mipmap.ic_badge_srqy_lv4);
                        } else if (response.getData().get(i).getRank() == 5) {
                            response.getData().get(i).setBadgeImg(R.mipmap.ic_badge_srqy_lv5);
                        }

                    } else if ("心如止水".equals(response.getData().get(i).getEmblem())) {
                        // These single-image emblems get one fixed image whatever their rank.
                        response.getData().get(i).setBadgeImg(R.mipmap.ic_badge_xrzs);
                    } else if ("点赞狂人".equals(response.getData().get(i).getEmblem())) {
                        response.getData().get(i).setBadgeImg(R.mipmap.ic_badge_dzkr);
                    } else if ("冥想生活".equals(response.getData().get(i).getEmblem())) {
                        response.getData().get(i).setBadgeImg(R.mipmap.ic_badge_mxsh);
                    } else if ("水滴石穿".equals(response.getData().get(i).getEmblem())) {
                        response.getData().get(i).setBadgeImg(R.mipmap.ic_badge_sdsc);
                    } else if ("物有所值".equals(response.getData().get(i).getEmblem())) {
                        response.getData().get(i).setBadgeImg(R.mipmap.ic_badge_wysz);
                    } else if ("百科大全".equals(response.getData().get(i).getEmblem())) {
                        // A badge whose emblem matches none of the names keeps the image it
                        // arrived with.
                        response.getData().get(i).setBadgeImg(R.mipmap.ic_badge_bkdq);
                    }
                }
                // The same list, changed in place, is published as the badge list.
                badges.setValue(response.getData());
            }
        });
    }
    // endregion 请求个人主页所需要的数据
}
