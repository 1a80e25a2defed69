/*
 * Builds the playback request chains on MusePlayService. Every call passes the fixed value 1953,
 * and the three before-play calls also pass 1. Each chain ends in HttpResultThrowable, so
 * subscribers get ApiException errors. Only getPlay and getPlanPlay map results through
 * HttpResultFunc. The others return the raw Response, so any server code check is left to the
 * caller.
 */
package com.velmero.muse.model.http.repository;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.velmero.muse.model.entitiy.BgVoiceModel;
import com.velmero.muse.model.entitiy.MusePlayModel;
import com.velmero.muse.model.entitiy.PlanPlayModel;
import com.velmero.muse.model.entitiy.PlayDoneModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.http.httpresult.HttpResultFunc;
import com.velmero.muse.model.http.httpresult.HttpResultThrowable;
import com.velmero.muse.model.http.service.MusePlayService;
import com.velmero.muse.utils.AppContext;

import io.reactivex.Observable;

import javax.inject.Inject;

/**
 * MusePlayRepository
 * <p>
 * Description: 播放
 */
public class MusePlayRepository {

    @Inject
    MusePlayService service;

    @Inject
    public MusePlayRepository() {
        // The field has no initializer, so this always fetches the service from the app component.
        // When the repository is built through its factory, the members injector then overwrites
        // it.
        if (service == null) {
            service = AppContext.getAppComponent().getMusePlayService();
        }
    }

    /**
     * 播放课程接口
     */
    public Observable<Response> beforePlay(int id) {
        return service.beforePlay(1953, 1, id).onErrorResumeNext(new HttpResultThrowable<>());
    }

    /**
     * 播放引导课程接口
     */
    public Observable<Response> beforePlanPlay(int id, int lessonId) {
        return service.beforePlanPlay(1953, 1, id, lessonId).onErrorResumeNext(new HttpResultThrowable<>());
    }

    /**
     * 每日一训播放
     */
    public Observable<Response> beforeEverydayPlay(int courseId, int lessonId) {
        return service.beforeEverydayPlay(1953, 1, courseId, lessonId).onErrorResumeNext(new HttpResultThrowable<>());
    }

    /**
     * 课程播放
     */
    public Observable<MusePlayModel> getPlay(int courseId, String playSeq) {
        int lessonId = 0;
        int stageId = 0;
        // playSeq is JSON with lessonId and stageId, and each id keeps 0 if it cannot be read. For
        // example, {"lessonId":5} gives lessonId 5. A missing stageId fails to unbox inside the
        // try, so stageId stays 0. Invalid JSON leaves both at 0.
        if (!TextUtils.isEmpty(playSeq)) {
            try {
                JSONObject jsonObject1 = JSONObject.parseObject(playSeq);
                lessonId = (int) jsonObject1.getInteger("lessonId");
                stageId = (int) jsonObject1.getInteger("stageId");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return service.getPlay(1953, courseId, lessonId, stageId).map(new HttpResultFunc<>()).onErrorResumeNext(new HttpResultThrowable<>());
    }

    /**
     * 训练引导播放
     */
    public Observable<PlanPlayModel> getPlanPlay(int id, int lessonId) {
        return service.getPlanPlay(1953, id, lessonId).map(new HttpResultFunc<>()).onErrorResumeNext(new HttpResultThrowable<>());
    }

    /**
     * 完成课程
     */
    public Observable<Response> playDone(int courseId, boolean isReset) {
        return service.playDone(1953, courseId, isReset).onErrorResumeNext(new HttpResultThrowable<>());
    }

    /**
     * 完成训练引导完成接口
     */
    public Observable<Response<PlayDoneModel>> planPlayDone(int puzzleId, int lessonId, boolean isReset) {
        return service.planPlayDone(1953, puzzleId, lessonId, isReset).onErrorResumeNext(new HttpResultThrowable<>());
    }

    /**
     * 背景声列表
     */
    public Observable<Response<BgVoiceModel>> getBackgroundVoiceList() {
        return service.getBackgroundVoiceList(1953).onErrorResumeNext(new HttpResultThrowable<>());
    }
}
