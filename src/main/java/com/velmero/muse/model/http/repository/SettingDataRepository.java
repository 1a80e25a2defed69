/*
 * Loads the remote setting configuration and keeps MeditationUrls in step with it, falling back to
 * a saved or bundled copy. getSetting applies a local config at once, then returns an Observable
 * that fetches the versioned JSON file and applies the result. getSettingConfigModel chooses
 * between the saved config and the bundled one.
 */
package com.velmero.muse.model.http.repository;

import com.blankj.utilcode.util.ProcessUtils;
import com.velmero.muse.model.entitiy.SettingConfigModel;
import com.velmero.muse.model.http.ApiClient;
import com.velmero.muse.model.http.ApiConfiguration;
import com.velmero.muse.model.http.service.SettingService;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.MeditationUrls;
import com.velmero.muse.utils.PolyvSdkUtils;
import com.velmero.muse.utils.SettingConfigLoader;
import com.velmero.muse.utils.StringUtils2;
import com.velmero.muse.utils.log.LogUtils;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class SettingDataRepository {

    private final static String SETTING_URL_FORMAT = "appconfig/muse-%s.json";

    /**
     * The local config is saved and applied as soon as this method is called, before any
     * subscription, so MeditationUrls holds usable values while the request is pending.
     */
    public static Observable getSetting() {

        SettingConfigModel config = getSettingConfigModel();
        MeditationUrls.saveConfig(config);
        MeditationUrls.applyConfig(config);


        ApiConfiguration configuration = ApiConfiguration.builder()
                .host("https://static.xinli001.com/")
                .clz(SettingService.class)
                .addDefaultInterceptor(false)
                .build();
        String url = createUrl();
        return ((SettingService) ApiClient.getService(configuration))
                .getSetting(url)
                .onErrorReturn(new Function<Throwable, SettingConfigModel>() {
                    @Override
                    public SettingConfigModel apply(Throwable throwable)  {
                        return getSettingConfigModel();
                    }
                })
                .map(new Function<SettingConfigModel, Object>() {
                    @Override
                    public SettingConfigModel apply(SettingConfigModel model) {
                        if (model != null) {
                            MeditationUrls.saveConfig(model);
                            MeditationUrls.applyConfig(model);
                        }else {
                            model=getSettingConfigModel();
                        }

                        // PolyvSdkUtils.init runs only in the main process, and only after a
                        // config has been chosen.
                        if (ProcessUtils.isMainProcess()) {
                            PolyvSdkUtils.init();
                        }

                        return model;
                    }
                });

    }

    /**
     * 已缓存的配置只在存在且版本为当前版本时使用，否则加载随App打包的本地配置。
     */
    private static SettingConfigModel getSettingConfigModel() {
        SettingConfigModel model = MeditationUrls.getSavedConfig();
        String version = AppSharePref.getString("last_version");

        // Example: on first launch nothing is saved, so the bundled file loads and last_version
        // becomes "3.3.3". getSetting then saves that config, and later calls return the saved
        // copy while the stored version still equals "3.3.3".
        if (model == null || StringUtils2.isEmpty(version) || !version.equals("3.3.3")) {
            model = SettingConfigLoader.loadLocalConfig();
            LogUtils.d("alex","loading local file");
            AppSharePref.saveString("last_version", "3.3.3");
        }
        return model;
    }

    /**
     * Yields appconfig/muse-3.3.3.json, which is requested relative to the configured host.
     */
    private  static String createUrl() {
        return String.format(SETTING_URL_FORMAT, "3.3.3");
    }

}
