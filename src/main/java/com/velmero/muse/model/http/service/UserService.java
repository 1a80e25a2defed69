/*
 * Declares the Retrofit calls for account work: sending verification codes, logging in by phone,
 * email or third-party account, binding or changing a phone or third-party account, checking for
 * other accounts, and updating the profile or avatar. Most calls are POSTs whose body the caller
 * builds as a RequestBody, so the field names and encoding live with the caller and not here.
 * Replies are RxJava 2 Observables of Response. They are typed as UserModel, UserBindModel,
 * CheckMoreAccountModel or String where data comes back, and left raw otherwise. The overseas
 * variants post to their own paths, separate from the domestic ones.
 */
package com.velmero.muse.model.http.service;

import com.velmero.muse.model.entitiy.CheckMoreAccountModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.UserBindModel;
import com.velmero.muse.model.entitiy.UserModel;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Several methods share a path. bindPhone and changeBindPhone post to the same bindphone path.
 * checkMoreAccount and checkMoreAccountThird query the same check path with different parameter
 * sets. updateUserProfile and updateAvatarProfile both post to the profile path, the second as
 * multipart parts. A null String query such as area or version is dropped from the URL by
 * Retrofit. Nothing is sent until the returned Observable is subscribed.
 */
public interface UserService {
    /**
     * 获取验证码
     */
    @POST("/v5/yi/send-validcode.json")
    Observable<Response> getVerificationCode(@Body RequestBody request);

    /**
     * 获取验证码
     */
    @POST("/v5/yi/send-modify-validcode.json")
    Observable<Response> getModifyVerificationCode(@Body RequestBody request);

    /**
     * 手机号登录
     */
    @POST("/v5/yi/phone-validcode-login.json")
    Observable<Response<UserModel>> doLoginByPhone(@Body RequestBody request);

    /**
     * 获取验证码
     */
    @POST("/v5/yi/send-overseas-validcode.json")
    Observable<Response> getOverseasVerificationCode(@Body RequestBody request);

    /**
     * 手机号登录
     */
    @POST("/v5/yi/overseas-phone-validcode-login.json")
    Observable<Response<UserModel>> doOverseasLoginByPhone(@Body RequestBody request);

    /**
     * 邮箱登录
     */
    @POST("/v5/yi/authenticate.json")
    Observable<Response<UserModel>> doLoginByEmail(@Body RequestBody request);

    /**
     * 第三方登录
     */
    @POST("/v5/yi/user-oauth-login.json")
    Observable<Response<UserModel>> doLoginByOauth(@Body RequestBody request);

    /**
     * 第三方登录（绑定手机）
     */
    @POST("/v5/yi/user-oauth-bind-phone.json")
    Observable<Response<UserModel>> oAuthbindPhone(@Body RequestBody request);



    /**
     * 海外用户第三方登录（绑定手机）
     */
    @POST("/v5/yi/overseas-user-oauth-bind-phone.json")
    Observable<Response<UserModel>> doOverseasBindPhone(@Body RequestBody request);

    /**
     * 海外用户更换绑定手机
     */
    @POST("/v5/yi/overseas-user-change-bind-phone.json")
    Observable<Response<String>> doOverseasChangeBindPhone(@Body RequestBody request);



    /**
     * 第三方登录(更换绑定手机)
     */
    @POST("/v5/yi/bindphone.json")
    Observable<Response> changeBindPhone(@Body RequestBody request);

    /**
     * 判断是否存在其他用户
     */
    @GET("/v6/yi/check-more-account.json")
    Observable<Response<CheckMoreAccountModel>> checkMoreAccount(@Query("phone") String phone,
                                                        @Query("area") String area, @Query("_version") String version);

    /**
     * 判断是否存在其他用户(第三方绑定)
     */
    @GET("/v6/yi/check-more-account.json")
    Observable<Response<CheckMoreAccountModel>> checkMoreAccountThird(@Query("phone") String phone,
                                                             @Query("union_id") String unionId,
                                                             @Query("flag") String flag,
                                                             @Query("_version") String version);

    /**
     * 绑定手机
     */
    @POST("/v5/yi/bindphone.json")
    Observable<Response> bindPhone(@Body RequestBody request);

    /**
     * 获取用户绑定信息
     */
    @GET("/v5/yi/get-user-bindinfo.json")
    Observable<Response<UserBindModel>> getUserBindInfo(@Query("token") String token);

    /**
     * 绑定第三方账号
     */
    @POST("/v5/yi/change-snsbind.json")
    Observable<Response<UserBindModel>> bindThirdAccount(@Body RequestBody request);

    /**
     *【修改用户信息】
     */
    @POST("/v5/yi/update-user-profile.json")
    Observable<Response<UserModel>> updateUserProfile(@Body RequestBody request);

    /**
     * 修改头像
     */
    @Multipart
    @POST("/v5/yi/update-user-profile.json")
    Observable<Response<UserModel>> updateAvatarProfile(@Part List<MultipartBody.Part> parts);
}
