package com.velmero.muse.kotlincode.presenter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.velmero.muse.R
import com.velmero.muse.kotlincode.observer.BaseObserver as BaseObserver2
import com.velmero.muse.kotlincode.view.ivew.IView
import com.velmero.muse.model.entitiy.MyBadgeModel
import com.velmero.muse.model.entitiy.Response
import com.velmero.muse.model.http.repository.UserDataRepository
import com.velmero.muse.utils.UserSession
import com.velmero.muse.utils.image.BitmapCallback
import com.velmero.muse.utils.image.ImageLoader

/**
 * Loads the signed-in user's badges and avatar for the badge wall.
 */
class MyBadgePresenter : BasePresenter<MyBadgePresenter.MyBadgePresenterView>() {

    val repository by lazy { UserDataRepository() }

    fun attachView(view: MyBadgePresenterView) {
        init(view)
    }

    fun loadBadgeList() {
        toSubscribe(repository.getMyBadgeList(), object : BaseObserver2<Response<List<MyBadgeModel>>>(this) {
            override fun onSuccessResponse(t: Response<List<MyBadgeModel>>) {
                // A missing list reaches the view as an empty one.
                view?.onGetBadgeSuccess(t.data?.toMutableList() ?: mutableListOf())
            }
        })
    }

    /**
     * Logged out, the bundled default avatar is shown; logged in, the avatar of the stored base
     * info is downloaded.
     */
    fun loadUserAvatar(context: Context) {
        if (!UserSession.isLoggedIn()) {
            view?.getUserAvatarBitmap(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_default_circle))
            return
        }
        val baseInfo = UserSession.getInstance().museBaseInfo ?: return
        ImageLoader.getInstance().downloadBitmap(context, baseInfo.avatar, object : BitmapCallback() {
            override fun onBitmapReady(bitmap: Bitmap?) {
                view?.getUserAvatarBitmap(bitmap)
            }
        })
    }

    interface MyBadgePresenterView : IView {
        fun onGetBadgeSuccess(list: MutableList<MyBadgeModel>)
        fun getUserAvatarBitmap(bitmap: Bitmap?)
    }
}
