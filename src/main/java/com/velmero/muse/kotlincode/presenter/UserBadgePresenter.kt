/*
 * Loads a user's badge details from UserDataRepository and hands the response data to the attached
 * view on success. It uses the BaseObserver from the kotlincode.observer package, aliased as
 * BaseObserver2, and overrides only the success path.
 */
package com.velmero.muse.kotlincode.presenter

import com.velmero.muse.kotlincode.observer.BaseObserver as BaseObserver2
import com.velmero.muse.kotlincode.view.ivew.IView
import com.velmero.muse.model.entitiy.MyBadgeDetailsModel
import com.velmero.muse.model.entitiy.Response
import com.velmero.muse.model.http.repository.UserDataRepository

class UserBadgePresenter : BasePresenter<UserBadgePresenter.UserBadgePresenterView>() {

    val repository by lazy { UserDataRepository() }

    fun getUserBadgeList(userKey: String) {
        toSubscribe(
            repository.getUserBadgeList(userKey),
            object : BaseObserver2<Response<MyBadgeDetailsModel>>() {
                override fun onSuccessResponse(t: Response<MyBadgeDetailsModel>) {
                    view!!.getUserBadgeSuccess(t.data)
                }
            })
    }

    interface UserBadgePresenterView : IView {
        fun getUserBadgeSuccess(model: MyBadgeDetailsModel)
    }
}
