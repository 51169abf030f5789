/*
 * Gift list reply, parsed whole by GiftApi, which passes on only the data list.
 */
package com.tellerel.sdk2.beans;

import java.util.ArrayList;

/**
 * 礼包列表
 */
public class PickList {

    private ArrayList<Data2> data;

    /**
     * Null when the reply has no data field.
     */
    public ArrayList<Data2> getData() {
        return data;
    }

    public static class Data2 {
        private String id;
        private String cardname;
        private String content;
        private String bgimg;
        private String tj_icon;
        /** 0 可领取 */
        private int state;

        public String getId() {
            return id;
        }

        public String getCardname() {
            return cardname;
        }

        public String getContent() {
            return content;
        }

        public String getBgimg() {
            return bgimg;
        }

        public String getTj_icon() {
            return tj_icon;
        }

        /**
         * The state is read as an int, and GiftApi.receiveGift reports the new value the same way.
         */
        public int getState() {
            return state;
        }
    }
}
