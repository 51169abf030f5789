/*
 * Gift requests built on RequestUtils.post. The list parser reads the whole reply as a PickList,
 * and the page number is sent as decimal text.
 */
package com.tellerel.sdk2;

import android.content.Context;

import com.tellerel.sdk2.beans.PickList;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.RequestUtils;
import com.tellerel.sdk2.utils.ToastUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;

public class GiftApi {

    public static void getGiftList(int page, RequestListener<ArrayList<PickList.Data2>> l) {
        RequestUtils.post("gift_list", json -> new Gson().fromJson(json.toString(), PickList.class).getData(), l,
                "page", String.valueOf(page));
    }

    /** 领取礼包：提示服务器的回答，回调礼包的新状态 */
    public static void receiveGift(Context context, String id, RequestListener<Integer> l) {
        // The identity parser hands over the raw JSONObject, so both the message and the data
        // field can be read from it.
        RequestUtils.post("gift_receive", json -> json, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                ToastUtils.showL(context, json.optString("message"));
                // optInt gives 0 when data is missing or not a number. The toast is shown before
                // the listener runs, on both success and error.
                l.onSuccess(json.optInt("data"));
            }

            @Override
            public void error(String msg) {
                ToastUtils.showL(context, msg);
                l.error(msg);
            }
        }, "id", id);
    }
}
