/*
 * Declares the Retrofit endpoints of the meditation module: home page, tags and lists, detail,
 * joining and leaving meditations and plans, follow lists, favourites, sentiment posts with
 * comments, topics, custom practice settings, ads, voices and plans. Reads are GETs whose query
 * names often carry a "queryVo." or "play." prefix. Writes such as pay, like, collect and publish
 * take an okhttp RequestBody that the caller must build. Some paths are reached by more than one
 * method with different result types, for example checkIsJoin is parsed as a list of ExerciseModel
 * or of PlayRecordModel, so the method chosen decides the parse. A null Integer or String query is
 * dropped from the URL.
 */
package com.velmero.muse.model.http.service;

import com.velmero.muse.model.entitiy.AdvertSpaceModel;
import com.velmero.muse.model.entitiy.AdvertisementModel;
import com.velmero.muse.model.entitiy.CommentModel;
import com.velmero.muse.model.entitiy.CommentSecondModel;
import com.velmero.muse.model.entitiy.CommentUserInfoModel;
import com.velmero.muse.model.entitiy.CommunitySummaryModel;
import com.velmero.muse.model.entitiy.ExerciseDetailModel;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.ExerciseSettingListModel;
import com.velmero.muse.model.entitiy.FollowDataModel;
import com.velmero.muse.model.entitiy.FollowerStatusModel;
import com.velmero.muse.model.entitiy.MainPageModel;
import com.velmero.muse.model.entitiy.MediEverydayModel;
import com.velmero.muse.model.entitiy.MuseTagModel;
import com.velmero.muse.model.entitiy.MyFavoritesModel;
import com.velmero.muse.model.entitiy.PayFailModel;
import com.velmero.muse.model.entitiy.PlanDetailModel;
import com.velmero.muse.model.entitiy.PlanModel;
import com.velmero.muse.model.entitiy.PlayDoneModel;
import com.velmero.muse.model.entitiy.PlayRecordModel;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.model.entitiy.PolyvPlayInfoModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.SentimentModel;
import com.velmero.muse.model.entitiy.TopicLastListModel;
import com.velmero.muse.model.entitiy.TopicModel;
import com.velmero.muse.model.entitiy.TopicRateCollectionModel;
import com.velmero.muse.model.entitiy.UserPageSentimentListModel;
import com.velmero.muse.model.entitiy.VipModel;
import com.velmero.muse.model.entitiy.VoiceDataModel;
import com.velmero.muse.model.entitiy.VoiceTagModel;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 冥想 模块接口
 */
public interface MuseService {

    /**
     * 首页-数据
     *
     * @param channelId
     * @return
     */
    @GET("/lingxikc/meditating/api/index")
    Observable<Response<MainPageModel>> mainPageData(@Query("channelId") int channelId);

    /**
     * 冥想特性接口
     *
     * @param channelId
     * @param page
     * @param size
     * @return
     */
    @GET("/lingxikc/meditating/api/getFeaturedList")
    Observable<Response<List<ExerciseModel>>> museFeatureList(@Query("channelId") int channelId,
                                                     @Query("queryVo.page") int page, @Query("queryVo.size") int size);


    /**
     * 查询冥想标签接口
     *
     * @param channelId
     * @return
     */
    @GET("/lingxikc/meditating/api/tagList")
    Observable<Response<List<MuseTagModel>>> tagList(@Query("channelId") int channelId);

    /**
     * 标签-冥想列表查询
     *
     * @param channelId
     * @param page
     * @param size
     * @param practiceLevel 练习难度
     * @param sortType      排序类型
     * @param tagId         标签列表
     * @return
     */
    @GET("/lingxikc/meditating/api/meditatingTagList")
    Observable<Response<List<ExerciseModel>>> meditatingTagList(@Query("channelId") int channelId,
                                                       @Query("queryVo.page") int page, @Query("queryVo.size") int size,
                                                       @Query("queryVo.practiceLevel") Integer practiceLevel, @Query("queryVo.sortType") int sortType,
                                                       @Query("queryVo.tagId") String tagId);

    /**
     * 获取冥想详情
     *
     * @param channelId
     * @param id
     * @return
     */
    @GET("/lingxikc/meditating/api/detail")
    Observable<Response<ExerciseDetailModel>> getExerciseDetailById(@Query("channelId") int channelId, @Query("id") int id);


    /**
     * 查询我的冥想
     *
     * @param channelId
     * @param params
     * @return
     */
    @GET("/lingxikc/meditating/api/checkIsJoin")
    Observable<Response<List<ExerciseModel>>> checkMuseIsJoin(@Query("channelId") int channelId, @QueryMap HashMap<String, String> params);


