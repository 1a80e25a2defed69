/*
 * Process-wide singleton that caches the signed-in user, the muse base info and the token. Each is
 * loaded lazily from shared preferences on first read and written back to preferences on every
 * set. Login state rests only on whether a token exists. login stores the user before the token.
 * logout removes cookies and stored keys, stops the player services, clears the caches and posts
 * events.
 */
package com.velmero.muse.utils;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.CookieManager;
import com.umeng.analytics.MobclickAgent;
import com.velmero.muse.event.ModeEvent;
import com.velmero.muse.model.entitiy.UserModel;
import com.velmero.muse.model.entitiy.UserMuseBaseModel;
import com.velmero.muse.model.entitiy.UserVipModel;
import com.velmero.muse.model.entitiy.VipModel;
import com.velmero.muse.model.service.DailyMeditationPlayService;
import com.velmero.muse.model.service.MuseExoPlayerService;
import com.velmero.muse.model.service.PlanPlayService;
import com.velmero.muse.model.service.VoicePlayService;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.fragment.RecommendFragment;

public class UserSession {
    private static UserSession instance;
    private UserModel currentUser;
    private UserMuseBaseModel museBaseInfo;
    private String token;

    public static final String USER_KEY = "user";

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }

        return instance;
    }

    public static boolean isLoggedIn() {
        return getInstance().getToken() != null;
    }

    public static boolean isVip() {

        if (!isLoggedIn()) {
            return false;
        } else {
            // A logged-in user counts as VIP only when isVip equals 1; any other value gives
            // false.
            return getInstance().getUser().isVip == 1 ? true : false;
        }
    }

    public synchronized UserModel getUser() {
        // The cache fills only when empty, so if nothing is stored or the JSON parses to null,
        // every call reads preferences again.
        if (currentUser == null) {
            String user = AppSharePref.getString(USER_KEY);
            currentUser = JSON.parseObject(user, UserModel.class);
        }

        return currentUser;
    }

    public synchronized UserMuseBaseModel getMuseBaseInfo() {
        if (museBaseInfo == null) {

            String museBaseInfoData = AppSharePref.getString("key_muse_base_info");
            museBaseInfo = JSON.parseObject(museBaseInfoData, UserMuseBaseModel.class);
        }

        return museBaseInfo;
    }

    public void setMuseBaseInfo(UserMuseBaseModel museBaseInfo) {


        AppSharePref.saveString("key_muse_base_info", museBaseInfo == null ? null : museBaseInfo.toString());

        this.museBaseInfo = museBaseInfo;
    }

    public String getToken() {
        // A missing stored token is looked up again on every call, and each call writes a debug
        // log line.
        if (this.token == null) {
            String token = AppSharePref.getString("token");
            this.token = token;
        }

        LogUtils.debug("dev", "getToken-->" + this.token);
        return this.token;
    }

    public String getUserId() {
        if (getUser() != null)
            return getUser().id;
        return null;
    }


    /**
     * Package-private, so code outside this package can only set the token through login.
     */
    void setToken(String token) {


        AppSharePref.saveString("token", token);

        this.token = token;
    }

    public void setUser(UserModel user) {


        AppSharePref.saveString(USER_KEY, user == null ? null : user.toString());

        this.currentUser = user;
    }

    public void updateVip(UserVipModel userVipModel) {

        // A null model stores 0 under key_vip but leaves the cached user's flag unchanged.
        AppSharePref.saveInt("key_vip", userVipModel == null ? 0 : userVipModel.isVip);

        if (userVipModel != null) {
            getUser().isVip = userVipModel.isVip;
        }

        // The event carries RecommendFragment's simple class name as a plain string.
        EventBusUtils.post(RecommendFragment.class.getSimpleName());
    }

    public void updateVipDetail(VipModel vipModel) {

        // Any exception, such as a null vipModel or no stored user, is reported to crash reporting
        // rather than thrown; saves made before the failure stay written.
        try {
            AppSharePref.saveInt("key_vip", vipModel.isJoin);
            AppSharePref.saveString("key_vip_detail", vipModel.toString());
            getUser().isVip = vipModel.isJoin;
        } catch (Exception e) {
            CrashReport.postCatchedException(new Exception("冥想星球 updateVipInfo --> " + e.toString()));
        }
    }


    public void login(Context context, String token, UserModel user) {
        // Any null argument makes login a no-op, so a partial login never reaches preferences.
        if (context == null || token == null || user == null) {
            return;
        }

        // The user is saved before the token, so by the time isLoggedIn turns true the user is
        // already stored.
        setUser(user);
        setToken(token);

        CrashReport.setUserId(user.id);

    }

    public void logout(Activity activity) {

        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.removeAllCookie();

        AppSharePref.delete(new String[]{"token", USER_KEY});
        AppSharePref.delete("key_vip");
        AppSharePref.delete(USER_KEY);
        AppSharePref.delete("token");
        AppSharePref.delete("key_muse_base_info");
        AppSharePref.delete("key_record_data");
        AppSharePref.delete("KEY_MY_MADGE_DATA_LIST");

        VoicePlayService.stopService(activity);
        MuseExoPlayerService.stopService(activity);
        DailyMeditationPlayService.stopService(activity);
        PlanPlayService.stopService(activity);

        // Preferences are deleted first, so after these caches are cleared the next getter reads
        // empty preferences instead of refilling stale data.
        currentUser = null;
        token = null;
        museBaseInfo = null;

        EventBusUtils.post(new ModeEvent(2));

        // behaviour analysis logout
        MobclickAgent.onProfileSignOff();
    }


}
