/*
 * Builds the addresses of the app's in-app web pages from a server settings model, with built-in
 * fallbacks. loadUrlMap (or its wrapper applyConfig) fills a static key-to-URL map from the
 * model's protocol, host and path entries. Each page getter then looks up its key and, if nothing
 * was loaded, uses its own fixed template. It fills the template's ${name} placeholders or %d/%s
 * slots with ids and a channel number. The same model is stored in and read from AppSharePref
 * under "key_settings", which is how the Polyv token and the background music address are found.
 * resolveUrl and appendQuery attach query strings, and put them inside the '#' fragment when one
 * is present.
 */
package com.velmero.muse.utils;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.ObjectUtils;
import com.velmero.muse.model.entitiy.ProtocolItemModel;
import com.velmero.muse.model.entitiy.SettingConfigModel;
import com.velmero.muse.model.entitiy.UrlItemModel;
import com.velmero.muse.model.sharepreference.AppSharePref;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class MeditationUrls {

    //我的级别
    private static final String myLevelKey = "MuseMyLevel";
    //点评项页面
    private static final String feelingsItemPageKey = "FeelingsItemPage";
    //评论详情页
    private static final String commentDetailsKey = "MuseCommentDetails";
    //赞列表
    private static final String zanListKey = "MuseZanList";
    //首页数据
    private static final String homeDataKey = "MuseHomeData";
    //用户中心
    private static final String userHomeKey = "MuseUserHome";
    //课单享
    private static final String planDetailsShareKey = "PlanDetailsShare";
    //好友卡页面
    private static final String friendsCardKey = "FriendsCard";
    //课单播放
    private static final String planPlayKey = "PlanPlay";
    //注销H5
    private static final String logOffPageKey = "LogOffPage";
    //打卡活动页
    private static final String clockInActPageKey = "ClockInActPage";
    //会员签到页
    private static final String clockInPageKey = "ClockInPage";
    //课程
    private static final String curriculumPageKey = "CurriculumPage";
    //单节课页
    private static final String curriculumListPageKey = "CurriculumListPage";
    //轻新手指南
    private static final String praticeGuideKey = "PraticeGuide";

    /**
     * Unlike most keys here this one and teacherClassKey start in lower case; a lookup only
     * matches a config entry whose key has exactly this spelling and case.
     */
    private static final String dailyMediPlayKey = "dailyMediPlay";

    private static final String teacherClassKey = "teacherClass";

    private static final String urlFormat = "%s://%s/%s";


    /**
     * Parameter-name constants; none of the getters below refers to them, so renaming one changes
     * nothing in the URLs built here.
     */
    private static final String idKey = "id";
    private static final String refKey = "ref";
    private static final String userIdKey = "user_id";
    private static final String articleIdKey = "article_id";
    private static final String objectIdKey = "object_id";
    private static final String objectNameKey = "object_name";
    private static final String playIdKey = "playid";
    private static final String typeKey = "type";
    private static final String titleKey = "title";
    private static final String easeIdKey = "ease_id";

    /**
     * Config keys for pages whose getters fall back to a fixed template; practiceNotePageKey and
     * practiceNotePageAliasKey hold the same text, so both practice-note getters read the same
     * configured entry.
     */
    private static final String playDonePageKey = "MusePlayDonePage";
    private static final String practiceNotePageKey = "MusePracticeNotePage";
    private static final String homePageKey = "MuseHomePage";
    private static final String minePageKey = "MuseMinePage";
    private static final String userAgreementKey = "UserAgreement";
    private static final String privacyPageKey = "PrivacyPage";
    private static final String newManualKey = "MuseNewManual";
    private static final String promotionCenterKey = "MusePromotionCenter";
    private static final String exchangeCenterKey = "MuseExchangeCenter";
    private static final String messageListKey = "MuseMessageList";
    private static final String feedbackPageKey = "FeedbackPage";
    private static final String practiceFeelingListKey = "MusePracticeFeelingList";
    private static final String voiceFeelingListKey = "MuseVoiceFeelingList";
    private static final String practiceNotePageAliasKey = "MusePracticeNotePage";
    private static final String myPracticeKey = "MuseMyPractice";
    private static final String aboutPageKey = "MuseAboutPage";
    private static final String myOrdersKey = "MuseMyOrders";
    private static final String myDownloadsKey = "MuseMyDownloads";
    /**
     * Shared static state for every getter: maps a config key to its full URL. It is only added
     * to, never cleared here, so an entry from an earlier load stays until a later load writes the
     * same key. Before the first load it is empty, and every getter takes its fallback path.
     */
    private static final Map<String, String> urlMap = new ArrayMap<>();

    public static void loadUrlMap(SettingConfigModel model) {
        List<ProtocolItemModel> h5Urls = model.h5url;
        for (ProtocolItemModel itemModel : h5Urls) {
            String protocol = itemModel.getProtocol();
            String host = itemModel.getHost();
            List<UrlItemModel> items = itemModel.getPathname();
            // A group missing its host, its protocol or its path list is skipped whole, so none of
            // its keys are loaded and their getters keep using fallbacks.
            if (TextUtils.isEmpty(host) || TextUtils.isEmpty(protocol) || ListUtils.isEmpty(items)) continue;
            for (UrlItemModel urlItemModel : items) {
                String pathKey = urlItemModel.getKey();
                String path = urlItemModel.getPathname();
                // Items with an empty path are not stored, so getUrl never returns an empty string
                // from a load. If two items share a key, the one met later in the list wins
                // because put replaces the value.
                if (ObjectUtils.isNotEmpty(path)) {
                    String realUrl = String.format(urlFormat, protocol, host, path);
                    urlMap.put(pathKey, realUrl);
                }
            }
        }
    }

    /**
     * Only refreshes the in-memory map; it does not persist the model. Use saveConfig for that, so
     * a model that must survive a restart needs both calls.
     */
    public static void applyConfig(SettingConfigModel model) {
        loadUrlMap(model);
    }

    /**
     * Only persists the model; the URL map is not touched until applyConfig or loadUrlMap is
     * called with it.
     */
    public static void saveConfig(SettingConfigModel model) {
        saveSettings(model);
    }

    public static SettingConfigModel getSavedConfig() {
        return getSettings();
    }

    public static SettingConfigModel getSettingConfig() {
        return getSettings();
    }

    /**
     * The model is stored as one object under "key_settings"; getSettings and getPolyvPlayToken
     * read back the same key, so a change of key name must be made in all three places.
     */
    public static void saveSettings(SettingConfigModel settingConfigModel) {
        AppSharePref.saveObject("key_settings", settingConfigModel);
    }

    /**
     * Returns whatever AppSharePref yields for "key_settings"; the callers here handle a null
     * result, i.e. nothing saved yet.
     */
    public static SettingConfigModel getSettings() {
        return AppSharePref.getObject("key_settings", SettingConfigModel.class);
    }

    /**
     * Returns null rather than an empty string when the key was never loaded; every caller tests
     * the result with TextUtils.isEmpty before using it.
     */
    private static String getUrl(String key) {
        if (urlMap.containsKey(key)) {
            return urlMap.get(key);
        }
        return null;
    }

    /**
     * 解析routerKey
     *
     * @param routerKey: url,可以直接打开的路由或者是路由key
     * @param param:     可以为null
     * @return: 解析完成的url
     */
    public static String resolveUrl(String routerKey, String param) {
        int index = routerKey.indexOf("#");
        if (index > -1) {
            String domain = routerKey.substring(0, index);
            // The fragment keeps its leading '#', so appendQuery only checks for a '?' within the
            // fragment; a '?' before the '#' does not turn the separator into '&'.
            return domain + appendQuery(routerKey.substring(index), param);
        }
        return appendQuery(routerKey, param);
    }

    //添加query,有任何参数错误都返回原url
    public static String appendQuery(String url, String queryStr) {
        // A null on either side returns url unchanged. An empty queryStr is not null and still
        // appends a bare '?' or '&'.
        if (null == queryStr || null == url) return url;
        // Any '?' already present means a query exists, so the new pairs are joined with '&';
        // otherwise '?' starts the query.
        if (url.indexOf("?") > -1) {
            url += "&" + queryStr;
        } else {
            url += "?" + queryStr;
        }
        return url;
    }

    private static String appendPath(String url, String path) {
        if (null == path || null == url) return url;
        int index = url.indexOf("?");
        if (url.endsWith("/")) {
            url += path;
        } else {
            url += "/" + path;
        }
        return url;
    }

    /**
     * Null or empty input becomes "" instead of being encoded. Otherwise the text is
     * percent-encoded as UTF-8 for a query value, with spaces turning into '+'.
     */
    private static String encodeParam(String param) {
        try {
            return StringUtils2.isEmpty(param) ? "" : URLEncoder.encode(param, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If the encoding cannot be used, the raw, unencoded text is returned so the caller
            // still gets a value.
            return param;
        }
    }

    /**
     * Reads the saved model directly instead of through getSettings. It returns "" when nothing is
     * saved, but passes on the field as stored, which may itself be null.
     */
    public static String getPolyvPlayToken() {
        SettingConfigModel settingConfigModel = AppSharePref.getObject("key_settings", SettingConfigModel.class);
        if (settingConfigModel == null) {
            return "";
        }
        return settingConfigModel.PolyvPlayToken;
    }

    public static String getHomeUrl() {
        return getUrl(homePageKey);
    }

    public static String getMineUrl() {
        return getUrl(minePageKey);
    }

    public static String getAgreementUrl() {
        return getUrl(userAgreementKey);
    }

    public static String getPrivacyUrl() {
        // Built without any config lookup; the text from ApiUrls.getEmptyUrl() is placed between
        // "medi" and the rest of the host.
        return "https://medi" + ApiUrls.getEmptyUrl() + ".mindapp.example/meditation/privacy?channelId=1953";
    }

    public static String getBackgroundMusicUrl() {
        SettingConfigModel settings = getSettings();
        // A saved, non-empty music address from the settings takes precedence; a missing model or
        // an empty field both fall to the fixed file.
        if (settings != null && !TextUtils.isEmpty(settings.meditatingBackgroundMusic)) {
            return settings.meditatingBackgroundMusic;
        }
        return "https://ossfm.mindcdn.example/2019713/174136636.mp3";
    }

    /**
     * Works like the other template getters: the map's keys match the ${...} names in the fallback
     * template, and the same values are applied to a configured address.
     */
    public static String getPracticeNoteByIdUrl(int id) {
        String baseUrl = getUrl(practiceNotePageKey);
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi.mindapp.example/meditation/practiceNote/${meditating_id}?channelId=1953";
        ArrayMap<String, String> hashMap = new ArrayMap<>();
        hashMap.put("meditating_id", id + "");
        hashMap.put("channelId", "1953");
        return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
    }

    /**
     * The first argument fills ${meditating_id}, the second ${learn_time} and the third
     * ${practise_times}, whatever the parameter names suggest; a null object_name is put into the
     * map as null.
     */
    public static String getPlayDoneUrl(int channelId, int lessonId, String object_name) {
        String baseUrl = getUrl(playDonePageKey);
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi.mindapp.example/meditation/practiceComplete/${meditating_id}/${learn_time}/${practise_times}?channelId=1953";
        ArrayMap<String, String> hashMap = new ArrayMap<>();
        hashMap.put("meditating_id", channelId + "");
        hashMap.put("learn_time", lessonId + "");
        hashMap.put("practise_times", object_name);
        return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
    }

    public static String getNewManualUrl(int channelId) {
        String baseUrl = getUrl(newManualKey);
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi.mindapp.example/meditation/manual?channelId=${channelId}";
        ArrayMap<String, String> hashMap = new ArrayMap<>();
        hashMap.put("channelId", channelId + "");
        return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
    }

    /**
     * Never consults the config map. Each argument fills the placeholder of the same name, except
     * stage, which fills ${order.quantity}. channelId fills both ${channelId} and
     * ${order.channelId}. Floats print in Java's default form, e.g. 9.9f gives "9.9".
     */
    public static String getPayUrl(int channelId, float price, int orderType, int lessonId, int isPay, int stage, String successUrl, int buyType) {
        String baseUrl = "https://medi" + ApiUrls.getEmptyUrl() + ".mindapp.example/meditation/meditationPay?channelId=${channelId}&order.channelId=${order.channelId}&order.buyType=${order.buyType}&orderType=${orderType}&lessonId=${lessonId}&isPay=${isPay}&price=${price}&order.quantity=${order.quantity}&order.successUrl=${order.successUrl}";
        ArrayMap<String, String> hashMap = new ArrayMap<>();
        hashMap.put("channelId", channelId + "");
        hashMap.put("order.channelId", channelId + "");
        hashMap.put("orderType", orderType + "");
        hashMap.put("lessonId", lessonId + "");
        hashMap.put("isPay", isPay + "");
        hashMap.put("price", price + "");
        hashMap.put("order.quantity", stage + "");
        // The + "" turns a null successUrl into the text "null". The value is inserted without URL
        // encoding, so any '&' or '?' inside it becomes part of the outer query.
        hashMap.put("order.successUrl", successUrl + "");
        hashMap.put("order.buyType", buyType + "");

        return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
    }

    public static String getMessageListUrl(int commentNum, boolean redDot) {
        String baseUrl = getUrl(messageListKey);
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi.mindapp.example/meditation/myMessages?channelId=1953&commentNum=${commentNum}&redDot=${redDot}";
        ArrayMap<String, String> hashMap = new ArrayMap<>();
        hashMap.put("commentNum", "" + commentNum);
        // Booleans print as "true" or "false" in the query.
        hashMap.put("redDot", redDot + "");
        hashMap.put("channelId", "1953");
        return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
    }

    public static String getMyLevelUrl(int currentLv, int nextLv, int nextMin, int nextDay, int needMin, int needDay) {
        String baseUrl = getUrl(myLevelKey);
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi.mindapp.example/meditation/myLevel?channelId=1953&currentLv=${currentLv}&nextLv=${nextLv}&nextMin=${nextMin}&nextDay=${nextDay}&needMin=${needMin}&needDay=${needDay}";
        ArrayMap<String, String> hashMap = new ArrayMap<>();
        hashMap.put("currentLv", "" + currentLv);
        hashMap.put("nextLv", "" + nextLv);
        hashMap.put("nextMin", nextMin + "");
        hashMap.put("nextDay", nextDay + "");
        hashMap.put("needMin", needMin + "");
        hashMap.put("needDay", needDay + "");
        hashMap.put("channelId", "1953");

        return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
    }

    public static String getMyPracticeUrl() {
        String baseUrl = getUrl(myPracticeKey);
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi.mindapp.example/meditation/myPractice?channelId=1953";
        ArrayMap<String, String> hashMap = new ArrayMap<>();
        hashMap.put("channelId", "1953");
        return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
    }

    public static String getPromotionCenterUrl() {
        String baseUrl = getUrl(promotionCenterKey);
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi.mindapp.example/meditation/myGeneralize?channelId=1953";
        ArrayMap<String, String> hashMap = new ArrayMap<>();
        hashMap.put("channelId", "1953");
        return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
    }

    /**
     * Returned as is with no placeholder filling, because the fallback already carries all of its
     * parameters after a '#' route.
     */
    public static String getExchangeCenterUrl() {
        String baseUrl = getUrl(exchangeCenterKey);
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://static.mindcdn.example/msite/index.html#/redeem-code?channelId=1741&sourceName=meditation&comeFrom=meditation";
        return baseUrl;
    }

    public static String getFeedbackUrl() {
        String baseUrl = getUrl(feedbackPageKey);
        // This fallback has no ${channelId} placeholder, so the map's channelId only affects a
        // configured address that contains one.
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi.mindapp.example/meditation/feedback";
        ArrayMap<String, String> hashMap = new ArrayMap<>();
        hashMap.put("channelId", "1953");
        return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
    }

    public static String getPracticeFeelingListUrl(int meditatingId) {
        String baseUrl = getUrl(practiceFeelingListKey);
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi.mindapp.example/meditation/feelingList?channelId=${channelId}&objectName=college_meditating&meditatingId=${meditatingId}";
        ArrayMap<String, String> hashMap = new ArrayMap<>();
        hashMap.put("meditatingId", "" + meditatingId);
        // The feeling-list pages use channel 2191, while most pages above use 1953; the value
        // comes from the map, not from the template.
        hashMap.put("channelId", "2191");
        return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
    }

    public static String getFeelingsItemUrl(int rateId) {
        String baseUrl = getUrl(feelingsItemPageKey);
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi.mindapp.example/meditation/feelingsItemPage?channelId=${channelId}&rateId=${rateId}";
        ArrayMap<String, String> hashMap = new ArrayMap<>();
        hashMap.put("rateId", "" + rateId);
        hashMap.put("channelId", "2191");
        return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
    }

    public static String getVoiceFeelingListUrl() {
        String baseUrl = getUrl(voiceFeelingListKey);
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi.mindapp.example/meditation/feelingList?channelId=${channelId}&objectName=college_medi_voice";
        ArrayMap<String, String> hashMap = new ArrayMap<>();
        hashMap.put("channelId", "2191");
        return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
    }

    public static String getPracticeNoteUrl(int meditatingId) {
        String baseUrl = getUrl(practiceNotePageAliasKey);
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi.mindapp.example/meditation/practiceNote?channelId=1953&meditating_id=${meditating_id}";
        ArrayMap<String, String> hashMap = new ArrayMap<>();
        hashMap.put("meditating_id", "" + meditatingId);
        hashMap.put("channelId", "1953");
        return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
    }

    //无取相关配置的
    public static String getPracticeDetailUrl(int meditatingId) {
        // Never consults the config map; %d takes the id directly, e.g. 42 gives
        // "...&meditatingId=42".
        String baseUrl = "https://medi.mindapp.example/meditation/practiceDetail?channelId=2191&meditatingId=%d";
        return String.format(baseUrl, meditatingId);
    }

    /**
     * The two branches use different template styles. A configured address is filled through
     * ${name} placeholders, and the built-in fallback through String.format %d slots, which take
     * rateId first and then commentId. A configured template must therefore use placeholders, not
     * % slots.
     */
    public static String getCommentDetailUrl(int rateId, int commentId) {
        String baseUrl = getUrl(commentDetailsKey);
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi" + ApiUrls.getEmptyUrl() + ".mindapp.example/meditation/commentDetail?channelId=1953&rateId=%d&commentId=%d";
        else {
            ArrayMap<String, String> hashMap = new ArrayMap<>();
            hashMap.put("channelId", "1953");
            hashMap.put("rateId", "" + rateId);
            hashMap.put("commentId", "" + commentId);
            return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
        }
        return String.format(baseUrl, rateId, commentId);
    }

    public static String getZanListUrl() {
        String baseUrl = getUrl(zanListKey);
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi" + ApiUrls.getEmptyUrl() + ".mindapp.example/meditation/myLikeList?channelId=%d";
        else {
            ArrayMap<String, String> hashMap = new ArrayMap<>();
            hashMap.put("channelId", "1953");
            return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
        }
        // The fallback has only the %d slot for the channel, filled here with 1953.
        return String.format(baseUrl, 1953);
    }

    public static String getHomeDataUrl() {
        String baseUrl = getUrl(homeDataKey);
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi" + ApiUrls.getEmptyUrl() + ".mindapp.example/meditation/mediData?channelId=%d";
        else {
            ArrayMap<String, String> hashMap = new ArrayMap<>();
            hashMap.put("channelId", "1953");
            return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
        }
        return String.format(baseUrl, 1953);
    }

    public static String getUserHomeUrl(String userKey) {
        String baseUrl = getUrl(userHomeKey);
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi" + ApiUrls.getEmptyUrl() + ".mindapp.example/meditation/personalMainPage?channelId=%s&userKey=%s";
        else {
            ArrayMap<String, String> hashMap = new ArrayMap<>();
            hashMap.put("channelId", "2191");
            hashMap.put("userKey", "" + userKey);
            return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
        }
        // Both slots are %s, so the integer 2191 and the userKey text each print as plain text; a
        // null userKey prints as "null".
        return String.format(baseUrl, 2191, userKey);
    }

    public static String getPlanDetailUrl(int planId) {
        String baseUrl = getUrl(planDetailsShareKey);
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi" + ApiUrls.getEmptyUrl() + ".mindapp.example/meditation/planDetail?channelId=%d&planId=%d";
        else {
            ArrayMap<String, String> hashMap = new ArrayMap<>();
            hashMap.put("channelId", "2191");
            hashMap.put("planId", "" + planId);
            return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
        }
        return String.format(baseUrl, 2191, planId);
    }

    public static String getFeelingsItemPlanUrl(int planId, int rateId) {
        String baseUrl = "https://medi" + ApiUrls.getEmptyUrl() + ".mindapp.example/meditation/feelingsItemPage?channelId=%d&rateId=%d&planId=%d&objectName=college_medi_plan";
        // Arguments are given as 2191, planId, rateId against the slots channelId, rateId, planId,
        // so planId lands in rateId= and rateId in planId=.
        return String.format(baseUrl, 2191, planId, rateId);
    }

    public static String getFeelingsItemDynamicUrl(int rateId) {
        String baseUrl = "https://medi" + ApiUrls.getEmptyUrl() + ".mindapp.example/meditation/feelingsItemPage?channelId=%d&rateId=%d&objectName=college_medi_dynamic";
        // Fixed template with no lookup: 2191 fills channelId and the argument fills rateId.
        return String.format(baseUrl, 2191, rateId);
    }

    public static String getFriendsCardUrl() {
        String baseUrl = getUrl(friendsCardKey);
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi" + ApiUrls.getEmptyUrl() + ".mindapp.example/meditation/giveRelative?channelId=%d&userKey=%s";
        else {
            ArrayMap<String, String> hashMap = new ArrayMap<>();
            hashMap.put("channelId", "2191");
            return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
        }
        // Only the fallback carries the user key, read from UserSession at call time; the
        // configured branch fills only channelId, so a configured address must already hold any
        // user reference it needs.
        return String.format(baseUrl, 2191, UserSession.getInstance().getMuseBaseInfo().userKey);
    }

    public static String getPlanPlayUrl(int planId, int meditationId) {
        String baseUrl = getUrl(planPlayKey);
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi" + ApiUrls.getEmptyUrl() + ".mindapp.example/meditation/planPlay?channelId=%d&planId=%d&meditationId=%d&fromUserKey=%s";
        else {
            ArrayMap<String, String> hashMap = new ArrayMap<>();
            hashMap.put("channelId", "2191");
            hashMap.put("meditationId", "" + meditationId);
            hashMap.put("planId", "" + planId);
            // The current user's key is read each time from
            // UserSession.getInstance().getMuseBaseInfo(); the call relies on that base info being
            // present whenever the user session is asked for it.
            hashMap.put("fromUserKey", "" + UserSession.getInstance().getMuseBaseInfo().userKey);
            return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
        }
        // Slot order is channel, planId, meditationId, then the user key for fromUserKey.
        return String.format(baseUrl, 2191, planId, meditationId, UserSession.getInstance().getMuseBaseInfo().userKey);
    }

    public static String getLogOffUrl() {
        String baseUrl = getUrl(logOffPageKey);
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi" + ApiUrls.getEmptyUrl() + ".mindapp.example/meditation/logout?channelId=1953";
        else {
            ArrayMap<String, String> hashMap = new ArrayMap<>();
            hashMap.put("channelId", "2191");
            return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
        }
        // The fallback is returned unfilled because its query is already complete; only a
        // configured address receives channelId 2191 and, in the next two getters, vipId 3.
        return baseUrl;
    }

    public static String getClockInActUrl() {
        String baseUrl = getUrl(clockInActPageKey);
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi" + ApiUrls.getEmptyUrl() + ".mindapp.example/meditation/toClockinAct?channelId=1953&vipId=3";
        else {
            ArrayMap<String, String> hashMap = new ArrayMap<>();
            hashMap.put("channelId", "2191");
            hashMap.put("vipId", "3");
            return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
        }
        return baseUrl;
    }

    public static String getClockInUrl() {
        String baseUrl = getUrl(clockInPageKey);
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi" + ApiUrls.getEmptyUrl() + ".mindapp.example/meditation/clockinPage?channelId=1953&vipId=3";
        else {
            ArrayMap<String, String> hashMap = new ArrayMap<>();
            hashMap.put("channelId", "2191");
            hashMap.put("vipId", "3");
            return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
        }
        return baseUrl;
    }

    public static String getCurriculumUrl() {
        String baseUrl = getUrl(curriculumPageKey);
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi" + ApiUrls.getEmptyUrl() + ".mindapp.example/meditation/myLesson?channelId=1953";
        else {
            ArrayMap<String, String> hashMap = new ArrayMap<>();
            hashMap.put("channelId", "2191");
            return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
        }
        return baseUrl;
    }

    public static String getCurriculumListUrl(int curriculumId) {
        String baseUrl = getUrl(curriculumListPageKey);
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi" + ApiUrls.getEmptyUrl() + ".mindapp.example/meditation/clsListPage?channelId=1953&curriculumId=" + curriculumId;
        else {
            ArrayMap<String, String> hashMap = new ArrayMap<>();
            hashMap.put("channelId", "2191");
            hashMap.put("curriculumId", "" + curriculumId);
            return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
        }
        return baseUrl;
    }

    public static String getPraticeGuideUrl() {
        String baseUrl = getUrl(praticeGuideKey);
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi" + ApiUrls.getEmptyUrl() + ".mindapp.example/meditation/praticeGuide?channelId=2191";
        else {
            ArrayMap<String, String> hashMap = new ArrayMap<>();
            hashMap.put("channelId", "2191");
            return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
        }
        return baseUrl;
    }

    public static String getDailyMediPlayUrl(int id) {
        String baseUrl = getUrl(dailyMediPlayKey);
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi" + ApiUrls.getEmptyUrl() + ".mindapp.example/meditation/dailyMediPlay?channelId=2191&id=" + id;
        else {
            ArrayMap<String, String> hashMap = new ArrayMap<>();
            hashMap.put("channelId", "2191");
            hashMap.put("id", id + "");
            return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
        }
        return baseUrl;
    }

    public static String getTeacherClassUrl(int curriculumId) {
        String baseUrl = getUrl(teacherClassKey);
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi" + ApiUrls.getEmptyUrl() + ".mindapp.example/meditation/teacherClass?channelId=2191&curriculumId=" + curriculumId;
        else {
            ArrayMap<String, String> hashMap = new ArrayMap<>();
            hashMap.put("channelId", "2191");
            return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
        }
        return baseUrl;
    }

    public static String getMyGroupListUrl() {
        // baseUrl starts empty, so the test below always passes and the fixed address is used; the
        // filling step then runs over a template with no placeholders.
        String baseUrl = "";
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi.mindapp.example/meditation/myGroupList?channelId=1953";
        ArrayMap<String, String> hashMap = new ArrayMap<>();
        hashMap.put("channelId", "1953");
        return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
    }

    public static String getTeachingListUrl() {
        String baseUrl = "";
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi.mindapp.example/meditation/teachingList?channelId=1953";
        ArrayMap<String, String> hashMap = new ArrayMap<>();
        hashMap.put("channelId", "1953");
        return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
    }

    public static String getHelpCenterUrl() {
        String baseUrl = "";
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi.mindapp.example/meditation/newHelpCenter?channelId=1953";
        ArrayMap<String, String> hashMap = new ArrayMap<>();
        hashMap.put("channelId", "1953");
        return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
    }

    public static String getFeelingsItemFixedUrl(int playId) {
        // Returns one fixed address; the playId argument is not used in building it.
        String baseUrl = "https://medi.mindapp.example/meditation/feelingsItemPage?channelId=1953&rateId=4840&_appSource=muse&_channel=home&_platform=android&_version=1.1.0&imei=YOUR_IMEI&realImei=YOUR_REAL_IMEI&token=YOUR_TOKEN&userId=YOUR_USER_ID&timestamp=19951225&sign=YOUR_SIGN";
        return baseUrl;
    }

    /**
     * Delegates to getMessageListUrl, so both produce identical addresses for the same arguments.
     */
    public static String getCommentReviewUrl(int commentNum, boolean redDot) {
        return getMessageListUrl(commentNum, redDot);
    }

    /**
     * The message list with no unread comments and no red dot.
     */
    public static String getMessagesUrl() {
        return getMessageListUrl(0, false);
    }

    /**
     * Delegates unchanged to getMyLevelUrl with the same six values in the same order.
     */
    public static String getLevelUpgradeUrl(int currentLv, int nextLv, int nextMin, int nextDay, int needMin, int needDay) {
        return getMyLevelUrl(currentLv, nextLv, nextMin, nextDay, needMin, needDay);
    }

    public static String getMemberCenterUrl() {
        // Delegates to getVipUrl, so it ignores the config map and always returns the fixed member
        // page.
        return getVipUrl();
    }

    public static String getCoursesUrl() {
        // Delegates to getCurriculumUrl, so a configured CurriculumPage entry also changes this
        // address.
        return getCurriculumUrl();
    }

    /**
     * The exchange center, where redeem codes and coupons are cashed in.
     */
    public static String getCouponsUrl() {
        return getExchangeCenterUrl();
    }

    public static String getAboutUrl() {
        // Same pattern as the other template getters: configured entry first, fixed page second,
        // then channelId 1953 applied through the placeholder map.
        String baseUrl = getUrl(aboutPageKey);
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi.mindapp.example/meditation/about?channelId=1953";
        ArrayMap<String, String> hashMap = new ArrayMap<>();
        hashMap.put("channelId", "1953");
        return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
    }

    public static String getOrdersUrl() {
        String baseUrl = getUrl(myOrdersKey);
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi.mindapp.example/meditation/myOrders?channelId=1953";
        ArrayMap<String, String> hashMap = new ArrayMap<>();
        hashMap.put("channelId", "1953");
        return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
    }

    public static String getDownloadsUrl() {
        String baseUrl = getUrl(myDownloadsKey);
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = "https://medi.mindapp.example/meditation/myDownloads?channelId=1953";
        ArrayMap<String, String> hashMap = new ArrayMap<>();
        hashMap.put("channelId", "1953");
        return PlaceholderFiller.replacePlaceholders(baseUrl, hashMap);
    }

    //我的赠予
    public static String getMyGivingUrl() {
        // Fixed address with no config lookup and no placeholders; the next two getters follow the
        // same rule.
        return "https://medi.mindapp.example/meditation/myGiving?channelId=1953";
    }

    //会员
    public static String getVipUrl() {
        return "https://medi.mindapp.example/meditation/vip?channelId=1953&vipId=3";
    }

    //分享有礼活动
    public static String getShareActivityUrl() {
        return "https://medi.mindapp.example/meditation/shareActivity?channelId=1953";
    }
}
