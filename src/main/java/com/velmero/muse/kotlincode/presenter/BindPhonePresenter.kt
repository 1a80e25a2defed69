/*
 * Drives a phone-binding screen: it requests verification codes, binds a phone number (plainly,
 * after one-tap login, or for overseas numbers), checks how many accounts a number has, and runs a
 * countdown on the code button. Each network call goes through toSubscribe with a
 * ProgressObserver2 built from this presenter and the current view. On success, the response is
 * handed to a matching BindPhoneView callback. The countdown shares no state with the requests. It
 * only talks to the view's three countdown setters, locking the button when it subscribes and
 * restoring it when it completes.
 */
package com.velmero.muse.kotlincode.presenter

import android.content.Context
import com.velmero.muse.R
import com.velmero.muse.kotlincode.observer.ProgressObserver as ProgressObserver2
import com.velmero.muse.kotlincode.view.ivew.IView
import com.velmero.muse.model.entitiy.CheckMoreAccountModel
import com.velmero.muse.model.entitiy.Response
import com.velmero.muse.model.entitiy.UserModel
import com.velmero.muse.model.http.exception.ApiException
import com.velmero.muse.model.http.repository.UserDataRepository
import com.velmero.muse.utils.CountdownTimer
import com.velmero.muse.utils.ToastUtils2
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONException
import org.json.JSONObject

class BindPhonePresenter: BasePresenter<BindPhonePresenter.BindPhoneView>() {

    /**
     * Created on first access and then reused by every request in this presenter.
     */
    val userDataRepository: UserDataRepository by lazy { UserDataRepository() }

    //获取验证码
    fun getVerificationCode(phone:String){
        // The countdown starts only after the server reports success, so a failed request leaves
        // the countdown untouched.
        toSubscribe(userDataRepository.getModifyVerificationCode(phone), object :ProgressObserver2<Response<*>>(this,getView()) {
            override fun onSuccessResponse(response: Response<*>) {
                doCountDown()
                getView()!!.sendCodeSuccess(response)
            }
        })
    }

    fun getOverseasVerificationCode(phone: String?, area:String?){
        // Unlike getVerificationCode, the countdown starts before the request is made, so the
        // button is locked even when the request then fails.
        doCountDown()
        toSubscribe(userDataRepository.getOverseasVerificationCode(phone,area), object : ProgressObserver2<Response<*>>(this,getView()) {
            override fun onSuccessResponse(response: Response<*>) {
                // On success the server's message is shown through ToastUtils2.showError instead
                // of a view callback, using the view's context.
                ToastUtils2.showError(getView()!!.getContext() as Context, response.message )
            }
        })
    }

