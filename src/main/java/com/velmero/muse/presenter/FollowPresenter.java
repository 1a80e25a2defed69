/*
 * Drives the follow action and the following and fans lists for a FollowView, using an injected
 * MuseRepository. Each method builds a repository Observable, runs it through subscribeTask and
 * hands the response data to the view on success. Only followUser reports a failure to the view
 * directly. Callbacks call getView(), so a view must be attached before a result arrives.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.entitiy.FollowDataModel;
import com.velmero.muse.model.entitiy.FollowerStatusModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.view.base.HostView;

import java.util.List;

import javax.inject.Inject;

public class FollowPresenter extends BasePresenter<FollowPresenter.FollowView> {

    /**
     * Filled by field injection rather than by the constructor, so it is null until the members
     * injector runs.
     */
    @Inject
    MuseRepository repository;

    @Inject
    public FollowPresenter() {
    }

    /**
     * Requests a follow of userId, then passes the returned follower status back with the same
     * userId so the view knows which user it applies to.
     */
    public void followUser(String userId) {
        subscribeTask(repository.follow(userId), new BaseObserver<Response<FollowerStatusModel>>() {
            @Override
            protected void onSuccessResponse(Response<FollowerStatusModel> response) {
                getView().showFollowStatus(userId, response.getData().followerStatus);
            }

            @Override
            protected void onFailResponse(ApiException error) {
                // BaseObserver's default failure handling runs first; then the error's display
                // message goes to the view with the userId.
                super.onFailResponse(error);
                getView().showError(error.getDisplayMessage(), userId);
            }
        });
    }

    public void loadFollowing(String userId, String cursor){
        // Requests following after the given cursor with 20 as the third argument; loadFans works
        // the same way, and both report through showFollowList, so that callback alone doesn't say
        // which list arrived.
        subscribeTask(repository.getUserFollow(userId, cursor, 20), new BaseObserver<Response<List<FollowDataModel>>>() {
            @Override
            protected void onSuccessResponse(Response<List<FollowDataModel>> response) {
                getView().showFollowList(response.getData());
            }
        });
    }

    public void loadFans(String userId, String cursor){
        subscribeTask(repository.getUserFans(userId, cursor, 20), new BaseObserver<Response<List<FollowDataModel>>>() {
            @Override
            protected void onSuccessResponse(Response<List<FollowDataModel>> response) {
                getView().showFollowList(response.getData());
            }
        });
    }

    /**
     * Same request as loadFollowing, except the third argument is the caller's page rather than
     * the fixed 20.
     */
    public void loadFollowingPage(String userId, String cursor, int page){
        subscribeTask(repository.getUserFollow(userId, cursor, page), new BaseObserver<Response<List<FollowDataModel>>>() {
            @Override
            protected void onSuccessResponse(Response<List<FollowDataModel>> response) {
                getView().showFollowList(response.getData());
            }
        });
    }

    public void loadFansPage(String userId, String cursor, int page){
        subscribeTask(repository.getUserFans(userId, cursor, page), new BaseObserver<Response<List<FollowDataModel>>>() {
            @Override
            protected void onSuccessResponse(Response<List<FollowDataModel>> response) {
                getView().showFollowList(response.getData());
            }
        });
    }

    public interface FollowView extends HostView {

        /**
         * updated follow status
         * 更新关注状态
         */
        void showFollowStatus(String userId, int followerStatus);

        /**
         * error message
         * 错误信息
         */
        void showError(String message, String userId);

        void showFollowList(List<FollowDataModel> list);
    }
}
