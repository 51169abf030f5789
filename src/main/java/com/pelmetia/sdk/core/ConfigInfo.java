/*
 * Reads key/value settings from the app's sy_config.properties asset into one shared map that
 * other code reaches through getInstance().getConfigInfo(). SYSDK.init calls load before it
 * creates the channel API, so the map is filled by then.
 */
package com.pelmetia.sdk.core;

import android.content.Context;

import com.pelmetia.sdk.core.utils.LogUtils;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 聚合配置：assets/sy_config.properties，其中 channel_param 为 "appid,登录key"
 */
public class ConfigInfo {

    private static final ConfigInfo instance = new ConfigInfo();

    private final Map<String, String> configInfo = new HashMap<>();

    public static ConfigInfo getInstance() {
        return instance;
    }

    /**
     * Returns the live map rather than a copy, so a change made by one caller is seen by every
     * other caller.
     */
    public Map<String, String> getConfigInfo() {
        return configInfo;
    }

    public void load(Context context) {
        Properties properties = new Properties();
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open("sy_config.properties"), StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (Exception e) {
            LogUtils.d("ConfigInfo", "读取配置失败:" + e.getMessage());
        }
        // Entries are added without clearing the map, so a second load overwrites matching keys
        // and keeps the rest. If reading failed, only what was read before the failure is copied.
        for (String key : properties.stringPropertyNames()) {
            configInfo.put(key, properties.getProperty(key));
        }
    }
}
