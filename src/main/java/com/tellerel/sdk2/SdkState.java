/*
 * Process-wide static state read by the SDK screens and requests. LoginAct fills user after a
 * successful login.
 */
package com.tellerel.sdk2;

/**
 * SDK 运行状态：应用参数与当前登录用户
 */
public class SdkState {

    /** 悬浮菜单的用户信息接口 */
    public static final String USER_INFO = "user_info";

    public static String appId = "";
    public static String loginKey = "";
    /** 当前登录用户，未登录为 null */
    public static User user;

    /**
     * There are no setters: the fields are filled only when a login reply is parsed into this
     * type.
     */
    public static class User {
        private String uid;
        private String token;

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }
    }
}
