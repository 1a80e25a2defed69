/*
 * Loads data for the daily meditation screen from MuseRepository: a paged list of daily entries, a
 * single issue selected by id, and the background audio data. Each request goes through
 * toSubscribe and returns its result to a DailyMeditationView callback. Only the paged list uses
 * ProgressObserver2, while the other two use BaseObserver2.
 */
package com.velmero.muse.kotlincode.presenter

import com.velmero.muse.kotlincode.observer.BaseObserver as BaseObserver2
import com.velmero.muse.kotlincode.observer.ProgressObserver as ProgressObserver2
import com.velmero.muse.kotlincode.view.ivew.IView
import com.velmero.muse.model.entitiy.BgVoiceModel
import com.velmero.muse.model.entitiy.MediEverydayModel
import com.velmero.muse.model.entitiy.Response
import com.velmero.muse.model.http.repository.MuseRepository

class DailyMeditationPresenter : BasePresenter<DailyMeditationPresenter.DailyMeditationView>() {

    /**
     * Created on first access and shared by all three requests.
     */
    val repository: MuseRepository by lazy {
        MuseRepository()
    }

    //获取每日冥想专辑列表数据
    fun getEverydayMuseList2(page:Int,size:Int){
        toSubscribe(repository.getEverydayMuseList(page,size), object : ProgressObserver2<Response<List<MediEverydayModel>>>(this,getView()) {
            override fun onSuccessResponse(response: Response<List<MediEverydayModel>>) {
                // toMutableList copies the returned list, so the view gets a list it can change
                // without touching response.data.
                getView()!!.onGetEverydayMuseListSuccess(response.data.toMutableList())
            }
        })
    }
    //获取某一期每日冥想数据
    fun getEverydayMuseModel(id: Int,page:Int,size:Int){
        // Same repository call as the list, with id added to pick one issue; the result still
        // arrives as a list.
        toSubscribe(repository.getEverydayMuseList(page, size, id), object : BaseObserver2<Response<List<MediEverydayModel>>>() {
            override fun onSuccessResponse(response: Response<List<MediEverydayModel>>) {
                getView()!!.onGetEverydayModelSuccess(response.data.toMutableList())
            }
        })
    }

    //获取背景音频
    fun getBgVoiceData(){
        toSubscribe(repository.getBackgroundVoiceList(), object : BaseObserver2<Response<BgVoiceModel>>(){
            override fun onSuccessResponse(response: Response<BgVoiceModel>) {
                // The data is passed on as it is, with no null check.
                getView()!!.onGetBackBGVoiceSuccess(response.data)
            }
        })
    }

    interface DailyMeditationView : IView{
        //获取每日冥想列表成功
        fun onGetEverydayMuseListSuccess(list: MutableList<MediEverydayModel>)
        //获取某一期每日冥想数据成功
        fun onGetEverydayModelSuccess(model: MutableList<MediEverydayModel>)
        //获取背景音频成功
        fun onGetBackBGVoiceSuccess(bgVoiceModel: BgVoiceModel)
    }
}
