/*
 * Carries the server's message text from the account cancellation answer.
 */
package com.tellerel.sdk2.beans;

/**
 * 注销账号的结果
 */
public class UserLogout {

    private String message;

    public String getMessage() {
        return message;
    }
}
