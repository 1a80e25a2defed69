/*
 * Loads paged sentiment lists from six sources (a user's page, a user's collect list, one object's
 * rates, a topic, the follow feed and the recommended feed), a short topic list, and sends like,
 * collect, delete and complain actions. The paged loaders share a pattern: page 1 replaces the
 * view's list through showSentiments, later pages go to appendSentiments, and a failure becomes
 * showFirstPageError or showMoreError by page. The load*Sentiments, loadHotTopics and praise
 * methods only forward to these workers. repository is null until
 * SentimentPresenterMembersInjector runs.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.SentimentModel;
import com.velmero.muse.model.entitiy.TopicModel;
import com.velmero.muse.model.entitiy.TopicRateCollectionModel;
import com.velmero.muse.model.entitiy.UserPageSentimentListModel;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.view.base.HostView;

import java.util.List;

import javax.inject.Inject;

public class SentimentPresenter extends BasePresenter<SentimentPresenter.SentimentView> {

    @Inject
    MuseRepository repository;

    @Inject
    public SentimentPresenter() {
    }

    /**
     * Paged results reach showSentiments for a first page and appendSentiments for later ones;
     * onLikeFailed, onCollectFailed and onRateDeleted get back the id that was sent, while
     * onComplained gets none.
     */
    public interface SentimentView extends HostView {
        void showSentiments(List<SentimentModel> collegeRates);

        void appendSentiments(List<SentimentModel> collegeRates);

        void showFirstPageError();

        void showMoreError();

        void showTotalCount(int total);

        void showTopics(List<TopicModel> topics);

        void onLikeFailed(int id);

        void onRateDeleted(int id);

        void onCollectFailed(int id);

        void onComplained();
    }

    /**
     * Same call as loadMySentiments: both forward to loadUserSentiment, so userKey alone selects
     * whose list is loaded.
     */
    public void loadOtherUserSentiments(int page, int pageSize, String userKey) {
        loadUserSentiment(page, pageSize, userKey);
    }

    public void loadMySentiments(int page, int pageSize, String userKey) {
        loadUserSentiment(page, pageSize, userKey);
    }

    public void loadHotSentiments(int page, int pageSize) {
        loadRecommendMediRate(page, pageSize);
    }

    public void loadFollowSentiments(int page, int pageSize) {
        loadFollowMediRate(page, pageSize);
    }

    public void loadTopicSentiments(int topicId, int page, int pageSize, int type) {
        loadTopicRates(topicId, page, pageSize, type);
    }

    /**
     * objectName becomes the type argument, and loadCollegeRate passes it to the repository ahead
     * of the id, so the order differs from this signature.
     */
    public void loadObjectSentiments(int objectId, String objectName, int page, int pageSize) {
        loadCollegeRate(objectId, objectName, page, pageSize);
    }

    public void loadHotTopics() {
        loadTopics();
    }

    /**
     * objectName and objectId map to likeComment's targetType and targetId.
     */
    public void praise(String objectName, int objectId) {
        likeComment(objectName, objectId);
    }

    public void loadUserSentiment(int page, int pageSize, String userId){
        // Besides the page rule, every successful page also sends allNum to showTotalCount.
        // Example: page 1 gives showSentiments then showTotalCount; page 3 gives appendSentiments
        // then showTotalCount. Any page other than 1, including 0, counts as a later page.
        subscribeTask(repository.getUserPageSentimentList(1953,page, pageSize, userId), new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object responseData) {
                Response<UserPageSentimentListModel> response = (Response<UserPageSentimentListModel>) responseData;
                handleResponse(response);
            }

            protected void handleResponse(Response<UserPageSentimentListModel> response){
                if(page==1){
                    getView().showSentiments(response.getData().collegeRates);
                }else{
                    getView().appendSentiments(response.getData().collegeRates);

                }
                getView().showTotalCount(response.getData().allNum);

            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
                if (page == 1) {
                    getView().showFirstPageError();
                } else {
                    getView().showMoreError();

                }
            }
        });
    }


    public void loadCollegeRate(int id, String type, int page, int pageSize) {
        // Success tests page > 1 while failure tests page == 1, so page 0 is shown through
        // showSentiments on success but reported through showMoreError on failure; pages 1 and 2
        // behave as in the other loaders.
        subscribeTask(repository.getMeditatingCollegeRate(1953,type, id, page, pageSize), new BaseObserver(this) {
            @Override
            protected void onSuccessResponse(Object responseData) {
                Response<List<SentimentModel>> response = (Response<List<SentimentModel>>) responseData;
                handleResponse(response);
            }

            protected void handleResponse(Response<List<SentimentModel>> response){
                if (page > 1) {
                    getView().appendSentiments(response.getData());
                } else {
                    getView().showSentiments(response.getData());
                }
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
                if (page == 1) {
                    getView().showFirstPageError();
                } else {
                    getView().showMoreError();

                }
            }
        });
    }

    public void loadTopicRates(int id, int page, int pageSize, int type) {

        // id is the topic id from loadTopicSentiments; type is forwarded as given.
        subscribeTask(repository.getTopicRateCollection(id, page, pageSize, type), new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object responseData) {
                Response<TopicRateCollectionModel> response = (Response<TopicRateCollectionModel>) responseData;
                handleResponse(response);
            }

            protected void handleResponse(Response<TopicRateCollectionModel> response){
                // The first page always replaces the list. An empty rates list on a later page
                // leaves the view untouched.
                if (page == 1) {
                    getView().showSentiments(response.getData().rates);
                } else if (!ListUtils.isEmpty(response.getData().rates)) {

                    getView().appendSentiments(response.getData().rates);
                }
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
                if (page == 1) {
                    getView().showFirstPageError();
                } else {
                    getView().showMoreError();

                }
            }
        });
    }

    public void loadTopics() {

        // Always fetches page 1 with page size 5; topics are shown only when both the response and
        // its data are non-null, and failures use BaseObserver's default handling.
        subscribeTask(repository.getTopicList(1953,1, 5), new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object responseData) {
                Response<List<TopicModel>> response = (Response<List<TopicModel>>) responseData;
                handleResponse(response);
            }

            protected void handleResponse(Response<List<TopicModel>> response){
                if (response != null && response.getData() != null) {
                    getView().showTopics(response.getData());
                }
            }
        });
    }

    public void loadUserRateCollect(int page, int pageSize, String userId) {

        // Same page rule as loadUserSentiment, but reads the collect list and sends no total
        // count.
        subscribeTask(repository.getUserRateCollectList(1953,page, pageSize, userId), new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object responseData) {
                Response<UserPageSentimentListModel> response = (Response<UserPageSentimentListModel>) responseData;
                handleResponse(response);
            }

            protected void handleResponse(Response<UserPageSentimentListModel> response){
                if (page == 1) {
                    getView().showSentiments(response.getData().collegeRates);
                } else {
                    getView().appendSentiments(response.getData().collegeRates);

                }
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
                if (page == 1) {
                    getView().showFirstPageError();
                } else {
                    getView().showMoreError();

                }
            }
        });
    }

    public void loadFollowMediRate(int page, int pageSize) {
        subscribeTask(repository.getFollowMediRate(1953,page, pageSize), new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object responseData) {
                Response<List<SentimentModel>> response = (Response<List<SentimentModel>>) responseData;
                handleResponse(response);
            }

            protected void handleResponse(Response<List<SentimentModel>> response){
                if (page == 1) {
                    getView().showSentiments(response.getData());
                } else {
                    getView().appendSentiments(response.getData());
                }
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
                if (page == 1) {
                    getView().showFirstPageError();
                } else {
                    getView().showMoreError();

                }
            }
        });
    }

    public void loadRecommendMediRate(int page, int pageSize) {
        // Identical in shape to loadFollowMediRate; only the repository call differs.
        subscribeTask(repository.getRecommendMediRate(1953,page, pageSize), new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object responseData) {
                Response<List<SentimentModel>> response = (Response<List<SentimentModel>>) responseData;
                handleResponse(response);
            }

            protected void handleResponse(Response<List<SentimentModel>> response){
                if (page == 1) {
                    getView().showSentiments(response.getData());
                } else {
                    getView().appendSentiments(response.getData());
                }
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
                if (page == 1) {
                    getView().showFirstPageError();
                } else {
                    getView().showMoreError();

                }
            }
        });
    }

    public void likeComment(String targetType, int targetId) {
        // handleResponse is empty, so success changes nothing on the view; only a failure reaches
        // it, through onLikeFailed with the same targetId, after BaseObserver's default handling.
        subscribeTask(repository.likeComment(1953, targetType, targetId), new BaseObserver(this) {
            @Override
            protected void onSuccessResponse(Object responseData) {
                Response<Object> response = (Response<Object>) responseData;
                handleResponse(response);

            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
                getView().onLikeFailed(targetId);
            }

            protected void handleResponse(Response<Object> response) {

            }

        });
    }

    public void collect(int rateId) {
        // Same shape as likeComment: success is silent, and failure reports rateId through
        // onCollectFailed.
        subscribeTask(repository.collect(1953, rateId), new BaseObserver(this) {
            @Override
            protected void onSuccessResponse(Object responseData) {
                Response<Object> response = (Response<Object>) responseData;
                handleResponse(response);

            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
                getView().onCollectFailed(rateId);
            }

            protected void handleResponse(Response<Object> response) {

            }

        });
    }

    public void deleteRate(int id) {
        // The flag is always true; success sends the same id to onRateDeleted, and failure has no
        // override, so only BaseObserver's default handling runs.
        subscribeTask(repository.deleteRate(1953,id, true), new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object responseData) {
                Response<Object> response = (Response<Object>) responseData;
                handleResponse(response);
            }

            protected void handleResponse(Response<Object> response) {
                getView().onRateDeleted(id);
            }

        });
    }

    public void complain(int id, int targetType) {
        // id and targetType go straight to the repository; success calls onComplained with neither
        // value, and failure takes the default path.
        subscribeTask(repository.complain(id,targetType), new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object responseData) {
                Response<Object> response = (Response<Object>) responseData;
                handleResponse(response);
            }

            protected void handleResponse(Response response) {
                getView().onComplained();
            }
        });

    }
}
