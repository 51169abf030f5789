/*
 * Voucher screen. The rows from UserApi.getVoucherList are bound to a list through a
 * SimpleAdapter, one map per voucher; an error only shows a toast.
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
 * 概述：代金券界面
 */
public class VoucherAct extends KyzhBaseActivity {

    public ImageView ivReturn;
    public ListView lvAvList;

    public final void initViews() {
        ivReturn = findViewById(CPResourceUtil.getId("iv_return"));
        // The return arrow just closes this screen.
        ivReturn.setOnClickListener(v -> finish());
        lvAvList = findViewById(CPResourceUtil.getId("lv_av_list"));
        UserApi.getVoucherList(new RequestListener<List<Map<String, String>>>() {
            @Override
            public void onSuccess(List<Map<String, String>> data) {
                // Keys and view ids pair by position: title goes to tv_iv_title, money to
                // tv_iv_money, and end_time to tv_iv_time. A voucher that lacks a key gets empty
                // text there, because SimpleAdapter binds a missing value as an empty string.
                lvAvList.setAdapter(new SimpleAdapter(VoucherAct.this, data,
                        CPResourceUtil.getLayoutId("item_voucher"),
                        new String[]{"title", "money", "end_time"},
                        new int[]{CPResourceUtil.getId("tv_iv_title"), CPResourceUtil.getId("tv_iv_money"),
                                CPResourceUtil.getId("tv_iv_time")}));
            }

            @Override
            public void error(String msg) {
                ToastUtils.showL(VoucherAct.this, msg);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews so the list can be found by id.
        setContentView(CPResourceUtil.getLayoutId("act_voucher"));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
    }
}
