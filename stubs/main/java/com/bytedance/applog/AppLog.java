// Stand-in for the AppLog analytics service (not served): logs each event instead of sending it.
package com.bytedance.applog;

import android.util.Log;

import org.json.JSONObject;

public class AppLog {

    public static void onEventV3(String event, JSONObject params) {
        Log.d("AppLog", event + " " + params);
    }
}
