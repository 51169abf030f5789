/*
 * Carries the token and uid of a channel login back to the game. Both start null and are set one
 * at a time.
 */
package com.pelmetia.sdk.qudao;

/**
 * 渠道登录结果
 */
public class LoginInfo {

    private String token;
    private String uid;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
