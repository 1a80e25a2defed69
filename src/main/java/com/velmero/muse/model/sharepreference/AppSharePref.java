/*
 * Holds the app's storage key names and static helpers over the default MMKV instance. Every typed
 * save and get fetches that instance through getAppMMKV, ignores a null key on save and returns a
 * fixed fallback for one on read. Objects are stored as fastjson strings through saveObject and
 * getObject. Keys containing %s are templates filled with String.format before use. The legacy
 * private SharedPreferences file can be copied into MMKV, then emptied, by transformSpToMMKV.
 */
package com.velmero.muse.model.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tencent.mmkv.MMKV;
import com.velmero.muse.utils.AppContext;

public class AppSharePref {

    public static final String KEY_DAILY_MEDITATION_PLAY_MODE="KEY_DAILY_MEDITATION_PLAY_MODE";

    public static final String KEY_PLAN_PLAY_MODE="KEY_PLAN_PLAY_MODE";

    public static final String KEY_MY_MADGE_DATA_LIST="KEY_MY_MADGE_DATA_LIST";
    public static final String CUSTOM_PLAY_BGM_ID="custom_play_bgm_id" ;
    public static final String CUSTOM_BG_VOLUME="custom_bg_volume" ;
    public static final String MUSE_CUSTOM_BGM_OPEN_FLAG="muse_custom_bgm_open_flag" ;

    public static final String KEY_NEW_DAILY_MUSE="KEY_NEW_DAILY_MUSE";
    /**
     * 默认播放的bgm id
     */
    public static final String MUSE_PLAY_BGM_ID="muse_play_bgm_id" ;
    public static final String MUSE_PLAY_BGM_MEDIA_ID="muse_play_bgm_media_id" ;
    public static final String MUSE_PLAY_BGM_NAME="muse_play_bgm_name" ;
    public static final String MUSE_BG_VOLUME="muse_bg_volume" ;
    public static final String MUSE_PLAY_BGM_OPEN_FLAG="muse_play_bgm_open_flag" ;

    public static final String FIRST_TIME_REQUEST_PERMISSION="first_time_request_permission";
    /**
     * 自定义界面
     */
    public static final String OPEN_CUSTOM_EXERCISE_PLAY_ACTIVITY="open_custom_exercise_play_activity";
    /**
     * 启用自定义播放页
     */
    public static final String OPEN_MUSE_PLAY_ACTIVITY="open_muse_play_activity";
    /**
     * 启用每日播放页
     */
    public static final String OPEN_DAILY_MEDITATION_PLAY_ACTIVITY="open_daily_meditation_play_activity";
    /**
     * 自定义模式选中的音频对象
     */
    public static final String KEY_MUSE_SELECTED_AUDIO="KEY_MUSE_SELECTED_AUDIO";

    public static final String OPEN_VOICE_PLAY_ACTIVITY="open_voice_play_activity";

    public static final String OPEN_PLAN_PLAY_ACTIVITY="open_plan_play_activity";

    /**
     * Like the other %s keys this is a template, giving one entry per id:
     * String.format(COMMENT_NUM, 12) gives comment_num_12.
     */
    public static final String COMMENT_NUM="comment_num_%s";

    public static final String FOLLOW_NUM="follow_num_%s";

    public static final String LIKE_NUM="like_num_%s";
    /**
     * app通用信息表
     */
    public static final String APP_SP_FILE_NAME = "com.velmero.muse";

    public static final String KEY_OPEN_PAY = "key_open_pay";

    public static final String KEY_IS_COLLEGERATE_OPEN = "KEY_IS_COLLEGERATE_OPEN";

    public static final String KEY_IS_SP_TRANSORM_TO_SP="KEY_IS_SP_TRANSORM_TO_SP";

    public static final String KEY_MINI_PLAYER_MODEL = "key_mini_player_model";

    /**
     * Filled the same way, so an id of 3 gives adv_id_3.
     */
    public static final String KEY_ADV_ID ="adv_id_%s" ;

    public static final String TIME_OF_ALIPAY="time_of_alipay";

    public static final String TIME_SELECT_POS="time_select_pos";

    public static final String KEY_TOKEN = "token";

