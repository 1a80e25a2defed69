/*
 * Presents the settings screen through SettingView: each method reads the view's context or the
 * UserSession singleton, does its work directly, through the shared repository or through Umeng,
 * and answers through one of SettingView's callbacks. Every call reaches the screen only through
 * view, so attachView has to come first. Network work and the cache clearing go through
 * toSubscribe with a ProgressObserver. WeChat binding takes two steps: authorizeWeChat hands the
 * platform's user map to onSnsLoginSuccess, and bindWeChat then sends an openid, unionid and
 * nickname, and on success also reports the account as bound.
 */
package com.velmero.muse.kotlincode.presenter

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.velmero.muse.R
import com.velmero.muse.kotlincode.observer.ProgressObserver as ProgressObserver2
import com.velmero.muse.kotlincode.view.ivew.IView
import com.velmero.muse.model.db.manager.DBPolyvDownloadInfoManager
import com.velmero.muse.model.entitiy.Response
import com.velmero.muse.model.entitiy.UserBindModel
import com.velmero.muse.model.http.exception.ApiException
import com.velmero.muse.model.http.repository.UserDataRepository
import com.velmero.muse.model.sharepreference.AppSharePref
import com.velmero.muse.third.download.PolyvDownloadHelper
import com.velmero.muse.utils.CacheUtils
import com.velmero.muse.utils.EventBusUtils
import com.velmero.muse.utils.UserSession
import com.velmero.muse.utils.image.BitmapCallback
import com.velmero.muse.utils.image.ImageLoader
import com.velmero.muse.view.fragment.ExerciseFragment
import io.reactivex.Observable

/**
 * Drives the settings screen: cache size and clearing, phone, avatar, and the WeChat binding
 * (authorisation through Umeng, then the bind request). The Java twin is UserBindPresenter.
 */
class SettingPresenter : BasePresenter<SettingPresenter.SettingView>() {

    /**
     * Created on first use and shared by the bind-status and bind requests.
     */
    val repository by lazy { UserDataRepository() }

    /**
     * Must run before the other methods: each one reaches the screen only through view, and with
     * no view attached they return early or their results go nowhere.
     */
    fun attachView(view: SettingView) {
        init(view)
    }

    /**
     * The size on opening goes to getCleanCacheSuccess, which only shows it; getCacheSizeSuccess,
     * which also toasts the clearing, answers cleanCache.
     */
    fun getCacheSize() {
        // Returns without a result when no view is attached, since the size is measured through
        // the view's context.
        val context = view?.getContext() ?: return
        // Measured on the calling thread here, unlike in cleanCache, and passed on as the String
        // that CacheUtils returns.
        view?.getCleanCacheSuccess(CacheUtils.getCacheSize(context))
    }

    /**
     * Downloads and the file cache are cleared off the main thread; the size measured afterwards
     * comes back on it.
     */
    fun cleanCache() {
        val context = view?.getContext() ?: return
        // The saved value under key_record_data is cleared on the calling thread, before the
        // background work starts.
        AppSharePref.saveString("key_record_data", null)
        toSubscribe(Observable.fromCallable {
            // A failure while removing downloads is only printed, so the file cache is still
            // cleared and measured afterwards.
            try {
                PolyvDownloadHelper.removeDownloads(DBPolyvDownloadInfoManager.getInstance().cacheList)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            CacheUtils.clearCache(context)
            // As the last expression this is the callable's result, so onSuccessResponse receives
            // the size measured after clearing.
            CacheUtils.getCacheSize(context)
        }, object : ProgressObserver2<String>() {
            override fun onSuccessResponse(t: String) {
                super.onSuccessResponse(t)
                view?.getCacheSizeSuccess(t)
                // The event is the simple class name of ExerciseFragment as a string, posted after
                // the view has the new size.
                EventBusUtils.post(ExerciseFragment::class.java.simpleName)
            }
        })
    }

    /**
     * Bound means the account's snsBind carries a weixin entry. Logged out, it reports unbound
     * without a request.
     */
    fun checkWeChatBindStatus() {
        // The token is read only when a user object exists; without one the view gets false and no
        // model.
        if (UserSession.getInstance().user == null) {
            view?.getWeChatBindStatusSuccess(false, null)
            return
        }
        // Tells the view that a status request is under way before it is sent.
        view?.onGettingWeChatSatus()
        toSubscribe(repository.getUserBindInfo(UserSession.getInstance().token),
                object : ProgressObserver2<Response<UserBindModel>>(this, view) {
                    override fun onSuccessResponse(t: Response<UserBindModel>) {
                        super.onSuccessResponse(t)
                        // For example, a response with no data, or whose snsBind has no weixin
                        // entry, gives false, and the model reaches the view only when this is
                        // true.
                        val bound = t.data?.snsBind?.weixin != null
                        view?.getWeChatBindStatusSuccess(bound, if (bound) t.data else null)
                    }
                })
    }

    /**
     * Reports the phone of the signed-in user, or "未设置" when there is none.
     */
    fun checkWeChatLoginStatus(context: Context) {
        val phone = UserSession.getInstance().user?.phone
        // isNullOrEmpty covers a missing user as well as a blank phone, so both show 未设置.
        view?.getPhoneNumSuccess(if (phone.isNullOrEmpty()) "未设置" else phone)
    }

    /**
     * Takes the same steps as MyBadgePresenter.loadUserAvatar, with the context taken from the
     * view. When the user is logged in but no base info is stored, the view receives no bitmap at
     * all.
     */
    fun getUserAvatar() {
        val context = view?.getContext() ?: return
        if (!UserSession.isLoggedIn()) {
            view?.getUserAvatarBitmap(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_default_circle))
            return
        }
        val baseInfo = UserSession.getInstance().museBaseInfo ?: return
        // The bitmap can arrive null, and the view receives it unchanged.
        ImageLoader.getInstance().downloadBitmap(context, baseInfo.avatar, object : BitmapCallback() {
            override fun onBitmapReady(bitmap: Bitmap?) {
                view?.getUserAvatarBitmap(bitmap)
            }
        })
    }

