/*
 * Gathers the app's screen navigation into one shared object. Most methods get an Intent from a
 * static factory on the target activity and start it from the caller's Context or Activity.
 * Methods ending in ForResult use startActivityForResult, so the outcome returns to the calling
 * activity's onActivityResult under the given request code. Several methods are aliases that
 * forward to another method here, so both names open the same screen. A few methods check state
 * before launching: voice playback checks connectivity and the local download store, the share
 * sheet checks the login session, and postEventAndOpenMain clears the activity stack and posts an
 * event instead of starting a screen.
 */
package com.velmero.muse.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.alibaba.fastjson.JSON;
import com.velmero.muse.event.IntValueHolder;
import com.velmero.muse.event.VoicePlayProgressEvent;
import com.velmero.muse.kotlincode.view.activity.BadgeDetailsActivity;
import com.velmero.muse.kotlincode.view.activity.BadgeShareActivity;
import com.velmero.muse.kotlincode.view.activity.CustomExerciseActivity;
import com.velmero.muse.kotlincode.view.activity.DailyMeditationActivity;
import com.velmero.muse.kotlincode.view.activity.DisplayImgActivity;
import com.velmero.muse.kotlincode.view.activity.MyBadgeActivity;
import com.velmero.muse.kotlincode.view.activity.SettingActivity;
import com.velmero.muse.kotlincode.view.activity.StartSleepingActivity;
import com.velmero.muse.kotlincode.view.activity.VipActivity;
import com.velmero.muse.model.db.manager.DBPolyvDownloadInfoManager;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.IModel;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.model.entitiy.SentimentModel;
import com.velmero.muse.model.entitiy.TopicModel;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.activity.AccountLogOffActivity;
import com.velmero.muse.view.activity.AccountSafetyActivity;
import com.velmero.muse.view.activity.BindPhoneActivity;
import com.velmero.muse.view.activity.ClockInActivity;
import com.velmero.muse.view.activity.CountryListActivity;
import com.velmero.muse.view.activity.CustomPlayActivity;
import com.velmero.muse.view.activity.DisplayLocalImgActivity;
import com.velmero.muse.view.activity.DownloadManagerActivity;
import com.velmero.muse.view.activity.DownloadingInfoActivity;
import com.velmero.muse.view.activity.DynamicDeatilActivity;
import com.velmero.muse.view.activity.DynamicManagerActivity;
import com.velmero.muse.view.activity.ExerciseDetailActivity;
import com.velmero.muse.view.activity.ExerciseFinishActivity;
import com.velmero.muse.view.activity.FollowDataActivity;
import com.velmero.muse.view.activity.LaunchCustomPlayerActivity;
import com.velmero.muse.view.activity.LaunchDailyMeditationPlayerActivity;
import com.velmero.muse.view.activity.LaunchMusePlayerActivity;
import com.velmero.muse.view.activity.LaunchPlanPlayerActivity;
import com.velmero.muse.view.activity.LaunchVoicePlayerActivity;
import com.velmero.muse.view.activity.LoginActivity;
import com.velmero.muse.view.activity.MainActivity;
import com.velmero.muse.view.activity.ModifyPhoneActivity;
import com.velmero.muse.view.activity.ModifyUserInfoActivity;
import com.velmero.muse.view.activity.MyFavoritesActivity;
import com.velmero.muse.view.activity.MyTestActivity;
import com.velmero.muse.view.activity.NetworkDiagnosisActivity;
import com.velmero.muse.view.activity.PlanDetailActivity;
import com.velmero.muse.view.activity.PublishReviewActivtiy;
import com.velmero.muse.view.activity.SearchActivity;
import com.velmero.muse.view.activity.SettingSleepingActivity;
import com.velmero.muse.view.activity.SleepTimeHistoryActivity;
import com.velmero.muse.view.activity.TopicActivity;
import com.velmero.muse.view.activity.TopicListActivity;
import com.velmero.muse.view.activity.UserPageActivity;
import com.velmero.muse.view.activity.WeChatLoginActivity;
import com.velmero.muse.view.activity.webview.BaseWebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Holds no navigation state of its own; the only field is the shared instance, so callers may use
 * these methods in any order.
 */
