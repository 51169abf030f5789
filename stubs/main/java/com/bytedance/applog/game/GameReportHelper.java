// Stand-in for the AppLog game reporting helper (not served): logs each purchase event instead of sending it.
package com.bytedance.applog.game;

import android.util.Log;

public class GameReportHelper {

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNum,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.d("AppLog", "purchase " + contentType + "," + contentName + "," + contentId + "," + contentNum + ","
                + paymentChannel + "," + currency + "," + isSuccess + "," + currencyAmount);
    }
}
