/*
 * Each method wraps one MuseRepository call in subscribeTask with a BaseObserver. On success the
 * observer passes the result to PresenterView. Views are reached through view?., so a result that
 * arrives when no view is attached is dropped. Only the info lookup and the two favourite calls
 * pass failures on to the view; the rest rely on the base observer's handling.
 */
package com.velmero.muse.kotlincode.presenter

import android.app.Activity
import com.velmero.muse.model.entitiy.BgVoiceModel
import com.velmero.muse.model.entitiy.MediEverydayModel
import com.velmero.muse.model.entitiy.MeditatingOfflineRender
import com.velmero.muse.model.entitiy.PolyVidModel
import com.velmero.muse.model.entitiy.RecentPlayRecordModel
import com.velmero.muse.model.entitiy.Response
import com.velmero.muse.model.http.exception.ApiException
import com.velmero.muse.model.http.observer.BaseObserver
import com.velmero.muse.model.http.repository.MuseRepository
import com.velmero.muse.model.sharepreference.AppSharePref
import com.velmero.muse.presenter.BasePresenter
import com.velmero.muse.view.base.HostView

/**
 * Data of the daily meditation player: the list of issues, one issue, the background sounds,
 * favourites and the play record. Runs on the Java BasePresenter, as its screen is a Java
 * activity.
 */
class MuseDetailPresenter : BasePresenter<MuseDetailPresenter.PresenterView>() {

    /**
     * Built on the first request and then reused for the presenter's lifetime.
     */
    val repository by lazy { MuseRepository() }

    fun loadPlanList(page: Int, size: Int) {
        subscribeTask(repository.getEverydayMuseList(page, size), object : BaseObserver<Response<List<MediEverydayModel>>>(this) {
            override fun onSuccessResponse(response: Response<List<MediEverydayModel>>) {
                // A null data field becomes an empty list, so on success the screen always
                // receives a list it can modify.
                view?.onGetPlanList(response.data?.toMutableList() ?: mutableListOf())
            }
        })
    }

    /**
     * The list endpoint filtered by the issue id; a failed request ends in onLoadError.
     */
    fun loadMuseInfo(museId: Int, page: Int, size: Int) {
        // Uses the same endpoint as loadPlanList, with the issue id as a third argument.
        subscribeTask(repository.getEverydayMuseList(page, size, museId), object : BaseObserver<Response<List<MediEverydayModel>>>(this) {
            override fun onSuccessResponse(response: Response<List<MediEverydayModel>>) {
                view?.onGetMuseInfo(response.data?.toMutableList() ?: mutableListOf())
            }

            override fun onFailResponse(e: ApiException?) {
                // The base failure handling runs first, then the screen is told.
                super.onFailResponse(e)
                view?.onLoadError()
            }
        })
    }

    fun loadHotVoiceMenu() {
        subscribeTask(repository.backgroundVoiceList, object : BaseObserver<Response<BgVoiceModel>>(this) {
            override fun onSuccessResponse(response: Response<BgVoiceModel>) {
                // A success with null data returns here, so the screen hears nothing.
                val data = response.data ?: return
                view?.onGetHotVoiceMenu(data)
            }
        })
    }

    /**
     * Caches the lesson's media under the voice play key, so it can be played without a network.
     */
    fun loadMatterInfo(museId: Int, matterId: Int) {
        subscribeTask(repository.mdeiaVoice(1953, matterId), object : BaseObserver<Response<PolyVidModel>>(this) {
            override fun onSuccessResponse(response: Response<PolyVidModel>) {
                val data = response.data ?: return
                // The key is KEY_VOICE_PLAY formatted with the matter id as text. The stored value
                // is the model's toString.
                AppSharePref.saveString(String.format(AppSharePref.KEY_VOICE_PLAY, matterId.toString()), data.toString())
            }
        })
    }

    fun collect(museId: Int) {
        // Success and failure each call their own view method.
        subscribeTask(repository.favourite(RecentPlayRecordModel.TYPE_DAILY, museId), object : BaseObserver<Response<*>>(this) {
            override fun onSuccessResponse(response: Response<*>) {
                view?.onCollectSuccess()
            }

            override fun onFailResponse(e: ApiException?) {
                super.onFailResponse(e)
                view?.onCollectFailed()
            }
        })
    }

    fun cancelCollect(museId: Int) {
        // Mirrors collect, with separate success and failure view calls.
        subscribeTask(repository.cancelFavourite(RecentPlayRecordModel.TYPE_DAILY, museId), object : BaseObserver<Response<*>>(this) {
            override fun onSuccessResponse(response: Response<*>) {
                view?.onCancelCollectSuccess()
            }

            override fun onFailResponse(e: ApiException?) {
                super.onFailResponse(e)
                view?.onCancelCollectFailed()
            }
        })
    }

    /**
     * Uploads the play progress; the screen waits for no answer.
     */
    fun uploadVisitedRecord(render: MeditatingOfflineRender) {
        // Unlike the other requests, the observer is built without the presenter. Its success body
        // is empty, so nothing reaches the view.
        subscribeTask(repository.uploadPlayData(render), object : BaseObserver<Response<*>>() {
            override fun onSuccessResponse(response: Response<*>) {
            }
        })
    }

    /**
     * Callbacks the host screen implements; getActivity lets the screen hand over its activity,
     * which may be null.
     */
    interface PresenterView : HostView {
        fun onLoadError()
        fun onGetPlanList(list: MutableList<MediEverydayModel>)
        fun onGetHotVoiceMenu(bgVoiceModel: BgVoiceModel)
        fun onGetMuseInfo(list: MutableList<MediEverydayModel>)
        fun onCollectSuccess()
        fun onCollectFailed()
        fun onCancelCollectSuccess()
        fun onCancelCollectFailed()
        fun getActivity(): Activity?
    }
}
