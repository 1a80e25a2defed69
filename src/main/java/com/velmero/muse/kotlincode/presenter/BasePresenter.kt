/*
 * Holds the attached view and the showEroorMsg flag that BaseObserver reads. It runs observables
 * with work on the IO scheduler and results on the Android main thread.
 */
package com.velmero.muse.kotlincode.presenter

import com.velmero.muse.kotlincode.view.ivew.IView
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class BasePresenter<E: IView> {

    open var showEroorMsg = true //是否显示请求失败的错误信息

    @JvmField var view: E?=null

    fun getView(): E? = view

    /**
     * Passing null detaches the view.
     */
    open fun init(e: E?){
        this.view=e
    }
    /**
     * 订阅
     */
    protected open fun <T> toSubscribe(o: Observable<T>, s: Observer<T>) {
        o.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s)
    }
}
