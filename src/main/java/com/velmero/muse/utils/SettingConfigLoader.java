/*
 * Loads the settings model from a JSON file in the app's assets. loadSettings reads the whole
 * asset as text through readAssetText and hands it to fastjson to bind into SettingConfigModel;
 * loadLocalConfig is an alias. readAssetText reaches the assets through AppContext's application,
 * which must already be set.
 */
package com.velmero.muse.utils;

import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.velmero.muse.model.entitiy.SettingConfigModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 设置配置文件加载工具。
 * 负责从 assets/4.7.json 读取文本并解析为 SettingConfigModel。
 */
public class SettingConfigLoader {

    // 配置文件名（放置于 assets 目录）
    public static final String SETTINGS_FILE = "4.7.json";

    /**
     * 从 assets 读取并解析设置配置。
     * @return SettingConfigModel；读取失败返回 null。
     */
    public static SettingConfigModel loadSettings() {
        String content = readAssetText(SETTINGS_FILE);
        // The text is parsed into a new model on each call; nothing is cached.
        return JSON.parseObject(content, SettingConfigModel.class);
    }

    public static SettingConfigModel loadLocalConfig() {
        return loadSettings();
    }

    /**
     * 读取 assets 文本文件内容。
     * @param assetPath 资源路径（如 4.7.json）
     * @return 文本内容；失败返回 null。
     */
    public static String readAssetText(String assetPath) {
        AssetManager assetManager = AppContext.getApplication().getAssets();
        // Try-with-resources closes both readers, also when reading fails.
        try (InputStreamReader inputStreamReader = new InputStreamReader(assetManager.open(assetPath));
             BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine drops the line breaks and lines are joined with nothing between them;
                // JSON tolerates this because its strings cannot span lines.
                stringBuilder.append(line);
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable or missing asset gives null rather than an exception.
            return null;
        }
    }
}
