/*
 * Holds the floating menu's user data from a server answer: a User with profile, balance and
 * verification fields, all kept as text, and a CustomerService entry with a single url. Only
 * getters exist, so values come from reflection-based JSON parsing such as Gson's, which matches
 * keys to the field names exactly as written, snake_case included.
 */
package com.tellerel.sdk2.beans;

import java.io.Serializable;

/**
 * 悬浮菜单的用户信息
 */
public class UserBallBean {

    private User user;
    private CustomerService customer_service;

    public User getUser() {
        return user;
    }

    public CustomerService getCustomer_service() {
        return customer_service;
    }

    /**
     * Serializable, so a User can be placed in an Intent extra or a Bundle.
     */
    public static class User implements Serializable {
        private String user_name;
        private String pet_name;
        private String head;
        private String coin;
        private String bind;
        private String star;
        private String phone;
        private String idcard_verify;
        private String version;

        public String getUser_name() {
            return user_name;
        }

        public String getPet_name() {
            return pet_name;
        }

        public String getHead() {
            return head;
        }

        public String getCoin() {
            return coin;
        }

        public String getBind() {
            return bind;
        }

        public String getStar() {
            return star;
        }

        public String getPhone() {
            return phone;
        }

        public String getIdcard_verify() {
            return idcard_verify;
        }

        public String getVersion() {
            return version;
        }
    }

    public static class CustomerService {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
