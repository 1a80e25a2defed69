/*
 * Loads pages of the topic list for a TopicView through an injected MuseRepository, and sends the
 * first page and later pages to different view callbacks.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.TopicLastListModel;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.view.base.HostView;

import javax.inject.Inject;

public class TopicPresenter extends BasePresenter<TopicPresenter.TopicView> {

    @Inject
    MuseRepository repository;

    @Inject
    public TopicPresenter() {
    }

    public void loadTopicList(int pageIndex, int pageSize) {
        // The first argument is a fixed number passed on every call; pageIndex and pageSize come
        // from the caller.
        subscribeTask(repository.getLastTopicList(1953, pageIndex, pageSize), new BaseObserver<Response<TopicLastListModel>>() {
            @Override
            protected void onSuccessResponse(Response<TopicLastListModel> response) {
                // Page 1 is treated as a refresh and goes to showRefreshList; any other index,
                // such as 2, goes to showLoadMoreList.
                if (pageIndex == 1) {
                    getView().showRefreshList(response.getData());
                } else {
                    getView().showLoadMoreList(response.getData());
                }
            }

            @Override
            protected void onFailResponse(ApiException error) {
                super.onFailResponse(error);
                // A failure on page 1 goes to showRefreshError, while a failure on a later page
                // calls the view's refresh instead.
                if (pageIndex == 1) {
                    getView().showRefreshError();
                } else {
                    getView().refresh();
                }
            }
        });
    }

    public interface TopicView extends HostView {

        void showRefreshList(TopicLastListModel data);

        void showRefreshError();

        void showLoadMoreList(TopicLastListModel data);

        void refresh();
    }
}
