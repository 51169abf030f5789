/*
 * Static wrappers that each post one server action through RequestUtils.post. Each call passes the
 * action name, a parser for the reply, the listener, and then alternating field-name and value
 * strings. Replies whose only result is text use RequestUtils.MESSAGE; typed replies use
 * RequestUtils.data with the target class.
 */
package com.tellerel.sdk2;

import com.tellerel.sdk2.beans.UserBallBean;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.RequestUtils;

/**
 * 账号接口：初始化、登录、用户信息、短信验证码、手机号、密码、实名、角色
 */
public class AccountApi {

    public static void init(RequestListener<String> l) {
        RequestUtils.post("init", RequestUtils.MESSAGE, l);
    }

    public static void login(String userName, String password, RequestListener<SdkState.User> l) {
        // LoginAct stores the parsed user in SdkState.user and reports it to the game.
        RequestUtils.post("login", RequestUtils.data(SdkState.User.class), l, "username", userName, "password", password);
    }

    /**
     * The caller chooses the action, for example SdkState.USER_INFO for the floating menu.
     */
    public static void getUserInfo(String action, RequestListener<UserBallBean> l) {
        RequestUtils.post(action, RequestUtils.data(UserBallBean.class), l);
    }

    /** type：1 绑定，2 修改密码，3 解绑 */
    public static void sendSmsCode(String phone, String type, RequestListener<String> l) {
        // UnbindPhoneAct passes type "3" here before it calls unbindPhone.
        RequestUtils.post("send_sms", RequestUtils.MESSAGE, l, "phone", phone, "type", type);
    }

    public static void bindPhone(String phone, String code, RequestListener<String> l) {
        RequestUtils.post("bind_phone", RequestUtils.MESSAGE, l, "phone", phone, "code", code);
    }

    public static void unbindPhone(String phone, String code, RequestListener<String> l) {
        RequestUtils.post("unbind_phone", RequestUtils.MESSAGE, l, "phone", phone, "code", code);
    }

    public static void resetPassword(String phone, String code, String password, RequestListener<String> l) {
        RequestUtils.post("reset_password", RequestUtils.MESSAGE, l, "phone", phone, "code", code, "password", password);
    }

    public static void verify(String realName, String idCard, RequestListener<String> l) {
        RequestUtils.post("verify", RequestUtils.MESSAGE, l, "realname", realName, "idcard", idCard);
    }

    public static void pushRoleInfo(String roleName, String roleId, String roleLevel, String moneyNum,
                                    String serverId, String serverName, RequestListener<String> l) {
        // The field names sent to the server are snake_case and follow the order of the Java
        // parameters; for example, moneyNum goes out as money_num.
        RequestUtils.post("role_push", RequestUtils.MESSAGE, l, "role_name", roleName, "role_id", roleId,
                "role_level", roleLevel, "money_num", moneyNum, "server_id", serverId, "server_name", serverName);
    }
}
