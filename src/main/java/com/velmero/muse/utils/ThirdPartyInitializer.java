/*
 * Sets up the Umeng SDKs for the whole application. initUmengShare holds the only UMConfigure.init
 * call here; it passes the app key, the channel from AppContext, the phone device type and the
 * push secret, then registers share platform credentials and file-provider authorities.
 * initUmengPush attaches a notification click handler and requests a device token, storing it in
 * preferences on success. It then turns SDK logging off, turns encryption on, and registers the
 * vendor push channels for Meizu, Xiaomi, Huawei, OPPO and vivo.
 */
package com.velmero.muse.utils;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.third.push.PushNotificationClickHandler;
import com.velmero.muse.utils.log.LogUtils;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class ThirdPartyInitializer {
    public static void initUmengShare(Application application) {
        // 初始化sdk
        UMConfigure.init(application, "YOUR_UMENG_APP_KEY",
                AppContext.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");

        // Per-platform share credentials for WeChat, Sina Weibo and QQ; each platform gets its own
        // key pair.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com/sina2/callback");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // WeChat and QQ sharing use the same file-provider authority string.
        PlatformConfig.setWXFileProvider("com.velmero.muse.fileProvider");
        PlatformConfig.setQQFileProvider("com.velmero.muse.fileProvider");

        Config.isJumptoAppStore = true;
    }

    public static void initUmengPush(Application application) {
        PushAgent pushAgent = PushAgent.getInstance(application);

        //注册推送服务
        pushAgent.setNotificationClickHandler(new PushNotificationClickHandler());
        // register is asynchronous; the token arrives later in one of these callbacks, not as a
        // return value.
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String pushToken) {
                // The token is logged at error level, then stored under "um_device_token"; code
                // reading the token must use that exact key.
                LogUtils.error("deviceToken", pushToken);
                // 保存拿到的 token
                AppSharePref.saveString("um_device_token", pushToken);
            }

            // Failures are ignored, so no token is written and any token saved by an earlier run
            // stays in preferences.
            @Override
            public void onFailure(String errorCode, String errorDesc) {
            }
        });

        //关闭日志
        UMConfigure.setLogEnabled(false);

        //设置日志加密
        UMConfigure.setEncryptEnabled(true);

        /**
         * 魅族
         */
        MeizuRegister.register(application, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");

        /**
         * 小米
         */
        MiPushRegistar.register(application, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");

        /**
         * 华为
         */
        HuaWeiRegister.register(application);

        /**
         * OPPO
         */
        OppoRegister.register(application, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");

        /**
         * vivo
         */
        VivoRegister.register(application);
    }
}