    /**
     * 查询我的计划
     *
     * @param channelId
     * @param params
     * @return
     */
    @GET("/lingxikc/meditating/api/checkIsJoin")
    Observable<Response<List<PlayRecordModel>>> checkIsJoin(@Query("channelId") int channelId, @QueryMap HashMap<String, String> params);


    /**
     * 退出冥想
     *
     * @param channelId
     * @param id
     * @return
     */
    @GET("/lingxikc/meditating/api/exitMeditating")
    Observable<Response> exitMuse(@Query("channelId") int channelId, @Query("id") int id);

    /**
     * 退出计划
     *
     * @param channelId
     * @param id
     * @return
     */
    @GET("/lingxikc/meditating/api/plan/exitPlan")
    Observable<Response> exitPlan(@Query("channelId") int channelId, @Query("id") int id);

    /**
     * 重新加入计划
     *
     * @param channelId
     * @param id
     * @return
     */
    @GET("/lingxikc/meditating/api/plan/joinAgainPlan")
    Observable<Response> reJoinPlan(@Query("channelId") int channelId, @Query("id") int id);

    /**
     * 点击冥想后，判断是否是会员，选择播放界面
     *
     * @param channelId
     * @return
     */
    @GET("/lingxikc/user/api/vip")
    Observable<Response<VipModel>> getVip(@Query("channelId") int channelId, @Query("vipId") int vipId);

    /**
     * 获取支付失败弹窗信息
     *
     * @param channelId
     * @return
     */
    @GET("/lingxikc/meditating/api/payFailPopup")
    Observable<Response<PayFailModel>> getFailedMsg(@Query("channelId") int channelId);

    /**
     * 获取关注列表
     *
     * @param channelId
     * @param userKey
     * @param lastUserKey
     * @param size
     * @return
     */
    @GET("/lingxikc/meditating/api/getUserConcern")
    Observable<Response<List<FollowDataModel>>> getFollow(@Query("channelId") int channelId,
                                                 @Query("queryVo.userKey") String userKey,
                                                 @Query("queryVo.lastUserKey") String lastUserKey,
                                                 @Query("queryVo.size") int size);

    /**
     * 获取粉丝列表
     *
     * @param channelId
     * @param userKey
     * @param lastUserKey
     * @param size
     * @return
     */
    @GET("/lingxikc/meditating/api/getUserFollower")
    Observable<Response<List<FollowDataModel>>> getUserFans(@Query("channelId") int channelId,
                                                   @Query("queryVo.userKey") String userKey,
                                                   @Query("queryVo.lastUserKey") String lastUserKey,
                                                   @Query("queryVo.size") int size);

    /**
     * 关注
     */
    @GET("/lingxikc/meditating/api/follower")
    Observable<Response<FollowerStatusModel>> follow(@Query("channelId") int channelId,
                              @Query("queryVo.userKey") String userKey);

    /**
     * 取消关注
     */
    @GET("/lingxikc/meditating/api/defriend")
    Observable<Response<FollowerStatusModel>> defreiend(@Query("channelId") int channelId,
                                 @Query("queryVo.userKey") String userKey);

    /**
     * 收藏/查询下自定义列表
     *
     * @param channelId
     * @return
     */
    @GET("/lingxikc/meditating/api/collectList")
    Observable<Response<List<MyFavoritesModel>>> getMyFavoritesList(@Query("channelId") int channelId);

    /**
     * 下单支付
     *
     * @param body
     * @return
     */
    @POST("/lingxikc/meditating/api/pay")
    Observable<Response> placeOrder(@Body RequestBody body);

    /**
     * 获取PolyV查询参数
     *
     * @param channelId
     * @param matterId
     * @param polyvVId
     * @return
     */
    @GET("/lingxikc/meditating/api/polyvPlayInfo")
    Observable<Response<PolyvPlayInfoModel>> getPolyvPlayInfo(@Query("channelId") int channelId,
                                                     @Query("play.matterId") int matterId,
                                                     @Query("play.polyvVId") String polyvVId);

    /**
     * 查询推荐的情绪
     *
     * @param channelId
     * @param page
     * @param size
     * @return
     */
    @GET("/lingxikc/meditating/api/getRecommendMediRate")
    Observable<Response<List<SentimentModel>>> getRecommendMediRate(@Query("channelId") int channelId,
                                                           @Query("queryVo.page") int page,
                                                           @Query("queryVo.size") int size);