    /**
     * 绑定手机号
     */
    fun bindPhone(phone:String?,validcode:String?,confirm_cancel:Int){
        // confirm_cancel goes to the repository unchanged, and a successful result reaches the
        // view through bindPhoneSuccess.
        toSubscribe(userDataRepository.bindPhone(phone, validcode,confirm_cancel), object :ProgressObserver2<Response<*>>(this,getView()) {
            override fun onSuccessResponse(response: Response<*>) {
                getView()!!.bindPhoneSuccess(response)

                val jsonObject = JSONObject()
                try {
                    jsonObject.put("请求结果", "成功")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onFailResponse(e: ApiException?) {
                super.onFailResponse(e)
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("请求结果", "失败")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * 一键登录绑定手机号
     */
    fun oAuthbindPhone(phone:String?,validcode:String?,token:String?,authKey: String?,confirm_cancel:Int){
        // The result is typed as Response<UserModel> and delivered to bindPhoneFromLoginSuccess,
        // the same callback the overseas variant uses.
        toSubscribe(userDataRepository.oAuthbindPhone(phone, validcode,authKey,token,confirm_cancel), object : ProgressObserver2<Response<UserModel>>(this,getView()) {
            override fun onSuccessResponse(response: Response<UserModel>) {
                getView()!!.bindPhoneFromLoginSuccess(response)

                val jsonObject = JSONObject()
                try {
                    jsonObject.put("请求结果", "成功")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onFailResponse(e: ApiException?) {
                super.onFailResponse(e)
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("请求结果", "失败")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * 海外一键登录绑定手机号
     */
    fun doOverseasBindPhone(phone: String?, area: String?, validcode: String?,
                             authKey: String?, token: String?, isFormLogin: Boolean){
        // Same flow as oAuthbindPhone, except that an area is sent with the phone and no
        // confirm_cancel value is passed.
        toSubscribe(userDataRepository.doOverseasBindPhone(phone, area, validcode, authKey, token), object : ProgressObserver2<Response<UserModel>>(this,getView()) {
            override fun onSuccessResponse(response: Response<UserModel>) {
                getView()!!.bindPhoneFromLoginSuccess(response)

                val jsonObject = JSONObject()
                try {
                    jsonObject.put("请求结果", "成功")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onFailResponse(e: ApiException?) {
                super.onFailResponse(e)
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("请求结果", "失败")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * 倒计时
     */
    fun doCountDown(){
        // Subscribes to CountdownTimer.countdown(60) and shows every emitted value on the code
        // button.
        toSubscribe(CountdownTimer.countdown(60), object : Observer<Int>{
            // Kept so onNext can stop the countdown once the view is gone.
            private var countDownDisposable: Disposable? = null

            override fun onNext(t: Int) {
                // If the view is detached mid-countdown, the subscription is disposed so that
                // later ticks and completion stop reaching a missing view.
                if (getView() == null) {
                    countDownDisposable?.dispose()
                    return
                }
                showCountDown(t)
            }

            override fun onComplete() {
                // Guarded as well, since the timer can finish after the view has been detached.
                if (getView() == null) return
                // Reverses what onSubscribe set: the normal selector colour, a clickable button
                // and the label without a number.
                getView()!!.setCountDownTextColorSelector(R.color.selector_5c96ff_bcc2cf)
                getView()!!.setCountDownEnabled(true)
                getView()!!.setCountDownText("获取验证码")
            }

            override fun onSubscribe(d: Disposable) {
                // Runs before the first tick, so the button is greyed and disabled at once rather
                // than after the first value arrives.
                countDownDisposable = d
                getView()!!.setCountDownTextColorSelector(R.color.c_bcc2cf)
                getView()!!.setCountDownEnabled(false)// 倒计时控件禁止操作
            }

            fun showCountDown(t: Int) {
                // For example, t = 42 gives the label 获取验证码(42).
                getView()!!.setCountDownText("获取验证码($t)")
            }

            override fun onError(e: Throwable) {

            }
        })
    }

    //检测几个账号
    fun checkMoreAccount(phone:String,verifyCode:String,area:String?){
        // Only phone and area are sent; verifyCode is not part of the request and is passed back
        // to the view together with the phone.
        toSubscribe(userDataRepository.checkMoreAccount(phone,area), object :  ProgressObserver2<Response<CheckMoreAccountModel>>(this,getView()) {
            override fun onSuccessResponse(response: Response<CheckMoreAccountModel>) {
                // When data is null, the view is not notified at all.
                if (response.data != null) {
                    getView()!!.checkMoreAccountSuccess(response,phone,verifyCode)
                }
            }
        })
    }

    /**
     * Callbacks the presenter drives; the last three are called only from doCountDown.
     */
    interface BindPhoneView: IView{
        //获取验证码成功
        fun sendCodeSuccess(response: Response<*>)
        //绑定手机号成功
        fun bindPhoneSuccess(response: Response<*>)
        //一键登录绑定手机号成功
        fun bindPhoneFromLoginSuccess(response: Response<UserModel>)
        //查询是否有多个账号
        fun checkMoreAccountSuccess(response: Response<CheckMoreAccountModel>,phone: String,verifyCode:String)
        //设置文字颜色
        fun setCountDownTextColorSelector(color:Int)
        //设置内容
        fun setCountDownText(text: String)
        //设置是否可点击
        fun setCountDownEnabled(isEnabled: Boolean)
    }
}
