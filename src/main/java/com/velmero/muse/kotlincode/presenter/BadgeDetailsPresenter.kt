/*
 * Loads badge details for a view. getMyBadgeDetails picks the repository call by whether a user
 * key is given, subscribes through BasePresenter.toSubscribe, and passes the response's data list
 * to onGetBadgeSuccess on the main thread. init must have set the view before a response arrives.
 */
package com.velmero.muse.kotlincode.presenter

import android.text.TextUtils
import com.velmero.muse.kotlincode.observer.BaseObserver
import com.velmero.muse.kotlincode.view.ivew.IView
import com.velmero.muse.model.entitiy.MyBadgeModel
import com.velmero.muse.model.entitiy.Response
import com.velmero.muse.model.http.repository.UserDataRepository

class BadgeDetailsPresenter : BasePresenter<BadgeDetailsPresenter.BadgeDetailsPresenterView>() {

    interface BadgeDetailsPresenterView : IView {
        fun onGetBadgeSuccess(list: List<MyBadgeModel>?)
    }

    val repository by lazy {
        UserDataRepository()
    }

    /**
     * An empty userKey calls getBadgeDetails with the emblem only; otherwise getUserBadgeDetails
     * also receives the key.
     */
    fun getMyBadgeDetails(emblem: String, userKey: String) {
        if (TextUtils.isEmpty(userKey)) {
            val myBadgeDetails = repository.getBadgeDetails(emblem)
            // These observers are built without a presenter, so failures show no toast.
            toSubscribe(myBadgeDetails, object : BaseObserver<Response<List<MyBadgeModel>>>() {
                override fun onSuccessResponse(t: Response<List<MyBadgeModel>>) {
                    view!!.onGetBadgeSuccess(t.data)
                }
            })
        }else{
            val userBadgeDetails = repository.getUserBadgeDetails(emblem,userKey)
            toSubscribe(userBadgeDetails, object : BaseObserver<Response<List<MyBadgeModel>>>() {
                override fun onSuccessResponse(t: Response<List<MyBadgeModel>>) {
                    view!!.onGetBadgeSuccess(t.data)
                }
            })
        }

    }
}
