/*
 * Loads api_url from an asset into static fields and builds the other two URLs from it.
 */
package com.tellerel.sdk2;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

/**
 * 服务器地址：assets/kyzh_config.properties 的 api_url
 */
public class ApiConfig {

    public static String baseUrl = "";
    public static String payPageUrl = "";
    public static String refererUrl = "";

    public static void load(Context context) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("kyzh_config.properties")) {
            properties.load(in);
        } catch (Exception e) {
            Log.d("ApiConfig", "读取配置失败:" + e.getMessage());
        }
        // A missing file or key leaves baseUrl empty, so payPageUrl becomes just "pay". The URLs
        // are joined by plain concatenation, so api_url must end with its separator: a base ending
        // in "/v1/" gives "/v1/pay".
        baseUrl = properties.getProperty("api_url", "");
        payPageUrl = baseUrl + "pay";
        refererUrl = baseUrl;
    }
}
