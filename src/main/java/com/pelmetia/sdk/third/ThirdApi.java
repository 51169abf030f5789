/*
 * Connects the SDK's ISYApi calls to KyzhLib for init, login, account switching, logout, exit,
 * payment, role reporting and the float window. Each KyzhLib result goes to SYSDK's callback with
 * code 1 for success and 2 for failure. Most KyzhLib calls run on the UI thread of the activity
 * held by SYSDK, not the activity passed in. initSdk must run first. It reads APPID and LOGIN_KEY
 * from the comma-separated "channel_param" config value and registers the account-change
 * listeners. The lifecycle hooks do nothing except onResume, which logs.
 */
package com.pelmetia.sdk.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.AccountListener;
import com.tellerel.sdk2.listener.GuestLoginListener;
import com.tellerel.sdk2.listener.InitListener;
import com.tellerel.sdk2.listener.LogoutListener;
import com.tellerel.sdk2.listener.PayListener;
import com.pelmetia.sdk.core.ConfigInfo;
import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;
import com.pelmetia.sdk.core.utils.LogUtils;
import com.pelmetia.sdk.open.ISYApi;
import com.pelmetia.sdk.open.SYSDK;
import com.pelmetia.sdk.qudao.LoginInfo;

public class ThirdApi implements ISYApi {

    /**
     * Shared by showLog and the LogUtils calls, so every message from this class appears under one
     * log tag.
     */
    private static final String TAG = "SYxingdunSDK";
    /**
     * Gates only showLog; the LogUtils.d calls are not affected by this flag.
     */
    private boolean isShowLog = true;

    private String APPID;
    private String LOGIN_KEY;

    /**
     * Returns the activity registered with SYSDK. Logging its class name dereferences it, so a
     * null activity throws NullPointerException here rather than later.
     */
    private Activity getActivity() {
        Activity activity = SYSDK.getInstance().getActivity();
        showLog("activity:" + activity.getClass().getName());
        return activity;
    }

    private void showLog(String msg) {
        if (isShowLog) {
            Log.d(TAG, msg);
        }

    }

    //渠道包提供的参数
    private String[] getParams() {
        // If get returns null, String.valueOf gives the text "null", which splits into a single
        // element, so reading index 1 would throw. For example, "123,abc" splits into ["123",
        // "abc"].
        String channelParam = String.valueOf(ConfigInfo.getInstance().getConfigInfo().get("channel_param"));

        showLog("third api param:" + channelParam);
        return channelParam.split(",");
    }

