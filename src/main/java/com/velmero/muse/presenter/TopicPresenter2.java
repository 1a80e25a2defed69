/*
 * Loads topics page by page from MuseRepository and routes them to a TopicView, treating page 1 as
 * a refresh and every other page as a load-more. loadTopics passes page and count after a fixed
 * first argument. The anonymous BaseObserver captures page, so both success and failure can choose
 * between the refresh and load-more callbacks. The repository field stays null until the members
 * injector runs.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.TopicModel;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.view.base.HostView;

import java.util.List;

import javax.inject.Inject;

public class TopicPresenter2 extends BasePresenter<TopicPresenter2.TopicView> {

    @Inject
    MuseRepository repository;

    @Inject
    public TopicPresenter2() {
    }

    /**
     * Refresh and load-more results go to separate callbacks. A failed first page calls
     * getLoadingView2, and a failed later page calls showLoadMoreError.
     */
    public interface TopicView extends HostView {
        void showRefreshTopics(List<TopicModel> topics);
        void showMoreTopics(List<TopicModel> topics);
        void showLoadMoreError();
        void getLoadingView2();
    }

    public void loadTopics(int page, int count) {
        //subscribeTask进行网络请求
        subscribeTask(repository.getTopicList(1953, page, count),
                new BaseObserver<Response<List<TopicModel>>>() {
                    @Override
                    protected void onSuccessResponse(Response<List<TopicModel>> response) {
                        handleTopicList(response);
                    }

                    @Override
                    protected void onFailResponse(ApiException ex) {
                        // The base failure handling runs before the view callback is chosen by
                        // page.
                        super.onFailResponse(ex);
                        // 第一页为刷新，否则为加载更多
                        if (page == 1)
                            getView().getLoadingView2();
                        else
                            getView().showLoadMoreError();
                    }

                    //判断是加载数据还是刷新
                    protected void handleTopicList(Response<List<TopicModel>> response) {//判断是否存在请求内容
                        // A null response or null data produces no view callback at all, so the
                        // view stays as it was. An empty list still reaches the view.
                        if (response != null && response.getData() != null){
                            // Example: page 1 returning 20 topics calls showRefreshTopics with
                            // those 20, while page 3 calls showMoreTopics so the view can append
                            // them.
                            if (page == 1)
                                getView().showRefreshTopics(response.getData());
                            else
                                getView().showMoreTopics(response.getData());
                        }
                    }
                });
    }

}
