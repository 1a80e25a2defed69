/*
 * Wraps the app's backend calls in RxJava Observables. Each method builds its request arguments as
 * plain values, an indexed map or a form body, and calls one of three service interfaces. Most
 * then map the reply through HttpResultAllFunc; the two order methods use HttpResultAllFunc200Code
 * instead, and getBackgroundVoiceList maps nothing. Errors go to HttpResultThrowable through
 * onErrorResumeNext. The three service fields are the only shared state, so the methods can be
 * called in any order, and many pass the fixed value 1953 where others take a channelId from the
 * caller.
 */
package com.velmero.muse.model.http.repository;

import android.text.TextUtils;
import android.util.Pair;

import com.velmero.muse.model.entitiy.AdvertSpaceModel;
import com.velmero.muse.model.entitiy.AdvertisementModel;
import com.velmero.muse.model.entitiy.BgVoiceModel;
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
import com.velmero.muse.model.entitiy.MeditatingOfflineRender;
import com.velmero.muse.model.entitiy.MuseTagModel;
import com.velmero.muse.model.entitiy.MyFavoritesModel;
import com.velmero.muse.model.entitiy.PayFailModel;
import com.velmero.muse.model.entitiy.PlanDetailModel;
import com.velmero.muse.model.entitiy.PlanModel;
import com.velmero.muse.model.entitiy.PlanPlayModel;
import com.velmero.muse.model.entitiy.PlayDoneModel;
import com.velmero.muse.model.entitiy.PlayRecordModel;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.model.entitiy.PolyvPlayInfoModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.SentimentModel;
import com.velmero.muse.model.entitiy.TopicLastListModel;
import com.velmero.muse.model.entitiy.TopicModel;
import com.velmero.muse.model.entitiy.TopicRateCollectionModel;
import com.velmero.muse.model.entitiy.UploadImgModel;
import com.velmero.muse.model.entitiy.UserPageSentimentListModel;
import com.velmero.muse.model.entitiy.VipModel;
import com.velmero.muse.model.entitiy.VoiceDataModel;
import com.velmero.muse.model.entitiy.VoiceTagModel;
import com.velmero.muse.model.http.httpresult.HttpResultAllFunc;
import com.velmero.muse.model.http.httpresult.HttpResultAllFunc200Code;
import com.velmero.muse.model.http.httpresult.HttpResultThrowable;
import com.velmero.muse.model.http.service.MusePlayService;
import com.velmero.muse.model.http.service.MuseService;
import com.velmero.muse.model.http.service.UploadImgService;
import com.velmero.muse.utils.AppContext;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.log.LogUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.RequestBody;
import okhttp3.FormBody;

/**
 * The service fields are package-visible rather than private because Dagger field injection cannot
 * assign private fields.
 */
public class MuseRepository {

    /**
     * Used only by uploadImg.
     */
    @Inject
    UploadImgService imgService;
    /**
     * Used by planPlayDone, getPlanPlay and getBackgroundVoiceList; every other call goes through
     * museService.
     */
    @Inject
    MusePlayService musePlayerService;
    @Inject
    MuseService museService;


    /**
     * Field injection runs only after a constructor returns, so these fields are still null here
     * even when Dagger builds the object. Each null field is filled from AppContext's component,
     * which must already be available, and this also lets a plain new MuseRepository() work. When
     * the generated factory injects members afterwards, the injected values replace the ones set
     * here.
     */
    @Inject
    public MuseRepository() {
        if (imgService == null) {
            imgService = AppContext.getAppComponent().getUploadImgService();
        }
        if (musePlayerService == null) {
            musePlayerService = AppContext.getAppComponent().getMusePlayService();
        }
        if (museService == null) {
            museService = AppContext.getAppComponent().getCommService();
        }
    }

