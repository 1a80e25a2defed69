/*
 * Declares the Retrofit endpoints of the user ("我的") module: channel login, home info, play
 * records, badges, profile saving and reading, account cancellation, prompts and VIP base info.
 * Each method returns an RxJava Observable that wraps the shared Response envelope, typed by the
 * data it carries or left raw when only the status matters. With the RxJava call adapter, the
 * request is sent only when the Observable is subscribed. Paths begin with "/", so Retrofit
 * resolves them against the host root of the base URL. channelId is a String in some methods and
 * an int in others, and a null String query such as the optional userKey is left out of the URL.
 */
package com.velmero.muse.model.http.service;

import com.velmero.muse.model.entitiy.MineHomeInfo;
import com.velmero.muse.model.entitiy.MyBadgeDetailsModel;
import com.velmero.muse.model.entitiy.MyBadgeModel;
import com.velmero.muse.model.entitiy.PromptModel;
import com.velmero.muse.model.entitiy.RecordModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.UserMuseBaseModel;
import com.velmero.muse.model.entitiy.UserPageModel;
import com.velmero.muse.model.entitiy.UserVipModel;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 我的 模块接口
 */
public interface KcUserService {

    /**
     * 快创登录接口
     *
     * @return
     */
    @GET("/lingxikc/user/channeluser/index")
    Observable<Response> kcLogin(@Query("channelId") String pid, @Query("userId") String userId);

    /**
     * @param channelId
     * @param userKey   用户id，非必传
     * @return
     */
    @GET("/lingxikc/meditating/api/myHomeInfo")
    Observable<Response<MineHomeInfo>> getMyHomeInfo(@Query("channelId") String channelId, @Query("userKey") String userKey);





    /**
     * 获取播放记录列表
     *
     * @param page
     * @param size
     */
    @GET("/lingxikc/meditating/api/getPlayRecordList")
    Observable<Response<RecordModel>> getPlayRecordList(@Query("channelId") int channelId, @Query("page") int page, @Query("size") int size);


    /**
     * 校验用户key,并授权
     *
     * @return
     */
    @GET("/lingxikc/mediUser/api/checkNewUserKey")
    Observable<Response<Boolean>> checkNewUserKey(@Query("channelId") int id);

    /**
     * 查询勋章列表、佩戴的勋章
     */
    @GET("/lingxikc/meditating/api/queryMediBadge")
    Observable<Response<List<MyBadgeModel>>> getMyBadgeList(@Query("channelId") int channelId);


    /**
     * 查看他人勋章列表和详情:
     *
     * @param channelId
     * @param userKey
     * @return
     */
    @GET("/lingxikc/meditating/api/badge/list")
    Observable<Response<MyBadgeDetailsModel>> getBadgeList(@Query("channelId") int channelId, @Query("userKey") String userKey);


    /**
     * 查询勋章详情列表
     *
     * @param channelId
     * @param type      勋章类别
     * @return
     */
    @GET("/lingxikc/meditating/api/badge/details")
    Observable<Response<List<MyBadgeModel>>> getBadgeDetails(@Query("channelId") int channelId, @Query("emblem") String type);


    /**
     * 修改用户信息接口
     *
     * @param body
     * @return
     */
    @POST("/lingxikc/mediUser/api/save")
    Observable<Response> saveUserProfile(@Body RequestBody body);

    /**
     * 获取用户信息
     *
     * @return
     */
    @GET("/lingxikc/mediUser/api/info")
    Observable<Response<UserMuseBaseModel>> mdeiaUser(@Query("channelId") int channelId);

    /**
     * 我的-注销账号
     */
    @GET("/lingxikc/meditating/api/userCancel")
    Observable<Response> logOffAccount(@Query("channelId") int channelId);

    /**
     * 检测是否可以注销账号
     */
    @GET("/lingxikc/meditating/api/checkUserCancel")
    Observable<Response> checkIfCanLogOff(@Query("channelId") int channelId);

    /**
     * 他人勋章列表
     */
    @GET("/lingxikc/meditating/api/badge/details")
    Observable<Response<List<MyBadgeModel>>> getUserBadgeDetails(@Query("channelId") int channelId,
                                                        @Query("emblem") String emblem,
                                                        @Query("userKey") String userKey);

    /**
     * 查看他人主页信息
     *
     * @param channelId
     * @param userKey
     * @return
     */
    @GET("/lingxikc/meditating/api/home")
    Observable<Response<UserPageModel>> getHomePageInfo(@Query("channelId") int channelId,
                                               @Query("queryVo.userKey") String userKey);


    //----------------------my 提示---------------
    @GET("/lingxikc/meditating/api/myPrompt")
    Observable<Response<PromptModel>> getMyPrompt(@Query("channelId") String channelId,
                                         @Query("userKey") String userKey);

    /**
     * This is the counterpart of getMyPrompt on the myPrompt endpoints, and it takes an objectName
     * instead of a userKey. It returns a raw Response, so callers only get the status envelope
     * back. Like getMyPrompt, it passes channelId as a String, while most methods here take an
     * int.
     */
    @GET("/lingxikc/meditating/api/clearMyPrompt")
    Observable<Response> clearMyPrompt(@Query("channelId") String channelId,
                              @Query("objectName") String objectName);

    /**
     * This call reads from the user/api path rather than mediUser/api, and parses the data as
     * UserVipModel. Both arguments are ints, so they are always sent, and 0 appears in the URL as
     * 0 instead of being left out.
     */
    @GET("/lingxikc/user/api/getBaseInfo")
    Observable<Response<UserVipModel>> mediVipUserInfo(@Query("channelId") int channelId, @Query("vipType") int vipType);
}
