/*
 * Issues a GET to whatever full URL is passed at call time, adding each map entry as a query
 * parameter, and yields an untyped Response.
 */
package com.velmero.muse.model.http.service;

import com.velmero.muse.model.entitiy.Response;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ThirdService {
    @GET
    Observable<Response> sendLog(@Url String url, @QueryMap Map<String, String> param);
}
