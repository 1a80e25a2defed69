/*
 * Uploads offline meditation play records through MuseRepository and tells the attached
 * PlayDataView which outcome to show. The presenter extends BasePresenter<PlayDataView>, so
 * getView() is already typed and needs no cast, unlike the other presenters.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.entitiy.MeditatingOfflineRender;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.view.base.HostView;

import javax.inject.Inject;

import io.reactivex.Observable;

/**
 * 上传播放数据
 */
public class PlayDataPresenter extends BasePresenter<PlayDataPresenter.PlayDataView> {

    @Inject
    MuseRepository museRepository;

    @Inject
    public PlayDataPresenter() {
    }

    public void uploadPlayData(MeditatingOfflineRender offlineRender, boolean success) {

        // When ListUtils.isEmpty reports visiteds as empty, no request is sent and no view method
        // is called. offlineRender itself must not be null, because it is dereferenced here.
        if (ListUtils.isEmpty(offlineRender.visiteds)) {
            return;
        }
        Observable<Response> observable = museRepository.uploadPlayData(offlineRender);
        subscribeTask(observable, new BaseObserver<Response>() {
            @Override
            protected void onSuccessResponse(Response response) {
                onUploadResponse(response);
            }

            private void onUploadResponse(Response response) {
                // The outcome shown follows the caller's success flag, not the response content:
                // any successful upload response shows success if the flag is true and failure if
                // it is false.
                if (success) {
                    getView().showUploadSuccess();
                } else {
                    getView().showUploadFailure();
                }
            }
        });
    }

    public interface PlayDataView extends HostView {
        void showUploadSuccess();

        void showUploadFailure();
    }
}