    @Override
    public void initSdk(Context context) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Index 0 is taken as the app id and index 1 as the login key; each getParams call
                // reads and splits the config again.
                APPID = getParams()[0];
                LOGIN_KEY = getParams()[1];
                //初始化
                KyzhLib.init(getActivity(), APPID, LOGIN_KEY, "", true, true, new InitListener() {
                    @Override
                    public void success() {
                        LogUtils.d(TAG, "星盾初始化成功");
                        SYSDK.getInstance().getCallBack().initSdk("初始化成功", 1);

                    }

                    @Override
                    public void error() {
                        LogUtils.d(TAG, "星盾初始化失败");
                        SYSDK.getInstance().getCallBack().initSdk("初始化失败", 2);
                    }
                });
            }
        });
        //用户切换小号监听
        KyzhLib.setChangeSmallListener(new AccountListener() {
            @Override
            public void success(String token, String uid) {
                LogUtils.d(TAG, "切换小号成功");
                SYSDK.getInstance().getCallBack().logout("调用切换账号", 1);
            }

            @Override
            public void error(String error) {
                LogUtils.d(TAG, "切换小号失败");
            }
        });

        //用户切换账号监听
        KyzhLib.setChangeAccountListener(new LogoutListener() {
            @Override
            public void success() {
                LogUtils.d(TAG, "切换账号成功");
                SYSDK.getInstance().getCallBack().logout("调用切换账号", 1);
            }

            @Override
            public void error(String error) {
                LogUtils.d(TAG, "切换账号失败");
            }
        });
    }

    @Override
    public void login(Activity activity) {
        showLog("调用登录");
        // The activity parameter is ignored; the login UI is started from SYSDK's activity on its
        // UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KyzhLib.startLogin(new AccountListener() {
                    @Override
                    public void success(String token, String uid) {
                        LogUtils.d(TAG, "success: " + uid);
                        // The token and uid from KyzhLib are wrapped in LoginInfo so the game
                        // callback receives both with code 1.
                        LoginInfo loginInfo = new LoginInfo();
                        loginInfo.setToken(token);
                        loginInfo.setUid(uid);
                        SYSDK.getInstance().getCallBack().login(loginInfo, 1);
                    }

                    @Override
                    public void error(String msg) {
                        LogUtils.d(TAG, "error: " + msg);
                        SYSDK.getInstance().getCallBack().login("登录失败", 2);
                    }
                });
            }
        });
    }

    @Override
    public void switchAccount(Activity activity) {
        showLog("调用切换账号");
        // Closes the floating view and starts a new login; no logout callback is sent on this
        // path.
        KyzhLib.closeFloatingView(activity);
        login(activity);

    }

    @Override
    public void logout(Activity activity) {
        showLog("调用登出");
        // Does not call KyzhLib.logOut; it closes the floating view and reports logout success
        // with code 1 right away.
        KyzhLib.closeFloatingView(activity);
        SYSDK.getInstance().getCallBack().logout("调用切换账号", 1);
    }

    @Override
    public void exit(Activity activity) {
        showLog("调用退出");
        // The exit result reaches the game asynchronously, through the listener in xingdunLogout.
        xingdunLogout();
    }

    private void xingdunLogout() {
        KyzhLib.logOut(new LogoutListener() {
            @Override
            public void success() {
                LogUtils.d(TAG, "xingdun退出成功");
                SYSDK.getInstance().getCallBack().exit("退出", 1);
            }

            @Override
            public void error(String error) {
                LogUtils.d(TAG, "xingdun退出失败");
                SYSDK.getInstance().getCallBack().exit("退出失败", 2);
            }
        });
    }

    @Override
    public void pay(final SYOrderInfo syOrderInfo, Activity activity) {
        try {
            showLog("支付订单：" + syOrderInfo.toString());
            // The order fields are read before posting, so an exception while reading them is
            // caught below. Exceptions thrown later inside the Runnable are not caught by this
            // try.
            final String cpOrderid = syOrderInfo.getCpOrderId();
            final String roleid = syOrderInfo.getRoleId();
            final String money = syOrderInfo.getMoney();
            final String serverid = syOrderInfo.getServerId();
            final String ext = syOrderInfo.getExtString();

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLog("调用支付");
                    KyzhLib.startPayWeb(getActivity(), cpOrderid, serverid, money, roleid, ext, new PayListener() {
                        @Override
                        public void success(String orderId) {
                            showLog("支付成功");
                            // Stores the KyzhLib order id in the order object before the callback
                            // so the game receives it. On error, getOrderId returns whatever value
                            // the order already held.
                            syOrderInfo.setOrderId(orderId);
                            SYSDK.getInstance().getCallBack().pay(1, syOrderInfo.getOrderId(), syOrderInfo.getCpOrderId(), syOrderInfo.getExtString());
                        }

                        @Override
                        public void error(String msg) {
                            showLog("支付失败");

                            SYSDK.getInstance().getCallBack().pay(2, syOrderInfo.getOrderId(), syOrderInfo.getCpOrderId(), syOrderInfo.getExtString());
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Reached only when reading the order or posting the Runnable fails; the game is told
            // about the failure with code 2.
            showLog("创建支付订单出错,msg:" + e.getMessage());
            SYSDK.getInstance().getCallBack().pay(2, syOrderInfo.getOrderId(), syOrderInfo.getCpOrderId(), syOrderInfo.getExtString());
        }
    }

    @Override
    public void submitRoleInfo(final SYRoleInfo syRoleInfo, Activity activity) {
        try {
            showLog("上传角色信息," + syRoleInfo.toString());
            final String roleid = syRoleInfo.getRoleId();
            final String roleName = syRoleInfo.getRoleName();
            final String roleLevel = syRoleInfo.getRoleLevel();
            final String serverId = syRoleInfo.getServerId();
            final String serverName = syRoleInfo.getServerName();
            final String moneyNum = syRoleInfo.getMoneyNum();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // KyzhLib takes the role name before the role id, and moneyNum before the
                    // server fields, which differs from the order in which the getters are read
                    // above.
                    KyzhLib.pushRoleInfo(roleName, roleid, roleLevel, moneyNum, serverId, serverName, new GuestLoginListener() {
                        @Override
                        public void success() {
                            LogUtils.d(TAG, "上传角色信息成功");
                            SYSDK.getInstance().getCallBack().submitRoleInfo("上传角色信息成功", 1);
                        }

                        @Override
                        public void error(String s) {
                            LogUtils.d(TAG, "上传角色信息失败");
                            SYSDK.getInstance().getCallBack().submitRoleInfo("上传角色信息失败", 2);
                        }
                    });
                }
            });
        } catch (Exception e) {
            // As in pay, only failures before the Runnable runs are caught here.
            showLog("上传角色信息出错,msg:" + e.getMessage());
            SYSDK.getInstance().getCallBack().submitRoleInfo("上传角色信息出错", 2);

        }
    }


    @Override
    public void showFloatWindow(Activity activity) {
        // Unlike most methods here, this one uses the activity passed in, not SYSDK's activity.
        KyzhLib.openFloatingView(activity);
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // This is the only lifecycle hook with any behavior, and it only writes a log line.
        showLog("onResume");

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

}
