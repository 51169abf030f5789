/*
 * Contract that every channel implements. SYSDK creates one implementation and sends the game's
 * account, payment, role and float-window calls to it. The lifecycle hooks mirror the Activity
 * callbacks, with the current activity passed first, and SYSDK itself calls none of them.
 */
package com.pelmetia.sdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;

/**
 * 渠道接口：聚合层把游戏的每个调用交给渠道实现
 */
public interface ISYApi {

    void initSdk(Context context);

    void login(Activity activity);

    void switchAccount(Activity activity);

    void logout(Activity activity);

    void exit(Activity activity);

    /**
     * Takes the order before the activity, the reverse of SYSDK.pay, which swaps the arguments
     * when it forwards the call.
     */
    void pay(SYOrderInfo syOrderInfo, Activity activity);

    void submitRoleInfo(SYRoleInfo syRoleInfo, Activity activity);

    void showFloatWindow(Activity activity);

    void onCreate(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onBackPressed(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
