/*
 * Wraps the search endpoints of SearchService as RxJava Observables, one method per endpoint, each
 * passing its arguments through unchanged. Every method builds the same chain: the service call,
 * then a map through HttpResultAllFunc, then onErrorResumeNext with HttpResultThrowable. Because
 * the handler sits after the map, failures from the request and from the mapping step both reach
 * it.
 */
package com.velmero.muse.model.http.repository;

import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.PlanModel;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.http.httpresult.HttpResultAllFunc;
import com.velmero.muse.model.http.httpresult.HttpResultThrowable;
import com.velmero.muse.model.http.service.SearchService;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

/**
 * @description : 搜索相关
 */
public class SearchDataRepository {

    /**
     * Only field injection sets this, after construction; the constructor leaves it null, so an
     * instance made with plain new throws NullPointerException on its first call.
     */
    @Inject
    SearchService searchService;

    @Inject
    public SearchDataRepository() {

    }

    /**
     * Returns the plain Response type, where the searches below return list-typed responses.
     */
    public Observable<Response>deleteKeyWords(int userId){
       return searchService.deleteKeyWords(userId)
               .map(new HttpResultAllFunc<>())
               .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * page and pageSize go to the server exactly as given; no range check is made here.
     */
    public Observable<Response<List<ExerciseModel>>> searchExercise(int userId, String keyword, int page, int pageSize) {

        return searchService.searchExercise(userId, keyword, page, pageSize)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 搜索语音
     */
    public Observable<Response<List<PolyVidModel>>> searchVoice(int userId, String keyword, int page, int pageSize) {

        return searchService.searchVoice(userId, keyword, page, pageSize)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 搜索计划
     */
    public Observable<Response<List<PlanModel>>> searchPlan(int userId, String keyword, int page, int pageSize) {

        return searchService.searchPlan(userId, keyword, page, pageSize)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 试试看
     */
    public Observable<Response<List<String>>> getHotKeyWords(int userId) {
        return searchService.getHotKeyWords(userId)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 存搜索历史
     */
    public Observable<Response<List<String>>> saveKeyWord(int userId, String keyword) {
        return searchService.saveKeyWord(userId, keyword)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }
}