    public static final String KEY_HOST = "host";

    public static final String KEY_APP_CHANNEL = "app_channel";

    public static final String KEY_UUID = "key_uuid";

    /**
     * This template has no separator before %s, so an id of 5 gives KEY_USER_PAGE_CACHE5.
     */
    public static final String KEY_USER_PAGE_CACHE = "KEY_USER_PAGE_CACHE%s";

    public static final String KEY_UM_DEVICE_TOKEN = "um_device_token";

    public static final String KEY_POLYV_SDK_KEY = "key_polyv_sdk_key";

    public static final String KEY_POLV_DOWNLOAD_PATH = "polv_download_path";

    public static final String KEY_AUTH_KEY = "auth_key";

    public static final String KEY_VIP = "key_vip";

    public static final String KEY_VIP_DETAIL = "key_vip_detail";


    /**
     * 我的信息
     */
    public static final String KEY_MINE_HOME_INFO = "my_home_info";

    /**
     * 主题日列表
     */
    public static final String KEY_DAILY_LIST = "key_daily_list_%s";

    /**
     * One entry per formatted id, as with the other %s keys.
     */
    public static final String KEY_DAILY_PLAY = "key_daily_play_%s";

    /**
     * 推荐音频，推荐音乐，button
     */
    public static final String KEY_HOT_VOICE_MENU = "key_hot_voice_menu";

    /**
     * 音频，音乐，button
     */
    public static final String KEY_VOICE_MENU = "key_voice_menu";

    public static final String KEY_MUSE_BASE_INFO = "key_muse_base_info";

    /**
     * 单项修习冥想详情
     */
    public static final String KEY_MUSE_DEATIL = "key_muse_deatil_%s";


    /**
     * 计划修习详情
     */
    public static final String KEY_PLAN_DEATIL = "key_pan_deatil_%s";


    @Deprecated
    public static final String KEY_OFFLINE_PLAN_LIST = "key_off_line_plan_list_%s";

    @Deprecated
    public static final String KEY_OFFLINE_MUSE_LIST = "key_off_line_muse_list_%s";

    /**
     * 用于存储离线显示数据列表的SP对象
     */
    public static final String KEY_OFFLINE_DATA_LIST = "key_off_line_data_list_%s";

    public static final String KEY_ONLINE_DATA_LIST = "key_on_line_data_list_%s";

    @Deprecated
    public static final String KEY_OFFLINE_VOICE_LIST = "key_off_line_voice_list_%s";


    /**
     * 记录最后播放的的计划修习内容
     */
    public static final String KEY_PLAN_PLAY = "key_plan_play_%s";

    /**
     * 记录最后播放的的自定义修习修习内容
     */
    public static final String KEY_MUSE_PLAY = "key_muse_play_%s";

    /**
     * 具体登录用户的用户表
     */
    public static final String KEY_USER = "user";

    /**
     * Filled per id, so an id of 9 gives KEY_USER_BIND_INFO_9.
     */
    public static final String KEY_USER_BIND_INFO = "KEY_USER_BIND_INFO_%s";

    public static final String KEY_COUNTRY_CODE = "key_country_code";


    /**
     * Filled per id, so an id of 9 gives key_sleep_setting_9.
     */
    public static final String KEY_SLEEP_SETTING = "key_sleep_setting_%s";

    public static final String KEY_FIRST_TIME_ENTER_APP = "first_time_enter_app";

    public static final String KEY_LAST_TOPIC_LIST_CACHE="KEY_LAST_TOPIC_LIST_CACHE";

    public static final String LAST_VERSION = "last_version";

    public static final String KEY_FREE_EXERCISE_END_VOICE_SWITCH="KEY_FREE_EXERCISE_END_VOICE_SWITCH";
    public static final String KEY_FREE_EXERCISE_START_VOICE_SWITCH="KEY_FREE_EXERCISE_START_VOICE_SWITCH";

    public static final String KEY_FREE_EXERCISE_SETTING="KEY_FREE_EXERCISE_SETTING";

    /**
     * 最后播放的声音
     */
    public static final String KEY_VOICE_PLAY = "key_voice_play_%s";


    public static final String KEY_RECORD_DATA = "key_record_data";

