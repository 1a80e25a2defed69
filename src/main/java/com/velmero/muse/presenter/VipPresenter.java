/*
 * Fetches VIP data from MuseRepository with a fixed argument of 3 and shows it on the attached
 * VipView. The observer is built with this presenter. On success the data is shown only when both
 * the response and its data are non-null. On failure only the base observer handling runs, so the
 * view gets no error callback.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.VipModel;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.view.base.HostView;

import javax.inject.Inject;

public class VipPresenter extends BasePresenter<VipPresenter.VipView> {

    /**
     * Stays null until the members injector runs, and loadVip needs it to be set.
     */
    @Inject
    MuseRepository repository;

    @Inject
    public VipPresenter() {
    }

    public interface VipView extends HostView {
        void showVip(VipModel vip);
    }

    public void loadVip()
    {
        subscribeTask(repository.getVip(3),
                //BaseObserver 接收数据
                new BaseObserver<Response<VipModel>>(this) {
                    @Override
                    protected void onSuccessResponse(Response<VipModel> response) {//response 服务器接口VipModel数据
                        handleVipResponse(response);//handleVipResponse 内容响应处理
                    }

                    //接受到返回的响应，就会进入回调处理方法
                    protected void handleVipResponse(Response<VipModel> response) {
                        if (response != null && response.getData() != null) {
                            getView().showVip(response.getData()); //进行页面数据渲染
                        }
                    }

                    @Override
                    protected void onFailResponse(ApiException ex) {
                        // Any error feedback comes from BaseObserver's own onFailResponse, since
                        // nothing here calls the view.
                        super.onFailResponse(ex);
                    }
                });
    }
}
