/*
 * Recharge history screen. The rows from UserApi.getRechargeRecord are bound to a list through a
 * SimpleAdapter, one map per row; an error shows a toast and leaves the list empty.
 */
package com.tellerel.sdk2.act;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.tellerel.sdk2.UserApi;
import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.ToastUtils;

import java.util.List;
import java.util.Map;

/**
 * 概述：充值记录界面
 */
public class RechargeRecordAct extends KyzhBaseActivity {

    public ImageView ivReturn;
    public ListView lvArrList;

    public final void initViews() {
        ivReturn = findViewById(CPResourceUtil.getId("iv_return"));
        ivReturn.setOnClickListener(v -> finish());
        lvArrList = findViewById(CPResourceUtil.getId("lv_arr_list"));
        UserApi.getRechargeRecord(new RequestListener<List<Map<String, String>>>() {
            @Override
            public void onSuccess(List<Map<String, String>> data) {
                // Keys and view ids pair up by position: orderid goes to tv_irr_order, money to
                // tv_irr_money, and so on, so both arrays must keep the same length and order. A
                // row that lacks a key shows empty text in that view, because SimpleAdapter binds
                // a missing value as an empty string.
                lvArrList.setAdapter(new SimpleAdapter(RechargeRecordAct.this, data,
                        CPResourceUtil.getLayoutId("item_recharge_record"),
                        new String[]{"orderid", "money", "time", "state"},
                        new int[]{CPResourceUtil.getId("tv_irr_order"), CPResourceUtil.getId("tv_irr_money"),
                                CPResourceUtil.getId("tv_irr_time"), CPResourceUtil.getId("tv_irr_state")}));
            }

            @Override
            public void error(String msg) {
                ToastUtils.showL(RechargeRecordAct.this, msg);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up the list.
        setContentView(CPResourceUtil.getLayoutId("act_recharge_record"));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
    }
}