public class AppNavigator {

    /**
     * Stays null until the first getInstance call, then holds the one object that every later call
     * returns.
     */
    private static AppNavigator instance;

    /**
     * Private, so the only way to get an instance is through getInstance.
     */
    private AppNavigator() {

    }

    /**
     * Creates the instance on the first call, while the field is still null; every later call
     * returns that same object.
     */
    public static AppNavigator getInstance() {
        if (instance == null) {
            instance = new AppNavigator();
        }
        return instance;
    }

    /**
     * 打开主页面
     * @param context context
     */
    public void openMain(Context context) {
        context.startActivity(MainActivity.createIntent(context));
    }

    /**
     * 打开webView
     * @param context
     * @param url
     */
    public void openWebView(Context context, String url) {
        // The URL goes to the web view factory as given; nothing here encodes or checks it.
        context.startActivity(BaseWebViewActivity.createIntent(context, url));
    }

    /**
     * Same target as openWebView, but it uses createIntentHideTitle and forwards darkStatusBar for
     * BaseWebViewActivity to apply.
     */
    public void openWebViewWithOptions(Context context, String url, boolean darkStatusBar) {
        context.startActivity(BaseWebViewActivity.createIntentHideTitle(context,url,darkStatusBar));
    }

    /**
     * hideStatusBar and isLogin are forwarded unchanged to createIntentWithOptions; what they
     * change is decided inside BaseWebViewActivity.
     */
    public void openWebViewWithFlags(Context context, String url, boolean hideStatusBar, boolean isLogin) {
        context.startActivity(BaseWebViewActivity.createIntentWithOptions(context,url,hideStatusBar,isLogin));
    }

    /**
     * Builds the same intent as openWebView but starts it for a result, so the caller receives it
     * in onActivityResult under requestCode.
     */
    public void openWebViewForResult(Activity activity, String url, int requestCode) {
        activity.startActivityForResult(BaseWebViewActivity.createIntent(activity, url), requestCode);
    }

    public void openJsTestPage(Context context){
        context.startActivity(BaseWebViewActivity.createIntent(context,"file:///android_asset/jstest.html"));
    }

    /**
     * 微信登录
     * @param context
     */
    public void openWeChatLogin(Context context){
        context.startActivity(WeChatLoginActivity.newIntent(context));
    }
    /**
     * 微信登录
     * @param activity
     */
    public void openWeChatLoginForResult(Activity activity,int requestCode){
        // Same screen as openWeChatLogin, started for a result so the caller learns the outcome in
        // onActivityResult under requestCode.
        activity.startActivityForResult(WeChatLoginActivity.newIntent(activity),requestCode);
    }

    /**
     * 验证码登录
     * @param context
     */
    public void openLogin(Context context) {
        context.startActivity(LoginActivity.createIntent(context));
    }

    /**
     * 国家地区列表
     * @param activity
     */
    public void openCountryListForResult(Activity activity) {
        // The request code is fixed at 1000, so the caller's onActivityResult must check for 1000
        // to read the chosen country, and other requests in that activity should use different
        // codes.
        activity.startActivityForResult(CountryListActivity.newIntent(activity), 1000);
    }

    /**
     * 隐私协议
     * @param context
     */
    public void openPrivacyPage(Context context) {
        // The privacy URL is read from MeditationUrls on each call, not cached here.
        context.startActivity(BaseWebViewActivity.createIntent(context, MeditationUrls.getPrivacyUrl()));
    }

    /**
     * 服务协议
     * @param context
     */
    public void openAgreementPage(Context context) {
        context.startActivity(BaseWebViewActivity.createIntent(context, MeditationUrls.getAgreementUrl()));
    }