    /**
     * 查询关注的情绪
     */
    @GET("/lingxikc/meditating/api/getConcernMediRate")
    Observable<Response<List<SentimentModel>>> getConcernMediRate(@Query("channelId") int channelId,
                                                         @Query("queryVo.page") int page,
                                                         @Query("queryVo.size") int size);

    /**
     * 查询情绪大学列表
     *
     * @param channelId
     * @param objectName
     * @param matterId   冥想id
     * @param page       页
     * @param size       数量
     * @return
     */
    @GET("/lingxikc/meditating/api/getMeditatingCollegeRate")
    Observable<Response<List<SentimentModel>>> getMeditatingCollegeRate(@Query("channelId") int channelId,
                                                               @Query("objectName") String objectName,
                                                               @Query("meditatingId") int matterId,
                                                               @Query("page") int page,
                                                               @Query("size") int size);

    /**
     * 查询情绪详情
     *
     * @param channelId
     * @param rateId    情绪ID
     * @return
     */
    @GET("/lingxikc/meditating/api/getMediRateDetail")
    Observable<Response<SentimentModel>> getMediRateDetail(@Query("channelId") int channelId,
                                                  @Query("rateId") int rateId);

    /**
     * 获取评论列表
     *
     * @param channelId
     * @param rateId    情绪ID
     * @param page
     * @param size
     * @return
     */
    @GET("/lingxikc/meditating/api/getMediRateCommentList")
    Observable<Response<List<CommentModel>>> getCommentList(@Query("channelId") int channelId,
                                                   @Query("rateId") int rateId,
                                                   @Query("page") int page,
                                                   @Query("size") int size);

    /**
     * 获取评论列表头部头像获取用户头像列表
     *
     * @param channelId
     * @param params
     * @return
     */
    @GET("/lingxikc/meditating/api/getMediRateUserList")
    Observable<Response<List<CommentUserInfoModel>>> getCommentUserInfoList(@Query("channelId") int channelId,
                                                                   @QueryMap HashMap<String, String> params);


    /**
     * 获取二级评论列表
     *
     * @param channelId
     * @param commentId 评论ID
     * @param page
     * @param size
     * @return
     */
    @GET("/lingxikc/meditating/api/getMediSecondaryCommentList")
    Observable<Response<List<CommentSecondModel>>> getSecondCommentList(@Query("channelId") int channelId,
                                                               @Query("commentId") int commentId,
                                                               @Query("page") int page,
                                                               @Query("size") int size);

    /**
     * 获取评论详情
     *
     * @param channelId
     * @param commentId 评论ID
     * @return
     */
    @GET("/lingxikc/meditating/api/getMediRateCommentDetail")
    Observable<Response<CommentModel>> getCommentDeatil(@Query("channelId") int channelId,
                                               @Query("commentId") int commentId);


    /**
     * 点赞评论和子评论
     * 评论类型：1-探讨 2-评论
     *
     * @param body
     * @return
     */
    @POST("/lingxikc/meditating/api/likeComment")
    Observable<Response> likeComment(@Body RequestBody body);

    /**
     * 收藏评论和子评论
     * 评论类型：1-探讨 2-评论
     *
     * @param body
     * @return
     */
    @POST("/lingxikc/meditating/api/collectComment")
    Observable<Response> collect(@Body RequestBody body);


    /**
     * 评论社群发布
     *
     * @param body
     * @return
     */
    @POST("/lingxikc/meditating/api/publishRateComment")
    Observable<Response> publishComment(@Body RequestBody body);

    /**
     * 上传播放数据接口
     *
     * @param body
     * @return
     */
    @POST("/lingxikc/meditating/api/visited")
    Observable<Response> uploadPlayData(@Body RequestBody body);

    /**
     * 社群首页总
     *
     * @param channelId
     * @return
     */
    @GET("/lingxikc/meditating/api/community")
    Observable<Response<CommunitySummaryModel>> getCommunitySummary(@Query("channelId") int channelId);

    /**
     * 话题
     *
     * @param body channelId  渠道id
     *             page 页码
     *             size 每页记录数
     * @return
     */
    @POST("/lingxikc/meditating/api/topic/list")
    Observable<Response<List<TopicModel>>> getTopicList(@Body RequestBody body);


    /**
     * 话题头部
     *
     * @param body channelId  渠道id
     *             page 页码
     *             size 每页记录数
     * @return
     */
    @POST("/lingxikc/meditating/api/topic/listWithLast")
    Observable<Response<TopicLastListModel>> getLastTopicList(@Body RequestBody body);

