/*
 * Announcement reply types. DataList serves both the list request and the detail request.
 */
package com.tellerel.sdk2.beans;

import java.util.ArrayList;

/**
 * 消息公告
 */
public class News {

    private ArrayList<DataList> data;

    /**
     * Null when the reply has no data field; NewsApi passes the value on unchanged.
     */
    public ArrayList<DataList> getData() {
        return data;
    }

    public static class DataList {
        private String id;
        private String title;
        private String time;
        /** HTML，仅公告详情有 */
        private String content;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }
    }
}
