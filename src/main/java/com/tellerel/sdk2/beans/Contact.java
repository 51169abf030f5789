/*
 * Contact details reply. Only the nested Data is parsed, by ContactApi; the outer class has no
 * fields.
 */
package com.tellerel.sdk2.beans;

/**
 * 联系方式
 */
public class Contact {

    /**
     * The fields have no setters. They are filled only when a reply is parsed into this type, and
     * any key the server leaves out stays null.
     */
    public static class Data {
        private String weixinhao;
        private String url;
        private String phone;
        private String email;
        private String add;
        private String banquan1;
        private String banquan2;
        private String time;
        private String qq;
        /** 微信二维码图片地址 */
        private String weixin;

        public String getWeixinhao() {
            return weixinhao;
        }

        public String getUrl() {
            return url;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getAdd() {
            return add;
        }

        public String getBanquan1() {
            return banquan1;
        }

        public String getBanquan2() {
            return banquan2;
        }

        public String getTime() {
            return time;
        }

        public String getQq() {
            return qq;
        }

        public String getWeixin() {
            return weixin;
        }
    }
}
