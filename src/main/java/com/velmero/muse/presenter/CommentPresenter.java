/*
 * Drives comment screens through MuseRepository: each public method passes one repository call to
 * subscribeTask together with a BaseObserver subclass. On success the observer casts the untyped
 * payload to the expected Response type and then updates the attached CommentView. Where
 * onFailResponse is overridden, the base handling runs first and then the view is told of the
 * failure; the other calls leave failures to BaseObserver. Results reach the view only in these
 * callbacks, so a view must be attached when they arrive.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.entitiy.CommentModel;
import com.velmero.muse.model.entitiy.CommentSecondModel;
import com.velmero.muse.model.entitiy.CommentUserInfoModel;
import com.velmero.muse.model.entitiy.FollowerStatusModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.SentimentModel;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.view.base.HostView;

import java.util.List;

import javax.inject.Inject;

/**
 * This presenter covers comment related operations:
 * publish comment;
 * load comments of the inspire content;
 * load replies of the first-level comment.
 */
public class CommentPresenter extends BasePresenter<CommentPresenter.CommentView> {

    /**
     * Filled by CommentPresenterMembersInjector from a MuseRepository provider; every request in
     * this class goes through it.
     */
    @Inject
    MuseRepository commentRepository;

    @Inject
    public CommentPresenter() {
    }

