/*
 * Extends BaseObserver with hooks that show a loading indicator when subscription starts and
 * dismiss it on success, completion or failure. The constructors decide whether a presenter (used
 * for failure toasts) and an ILoadingView are supplied, and both may be null.
 */
package com.velmero.muse.kotlincode.observer

import com.velmero.muse.kotlincode.presenter.BasePresenter
import com.velmero.muse.kotlincode.view.ivew.ILoadingView
import com.velmero.muse.model.http.exception.ApiException
import io.reactivex.disposables.Disposable

/**
 * 带加载状态显示的订阅类
 */
open class ProgressObserver<T> : BaseObserver<T> {
    private var mLoadingListener: ILoadingView? = null
    private var message: String? = null

    constructor(basePresenter: BasePresenter<*>?, loadingListener: ILoadingView?) : super(basePresenter) {
        mLoadingListener = loadingListener
    }

    constructor(loadingListener: ILoadingView?) : super() {
        mLoadingListener = loadingListener
    }

    constructor() : super() {}

    override fun onSubscribe(d: Disposable) {
        showProgressDialog()
    }

    /**
     * This replaces the abstract callback, so a subclass that handles the data must call super to
     * dismiss the indicator.
     */
    override fun onSuccessResponse(t: T) {
        dismissProgressDialog()
    }

    override fun onComplete() {
        super.onComplete()
        dismissProgressDialog()
    }

    override fun onFailResponse(ex: ApiException?) {
        super.onFailResponse(ex)
        dismissProgressDialog()
    }

    private fun showProgressDialog() {
    }

    private fun dismissProgressDialog() {
    }
}
