/*
 * Adapts RxJava's Observer for network requests: items go to the subclass's onSuccessResponse, and
 * any error becomes an ApiException passed to onFailResponse, which may toast its message. The
 * optional presenter supplies the toast context and the showEroorMsg filter.
 */
package com.velmero.muse.kotlincode.observer

import android.content.Context
import android.text.TextUtils
import com.velmero.muse.kotlincode.presenter.BasePresenter
import com.velmero.muse.model.http.exception.ApiException
import com.velmero.muse.utils.AppContext
import com.velmero.muse.utils.ToastUtils2
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 网络请求的订阅类
 */
abstract class BaseObserver<T> @JvmOverloads constructor(private val mBasePresenter: BasePresenter<*>? = null) : Observer<T> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T) {
        onSuccessResponse(t)
    }

    protected abstract fun onSuccessResponse(t: T)

    protected open fun onFailResponse(ex: ApiException?) {
        // Without a presenter, failures reach only the log through onError's printStackTrace.
        val basePresenter = mBasePresenter ?: return
        val context: Context
        // If the presenter has no view, the toast falls back to the application context.
        context = if (basePresenter.view == null) {
            AppContext.getApplication().applicationContext
        } else {
            basePresenter.view!!.context
        }
        if (ex != null && !TextUtils.isEmpty(ex.displayMessage)) {
            // With showEroorMsg false, only the network-unavailable message is suppressed.
            if (basePresenter.showEroorMsg) {
                ToastUtils2.showWarning(context, ex.displayMessage!!)
            } else {
                if (ex.displayMessage != "当前网络不可用，请检查你的网络设置") {
                    ToastUtils2.showWarning(context, ex.displayMessage!!)
                }
            }
        }
    }

    override fun onComplete() {}

    override fun onError(e: Throwable) {
        e.printStackTrace()
        when (e) {
            is ApiException -> onFailResponse(e)
            else -> {
                // Other errors are wrapped with code -2 so onFailResponse always receives an
                // ApiException.
                val apiException = ApiException(e, -2)
                onFailResponse(apiException)
            }
        }
    }
}
