/*
 * Single entry point the game calls. init stores the activity and callback, loads ConfigInfo, then
 * creates the ThirdApi channel and starts it; each later method forwards to that channel. init
 * must come first, because api stays null until then.
 */
package com.pelmetia.sdk.open;

import android.app.Activity;

import com.pelmetia.sdk.core.ConfigInfo;
import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;
import com.pelmetia.sdk.third.ThirdApi;

/**
 * 聚合SDK入口：游戏的每个调用交给渠道的 ISYApi
 */
public class SYSDK {

    private static final SYSDK instance = new SYSDK();

    private Activity activity;
    private SYCallBack callBack;
    private ISYApi api;

    public static SYSDK getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public SYCallBack getCallBack() {
        return callBack;
    }

    public void init(Activity activity, SYCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        // The config is loaded before the channel is built, so ConfigInfo is already filled when
        // initSdk runs.
        ConfigInfo.getInstance().load(activity);
        // Each call to init replaces the channel with a fresh instance.
        api = new ThirdApi();
        api.initSdk(activity);
    }

    public void login(Activity activity) {
        api.login(activity);
    }

    public void switchAccount(Activity activity) {
        api.switchAccount(activity);
    }

    public void logout(Activity activity) {
        api.logout(activity);
    }

    public void exit(Activity activity) {
        api.exit(activity);
    }

    public void pay(Activity activity, SYOrderInfo orderInfo) {
        api.pay(orderInfo, activity);
    }

    public void submitRoleInfo(Activity activity, SYRoleInfo roleInfo) {
        api.submitRoleInfo(roleInfo, activity);
    }

    public void showFloatWindow(Activity activity) {
        api.showFloatWindow(activity);
    }
}