    /**
     * On success the followerStatus in the response data goes to showFollowerStatus. On failure
     * the ApiException's display message goes to showError.
     */
    public void followUser(String to_user_id) {
        subscribeTask(commentRepository.follow(to_user_id), new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object data) {
                // The cast is unchecked, so the payload type is only checked when its data is
                // read.
                onFollowSuccess((Response<FollowerStatusModel>) data);
            }

            protected void onFollowSuccess(Response<FollowerStatusModel> data) {
                getView().showFollowerStatus(data.getData().followerStatus);
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
                getView().showError(e.getDisplayMessage());
            }
        });
    }

    public interface CommentView extends HostView {

        void showCommentDetail(CommentModel commentModel);

        void showSentimentDetail(SentimentModel model);

        void showError(String message);

        void showCommentList(List<CommentModel> commentModels);

        void onPublishResult(boolean success, String message);

        void onLikeFailed();

        void onUnlikeFailed(int clickType);

        void showMoreComments(List<CommentModel> commentModels);

        void onCollectFailed();

        void showCommentUserInfos(List<CommentUserInfoModel> data);

        void showFollowerStatus(int followerStatus);

        void onDeleteSuccess(int id);

        void showSecondCommentList(int commentId, List<CommentSecondModel> data);

        void onComplainSuccess();
    }

    /**
     * Sends the fixed first argument 1953, the object id and the action type. A success needs no
     * view update, so only a failure reaches the view, through onLikeFailed.
     */
    public void likeComment(String object_id, int action_type) {
        subscribeTask(commentRepository.likeComment(1953, object_id, action_type), new BaseObserver(this) {
            @Override
            protected void onSuccessResponse(Object data) {
                onLikeSuccess((Response) data);
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
                getView().onLikeFailed();
            }

            protected void onLikeSuccess(Response data) {
                return;
            }
        });
    }

    /**
     * Makes the same repository call as likeComment. action_type is final so the anonymous
     * observer can hand it back to onUnlikeFailed.
     */
    public void unlikeComment(String object_id, final int action_type) {
        subscribeTask(commentRepository.likeComment(1953, object_id, action_type), new BaseObserver(this) {
            @Override
            protected void onSuccessResponse(Object data) {
                onUnlikeSuccess((Response) data);
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
                getView().onUnlikeFailed(action_type);
            }

            protected void onUnlikeSuccess(Response data) {
                return;
            }
        });
    }

    /**
     * Calls deleteRate with 1953, the id and true. The response body is not read; the captured id
     * is what the view receives in onDeleteSuccess.
     */
    public void deleteComment(final int id) {
        subscribeTask(commentRepository.deleteRate(1953, id, true), new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object data) {
                onDeleteResponse((Response) data);
            }

            protected void onDeleteResponse(Response data) {
                getView().onDeleteSuccess(id);
            }
        });
    }

    /**
     * The response data goes straight to showCommentDetail. Failures are left to BaseObserver.
     */
    public void loadCommentDetail(int id) {
        subscribeTask(commentRepository.getCommentDeatil(id), new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object data) {
                onDetailSuccess((Response<CommentModel>) data);
            }

            protected void onDetailSuccess(Response<CommentModel> data) {
                getView().showCommentDetail(data.getData());
            }
        });
    }

    public void loadSentimentDetail(int id) {
        subscribeTask(commentRepository.getMediRateDetail(id), new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object data) {
                onSentimentSuccess((Response<SentimentModel>) data);
            }

            protected void onSentimentSuccess(Response<SentimentModel> data) {
                getView().showSentimentDetail(data.getData());
            }
        });
    }

    /**
     * The reason code is passed through unchanged, and a success triggers only onComplainSuccess.
     */
    public void reportComment(int id, int reason) {
        subscribeTask(commentRepository.complain(id, reason), new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object data) {
                onComplainResponse((Response) data);
            }

            protected void onComplainResponse(Response data) {
                getView().onComplainSuccess();
            }
        });
    }

    /**
     * Only a failure changes the view, through onCollectFailed; a success returns without any
     * update.
     */
    public void collectComment(final int id) {
        subscribeTask(commentRepository.collect(1953, id), new BaseObserver(this) {
            @Override
            protected void onSuccessResponse(Object data) {
                onCollectResponse((Response) data);
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
                getView().onCollectFailed();
            }

            protected void onCollectResponse(Response data) {
                return;
            }
        });
    }

    /**
     * Page 1 replaces the shown list through showCommentList; any other page, for example page 2,
     * appends through showMoreComments. page is final so the observer can compare it.
     */
    public void loadCommentList(int inspireId, final int page, final int pageSize) {
        subscribeTask(commentRepository.getCommentList(inspireId, page, pageSize), new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object data) {
                onListResponse((Response<List<CommentModel>>) data);
            }

            protected void onListResponse(Response<List<CommentModel>> data) {
                if (page == 1) {
                    getView().showCommentList(data.getData());
                } else {
                    getView().showMoreComments(data.getData());
                }
            }
        });
    }

    /**
     * Always asks for page 1 with a page size of 5. The parent comment id is passed back with the
     * list so the view can tell which comment the replies belong to.
     */
    public void loadSecondCommentList(int level_1_id) {
        final int commentId = level_1_id;
        subscribeTask(commentRepository.getSecondCommentList(commentId, 1, 5), new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object data) {
                onSecondListResponse((Response<List<CommentSecondModel>>) data);
            }

            protected void onSecondListResponse(Response<List<CommentSecondModel>> data) {
                getView().showSecondCommentList(commentId, data.getData());
            }
        });
    }

    /**
     * Fetches the infos for all the given ids in one request and hands the whole list to
     * showCommentUserInfos.
     */
    public void loadCommentUserInfos(String[] userIds) {
        subscribeTask(commentRepository.getCommentUserInfoList(userIds), new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object data) {
                onUserInfosResponse(((Response<List<CommentUserInfoModel>>) data));
            }

            protected void onUserInfosResponse(Response<List<CommentUserInfoModel>> data) {
                getView().showCommentUserInfos(data.getData());
            }
        });
    }

    /**
     * Both outcomes go through onPublishResult: true with an empty message on success, and false
     * with the ApiException's display message on failure. isAnonymous is passed to the repository
     * unchanged.
     */
    public void publishComment(final int object_id, String message, boolean isAnonymous) {
        subscribeTask(commentRepository.publishComment(object_id, message, isAnonymous), new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object data) {
                onPublishResponse((Response) data);
            }

            protected void onPublishResponse(Response data) {
                getView().onPublishResult(true, "");
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
                getView().onPublishResult(false, e.getDisplayMessage());
            }
        });
    }
}
