/*
 * The nested Data holds the notice as an HTML string in msg, exposed only through a getter.
 */
package com.tellerel.sdk2.beans;

/**
 * 注销须知
 */
public class UserLogoutMsg {

    public static class Data {
        /** HTML */
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
