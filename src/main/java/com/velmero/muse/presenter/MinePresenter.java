/*
 * Loads the data for the "mine" page. Prompt, home info, user page, VIP data and the media user
 * record are fetched through the two repositories and passed to the attached MineView, while the
 * nickname and avatar come from the locally held UserSession. Each network load is its own
 * subscribeTask call, so the loads can be started in any order and their results arrive
 * independently. The home info is also stored as text in AppSharePref after it has been shown.
 */
package com.velmero.muse.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.MineHomeInfo;
import com.velmero.muse.model.entitiy.PromptModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.UserMuseBaseModel;
import com.velmero.muse.model.entitiy.UserPageModel;
import com.velmero.muse.model.entitiy.UserVipModel;
import com.velmero.muse.model.entitiy.VipModel;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.model.http.repository.UserDataRepository;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.image.BitmapCallback;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.base.HostView;

import javax.inject.Inject;

import io.reactivex.Observable;

public class MinePresenter extends BasePresenter {

    /**
     * Both repositories are created by field initializers when the presenter is constructed. When
     * the members injector runs, it overwrites them with values from its providers, so the initial
     * instances remain only if injection never takes place.
     */
    @Inject
    UserDataRepository userRepository = new UserDataRepository();
    @Inject
    MuseRepository museRepository = new MuseRepository();
    @Inject
    public MinePresenter() {
    }

    /**
     * Narrows the attach to MineView, because every callback casts getView() to MineView; any
     * other HostView fails with a ClassCastException.
     */
    @Override
    public void attachView(HostView view) {
        attachMineView((MineView) view);
    }

    public void attachMineView(MineView view) {
        super.attachView(view);
    }

    /**
     * 获取提示信息
     */
    public void loadPrompt(String userId) {
        // The constant 1953 is sent here as text, whereas loadMineHomeInfo and loadUserPage pass
        // the same value as an int.
        Observable<Response<PromptModel>> observable = userRepository.getMyPrompt(String.valueOf(1953), userId);
        subscribeTask(observable, new BaseObserver<Response<PromptModel>>(this) {
            @Override
            protected void onSuccessResponse(Response<PromptModel> response) {
                onPromptLoaded(response);
            }

            private void onPromptLoaded(Response<PromptModel> response) {
                ((MineView) getView()).showPrompt(response.getData());
            }
        });
    }

    /**
     * 获取我的主页信息
     */
    public void loadMineHomeInfo(String userId) {
        Observable<Response<MineHomeInfo>> observable = userRepository.getMyHomeInfo(1953, userId);
        subscribeTask(observable, new BaseObserver<Response<MineHomeInfo>>(this) {
            @Override
            protected void onSuccessResponse(Response<MineHomeInfo> response) {
                onHomeInfoLoaded(response);
            }

            private void onHomeInfoLoaded(Response<MineHomeInfo> response) {
                ((MineView) getView()).showHomeInfo(response.getData());
                // The data is shown first, then, when present, its toString() is stored under
                // "my_home_info" in AppSharePref.
                if (response.getData() != null)
                    AppSharePref.saveString("my_home_info", response.getData().toString());
            }
        });
    }

    /**
     * 获取用户页信息
     */
    public void loadUserPage(String userId) {
        Observable<Response<UserPageModel>> observable = userRepository.getUserPage(1953, userId);
        // This observer uses BaseObserver's no-argument constructor, unlike the prompt and
        // home-info loads, which pass the presenter.
        subscribeTask(observable, new BaseObserver<Response<UserPageModel>>() {
            @Override
            protected void onSuccessResponse(Response<UserPageModel> response) {
                onUserPageLoaded(response);
            }

            private void onUserPageLoaded(Response<UserPageModel> response) {
                ((MineView) getView()).showUserPage(response.getData());
            }

            @Override
            protected void onFailResponse(ApiException apiException) {
                super.onFailResponse(apiException);
            }
        });
    }

    /**
     * 显示昵称
     */
    public void loadNickname() {
        // When the user is logged in but base info is missing, the view is not called at all, so
        // any nickname already shown stays in place. A logged-out user always gets the fixed
        // placeholder text.
        if (UserSession.isLoggedIn()) {
            if (UserSession.getInstance().getMuseBaseInfo() != null)
                ((MineView) getView()).showNickname(UserSession.getInstance().getMuseBaseInfo().nickname);
        } else {
            ((MineView) getView()).showNickname("未登录");
        }
    }

    /**
     * 加载头像，未取到用户信息时显示默认头像
     */
    public void loadAvatar(Context context) {
        // Only the session's base info is checked, not the login state. Without base info, the
        // default circle image is decoded from resources on the spot. Otherwise the avatar URL is
        // downloaded and shown in the callback, which may run after this method has returned.
        if (UserSession.getInstance().getMuseBaseInfo() == null) {
            Bitmap loc = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_default_circle);
            ((MineView) getView()).showAvatar(loc);
        } else {
            ImageLoader.getInstance().downloadBitmap(context, UserSession.getInstance().getMuseBaseInfo().avatar, new BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    ((MineView) getView()).showAvatar(bitmap);
                }
            });
        }
    }

    /**
     * 获取会员信息
     */
    public void loadVip() {
        Observable<Response<VipModel>> observable = museRepository.getVip(3);
        subscribeTask(observable, new BaseObserver<Response<VipModel>>(this) {
            @Override
            protected void onSuccessResponse(Response<VipModel> response) {
                onVipLoaded(response);
            }

            private void onVipLoaded(Response<VipModel> response) {
                // A null response or payload is dropped here, so showVip never receives null.
                if (response == null || response.getData() == null)
                    return;
                ((MineView) getView()).showVip(response.getData());
            }

            @Override
            protected void onFailResponse(ApiException apiException) {
                super.onFailResponse(apiException);
                // Failures are logged under the "robin" tag after the base failure handling has
                // run.
                LogUtils.debug("robin", "onFailResponse");
            }
        });
    }

    public void loadMediaUser() {
        Observable<Response<UserMuseBaseModel>> observable = userRepository.mediaUser();
        // Uses BaseObserver's no-argument constructor, like loadUserPage.
        subscribeTask(observable, new BaseObserver<Response<UserMuseBaseModel>>() {
            @Override
            protected void onSuccessResponse(Response<UserMuseBaseModel> response) {
                onMediaUserLoaded(response);
            }

            private void onMediaUserLoaded(Response<UserMuseBaseModel> response) {
                ((MineView) getView()).showMuseInfo(response.getData());
            }
        });
    }

    /**
     * Callbacks for the mine page. showPrompt, showHomeInfo, showUserPage and showMuseInfo receive
     * the payload without a null check, so they must handle null.
     */
    public interface MineView extends HostView {
        void showPrompt(PromptModel prompt);

        void showHomeInfo(MineHomeInfo homeInfo);

        void showUserPage(UserPageModel userPage);

        void showNickname(String nickname);

        void showAvatar(Bitmap sample);

        void showMuseInfo(UserMuseBaseModel muser);

        void showVip(VipModel vip);

        void showVipStatus(boolean hasAppliedForVip, UserVipModel vipModel);

    }


}
