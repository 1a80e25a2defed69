/*
 * Fetches raw resources from caller-supplied full URLs, parsed directly rather than wrapped in the
 * Response envelope.
 */
package com.velmero.muse.model.http.service;

import com.velmero.muse.model.entitiy.SettingConfigModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 设置
 */
public interface SettingService {

    @GET
    Observable<SettingConfigModel> getSetting(@Url String url);

    @GET
    Observable<String> getPolyvPlayerDate(@Url String param);
}