    public static final String KEY_IS_CHECK_OLD_VOICE_DATA_BASE_TRANSFORM = "key_is_check_old_voice_data_base_transfrom";

    public static final String KEY_IS_CHECK_MUSE_DATA_BASE_TRANSFORM = "key_is_check_muse_data_base_transfrom";

    public static final String KEY_IS_CHECK_VOICE_DATA_BASE_TRANSFORM = "key_is_check_voice_data_base_transfrom";


    /**
     * 历史存储的整个音频对象，json格式
     */
    public static final String SLEEP_AIDES_HISTORY_VOICE = "key_sleep_aides_history_voice";
    /**
     * 存储的手机默认闹钟铃声
     */
    public static final String SLEEPING_WAKE_UP_RING = "SLEEPING_WAKE_UP_RING";

    public static final String SLEEP_AIDES_RING_SWItCH = "SLEEP_AIDES_RING_SWItCH";


    public static final String SLEEP_VOICE_LIST = "key_sleep_voice_list";

    /**
     * 记录最后播放的呼吸训练
     */
    public static final String KEY_LAST_TIME_PLAY_EXERCISE = "KEY_LAST_TIME_PLAY_EXERCISE";

    /**
     * 记录最后播放的冥想修习
     */
    public static final String KEY_LAST_TIME_PLAY_MUSE = "KEY_LAST_TIME_PLAY_MUSE";

    /**
     * 记录最后播放的每日冥想
     */
    public static final String KEY_LAST_TIME_PLAY_DAILY = "KEY_LAST_TIME_PLAY_DAILY";
    /**
     * 记录最后播放的每日冥想
     */
    public static final String KEY_LAST_TIME_PLAY_DAILY_MUSE = "KEY_LAST_TIME_PLAY_DAILY_MUSE";


    public static final String KEY_LAST_TIME_PLAY_PLAN = "KEY_LAST_TIME_PLAY_PLAN";

    /**
     * 用户下载文件的存储key
     */
    public static final String KEY_FILE_DOWNLOAD_RECORD = "file_download_record_%s";
    public static final String KEY_SETTINGS = "key_settings";
    /**
     * 历史存储的静默倒计时时间
     */
    public static final String KEY_OFFLINE_SLEEP_TIME_LIST = "key_off_line_sleep_time_list";

    public static final String KEY_MODE_NIGHT_YES = "KEY_MODE_NIGHT_YES";
    public static final String KEY_MUSE_CUSTOMER_SERVICE = "KEY_MUSE_CUSTOMER_SERVICE";


    /**
     * 结果
     */
    public static final String VALUE_FILE_DOWNLOAD_COMPLETE = "file_download_complete";          // 文件下载完成
    public static final String VALUE_FILE_NEVER_DOWNLOAD = "file_never_download";       // 文件未下载或者从未下载过
    public static final String VALUE_FILE_DOWNLOAD_COMPLETE_BUT_CAN_NOT_FOUND = "file_download_complete_but_cant_found";   // 文件下载完成，但是文件实际找不到，需要重新下载
    public static final String VALUE_FILE_DOWNLOAD_DELETE_BY_OUT_OF_CACHE = "file_download_complete_but_cant_found";         // 因为空间不足而删除

    /**
     * Cached default instance; assigned only by getAppMMKV, which every save, get and delete
     * helper calls first.
     */
    private static MMKV mmkv;

    /**
     * The class only has static members, so it is never instantiated.
     */
    private AppSharePref() {

    }