    /**
     * 付费课程--打开健康详情页面
     * @param context
     */
    public void openExerciseWeb(Context context,int row_id,float price) {
        try {
            String url = MeditationUrls.getPayUrl(1953, price, 7, row_id, 1, 1, URLEncoder.encode("muse://open_exercise_detail?id="+row_id,"utf-8"), 0);
            LogUtils.d("dana", "url-->" + url);
            context.startActivity(BaseWebViewActivity.createIntent(context, url));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * 付费课程--打开健康详情页面
     * @param context
     */
    public void openExerciseWebAlt(Context context,int row_id,float price) {
        try {
            // Builds the same pay URL as openExerciseWeb except that the third argument to
            // getPayUrl is 9 instead of 7.
            String url = MeditationUrls.getPayUrl(1953, price, 9, row_id, 1, 1, URLEncoder.encode("muse://open_exercise_detail?id="+row_id,"utf-8"), 0);
            LogUtils.d("dana", "url-->" + url);
            context.startActivity(BaseWebViewActivity.createIntent(context, url));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 付费课程--Demo
     * @param context
     */
    public void openExerciseDemo(Context context,float price) {
        try {
            // The row id is fixed at 3, both as a getPayUrl argument and in the encoded deep link,
            // so price is the only value the caller supplies.
            String url = MeditationUrls.getPayUrl(1953, price, 4, 3, 1, 1, URLEncoder.encode("muse://open_exercise_detail?id="+3,"utf-8"), 0);
            LogUtils.d("dana", "url-->" + url);
            context.startActivity(BaseWebViewActivity.createIntent(context, url));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 付费课程--Demo
     * @param activity
     */
    public void openExerciseDemoForResult(Activity activity, float price, int requestCode) {
        try {
            // Same URL as openExerciseDemo, but the web view is started for a result under
            // requestCode.
            String url = MeditationUrls.getPayUrl(1953, price, 4, 3, 1, 1, URLEncoder.encode("muse://open_exercise_detail?id="+3,"utf-8"), 0);
            LogUtils.d("dana", "url-->" + url);
            activity.startActivityForResult(BaseWebViewActivity.createIntent(activity, url), requestCode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 新手
     * @param context
     */
    public void openNewManual(Context context) {
        // The manual URL is built from the same fixed number used by the pay URLs above and logged
        // before the web view opens.
        String url = MeditationUrls.getNewManualUrl(1953);
        LogUtils.d("dana", "url-->" + url);
        context.startActivity(BaseWebViewActivity.createIntent(context, url));
    }

    public void openWebViewSimple(Context context, final String url) {
        // Behaves exactly like openWebView; the final modifier on url does not change the call.
        context.startActivity(BaseWebViewActivity.createIntent(context,url));
    }


    public void openMyTest(Context context) {
        // Returns without opening anything while AppContext.isEnabled() is true, so the test
        // screen opens only when it is false.
        if (AppContext.isEnabled()) return;
        context.startActivity(MyTestActivity.newIntent(context));
    }


    //发送广播并打开首页
    public void postEventAndOpenMain(Context context, int action) {
        // A null context returns before anything is finished or posted.
        if (context == null) return;
        // Finishes every activity tracked by ActivityStack except MainActivity; no intent is
        // started here, so the MainActivity that remains is what the user sees.
        ActivityStack.getInstance().finishAllExcept(MainActivity.class);
        // The action is wrapped in an IntValueHolder and posted on the event bus for subscribers
        // to act on.
        EventBusUtils.post(new IntValueHolder(action));
    }

    public void openModifyUserInfo(Context context){
        context.startActivity(ModifyUserInfoActivity.newIntent(context));
    }

    /**
     * Alias that opens the same screen as openModifyUserInfo.
     */
    public void openProfileEditor(Context context) {
        openModifyUserInfo(context);
    }

    /**
     * Alias; openSetting builds and starts the intent.
     */
    public void openSettings(Context context) {
        openSetting(context);
    }

    public void openSetting(Context context) {
        context.startActivity(SettingActivity.Companion.getIntent(context));
    }

    /**
     * 打开绑定手机号页面
     * @param context
     */
    public void openBindPhone(Context context, boolean isCloud, int action) {
        // isCloud and action are forwarded unchanged to BindPhoneActivity.newCloseIntent.
        context.startActivity(BindPhoneActivity.newCloseIntent(context, isCloud, action));
    }

    /**
     * 打开换绑手机号页面
     * @param context
     */
    public void openModifyPhone(Context context) {
        context.startActivity(ModifyPhoneActivity.newIntent(context));
    }

    /**
     * 打开运动打卡页
     * @param context
     */
    public void openClockIn(Context context, int imgId, IModel iModel, int target, int take){
        // Callers must pass an Activity, because the context is cast to Activity after starting so
        // that overridePendingTransition(0, 0) can turn off the enter and exit animations.
        context.startActivity(ClockInActivity.newIntent(context,imgId,iModel,target,take));
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * 打开健康详情页
     * @param context
     */
    public void openExerciseDetail(Context context, ExerciseModel exerciseModel){
        context.startActivity(ExerciseDetailActivity.newIntent(context, exerciseModel));
    }

    public void openExerciseFinish(Context context, int order, IModel model){
        context.startActivity(ExerciseFinishActivity.createIntent(context, order, model));
    }

    public void openExerciseFinishNewTask(Context context, int days, int order, IModel model){
        // Uses the createIntent overload that also takes days.
        Intent intent = ExerciseFinishActivity.createIntent(context, days, order, model);
        // FLAG_ACTIVITY_NEW_TASK lets Android start the screen from a context that is not an
        // Activity, such as an application or service context, which it otherwise refuses.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void openSearch(Context context, String keyword) {
        context.startActivity(SearchActivity.createIntent(context,keyword));
    }
    /**
     * 打开心情发布页
     * @param context
     */
    public void openPublishReview(Context context, int emotion, IModel model, int publishType) {
        // The emotion, model and publishType are forwarded unchanged to
        // PublishReviewActivtiy.createIntent.
        context.startActivity(PublishReviewActivtiy.createIntent(context,emotion,model,publishType));
    }

    /**
     * 购买会员
     * @param context
     */
    public void openVip(Context context){
        context.startActivity(VipActivity.Companion.getIntent(context));
    }

    public void openVipCenter(Context context) {
        // Alias; openVip starts the membership screen.
        openVip(context);
    }

    /**
     * 本地图片预览，结果（剩下的图片，"uriList"）回到 activity.onActivityResult
     */
    public void openImagePreview(Activity activity, List<Uri> uris, int index, int requestCode) {
        // The uri list and index are passed to DisplayLocalImgActivity unchanged.
        activity.startActivityForResult(DisplayLocalImgActivity.newIntent(activity, uris, index), requestCode);
    }

    /**
     * 分享：系统分享面板，分享好友卡页面。The card carries the user's key, so a logged-out user is
     * sent to the WeChat login instead.
     */
    public void openShareSheet(Context context) {
        if (!UserSession.isLoggedIn()) {
            openWeChatLogin(context);
            return;
        }
        // Builds a plain-text ACTION_SEND intent carrying the friends card URL and wraps it in a
        // chooser, so the system shows the app picker on each share instead of reusing a default
        // app.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, MeditationUrls.getFriendsCardUrl());
        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * 我的课程
     */
    public void openUrlFromV(Activity activity) {
        // Forwards to openWebView with the curriculum URL; the Activity parameter is used only as
        // a Context.
        openWebView(activity, MeditationUrls.getCurriculumUrl());
    }

    public void ignoreUris(Activity activity,List<Uri> uris , int requestCode, int choiceMode) {

    }

    /**
     * 打开网络诊断界面
     * @param context
     */
    public void openNetworkDiagnosis(Context context){
        context.startActivity(NetworkDiagnosisActivity.newIntent(context));
    }

    /**
     * 播放polyVid音频
     * @param context
     * @param voiceInfo
     */
    public void playPolyVoice(Context context, PolyVidModel voiceInfo){
        // Playback proceeds when the device is online, when this polyVid is already in the
        // download database, or when it equals one fixed id that is let through either way;
        // otherwise a toast says the audio is not cached yet.
        if(NetworkUtils.isConnected(context)||DBPolyvDownloadInfoManager.getInstance().isExist(voiceInfo.polyVid)||voiceInfo.polyVid.equals("605ea32bee255fcc0c7131f3185e7334_6")){
            // The sticky progress event, carrying the voice id, the value 1 and the polyVid, is
            // posted before the player activity starts.
            EventBusUtils.postSticky(new VoicePlayProgressEvent(voiceInfo.voiceInfo.getId(),1,voiceInfo.polyVid));
            context.startActivity(LaunchVoicePlayerActivity.newIntent(context,voiceInfo));
        }else{
            ToastUtils2.showSuccess(context,"此声音尚未下载缓存...");
        }
    }

    /**
     * 播放离线polyVid音频
     * @param context
     * @param voiceId
     */
    public void playVoiceById(Context context, int voiceId){
        // Online playback skips every check and goes straight to the player by id; only offline
        // playback needs a cached record.
        if(!NetworkUtils.isConnected(context)){
            // Offline, the voice must have a JSON record saved under key_voice_play_ plus the id;
            // for voiceId 42 the key is key_voice_play_42.
            String value = AppSharePref.getString(String.format("key_voice_play_%s", voiceId+""));
            // A missing or empty record means the voice was never cached, so the toast shows and
            // nothing opens.
            if(TextUtils.isEmpty(value)){
                ToastUtils2.showSuccess(context,"此声音尚未下载缓存...");
                return;
            }
            try {
                // The record is parsed back into a PolyVidModel only to read its polyVid; a null
                // result, a polyVid not in the download database, or a parse exception all end
                // with the same toast and no playback.
                PolyVidModel voiceInfo = JSON.parseObject(value, PolyVidModel.class);
                if(voiceInfo!=null){
                    if(!DBPolyvDownloadInfoManager.getInstance().isExist(voiceInfo.polyVid)){
                        ToastUtils2.showSuccess(context,"此声音尚未下载缓存...");
                        return;
                    }
                }else{
                    ToastUtils2.showSuccess(context,"此声音尚未下载缓存...");
                    return;
                }
            } catch (Exception e) {
                ToastUtils2.showSuccess(context,"此声音尚未下载缓存...");
                e.printStackTrace();
                return;
            }
        }
        // Reached when online, or offline with a record whose polyVid is in the download database;
        // the player receives only the id, not the parsed model.
        context.startActivity(LaunchVoicePlayerActivity.newIntent(context,voiceId));
    }

    /**
     * 播放冥想
     * @param context
     */
    public void openMusePlayer(Context context , int museId,String museName){
        context.startActivity(LaunchMusePlayerActivity.newIntent(context,museId,museName));
    }

    public void openMusePlay(Context context, int museId, String extraData) {
        // extraData is passed as the muse name to openMusePlayer.
        openMusePlayer(context, museId, extraData);
    }

    public void openExercisePlayer(Context context, int museId, String extraData) {
        // Opens the same player as openMusePlay; both forward to openMusePlayer.
        openMusePlayer(context, museId, extraData);
    }

    public void openVoicePlay(Context context, int voiceId) {
        // Goes through playVoiceById, so the offline cache checks still apply.
        playVoiceById(context, voiceId);
    }

    /**
     * 图片预览
     * @param activity
     * @param dataList url列表
     * @param currentIndex 当前选中图片索引
     */
    public void openImageGallery(Activity activity, List<String> dataList, int currentIndex) {
        // Scene transition options are built from the calling activity; ActivityCompat falls back
        // to a plain start where the platform does not support them.
        ActivityCompat.startActivity(activity,DisplayImgActivity.Companion.getIntent(activity,dataList,currentIndex), ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle());
    }

    /**
     * 打开下载管理页
     * @param context
     */
    public void openDownloadManager(Context context){
        context.startActivity(DownloadManagerActivity.newIntent(context));
    }

    /**
     * 打开正在下载页
     * @param context
     */
    public void openDownloading(Context context){
        context.startActivity(DownloadingInfoActivity.createIntent(context));
    }

    /**
     * 计划详情页
     * @param context
     */
    public void openPlanDetail(Context context, int planId){
        context.startActivity(PlanDetailActivity.newIntent(context,planId));
    }

    /**
     * 打开计划播放器
     * @param context
     */
    public void openPlanPlayer(Context context,int planId,int origin){
        context.startActivity(LaunchPlanPlayerActivity.newIntent(context,planId,origin));
    }
    public void openPlanPlayerWithFlag(Context context,int planId,int origin,boolean isAudition){
        context.startActivity(LaunchPlanPlayerActivity.newIntent(context,planId,origin,isAudition));
    }
    public void startPlanPlay(Context context, int planId, int museId) {
        // museId is passed as the origin argument of openPlanPlayer.
        openPlanPlayer(context, planId, museId);
    }

    public void openPlanPlay(Context context, int planId, int museId, boolean isAudition) {
        // museId is passed as origin and isAudition as the flag to openPlanPlayerWithFlag.
        openPlanPlayerWithFlag(context, planId, museId, isAudition);
    }

    /**
     * 跳转到用户个人主页
     * @param context
     * @param otherUserKey 其他用户的key
     * @param showTips 是否显示小红点
     */
    public void openUserPage(Context context, String otherUserKey, boolean showTips){
        context.startActivity(UserPageActivity.createIntent(context,otherUserKey,showTips));
    }

    /**
     * 打开关注数据列表
     *
     * @param context
     * @param userKey
     * @param isMine  是否属于我的
     * @param dataType
     */
    public void openFollowData(Context context,String userKey,boolean isMine,int dataType){
        // The argument order changes here: FollowDataActivity.newIntent takes dataType, isMine and
        // then userKey.
        context.startActivity(FollowDataActivity.newIntent(context,dataType,isMine,userKey));
    }

    /**
     * 打开心情详情页
     * @param context
     * @param museId
     */
    public void openDynamicDetail(Context context, int museId,SentimentModel model) {
        context.startActivity(DynamicDeatilActivity.newIntent(context,museId,model));
    }

    /**
     * 打开动态管理页
     * @param context
     */
    public void openDynamicManager(Context context){
        context.startActivity(DynamicManagerActivity.createIntent(context));
    }

    /**
     * 打开话题详情页
     * @param context
     * @param model
     */
    public void openTopic(Context context, TopicModel model) {
        context.startActivity(TopicActivity.newIntent(context,model));
    }

    /**
     * 打开话题列表页
     * @param context
     */
    public void openTopicList(Context context){
        context.startActivity(TopicListActivity.newIntent(context));
    }

    /**
     * 打开账号安全页
     * @param context
     */
    public void openAccountSafety(Context context){
        context.startActivity(AccountSafetyActivity.createIntent(context));
    }

    /**
     * 打开注销账号页
     * @param context
     */
    public void openAccountLogOff(Context context){
        context.startActivity(AccountLogOffActivity.createIntent(context));
    }

    /**
     * 打开我的收藏页
     * @param context
     */
    public void openMyFavorites(Context context){
        context.startActivity(MyFavoritesActivity.newIntent(context));
    }


    /**
     * 打开日常冥想页面
     * @param context
     */
    public void openDailyMeditation(Context context){
        context.startActivity(DailyMeditationActivity.Companion.getIntent(context));
    }

    /**
     * 打开定制健康页
     * @param context
     */
    public void openCustomExercise(Context context){
        context.startActivity(CustomExerciseActivity.Companion.newIntent(context));
    }

    /**
     * 打开定制计划
     * @param context
     * @param exerciseId
     * @param tagsNum
     * @param serverTags
     * @param tag1Id
     * @param tag2Id
     * @param tag3Id
     */
    public void openCustomPlay(Context context,int exerciseId,String tagsNum,String serverTags,int tag1Id,int tag2Id,int tag3Id){
        // All six values after the context are forwarded in the same order to
        // CustomPlayActivity.createIntent.
        context.startActivity(CustomPlayActivity.createIntent(context,exerciseId,tagsNum,serverTags,tag1Id,tag2Id,tag3Id));
    }

    /**
     * 播放定制健康
     * @param context
     * @param planId
     * @param suitType
     * @param planTitle
     * @param exerciseId
     * @param tag1Id
     * @param tag2Id
     * @param tag3Id
     */
    public void openCustomPlayer(Context context,int exerciseId,Long planId,int suitType,String planTitle,String sourceTags,int tag1Id,int tag2Id,int tag3Id){
        // planId is a boxed Long, so a null from the caller is passed through to the player intent
        // as is.
        context.startActivity(LaunchCustomPlayerActivity.newIntent(context,exerciseId,planId,suitType,planTitle,sourceTags,tag1Id,tag2Id,tag3Id));
    }

    /**
     * 打开勋章详情
     * @param context
     * @param url
     * @param description
     */
    public void openBadgeDetails(final Context context,String url, String description ){
        context.startActivity(BadgeDetailsActivity.Companion.newIntent(context,url,description));
    }

    /**
     * 播放日常冥想
     * @param context
     * @param museId
     */
    public void openDailyMeditationPlayer(Context context,int museId){
        context.startActivity(LaunchDailyMeditationPlayerActivity.newIntent(context,museId));
    }

    public void openDailyMusePlay(Context context, int museId) {
        // Alias; openDailyMeditationPlayer starts the player for museId.
        openDailyMeditationPlayer(context, museId);
    }

    /**
     * 打开我的勋章页
     * @param context
     */
    public void openMyBadge(Context context){
        context.startActivity(MyBadgeActivity.Companion.getIntent(context));
    }

    public void openBadgeWall(Context context) {
        // Alias; openMyBadge opens the badge screen.
        openMyBadge(context);
    }


    /**
     * 打开勋章分享页
     * @param context
     * @param order
     * @param model
     */
    public void openBadgeShare(Context context,int order,IModel model){
        // Callers must pass an Activity, because the context is cast to Activity after starting so
        // the transition animations can be turned off with 0, 0.
        context.startActivity(BadgeShareActivity.Companion.newIntent(context,order,model));
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * 打开睡前冥想
     * @param context
     * @param total
     * @param row_id
     * @param museId
     * @param tag_str
     * @param emotionStr
     * @param planStart
     * @param planEnd
     */
    public void openStartSleeping(Context context,Integer total,int row_id,Long museId,String tag_str,String emotionStr,long planStart,long planEnd,int museLength,long museTimeBegin,long museTimeEnd,String museTitle,String coverImg,String desc,int dataNumBegin,Boolean limited){
        // All fifteen values after the context are forwarded in the same order; total, museId and
        // limited are boxed, so null values pass through unchanged.
        context.startActivity(StartSleepingActivity.Companion.newIntent(context,total,row_id,museId,tag_str,emotionStr,planStart,planEnd,museLength,museTimeBegin,museTimeEnd,museTitle,coverImg,desc,dataNumBegin,limited));
    }

    /**
     * 打开睡前设置页
     * @param context
     */
    public void openSettingSleeping(Context context){
        // Finishing by class name runs before startActivity, so whatever it closes is an earlier
        // instance and not the one about to start.
        ActivityHelper.finishBySimpleName(SettingSleepingActivity.class.getName());
        context.startActivity(SettingSleepingActivity.newIntent(context));
    }

    /**
     * 打开睡眠总结页
     * @param context
     */
    public void openSleepHistory(Context context){
        context.startActivity(SleepTimeHistoryActivity.newIntent(context));
    }

}
