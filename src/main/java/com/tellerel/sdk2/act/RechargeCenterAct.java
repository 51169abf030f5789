/*
 * Shows the user's coin, star and bind balances from UserApi.getUserInfo and links to the recharge
 * record screen. onCreate sets the layout and then calls initViews, which wires the links and
 * starts the request.
 */
package com.tellerel.sdk2.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellerel.sdk2.UserApi;
import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.beans.UserInfo;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.CPResourceUtil;

/**
 * 概述：充值中心界面
 */
public class RechargeCenterAct extends KyzhBaseActivity {

    public ImageView ivReturn;
    public TextView rechargeRecordTV;

    /**
     * Wires the back button and the link to the recharge record screen, and fills the balances.
     */
    public final void initViews() {
        // The back button here uses the id iv_avc_return, not the iv_return used by the other
        // screens in this package.
        ivReturn = findViewById(CPResourceUtil.getId("iv_avc_return"));
        ivReturn.setOnClickListener(v -> finish());
        rechargeRecordTV = findViewById(CPResourceUtil.getId("tvRechargeRecord"));
        rechargeRecordTV.setOnClickListener(view -> {
            startActivity(new Intent(this, RechargeRecordAct.class));
        });
        // The balance views are locals captured by the callback; on error they keep their layout
        // text.
        TextView tvCoin = findViewById(CPResourceUtil.getId("tvCoin"));
        TextView tvStar = findViewById(CPResourceUtil.getId("tvStar"));
        TextView tvBind = findViewById(CPResourceUtil.getId("tvBind"));
        UserApi.getUserInfo(new RequestListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                // All three values come from the same data.getData() object of one response.
                tvBind.setText(data.getData().getBind());
                tvCoin.setText(data.getData().getCoin());
                tvStar.setText(data.getData().getStar());
            }

            @Override
            public void error(String msg) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first so that initViews can find its views.
        setContentView(CPResourceUtil.getLayoutId("act_recharge_center"));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
    }
}