    /**
     * Every end of the authorisation dismisses its loading; a completed one hands the platform's
     * map to the view.
     */
    fun authorizeWeChat(activity: Activity) {
        // Umeng fetches the user's WeChat info. The callbacks below run later, and each one
        // reaches the view only if a view is attached by then.
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA?) {
                view?.showWeChatSSLLoginLoading("获取授权中...")
            }

            override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
                view?.dismissWeChatSSLLoginLoading()
                // The map is tagged flag=weixin before it is handed on; a null map goes on
                // untagged.
                data?.put("flag", "weixin")
                view?.onSnsLoginSuccess(data)
            }

            override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                view?.dismissWeChatSSLLoginLoading()
                // The throwable is dropped: the view always gets the generic login_failed text.
                view?.showWeChatSSLLoginError(activity.getString(R.string.login_failed))
            }

            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                view?.dismissWeChatSSLLoginLoading()
            }
        })
    }

    fun bindWeChat(openid: String?, unionid: String?, nickname: String?) {
        // Unlike checkWeChatBindStatus, there is no signed-in check here, so the stored token is
        // sent as it is.
        val token = UserSession.getInstance().token
        // weixin and bind name the platform and the action of this request.
        toSubscribe(repository.bindThirdAccount(token, "weixin", "bind", openid, unionid, nickname),
                object : ProgressObserver2<Response<UserBindModel>>(this, view) {
                    override fun onSuccessResponse(t: Response<UserBindModel>) {
                        super.onSuccessResponse(t)
                        // On success the loading left open by authorizeWeChat is closed and the
                        // whole response goes to the view. The account is then marked bound with
                        // the returned model, so no new status request is needed.
                        view?.dismissWeChatSSLLoginLoading()
                        view?.onBindWeChatSuccess(t)
                        view?.getWeChatBindStatusSuccess(true, t.data)
                    }

                    override fun onFailResponse(ex: ApiException?) {
                        // On failure only the loading is closed here; super handles the failure
                        // itself.
                        super.onFailResponse(ex)
                        view?.dismissWeChatSSLLoginLoading()
                    }
                })
    }

    interface SettingView : IView {
        fun getCacheSizeSuccess(cacheSize: String?)
        fun getCleanCacheSuccess(cacheSize: String?)
        fun getPhoneNumSuccess(phoneNum: String?)
        /**
         * userBindModel is null whenever isBind is false.
         */
        fun getWeChatBindStatusSuccess(isBind: Boolean, userBindModel: UserBindModel?)
        fun getUserAvatarBitmap(bitmap: Bitmap?)
        fun onBindWeChatSuccess(response: Response<UserBindModel>)
        fun showWeChatSSLLoginLoading(msg: String?)
        fun dismissWeChatSSLLoginLoading()
        fun showWeChatSSLLoginError(errMsg: String?)
        /**
         * The map is null when Umeng supplies none.
         */
        fun onSnsLoginSuccess(map: Map<String, String>?)
        fun onUnBindWeChatAccountSuccess(response: Response<UserBindModel>)
        fun onGettingWeChatSatus()
    }
}
