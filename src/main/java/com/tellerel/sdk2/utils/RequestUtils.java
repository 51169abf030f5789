/*
 * Sends form-encoded POST requests to ApiConfig.baseUrl plus "api" and turns the JSON answer into
 * a callback. post builds the whole form on the caller's thread and sends it on a new one. A code
 * of 1 runs the Parser and posts onSuccess to the main looper; any other code posts error with the
 * server's message. Network and parse failures share one fixed message.
 */
package com.tellerel.sdk2.utils;

import android.os.Handler;
import android.os.Looper;

import com.tellerel.sdk2.ApiConfig;
import com.tellerel.sdk2.SdkState;
import com.tellerel.sdk2.listener.RequestListener;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 服务器请求：{"code":1,"message":"...","data":...}，code 为 1 表示成功
 */
public class RequestUtils {

    /** 从服务器的回答中取出回调的数据 */
    public interface Parser<T> {
        /**
         * May throw; post catches it and reports the fixed network message, even when code was 1.
         */
        T parse(JSONObject json) throws Exception;
    }

    /** 服务器的提示文字 */
    public static final Parser<String> MESSAGE = json -> json.getString("message");

    /** data 字段按 classOfT 解析 */
    public static <T> Parser<T> data(Class<T> classOfT) {
        // getString returns the data value as JSON text, which Gson parses again: for
        // {"data":{"coin":"100"}} Gson receives {"coin":"100"}. A new Gson is built on each call.
        return json -> new Gson().fromJson(json.getString("data"), classOfT);
    }

    /** data 数组的每一项转为一行文字 */
    public static List<Map<String, String>> rows(JSONObject json) throws Exception {
        JSONArray array = json.getJSONArray("data");
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            Map<String, String> row = new HashMap<>();
            for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // getString turns non-string values such as numbers into text, so every row value
                // is a String.
                row.put(key, item.getString(key));
            }
            rows.add(row);
        }
        return rows;
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // %02x gives two lowercase hex digits per byte, so a byte of -1 becomes ff and the
            // result is always 32 characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 在后台发送 action 及参数（键、值交替），附带 appid、签名和当前用户的 uid、token；
     * 在主线程回调解析出的数据或服务器的提示
     */
    public static <T> void post(String action, Parser<T> parser, RequestListener<T> listener, String... params) {
        StringBuilder form = new StringBuilder();
        append(form, "action", action);
        append(form, "appid", SdkState.appId);
        // The sign is the MD5 of action, appId and loginKey joined with no separator.
        append(form, "sign", md5(action + SdkState.appId + SdkState.loginKey));
        // With no user logged in, uid and token are sent as empty values rather than left out.
        append(form, "uid", SdkState.user == null ? "" : SdkState.user.getUid());
        append(form, "token", SdkState.user == null ? "" : SdkState.user.getToken());
        // Params are read as key, value pairs; with three params the loop stops at i = 2, because
        // 3 < 3 fails, so the last one is ignored.
        for (int i = 0; i + 1 < params.length; i += 2) {
            append(form, params[i], params[i + 1]);
        }
        // The form is complete before the thread starts, so the uid and token are the ones current
        // at call time.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String message;
            try {
                JSONObject json = new JSONObject(send(form.toString()));
                // optInt gives 0 for a missing or non-numeric code, and that counts as failure.
                if (json.optInt("code") == 1) {
                    T data = parser.parse(json);
                    main.post(() -> listener.onSuccess(data));
                    return;
                }
                message = json.optString("message");
            } catch (Exception e) {
                message = "网络异常，请稍后重试";
            }
            // Copied into a local that is never reassigned, because the lambda cannot capture
            // message, which is assigned on two paths.
            String error = message;
            main.post(() -> listener.error(error));
        }).start();
    }

    private static void append(StringBuilder form, String key, String value) {
        try {
            // A & goes before every pair but the first, and null values are sent as empty.
            form.append(form.length() == 0 ? "" : "&").append(key).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String send(String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiConfig.baseUrl + "api").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for HTTP error statuses, and post then reports its network failure
        // message.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