    /**
     * 迷你课标签接口
     */
    public Observable<Response<List<MuseTagModel>>> getMuseTagList(int channelId) {
        // Pattern shared by most methods below: the service reply goes through HttpResultAllFunc,
        // and any error from the call or the mapping is swapped for the Observable that
        // HttpResultThrowable returns, so subscribers see that fallback instead of the raw error.
        return museService.tagList(channelId)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 声音课标签
     */
    public Observable<Response<List<VoiceTagModel>>> getVoiceTagList(int channelId) {
        return museService.voiceTagList(channelId)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 查看声音课内容列表
     */
    public Observable<Response<VoiceDataModel>> getVoiceContentList(int channelId) {
        return museService.voiceDataList(channelId)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }


    /**
     * 迷你课标签列表
     */
    public Observable<Response<List<ExerciseModel>>> meditatingTagList(int channelId, int levelFilter, int hasJoinedMuse, Integer userTagId, int pageIndex, String pageSize) {
        // userTagId is boxed so a caller can pass null, and pageSize is a String while pageIndex
        // is an int; all are handed to the service unchanged.
        return museService.meditatingTagList(channelId, levelFilter, hasJoinedMuse, userTagId, pageIndex, pageSize)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 精选课摘要列表
     */
    public Observable<Response<List<ExerciseModel>>> getmuseFeatureList(int channelId, int level, int pageIndex) {
        return museService.museFeatureList(channelId, level, pageIndex)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 首页数据
     */
    public Observable<Response<MainPageModel>> getMainPageData(int channelId) {
        return museService.mainPageData(channelId)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }


    /**
     * 获取老师的课程跳转链接
     */
    public Observable<Response<String>> getTeacherTrainingUrl(int channelId) {
        return museService.getTeacherTrainingUrl(channelId)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }


    /**
     * 冥想课详情接口
     */
    public Observable<Response<ExerciseDetailModel>> getExerciseDetailById(int channelId, int userToken) {
        return museService.getExerciseDetailById(channelId, userToken)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 冥想课播放记录
     */
    public Observable<Response> recordPlay(int channelId, int id) {
        return museService.recordPlay(channelId, id)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 获取评论列表接口
     */
    public Observable<Response<List<SentimentModel>>> getMeditatingCollegeRate(int channelId, String objectName, int objectId, int page, int size) {
        return museService.getMeditatingCollegeRate(channelId, objectName, objectId, page, size)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 点赞接口
     */
    public Observable<Response> likeComment(int channelId, String objectName, int rateId) {

        // A null objectName is sent as an empty string, and the ints become decimal text by
        // concatenation, so channelId 1953 is sent as "1953".
        FormBody body = new FormBody.Builder()
                .add("channelId", channelId + "")
                .add("objectName", objectName == null ? "" : objectName)
                .add("rateId", rateId + "")
                .build();

        return museService.likeComment(body)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 收藏和取消收藏
     */
    public Observable<Response> collect(int channelId, int rateId) {

        FormBody body = new FormBody.Builder()
                .add("channelId", channelId + "")
                .add("rateId", rateId + "")
                .build();

        return museService.collect(body)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 播放完成接口
     */
    public Observable<Response<PlayDoneModel>> playDone(int channelId, int id, boolean isVoice) {
        return museService.playDone(channelId, id, isVoice)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 计划播放完成接口
     */
    public Observable<Response<PlayDoneModel>> planPlayDone(int channelId, int id, int planId, boolean isVoice) {
        // Goes through musePlayerService rather than museService, and adds planId to the arguments
        // playDone sends.
        return musePlayerService.planPlayDone(channelId, id, planId, isVoice)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }


    /**
     * polyvc冥想课媒体
     */
    public Observable<Response<PolyVidModel>> mdeiaVoice(int channelId, int id) {
        return museService.mediaVoice(channelId, id)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 冥想日记发布
     */
    public Observable<Response> publishCollegeRate(int channelId, String objectName, int objectId, String content, List<UploadImgModel> imgs) {

        // Rate fields carry the collegeRate. prefix; content + "" sends a null content as the text
        // "null".
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("channelId", channelId + "")
                .add("collegeRate.objectName", objectName)
                .add("collegeRate.objectId", objectId + "")
                .add("collegeRate.content", content + "");

        // When ListUtils.isEmpty reports the list empty, no imgs keys are added; otherwise each
        // image's url goes under imgs[i] in list order, so two images give imgs[0] and imgs[1].
        if (!ListUtils.isEmpty(imgs)) {
            for (int i = 0; i < imgs.size(); i++) {
                formBuilder.add(String.format("imgs[%d]", i), imgs.get(i).url);
            }
        }

        FormBody body = formBuilder.build();

        return museService.publishCollegeRate(body)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 发布日记包含话题
     */
    public Observable<Response> publishCollegeRate(int channelId, String objectName, int objectId, int objectChildId,
                                          int isOpen, String content, List<UploadImgModel> imgs, List<TopicModel> topics) {
        // Same field layout as the simpler overload, plus isOpen, an optional objectChildId and
        // topic ids; both overloads post through museService.publishCollegeRate.
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("channelId", channelId + "")
                .add("collegeRate.objectName", objectName)
                .add("collegeRate.content", content + "")
                .add("collegeRate.objectId", objectId + "")
                .add("collegeRate.isOpen", isOpen + "");
        // objectChildId is sent only when positive; zero or a negative value leaves the key out
        // entirely.
        if (objectChildId > 0) {
            formBuilder.add("collegeRate.objectChildId", objectChildId + "");
        }

        if (!ListUtils.isEmpty(imgs)) {
            for (int i = 0; i < imgs.size(); i++) {
                // Images whose url is null or empty are skipped but still use up their index, so
                // the indices can have gaps: urls a, "", c give imgs[0]=a and imgs[2]=c.
                if (!TextUtils.isEmpty(imgs.get(i).url)) {
                    formBuilder.add(String.format("imgs[%d]", i), imgs.get(i).url);
                }
            }
        }

        if (!ListUtils.isEmpty(topics)) {
            for (int i = 0; i < topics.size(); i++) {
                // Each topic's id is sent under topicIds[i] in list order, with no check for empty
                // or repeated ids.
                formBuilder.add(String.format("topicIds[%d]", i), topics.get(i).id + "");
            }
        }

        FormBody body = formBuilder.build();

        return museService.publishCollegeRate(body)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());

    }

    /**
     * 最新话题榜列表接口
     */
    public Observable<Response<TopicLastListModel>> getLastTopicList(int channelId, int page, int size) {
        // Paging is sent as queryVo.page and queryVo.size inside a form body rather than as
        // separate call arguments; getTopicList below uses the same layout.
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("channelId", channelId + "")
                .add("queryVo.page", page + "")
                .add("queryVo.size", size + "");
        FormBody body = formBuilder.build();
        return museService.getLastTopicList(body)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 发布日记查询话题接口
     */
    public Observable<Response<List<TopicModel>>> getTopicList(int channelId, int page, int size) {
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("channelId", channelId + "")
                .add("queryVo.page", page + "")
                .add("queryVo.size", size + "");

        FormBody body = formBuilder.build();

        return museService.getTopicList(body)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 上传图片文件
     */
    public Observable<UploadImgModel> uploadImg(int channelId, Pair<String, String> img) {
        // The image travels as a data URI inside the form: img.first fills the image subtype and
        // img.second the base64 text. For example, Pair("png", "abc") gives
        // data:image/png;base64,abc. The result type is UploadImgModel itself, without the
        // Response wrapper the other methods return.
        FormBody body = new FormBody.Builder()
                .add("channelId", channelId + "")
                .add("action", "uploadimage")
                .add("type", "base64")
                .add("upfile", String.format("data:image/%s;base64,%s", img.first, img.second))
                .build();
        return imgService.uploadImg(body)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 通用下单接口
     */
    public Observable<Response> museOrder(int channelId, int itemId, String tradeType, int objectType, int quantity) {
        // channelId is sent twice, at top level and as order.channelId; itemId is sent as
        // order.lessonId and objectType as order.isPay. The only difference from planOrder is
        // order.orderType, which is 7 here and 9 there.
        FormBody formBody = new FormBody.Builder()
                .add("channelId", channelId + "")
                .add("order.channelId", channelId + "")
                .add("order.orderType", "7")
                .add("order.lessonId", itemId + "")
                .add("order.tradeType", tradeType)
                .add("order.isPay", objectType + "")
                .add("order.quantity", quantity + "")
                .build();
        // Uses HttpResultAllFunc200Code rather than HttpResultAllFunc, exactly as planOrder does.
        return museService.placeOrder(formBody)
                .map(new HttpResultAllFunc200Code<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 下单接口（购买计划时使用）
     */
    public Observable<Response> planOrder(int channelId, int itemId, String tradeType, int objectType, int quantity) {
        FormBody formBody = new FormBody.Builder()
                .add("channelId", channelId + "")
                .add("order.channelId", channelId + "")
                .add("order.orderType", "9")
                .add("order.lessonId", itemId + "")
                .add("order.tradeType", tradeType)
                .add("order.isPay", objectType + "")
                .add("order.quantity", quantity + "")
                .build();
        return museService.placeOrder(formBody)
                .map(new HttpResultAllFunc200Code<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 检测加入
     */
    public Observable<Response<List<PlayRecordModel>>> checkIsJoin(List<Integer> list) {

        // Ids become indexed keys, so [12, 40] gives ids[0]=12 and ids[1]=40. The index inside
        // each key keeps the order even though a HashMap does not. An empty list sends an empty
        // map, and a null list throws NullPointerException.
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            map.put("ids[" + i + "]", "" + String.valueOf(list.get(i)));
        }

        // The first argument is the fixed value 1953, the same value later form bodies put in
        // their channelId field, instead of a channel id taken from the caller.
        return museService.checkIsJoin(1953, map)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }


    /**
     * 检测加入迷你课
     */
    public Observable<Response<List<ExerciseModel>>> checkMuseIsJoin(List<Integer> list) {

        // Same ids[i] encoding as checkIsJoin, but the reply carries ExerciseModel items instead
        // of PlayRecordModel.
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            map.put("ids[" + i + "]", "" + String.valueOf(list.get(i)));
        }

        return museService.checkMuseIsJoin(1953, map)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 检测退出
     */
    public Observable<Response> exitMuse(int id) {
        return museService.exitMuse(1953, id)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 检测退出计划
     */
    public Observable<Response> exitPlan(int id) {
        return museService.exitPlan(1953, id)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 重新加入
     */
    public Observable<Response> rejoinMuse(int id) {
        return museService.reJoinMuse(1953, id)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 重新加入计划
     */
    public Observable<Response> rejoinPlan(int id) {
        return museService.reJoinPlan(1953, id)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 获取VIP
     */
    public Observable<Response<VipModel>> getVip(int id) {
        return museService.getVip(1953, id)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 获取失败信息
     */
    public Observable<Response<PayFailModel>> getFailedMsg(int id) {
        return museService.getFailedMsg(1953)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }


    /**
     * 获取polyv播放信息
     */
    public Observable<Response<PolyvPlayInfoModel>> getPolyvPlayInfo(int lessonType, String lessonId) {
        return museService.getPolyvPlayInfo(1953, lessonType, lessonId)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }


    @Deprecated
    public Observable<Response> offlineRender(MeditatingOfflineRender render) {
        // The form value is render.toString(), so MeditatingOfflineRender's toString format is the
        // wire format; the same text is logged at error level under the tag offline.
        FormBody formBody = new FormBody.Builder()
                .add("channelId", "1953")
                .add("meditatingOfflineRender", render.toString())
                .build();
        LogUtils.e("offline", "request body:" + render.toString());

        return museService.offlineRender(formBody)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 上传播放数据
     */
    public Observable<Response> uploadPlayData(MeditatingOfflineRender render) {
        // Same body as offlineRender except that the field is named visiteds and the call is
        // uploadPlayData.
        FormBody formBody = new FormBody.Builder()
                .add("channelId", "1953")
                .add("visiteds", render.toString())
                .build();
        LogUtils.e("offline", "request body:" + render.toString());

        return museService.uploadPlayData(formBody)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 广告信息
     */
    public Observable<Response<AdvertisementModel>> getAdvInfo() {
        return museService.getAdvInfo(1953)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }


    /**
     * 获取计划列表接口
     */
    public Observable<Response<List<PlanModel>>> getPlanList(int page, int size) {
        return museService.getPlanList(1953, page, size)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 计划获取详情接口
     */
    public Observable<Response<PlanDetailModel>> getPlanDeatil(int id) {
        return museService.getPlanDetail(1953, id)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 获取用户主页里的日记列表接口
     */
    public Observable<Response<UserPageSentimentListModel>> getUserPageSentimentList(int page, int size, int objectType, String userKey) {
        // objectType and userKey are passed unchanged, and these user-page and feed calls send no
        // channel value at all.
        return museService.getUserPageSentimentList(page, size, objectType, userKey)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 获取用户主页里的收藏列表接口
     */
    public Observable<Response<UserPageSentimentListModel>> getUserRateCollectList(int page, int size, int objectType, String userKey) {
        return museService.getUserRateCollectList(page, size, objectType, userKey)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 获取冥想日记里的关注列表接口
     */
    public Observable<Response<List<SentimentModel>>> getFollowMediRate(int page, int size, int type) {
        // Calls museService.getConcernMediRate.
        return museService.getConcernMediRate(page, size, type)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 获取推荐列表接口
     */
    public Observable<Response<List<SentimentModel>>> getRecommendMediRate(int page, int size, int type) {
        return museService.getRecommendMediRate(page, size, type)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 删除接口
     */
    public Observable<Response> deleteRate(int channelId, int objectId, boolean IsMedi) {
        // IsMedi is sent under the key isRate as the text true or false.
        FormBody body = new FormBody.Builder()
                .add("channelId", channelId + "")
                .add("objectId", objectId + "")
                .add("isRate", String.valueOf(IsMedi))
                .build();

        return museService.deleteRate(body)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 投诉接口
     */
    public Observable<Response> complain(int objectId, int objectType) {
        return museService.complain(1953, objectId, objectType)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 关注
     */
    public Observable<Response<FollowerStatusModel>> follow(String userKey) {
        return museService.follow(1953, userKey)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 解除好友/关注
     */
    public Observable<Response<FollowerStatusModel>> defriend(String userKey) {
        return museService.defreiend(1953, userKey)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 获取粉丝列表
     */
    public Observable<Response<List<FollowDataModel>>> getUserFans(String key, String nickName, int pageNum) {
        // key, nickName and pageNum go to the service unchanged; getUserFollow sends the same
        // arguments to getFollow.
        return museService.getUserFans(1953, key, nickName, pageNum)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 获取关注列表
     */
    public Observable<Response<List<FollowDataModel>>> getUserFollow(String key, String nickName, int pageNum) {
        return museService.getFollow(1953, key, nickName, pageNum)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

/*---------------------------------------评论模块----------------------------------------------*/

    /**
     * 评论列表获取
     */
    public Observable<Response<List<CommentModel>>> getCommentList(int page, int size, int objectId) {
        return museService.getCommentList(1953, page, size, objectId)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 评论详情
     */
    public Observable<Response<CommentModel>> getCommentDeatil(int commentId) {
        return museService.getCommentDeatil(1953, commentId)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 二级评论列表
     */
    public Observable<Response<List<CommentSecondModel>>> getSecondCommentList(int page, int size, int commentId) {
        return museService.getSecondCommentList(1953, page, size, commentId)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 评论用户列表
     */
    public Observable<Response<List<CommentUserInfoModel>>> getCommentUserInfoList(String[] ids) {
        // Each entry becomes userKeys[i], and "" + ids[i] turns a null entry into the text null.
        // An empty array sends an empty map, and a null array throws NullPointerException.
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < ids.length; i++) {
            map.put("userKeys[" + i + "]", "" + ids[i]);
        }
        return museService.getCommentUserInfoList(1953, map)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 评论详情
     */
    public Observable<Response<SentimentModel>> getMediRateDetail(int rateId) {
        return museService.getMediRateDetail(1953, rateId)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 发布评论
     */
    public Observable<Response> publishComment(int objectId, String content, boolean isRate) {
        // Unlike deleteRate, the channelId field is fixed to 1953 rather than taken from a
        // parameter; isRate is sent as the text true or false.
        FormBody body = new FormBody.Builder()
                .add("channelId", "1953")
                .add("objectId", objectId + "")
                .add("isRate", String.valueOf(isRate))
                .add("content", content)
                .build();
        return museService.publishComment(body)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 话题榜相关接口
     */
    public Observable<Response<TopicRateCollectionModel>> getTopicRateCollection(int page, int size, int topicId, int type) {
        return museService.getTopicRateCollection(1953, page, size, topicId, type)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 获取计划播放数据
     */
    public Observable<Response<PlanPlayModel>> getPlanPlay(int planId, int lessonId) {
        // Like planPlayDone, this goes through musePlayerService.
        return musePlayerService.getPlanPlay(1953, planId, lessonId)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }


    /**
     * 获取社群相关数据
     */
    public Observable<Response<CommunitySummaryModel>> getCommunitySummary() {
        return museService.getCommunitySummary(1953)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }


/*-----------------------------广告相关接口---------------------------------------*/

    /**
     * 获取广告空间数据
     */
    public Observable<Response<AdvertSpaceModel>> getAdvertSpace(int spaceId) {
        // Sends a fixed 2 between the channel value and spaceId.
        return museService.getAdvertSpace(1953, 2, spaceId)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }



/*---------------------------------------计划模块的收藏和取消收藏----------------------------------------------*/

    /**
     * 获取计划的收藏列表
     */
    public Observable<Response<List<MyFavoritesModel>>> getMyFavoritesList() {
        return museService.getMyFavoritesList(1953)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 根据收藏列表进行排序
     */
    public Observable<Response> sortFavoritesList(List<MyFavoritesModel> list) {
        // Each entry becomes queryVo.sortList[i] with the value visitedType-id, so visitedType 2
        // and id 15 give "2-15". The list order is the order sent, so the caller passes the list
        // already arranged. An empty list sends only channelId.
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("channelId", "1953");
        for (int i = 0; i < list.size(); i++) {
            formBuilder.add("queryVo.sortList[" + i + "]", list.get(i).visitedType + "-" + list.get(i).id);
        }
        FormBody body = formBuilder.build();

        return museService.sortFavoritesList(body)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }


    /**
     * Sends the visitedType and visitedId pair to museService.favourite; cancelFavourite below
     * takes the same pair, the one sortFavoritesList joins with a dash.
     */
    public Observable<Response> favourite(int visitedType, int visitedId) {
        return museService.favourite(1953, visitedType, visitedId)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    public Observable<Response> cancelFavourite(int visitedType, int visitedId) {
        return museService.cancelFavourite(1953, visitedType, visitedId)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 获取背景音乐选择列表
     */
    public Observable<Response<BgVoiceModel>> getBackgroundVoiceList() {
        // No HttpResultAllFunc map is applied here, so the service's Response reaches the
        // subscriber as returned; only errors go through HttpResultThrowable.
        return musePlayerService.getBackgroundVoiceList(1953)
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 确定某一冥想课某个时间段的播放节奏
     *
     * @param pageSize 读取的条目
     */
    public Observable<Response<List<ExerciseSettingListModel>>> getExerciseSettingList(int pageSize, int pageIndex) {
        // pageSize comes before pageIndex both in this signature and in the service call.
        return museService.getExerciseSettingList(1953, pageSize, pageIndex)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 设置冥想课的播放节奏
     */
    public Observable<Response<ExerciseSettingListModel>> postExerciseSetting(RequestBody body) {
        // The caller builds the whole RequestBody; nothing is added here, not even the channel
        // value.
        return museService.postExerciseSetting(body)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }

    /**
     * 删除某一时段的冥想课播放节奏
     */
    public Observable<Response> deleteExerciseSetting(int visitedTaskId) {
        return museService.deleteExerciseSetting(1953, visitedTaskId)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }



    /*-----------------------------------每日一课-------------------------------------------*/

    /**
     * 每日一课接口
     */
    public Observable<Response<List<MediEverydayModel>>> getEverydayMuseList(int page, int size) {
        // This overload sends no type; the one below forwards type as a fourth argument to the
        // same-named service method.
        return museService.getEverydayMuseList(1953, page, size)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }
    /**
     * 每日一课接口
     */
    public Observable<Response<List<MediEverydayModel>>> getEverydayMuseList(int page, int size, int type) {
        return museService.getEverydayMuseList(1953, page, size, type)
                .map(new HttpResultAllFunc<>())
                .onErrorResumeNext(new HttpResultThrowable());
    }
}
