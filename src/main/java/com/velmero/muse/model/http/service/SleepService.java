/*
 * Declares the Retrofit GET calls for the sleep features: saving a fall-asleep and wake-up record,
 * paging the sleep and wake voices, and reading recent records, alarm-clock counts, alarm-clock
 * history and a sleep-quality summary. Every call sends channelId as a query parameter. Each
 * returns an RxJava 2 Observable wrapping a Response, so no request goes out until a caller
 * subscribes. Parameters with the "queryVo." prefix are sent under those dotted names exactly as
 * written, so renaming a Java parameter changes nothing on the wire but editing the annotation
 * string does.
 */
package com.velmero.muse.model.http.service;

import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.SaveSleepRecordModel;
import com.velmero.muse.model.entitiy.SleepAidesHistoryVoice;
import com.velmero.muse.model.entitiy.SleepDuration;
import com.velmero.muse.model.entitiy.SleepHistoryTimeListModel;
import com.velmero.muse.model.entitiy.SleepTimeDataModel;
import com.velmero.muse.model.entitiy.SleepVoiceModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit generates the implementation, and each path is resolved against the base URL of the
 * Retrofit instance that creates it. Int query parameters are always sent, zero included. A String
 * parameter passed as null, such as realityEndTime on the save call, is left out of the URL by
 * Retrofit.
 */
public interface SleepService {

    /**
     * 保存入睡和唤醒记录
     *
     * @param channelId         渠道Id
     * @param fallSleepMatterId 入睡配置id
     * @param wakeUpId          唤醒配置id
     * @param startDate         开启时间
     * @param predictEndDate    预计结束时间
     * @param offTime           定时关闭时间
     */
    @GET("/lingxikc/meditating/api/saveFallAsleepAndRouseRecord")
    Observable<Response<SaveSleepRecordModel>> saveFallAsleepAndRouseRecord(@Query("channelId") int channelId,
                                                                   @Query("queryVo.fallSleepMatterId") int fallSleepMatterId,
                                                                   @Query("queryVo.rouseMatterId") int wakeUpId,
                                                                   @Query("queryVo.startTime") String startDate,
                                                                   @Query("queryVo.predictEndTime") String predictEndDate,
                                                                   @Query("queryVo.type") int type,
                                                                   @Query("queryVo.playType") int playType,
                                                                   @Query("queryVo.realityEndTime") String realityEndTime,
                                                                   @Query("queryVo.offTime") int offTime);

    /**
     * 获取入睡语音和唤醒语音
     *
     * @param channelId 渠道Id
     * @param page      页码
     * @param size      每页条数
     * @param type      睡眠类型
     */
    @GET("/lingxikc/meditating/api/getFallAsleepAndRouseList")
    Observable<Response<List<SleepVoiceModel>>> getFallAsleepAndRouseList(@Query("channelId") int channelId,
                                                                 @Query("queryVo.page") int page,
                                                                 @Query("queryVo.size") int size,
                                                                 @Query("queryVo.sleepType") int type);

    /**
     * Needs only the channel and returns a list of the recent sleep-aid voice history entries.
     */
    @GET("/lingxikc/meditating/api/getRecentRecord")
    Observable<Response<List<SleepAidesHistoryVoice>>> getRecentRecord(@Query("channelId") int channelId);

    /**
     * Scopes the count by startTime and endTime strings plus a year. No date formatting happens
     * here, so the strings go to the server exactly as the caller built them. The result is one
     * SleepTimeDataModel, not a list.
     */
    @GET("/lingxikc/meditating/api/getAlarmClockRecordCount")
    Observable<Response<SleepTimeDataModel>> getAlarmClockRecordCount(@Query("channelId") int channelId,
                                                             @Query("startTime") String startTime,
                                                             @Query("endTime") String endTime,
                                                             @Query("year") int year);

    /**
     * 获取闹钟和历史数据
     *
     * @param limit 请求条数
     * @param start 偏移量
     */
    @GET("/lingxikc/meditating/api/getAlarmClockRecordList")
    Observable<Response<List<SleepHistoryTimeListModel>>> getAlarmClockRecordList(@Query("channelId") int channelId,
                                                                         @Query("limit") int limit,
                                                                         @Query("start") int start);

    /**
     * Needs only the channel and yields a single SleepDuration summary.
     */
    @GET("/lingxikc/meditating/api/sleepQualityCount")
    Observable<Response<SleepDuration>> sleepQualityCount(@Query("channelId") int channelId);


}