    public static SharedPreferences getAppSp() {

        // Opens the legacy private file named by APP_SP_FILE_NAME through the application held by
        // AppContext, so that application must already be set.
        return AppContext.getApplication().getApplicationContext().getSharedPreferences(AppSharePref.APP_SP_FILE_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * 将sp中的数据转存到mmkv中，并且删除其中的数据
     */
    public static void transformSpToMMKV(){
        // Reads the mmkv field directly rather than calling getAppMMKV, so at least one save, get
        // or delete must have run first. Every entry of the file is copied into MMKV.
        mmkv.importFromSharedPreferences(AppSharePref.getAppSp());
        // apply clears the file asynchronously; the copy in MMKV is already in place by then.
        getAppSp().edit().clear().apply();
    }


    public static MMKV getAppMMKV() {
        // Asks MMKV for its default instance on each call and caches it in the field; MMKV must
        // have been initialized by the app beforehand.
        return mmkv = MMKV.defaultMMKV();
    }


    public static void saveString(String key, String value) {
        // A null key makes each save a no-op and leaves stored data as it was.
        if (key == null) return;
        getAppMMKV().encode(key, value);
    }

    public static void saveBoolean(String key, boolean value) {
        if (key == null) return;
        getAppMMKV().encode(key, value);
    }

    public static void saveInt(String key, int value) {
        if (key == null) return;
        getAppMMKV().encode(key, value);
    }

    public static void saveLong(String key, long value) {
        if (key == null) return;
        getAppMMKV().encode(key, value);
    }

    public static void saveFloat(String key, float value) {
        if (key == null) return;
        getAppMMKV().encode(key, value);
    }

    public static String getString(String key) {
        // A missing key and a null key both give null.
        if (key == null) return null;
        return getAppMMKV().decodeString(key, null);
    }

    public static String getString(String key, String defValue) {
        // A null key returns null rather than defValue.
        if (key == null) return null;
        return getAppMMKV().decodeString(key, defValue);
    }

    public static boolean getBoolean(String key) {
        if (key == null) return false;
        // A missing key and a null key both read as false.
        return getAppMMKV().decodeBool(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        // A null key returns false rather than defValue.
        if (key == null) return false;
        return getAppMMKV().decodeBool(key, defValue);
    }

    public static int getInt(String key) {
        if (key == null) return -1;
        // -1 marks both a missing value and a null key, so a stored -1 cannot be told apart from
        // them.
        return getAppMMKV().decodeInt(key, -1);
    }

    public static int getInt(String key, int defValue) {
        if (key == null) return -1;
        // A null key returns -1 rather than defValue.
        return getAppMMKV().decodeInt(key, defValue);
    }

    public static long getLong(String key) {
        if (key == null) return -1;
        // Same -1 fallback as getInt for a missing value and for a null key.
        return getAppMMKV().decodeLong(key, -1);
    }

    public static long getLong(String key, long defValue) {
        // Unlike the other getters that take a default, this one returns defValue for a null key.
        if (key == null) return defValue;
        return getAppMMKV().decodeLong(key, defValue);
    }

    public static float getFloat(String key) {
        if (key == null) return -1;
        // -1 marks both a missing value and a null key.
        return getAppMMKV().decodeFloat(key, -1);
    }

    public static float getFloat(String key, float defValue) {
        // A null key returns -1 rather than defValue.
        if (key == null) return -1;
        return getAppMMKV().decodeFloat(key, defValue);
    }


    public static void delete(String key) {
        if (key == null) return;
        // Removing a key that is not stored leaves the store as it was.
        getAppMMKV().remove(key);
    }

    public static void delete(String[] key) {
        // A null array is ignored; the keys are removed in array order.
        if (key == null) return;

        for (String s : key) {
            getAppMMKV().remove(s);
        }
    }

    public static <T> void saveObject(String key, T obj) {
        // Saving null removes the entry, so a later getObject returns null for it.
        if (obj == null) {
            delete(key);
            return;
        }
        String objStr;
        try {
            objStr = JSON.toJSONString(obj);
        } catch (Exception e) {
            // If serialization fails, nothing is written and the old value stays.
            e.printStackTrace();
            return;
        }
        saveString(key, objStr);
    }


    public static <T> T getObject(String key, Class<T> clz) {
        T obj = null;
        // Gives null when the key is null or absent, or when the stored text does not parse into
        // clz.
        String objStr = getString(key);
        if (objStr == null) return obj;
        try {
            obj = JSON.parseObject(objStr, clz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static <T> T getObject(String key, TypeReference typeReference) {

        // No absence check here: a missing key hands null to fastjson, and any exception,
        // including one from a null typeReference, yields null.
        String objStr = getString(key);

        try {


            return JSON.parseObject(objStr, typeReference.getType());
        } catch (Exception e) {

        }

        return null;
    }


}
