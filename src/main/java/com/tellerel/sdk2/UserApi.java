/*
 * User requests with three styles of reply. The balance and account-cancellation replies are
 * parsed whole with Gson, and the cancellation message uses the data payload. The two lists use
 * RequestUtils::rows to produce one string map per row, which SimpleAdapter shows in VoucherAct
 * and RechargeRecordAct.
 */
package com.tellerel.sdk2;

import com.tellerel.sdk2.beans.UserInfo;
import com.tellerel.sdk2.beans.UserLogout;
import com.tellerel.sdk2.beans.UserLogoutMsg;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.RequestUtils;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

/**
 * 用户接口：余额、注销、代金券、充值记录
 */
public class UserApi {

    public static void getUserInfo(RequestListener<UserInfo> l) {
        RequestUtils.post("user_balance", json -> new Gson().fromJson(json.toString(), UserInfo.class), l);
    }

    public static void getLogoutMessage(RequestListener<UserLogoutMsg.Data> l) {
        RequestUtils.post("logout_msg", RequestUtils.data(UserLogoutMsg.Data.class), l);
    }

    public static void logoutAccount(RequestListener<UserLogout> l) {
        // Parsed from the whole reply rather than from its data field, unlike getLogoutMessage.
        RequestUtils.post("logout_account", json -> new Gson().fromJson(json.toString(), UserLogout.class), l);
    }

    public static void getVoucherList(RequestListener<List<Map<String, String>>> l) {
        RequestUtils.post("voucher_list", RequestUtils::rows, l);
    }

    public static void getRechargeRecord(RequestListener<List<Map<String, String>>> l) {
        RequestUtils.post("recharge_record", RequestUtils::rows, l);
    }
}