    /**
     * 话题收集
     *
     * @param channelId  渠道id
     * @param id         话题id
     * @param page       页码
     * @param size       每页记录数
     * @param recommends 是否推荐（1:推荐，0:未推荐）
     * @return
     */
    @GET("/lingxikc/meditating/api/topic/collection")
    Observable<Response<TopicRateCollectionModel>> getTopicRateCollection(@Query("channelId") int channelId,
                                                                 @Query("queryVo.id") int id,
                                                                 @Query("queryVo.page") int page,
                                                                 @Query("queryVo.size") int size,
                                                                 @Query("queryVo.isRecommend") int recommends);

    /**
     * 举报
     *
     * @param channelId
     * @param rateId
     * @return
     */
    @GET("/lingxikc/meditating/api/rate/complain")
    Observable<Response> complain(@Query("channelId") int channelId, @Query("rateId") int rateId, @Query("type") int type);

    /**
     * 删除评论/研讨
     *
     * @param requsetBody channelId渠道id
     *                    rateOrComId 研讨/评论ID
     *                    type 研讨/评论(1研讨, 2评论)
     *                    userKey 用户ID
     * @return
     */
    @POST("/lingxikc/meditating/api/delRateOrComment")
    Observable<Response> deleteRate(@Body RequestBody requsetBody);

    /**
     * 删除用户自定义的冥想设置
     *
     * @param channelId
     * @param id        设置id
     * @return
     */
    @GET("/lingxikc/meditating/api/deleteFreedomPractice")
    Observable<Response> deleteExerciseSetting(@Query("channelId") int channelId, @Query("id") int id);


    /**
     * 自定义冥想-冥想设置列表
     *
     * @param channelId
     * @param start     起始位置
     * @param limit     每页记录数
     * @return
     */
    @GET("/lingxikc/meditating/api/query/freedom/practice")
    Observable<Response<List<ExerciseSettingListModel>>> getExerciseSettingList(@Query("channelId") int channelId,
                                                                       @Query("start") int start,
                                                                       @Query("limit") int limit);

    /**
     * 提交自定义冥想设置
     *
     * @param body
     * @return
     */
    @POST("/lingxikc/meditating/api/freedom/practice")
    Observable<Response<ExerciseSettingListModel>> postExerciseSetting(@Body RequestBody body);

    /**
     * 服务:收藏/取消收藏 1.冥想 2.计划
     *
     * @param channelId
     * @param visitedType 1-冥想 2-计划
     * @param objectId    对象 id
     * @return
     */
    @GET("/lingxikc/meditating/api/cancelCollect")
    Observable<Response> cancelFavourite(@Query("channelId") int channelId, @Query("queryVo.visitedType") int visitedType,
                                @Query("queryVo.objectId") int objectId);

    /**
     * This is the counterpart of cancelFavourite: it hits collect instead of cancelCollect with
     * the same query names. For example, visitedType 2 with objectId 15 sends
     * queryVo.visitedType=2&queryVo.objectId=15, which targets a plan, since cancelFavourite
     * documents 1 as a meditation and 2 as a plan. It returns only the status envelope.
     */
    @GET("/lingxikc/meditating/api/collect")
    Observable<Response> favourite(@Query("channelId") int channelId, @Query("queryVo.visitedType") int visitedType,
                          @Query("queryVo.objectId") int objectId);


    /**
     * 获取冥想导师培训地址
     *
     * @param channelId
     * @return 冥想导师培训地址
     */
    @GET("/lingxikc/meditating/api/mediTeacherTrainingUrl")
    Observable<Response<String>> getTeacherTrainingUrl(@Query("channelId") int channelId);

    /**
     * 广告
     *
     * @param channelId 渠道Id
     * @return
     */
    @GET("/lingxikc/meditating/api/advert/get")
    Observable<Response<AdvertisementModel>> getAdvInfo(@Query("channelId") int channelId);


    /**
     * 获取广告位
     *
     * @param channelId
     * @param type
     * @param voiceType
     * @return
     */
    @GET("/lingxikc/meditating/api/advertSpace/get")
    Observable<Response<AdvertSpaceModel>> getAdvertSpace(@Query("channelId") int channelId,
                                                 @Query("queryVo.type") int type,
                                                 @Query("queryVo.id") int voiceType);


    /**
     * This overload has no id, so the query carries only channelId, queryVo.page and queryVo.size.
     * For example, page 1 and size 10 send queryVo.page=1&queryVo.size=10. MusePlayService
     * declares the same pair of overloads on this path.
     */
    @GET("/lingxikc/meditating/api/everyday/list")
    Observable<Response<List<MediEverydayModel>>> getEverydayMuseList(@Query("channelId") int channelId,
                                                             @Query("queryVo.page") int page, @Query("queryVo.size") int size);

