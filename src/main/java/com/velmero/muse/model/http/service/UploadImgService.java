package com.velmero.muse.model.http.service;

import com.velmero.muse.model.entitiy.UploadImgModel;

import io.reactivex.z;

import okhttp3.ac;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UploadImgService {
    /**
     * The body is read straight into UploadImgModel, not wrapped in Response like the other
     * services.
     */
    @POST("/ajax/ueditor.json")
    z<UploadImgModel> uploadImg(@Body ac request);
}
