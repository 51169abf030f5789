/*
 * Wraps a server answer whose data object carries the bind, coin and star balances, each kept as
 * text and read through getData.
 */
package com.tellerel.sdk2.beans;

/**
 * 用户余额
 */
public class UserInfo {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String bind;
        private String coin;
        private String star;

        public String getBind() {
            return bind;
        }

        public String getCoin() {
            return coin;
        }

        public String getStar() {
            return star;
        }
    }
}