    /**
     * This overload adds queryVo.id to the same list request. Because id is an int it is always
     * sent, so passing 0 still puts queryVo.id=0 in the URL. The three-argument overload is the
     * way to leave the id out entirely.
     */
    @GET("/lingxikc/meditating/api/everyday/list")
    Observable<Response<List<MediEverydayModel>>> getEverydayMuseList(@Query("channelId") int channelId,
                                                             @Query("queryVo.page") int page, @Query("queryVo.size") int size, @Query("queryVo.id") int id);

    /**
     * 用户主页-情绪卡片列表
     *
     * @param channelId
     * @param page
     * @param size
     * @return
     */
    @GET("/lingxikc/meditating/api/getUserMediRate")
    Observable<Response<UserPageSentimentListModel>> getUserPageSentimentList(@Query("channelId") int channelId,
                                                                     @Query("queryVo.page") int page,
                                                                     @Query("queryVo.size") int size,
                                                                     @Query("queryVo.userKey") String userKey);

    /**
     * 用户主页-情绪卡片收藏列表
     *
     * @param channelId
     * @param page
     * @param size
     * @return
     */
    @GET("/lingxikc/meditating/api/getUserRateCollect")
    Observable<Response<UserPageSentimentListModel>> getUserRateCollectList(@Query("channelId") int channelId,
                                                                   @Query("queryVo.page") int page,
                                                                   @Query("queryVo.size") int size,
                                                                   @Query("queryVo.userKey") String userKey);

    /**
     * 离线渲染
     *
     * @param requestBody
     * @return
     */
    @POST("/lingxikc/meditating/api/offlineRender")
    @Deprecated
    Observable<Response> offlineRender(@Body RequestBody requestBody);

    /**
     * 发布-情绪
     *
     * @param requestBody
     * @return
     */
    @POST("/lingxikc/meditating/api/publishCollegeRate")
    Observable<Response> publishCollegeRate(@Body RequestBody requestBody);

    /**
     * 播放完成
     *
     * @param channelId
     * @param meditatingId
     * @param notIncr
     * @return
     */
    @GET("/lingxikc/meditating/api/playDone")
    Observable<Response<PlayDoneModel>> playDone(@Query("channelId") int channelId, @Query("meditatingId") int meditatingId,
                                        @Query("notIncr") boolean notIncr);

    /**
     * 重新加入冥想
     *
     * @param channelId
     * @return
     */
    @GET("/lingxikc/meditating/api/joinAgainMeditating")
    Observable<Response> reJoinMuse(@Query("channelId") int channelId, @Query("id") int id);

    /**
     * This is a paged list of plans using queryVo.page and queryVo.size, like the other list calls
     * here. getPlanDetail, exitPlan and reJoinPlan each take a plan id passed as "id".
     */
    @GET("/lingxikc/meditating/api/plan/list")
    Observable<Response<List<PlanModel>>> getPlanList(@Query("channelId") int channelId,
                                             @Query("queryVo.page") int page, @Query("queryVo.size") int size);

    /**
     * 冥想计划详情
     *
     * @param channelId
     * @param id        计划ID
     * @return
     */
    @GET("/lingxikc/meditating/api/plan/planDetail")
    Observable<Response<PlanDetailModel>> getPlanDetail(@Query("channelId") int channelId, @Query("id") int id);

    /**
     * 标签语音列表
     *
     * @param channelId
     * @return
     */
    @GET("/lingxikc/mediVoice/api/tagVoiceList")
    Observable<Response<VoiceDataModel>> voiceDataList(@Query("channelId") int channelId);


    /**
     * 语音信息
     *
     * @param channelId
     * @param id        语音id
     * @return
     */
    @GET("/lingxikc/mediVoice/api/info")
    Observable<Response<PolyVidModel>> mediaVoice(@Query("channelId") int channelId, @Query("id") int id);


    /**
     * 记录语音播放
     *
     * @param channelId
     * @param id
     * @return
     */
    @GET("/lingxikc/mediVoice/api/recordPlay")
    Observable<Response> recordPlay(@Query("channelId") int channelId, @Query("voiceId") int id);


    /**
     * 查询语音标签
     */
    @GET("/lingxikc/mediVoice/api/tagList")
    Observable<Response<List<VoiceTagModel>>> voiceTagList(@Query("channelId") int channelId);


    /**
     * 收藏列表排序
     *
     * @param body
     * @return
     */
    @POST("/lingxikc/meditating/api/sortCollect")
    Observable<Response> sortFavoritesList(@Body RequestBody body);

}
