/*
 * Requests VIP data and customer service info from a repository and subscribes each through
 * toSubscribe; VIP results reach the attached view, while customer service results are cached by
 * CustomerServiceObserver.
 */
package com.velmero.muse.kotlincode.presenter

import com.velmero.muse.kotlincode.view.ivew.IView
import com.velmero.muse.model.entitiy.Response
import com.velmero.muse.model.entitiy.VipModel
import com.velmero.muse.model.http.observer.BaseObserver
import com.velmero.muse.model.http.repository.MuseRepository

class VipPresenter: BasePresenter<VipPresenter.VipView>() {

    /**
     * Built on first use and shared by both requests.
     */
    val museRepository: MuseRepository by lazy {
        MuseRepository()
    }

    interface VipView : IView {
        fun onVipLoaded(vipModel: VipModel)
    }

    fun loadVip() {
        val vip = museRepository.getVip(3)
        toSubscribe(vip, object : BaseObserver<Response<VipModel>>(){
            override fun onSuccessResponse(t: Response<VipModel>?) {
                if (t == null || t.data == null) return
                // view!! throws if no view is attached when the response arrives.
                view!!.onVipLoaded(t.data)
            }

        })
    }

    // Loads the customer service info and caches it in the shared preferences
    fun loadCustomerService() {
        val failedMsg = museRepository.getFailedMsg(1953)
        toSubscribe(failedMsg, CustomerServiceObserver())
    }

}
