/*
 * Posts a caller-built request body to a fixed path and parses the reply directly as
 * UploadImgModel, without the Response wrapper.
 */
package com.velmero.muse.model.http.service;

import com.velmero.muse.model.entitiy.UploadImgModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UploadImgService {
    @POST("/ajax/ueditor.json")
    Observable<UploadImgModel> uploadImg(@Body RequestBody request);
}
