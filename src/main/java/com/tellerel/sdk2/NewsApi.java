/*
 * News requests. The list reply is parsed whole into News and only its data list is passed on; the
 * detail reply's payload is parsed directly into one News.DataList.
 */
package com.tellerel.sdk2;

import com.tellerel.sdk2.beans.News;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.RequestUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

public class NewsApi {

    public static void getNewsList(int page, RequestListener<ArrayList<News.DataList>> l) {
        RequestUtils.post("news_list", json -> new Gson().fromJson(json.toString(), News.class).getData(), l,
                "page", String.valueOf(page));
    }

    public static void getNewsInfo(String id, RequestListener<News.DataList> l) {
        RequestUtils.post("news_info", RequestUtils.data(News.DataList.class), l, "id", id);
    }
}
