/*
 * Starts loading setting data as soon as a view is attached; it extends BasePresenter without a
 * type argument, so it accepts any HostView.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.repository.SettingDataRepository;
import com.velmero.muse.view.base.HostView;

import io.reactivex.disposables.Disposable;

public class SettingPresenter extends BasePresenter{

    @Override
    public void attachView(HostView view) {
        // The view is stored first, then the load starts.
        super.attachView(view);
        // load setting info
        // 获取设置信息
        loadSetting();
    }

    /**
     * load setting configs
     * 获取设置的相关信息
     */
    private void loadSetting(){
        // onSubscribe and onSuccessResponse have empty bodies, so the result is dropped, and a
        // failure gets only BaseObserver's default handling.
        BaseObserver observer = new BaseObserver(this) {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            protected void onSuccessResponse(Object response) {

            }

            @Override
            protected void onFailResponse(ApiException error) {
                super.onFailResponse(error);
            }
        };

        // Uses the static SettingDataRepository.getSetting rather than an injected repository.
        subscribeTask(SettingDataRepository.getSetting(), observer);
    }

}
