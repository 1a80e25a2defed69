/*
 * Launch screen. If the activity is being brought to the front of an existing task, it finishes at
 * once. Otherwise it shows the splash layout and initializes the analytics SDK. After a one-second
 * wait on a background thread, it opens the main screen through AppNavigator.
 */
package com.velmero.muse.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.velmero.muse.R;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.AppContext;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.StringUtils2;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.UUID;

/**
 * <p>
 * App启动页
 * </p>
 */

public class SplashActivity extends BaseActivity {
    private final String defaultChannel = "Test";
    private final String appKey = "YOUR_ZHUGE_APP_KEY";//Zhuge 平台的 AppKey

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This flag is set when the launch only brings an existing task forward; finishing here
        // avoids showing a second splash over it.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_spalsh);
        getLoadingView2();
        // Waits 1000 ms off the UI thread and then opens the main screen unless the splash is
        // finishing. If the thread is interrupted, the main screen is never opened.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(1000);

                    if (!SplashActivity.this.isFinishing()) {
                        AppNavigator.getInstance().openMain(SplashActivity.this);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
     private void getLoadingView2() {
        // On API 23 and above, the SDK is set up with an app key, a channel and a device id. Older
        // versions use the SDK's plain init.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // The random id is created on first launch and stored, so later launches reuse the
                // same device id.
                String uuid = AppSharePref.getString("key_uuid");
                if (TextUtils.isEmpty(uuid)) {
                    //随机生成 uuid，并存到 sp 中
                    uuid = UUID.randomUUID().toString();
                    AppSharePref.saveString("key_uuid", uuid);
                }

                String channel = AppContext.getChannel();
                // An empty channel falls back to "Test".
                if (StringUtils2.isEmpty(channel)) {
                    channel = defaultChannel;
                }
                //Android 6.0 或以上，使用配置参数初始化 sdk
                com.zhuge.analysis.stat.ZhugeParam config = new com.zhuge.analysis.stat.ZhugeParam.Builder()
                        .appKey(appKey)
                        .appChannel(channel)
                        .did(uuid)
                        .build();

                ZhugeSDK.getInstance().initWithParam(this, config);
                ZhugeSDK.getInstance().d();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
        ZhugeSDK.getInstance().init(this);
        ZhugeSDK.getInstance().d();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
