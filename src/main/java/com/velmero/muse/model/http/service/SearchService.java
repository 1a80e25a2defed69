/*
 * Declares the search endpoints: hot words, saving and deleting the user's keywords, and paged
 * searches for meditations, plans and voices. saveKeyWord and deleteKeyWords are POSTs, yet they
 * pass their values only as URL query parameters and send no body. saveKeyWord parses the result
 * as a list of strings. Every search is paged with queryVo.page and queryVo.size.
 */
package com.velmero.muse.model.http.service;

import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.PlanModel;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.model.entitiy.Response;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 搜索 模块接口
 */
public interface SearchService {

    /**
     * 获取热词
     *
     * @param channelId
     * @return
     */
    @GET("/lingxikc/meditating/api/searchWords")
    Observable<Response<List<String>>> getHotKeyWords(@Query("channelId") int channelId);


    /**
     * 保存关键字
     *
     * @param channelId
     * @param keyword   关键词
     * @return
     */
    @POST("/lingxikc/mediVoice/api/saveKeyword")
    Observable<Response<List<String>>> saveKeyWord(@Query("channelId") int channelId, @Query("keyword") String keyword);


    /**
     * 删除用户最新关键字
     *
     * @param channelId
     * @return
     */
    @POST("/lingxikc/mediVoice/api/delKeyword")
    Observable<Response> deleteKeyWords(@Query("channelId") int channelId);


    /**
     * 搜索冥想接口
     *
     * @param channelId
     * @param keyword   搜索关键字
     * @param page      页
     * @param size      页面记录数
     * @return
     */
    @GET("/lingxikc/meditating/api/searchMeditating")
    Observable<Response<List<ExerciseModel>>> searchExercise(@Query("channelId") int channelId,
                                                    @Query("keyword") String keyword,
                                                    @Query("queryVo.page") int page, @Query("queryVo.size") int size);


    /**
     * This call sends the keyword as queryVo.keyword, whereas searchExercise sends a bare keyword.
     * Retrofit percent-encodes the value, so spaces and non-ASCII text are escaped, and a null
     * keyword leaves the parameter out.
     */
    @GET("/lingxikc/meditating/api/plan/searchPlanList")
    Observable<Response<List<PlanModel>>> searchPlan(@Query("channelId") int channelId,
                                            @Query("queryVo.keyword") String keyword,
                                            @Query("queryVo.page") int page, @Query("queryVo.size") int size);


    /**
     * 搜索语音接口
     *
     * @param channelId
     * @param keyword   搜索关键字
     * @param page      页
     * @param size      页面记录数
     * @return
     */
    @GET("/lingxikc/mediVoice/api/searchVoiceList")
    Observable<Response<List<PolyVidModel>>> searchVoice(@Query("channelId") int channelId,
                                                @Query("queryVo.keyword") String keyword,
                                                @Query("queryVo.page") int page, @Query("queryVo.size") int size);
}
