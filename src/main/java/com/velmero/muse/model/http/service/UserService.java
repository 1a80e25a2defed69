package com.velmero.muse.model.http.service;

import com.velmero.muse.model.entitiy.CheckMoreAccountModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.UserBindModel;
import com.velmero.muse.model.entitiy.UserModel;

import io.reactivex.z;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ac;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Most POSTs take a body the caller builds, so field names and encoding live with the caller. Some
 * methods share a path and differ only in what is sent. bindPhone and changeBindPhone both hit
 * bindphone.json. checkMoreAccount and checkMoreAccountThird hit the same v6 path with different
 * query sets. updateUserProfile sends a single body, while updateAvatarProfile sends multipart
 * parts to the same URL. Overseas flows use their own endpoints.
 */
public interface UserService {
    /**
     * 获取验证码
     */
    @POST("/v5/yi/send-validcode.json")
    z<Response> getVerificationCode(@Body ac request);

    /**
     * 获取验证码
     */
    @POST("/v5/yi/send-modify-validcode.json")
    z<Response> getModifyVerificationCode(@Body ac request);

    /**
     * 手机号登录
     */
    @POST("/v5/yi/phone-validcode-login.json")
    z<Response<UserModel>> doLoginByPhone(@Body ac request);

    /**
     * 获取验证码
     */
    @POST("/v5/yi/send-overseas-validcode.json")
    z<Response> getOverseasVerificationCode(@Body ac request);

    /**
     * 手机号登录
     */
    @POST("/v5/yi/overseas-phone-validcode-login.json")
    z<Response<UserModel>> doOverseasLoginByPhone(@Body ac request);

    /**
     * 邮箱登录
     */
    @POST("/v5/yi/authenticate.json")
    z<Response<UserModel>> doLoginByEmail(@Body ac request);

    /**
     * 第三方登录
     */
    @POST("/v5/yi/user-oauth-login.json")
    z<Response<UserModel>> doLoginByOauth(@Body ac request);

    /**
     * 第三方登录（绑定手机）
     */
    @POST("/v5/yi/user-oauth-bind-phone.json")
    z<Response<UserModel>> oAuthbindPhone(@Body ac request);



    /**
     * 海外用户第三方登录（绑定手机）
     */
    @POST("/v5/yi/overseas-user-oauth-bind-phone.json")
    z<Response<UserModel>> doOverseasBindPhone(@Body ac request);

    /**
     * 海外用户更换绑定手机
     */
    @POST("/v5/yi/overseas-user-change-bind-phone.json")
    z<Response<String>> doOverseasChangeBindPhone(@Body ac request);



    /**
     * 第三方登录(更换绑定手机)
     */
    @POST("/v5/yi/bindphone.json")
    z<Response> changeBindPhone(@Body ac request);

    /**
     * 判断是否存在其他用户
     */
    @GET("/v6/yi/check-more-account.json")
    z<Response<CheckMoreAccountModel>> checkMoreAccount(@Query("phone") String phone,
                                                        @Query("area") String area, @Query("_version") String version);

    /**
     * 判断是否存在其他用户(第三方绑定)
     */
    @GET("/v6/yi/check-more-account.json")
    z<Response<CheckMoreAccountModel>> checkMoreAccountThird(@Query("phone") String phone,
                                                             @Query("union_id") String unionId,
                                                             @Query("flag") String flag,
                                                             @Query("_version") String version);

    /**
     * 绑定手机
     */
    @POST("/v5/yi/bindphone.json")
    z<Response> bindPhone(@Body ac request);

    /**
     * 获取用户绑定信息
     */
    @GET("/v5/yi/get-user-bindinfo.json")
    z<Response<UserBindModel>> getUserBindInfo(@Query("token") String token);

    /**
     * 绑定第三方账号
     */
    @POST("/v5/yi/change-snsbind.json")
    z<Response<UserBindModel>> bindThirdAccount(@Body ac request);

    /**
     *【修改用户信息】
     */
    @POST("/v5/yi/update-user-profile.json")
    z<Response<UserModel>> updateUserProfile(@Body ac request);

    /**
     * 修改头像
     */
    @Multipart
    @POST("/v5/yi/update-user-profile.json")
    z<Response<UserModel>> updateAvatarProfile(@Part List<MultipartBody.Part> parts);
}
