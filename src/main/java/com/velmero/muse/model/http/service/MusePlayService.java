/*
 * Declares the Retrofit endpoints around playback: getPlay fetches the file for a meditation
 * within a section and stage, getBackgroundVoiceList and everydayModule load supporting data, and
 * getEverydayMuseList pages the daily-listen list. Playback calls come in three pairs, one per
 * kind of content: beforePlay and playDone for a single meditation, beforeEverydayPlay and
 * everydayPlayDone for the daily listen, and beforePlanPlay and planPlayDone for a plan. Each
 * before call carries an int flag and the item's ids. Each done call carries a boolean notIncr,
 * which is sent as "true" or "false". The plain playDone returns a raw Response, while the
 * everyday and plan done calls parse a PlayDoneModel.
 */
package com.velmero.muse.model.http.service;

import com.velmero.muse.model.entitiy.BgVoiceModel;
import com.velmero.muse.model.entitiy.MediEverydayModel;
import com.velmero.muse.model.entitiy.MusePlayModel;
import com.velmero.muse.model.entitiy.PlanPlayModel;
import com.velmero.muse.model.entitiy.PlayDoneModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.WidgetEverydayModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 冥想播放 模块接口
 */
public interface MusePlayService {

    /**
     * 播放之前调用接口
     *
     * @param channelId
     * @param meditatingId
     * @return
     */
    @GET("/lingxikc/meditating/api/beforePlay")
    Observable<Response> beforePlay(@Query("channelId") int channelId, @Query("flag") int flag,
                           @Query("meditatingId") int meditatingId);



    /**
     * 播放成功之后调用接口
     *
     * @param channelId
     * @param id
     * @return
     */
    @GET("/lingxikc/meditating/api/playDone")
    Observable<Response> playDone(@Query("channelId") int channelId, @Query("meditatingId") int id, @Query("notIncr") boolean notIncr);

    /**
     * This is the daily-listen version of playDone. It identifies the item by both everydayId and
     * meditatingId, for example everydayPlayDone(c, 3, 12, false) sends
     * everydayId=3&meditatingId=12&notIncr=false. Unlike playDone in this interface, it parses the
     * result as PlayDoneModel, as planPlayDone does.
     */
    @GET("/lingxikc/meditating/api/everydayPlayDone")
    Observable<Response<PlayDoneModel>> everydayPlayDone(@Query("channelId") int channelId, @Query("everydayId") int id, @Query("meditatingId") int meditatingId, @Query("notIncr") boolean notIncr);

    /**
     * 获取背景音列表
     *
     * @return
     */
    @GET("/lingxikc/mediVoice/api/backgroundVoiceList")
    Observable<Response<BgVoiceModel>> getBackgroundVoiceList(@Query("channelId") int channelId);

    /**
     * 获取播放文件
     *
     * @param channelId
     * @param id
     * @return
     */
    @GET("/lingxikc/meditating/api/play")
    Observable<Response<MusePlayModel>> getPlay(@Query("channelId") int channelId, @Query("id") int id, @Query("sectionId") int sectionId, @Query("stageId") int stageId);

    /**
     * 获取每日一听列表
     *
     * @param channelId
     * @param page
     * @param size
     * @return
     */
    @GET("/lingxikc/meditating/api/everyday/list")
    Observable<Response<List<MediEverydayModel>>> getEverydayMuseList(@Query("channelId") int channelId, @Query("queryVo.page") int page, @Query("queryVo.size") int size, @Query("queryVo.id") int id);
    /**
     * 获取每日一听列表
     *
     * @param channelId
     * @param page
     * @param size
     * @return
     */
    @GET("/lingxikc/meditating/api/everyday/list")
    Observable<Response<List<MediEverydayModel>>> getEverydayMuseList(@Query("channelId") int channelId, @Query("queryVo.page") int page, @Query("queryVo.size") int size);


    /**
     * 每日一听播放之前调用
     *
     * @param channelId
     * @return
     */
    @GET("/lingxikc/meditating/api/everyday/beforePlay")
    Observable<Response> beforeEverydayPlay(@Query("channelId") int channelId, @Query("flag") int flag, @Query("id") int id,@Query("meditatingId") int meditatingId);

    /**
     * 打开界面查询每日一听模块信息
     *
     * @param channelId
     * @return
     */
    @GET("/lingxikc/meditating/api/open/everydayModule")
    Observable<Response<WidgetEverydayModel>> everydayModule(@Query("channelId") int channelId);


    /**
     * 计划冥想 点击播放之前调用接口
     */
    @GET("/lingxikc/meditating/api/plan/beforePlay")
    Observable<Response> beforePlanPlay(@Query("channelId") int channelId, @Query("flag") int flag, @Query("planId") int planId, @Query("meditatingId") int meditatingId);

    /**
     * 计划冥想 播放成功之后调用接口
     */
    @GET("/lingxikc/meditating/api/plan/planPlayDone")
    Observable<Response<PlayDoneModel>> planPlayDone(@Query("channelId") int channelId, @Query("planId") int planId, @Query("meditatingId") int meditatingId, @Query("notIncr") boolean notIncr);

    /**
     * 获取计划冥想信息接口
     */
    @GET("/lingxikc/meditating/api/plan/planPlay")
    Observable<Response<PlanPlayModel>> getPlanPlay(@Query("channelId") int channelId, @Query("planId") int planId, @Query("meditatingId") int meditatingId);
}
