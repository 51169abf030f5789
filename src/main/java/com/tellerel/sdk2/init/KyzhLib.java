/*
 * Static entry point between the game and the SDK screens. init must run first: it stores the game
 * Activity in act and the app credentials in SdkState, prepares resource lookup and the API
 * config, then forwards AccountApi's answer to the InitListener. Later calls start LoginAct or the
 * pay page, push role data, and add or remove a tagged floating ball on an Activity's content
 * view. Logging out clears SdkState.user and removes the ball. Listeners sit in static fields, so
 * each call replaces the previous one.
 */
package com.tellerel.sdk2.init;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tellerel.sdk2.AccountApi;
import com.tellerel.sdk2.ApiConfig;
import com.tellerel.sdk2.SdkState;
import com.tellerel.sdk2.act.BallAct;
import com.tellerel.sdk2.act.LoginAct;
import com.tellerel.sdk2.listener.AccountListener;
import com.tellerel.sdk2.listener.GuestLoginListener;
import com.tellerel.sdk2.listener.InitListener;
import com.tellerel.sdk2.listener.LogoutListener;
import com.tellerel.sdk2.listener.PayListener;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.pager.pay.KyzhPayWebActivity;
import com.tellerel.sdk2.utils.CPResourceUtil;

/**
 * SDK 入口
 */
public class KyzhLib {

    /**
     * The tag lets open and close find the same view without keeping a reference to it; tests look
     * the ball up by this same text.
     */
    private static final String BALL_TAG = "kyzh_ball";

    /** 游戏的界面 */
    public static Activity act;

    private static AccountListener changeSmallListener;
    /**
     * Notified by cleanData; it may be null, which cleanData allows.
     */
    private static LogoutListener changeAccountListener;
    /**
     * Read back through getPayListener.
     */
    private static PayListener payListener;

    /**
     * 初始化；channel、landscape、debug 只为保持调用方式，本 SDK 不使用
     */
    public static void init(Activity activity, String appId, String loginKey, String channel,
                            boolean landscape, boolean debug, InitListener listener) {
        act = activity;
        // Set before AccountApi.init, because RequestUtils.post reads appId and loginKey when it
        // signs a request.
        SdkState.appId = appId;
        SdkState.loginKey = loginKey;
        // Must come before any resource lookup, such as the getDrawableId call in
        // openFloatingView.
        CPResourceUtil.init(activity);
        ApiConfig.load(activity);
        // InitListener.error takes no argument, so the server text given to error is not passed
        // on.
        AccountApi.init(new RequestListener<String>() {
            @Override
            public void onSuccess(String data) {
                listener.success();
            }

            @Override
            public void error(String msg) {
                listener.error();
            }
        });
    }

    public static void startLogin(AccountListener listener) {
        // The listener reaches LoginAct through a static field because an Intent cannot carry it;
        // act must already have been set by init.
        LoginAct.listener = listener;
        act.startActivity(new Intent(act, LoginAct.class));
    }

    public static void setChangeSmallListener(AccountListener listener) {
        changeSmallListener = listener;
    }

    public static void setChangeAccountListener(LogoutListener listener) {
        changeAccountListener = listener;
    }

    /**
     * 用户在 SDK 内退出账号：清除登录信息，关闭悬浮球，通知切换账号
     */
    public static void cleanData() {
        // Once the user is null, later forms built by RequestUtils.post send an empty uid and
        // token.
        SdkState.user = null;
        closeFloatingView(act);
        if (changeAccountListener != null) {
            changeAccountListener.success();
        }
    }

    public static void logOut(LogoutListener listener) {
        SdkState.user = null;
        closeFloatingView(act);
        // Unlike cleanData, this calls the listener directly, so it must not be null.
        listener.success();
    }

    public static void openFloatingView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A ball is already present, so a second call adds nothing.
        if (content.findViewWithTag(BALL_TAG) != null) {
            return;
        }
        ImageView ball = new ImageView(activity);
        ball.setTag(BALL_TAG);
        ball.setImageResource(CPResourceUtil.getDrawableId("kyzh_ball"));
        ball.setOnClickListener(v -> {
            // The ball is removed before the menu opens and stays gone until openFloatingView runs
            // again.
            closeFloatingView(activity);
            activity.startActivity(new Intent(activity, BallAct.class));
        });
        // Converts 48 dp to pixels; at a density of 2.0 the ball is 96 by 96 pixels.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        content.addView(ball, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public static void closeFloatingView(Activity activity) {
        // Searches the whole content tree for the tag; nothing happens when no ball is found.
        View ball = activity.findViewById(android.R.id.content).findViewWithTag(BALL_TAG);
        if (ball != null) {
            ((ViewGroup) ball.getParent()).removeView(ball);
        }
    }

    public static void startPayWeb(Activity activity, String cpOrderId, String serverId, String money,
                                   String roleId, String ext, PayListener listener) {
        payListener = listener;
        // The argument order differs here: ext is passed before roleId.
        KyzhPayWebActivity.start(activity, cpOrderId, serverId, money, ext, roleId);
    }

    public static PayListener getPayListener() {
        return payListener;
    }

    public static void pushRoleInfo(String roleName, String roleId, String roleLevel, String moneyNum,
                                    String serverId, String serverName, GuestLoginListener listener) {
        // Adapts the request callback to GuestLoginListener, passing the error text on.
        AccountApi.pushRoleInfo(roleName, roleId, roleLevel, moneyNum, serverId, serverName, new RequestListener<String>() {
            @Override
            public void onSuccess(String data) {
                listener.success();
            }

            @Override
            public void error(String msg) {
                listener.error(msg);
            }
        });
    }
}
