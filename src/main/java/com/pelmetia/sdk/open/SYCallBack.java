/*
 * Results go back to the game through this interface. login has one overload taking a LoginInfo
 * and one taking a message, and pay returns the order ids and extString instead of text.
 */
package com.pelmetia.sdk.open;

import com.pelmetia.sdk.qudao.LoginInfo;

/**
 * 游戏实现的回调：code 1 成功，2 失败
 */
public interface SYCallBack {

    void initSdk(String msg, int code);

    void login(LoginInfo loginInfo, int code);

    void login(String msg, int code);

    void logout(String msg, int code);

    void exit(String msg, int code);

    void pay(int code, String orderId, String cpOrderId, String extString);

    void submitRoleInfo(String msg, int code);
}
