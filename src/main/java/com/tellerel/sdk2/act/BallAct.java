/*
 * Runs the floating-ball menu screen. initViews wires each row to open a sub-screen. onResume
 * calls loadUserInfo each time the screen returns, so the header is refetched. A successful load
 * stores the UserBallBean in userBean, reports coin and bind values as an AppLog event, and fills
 * the avatar and text views. Tapping the root view, or destroying the activity, resets the pager
 * on KyzhLib.act through PagerUtil. The exit row clears SDK data before closing.
 */
package com.tellerel.sdk2.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.tellerel.sdk2.AccountApi;
import com.tellerel.sdk2.PagerUtil;
import com.tellerel.sdk2.SdkState;
import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.beans.UserBallBean;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.pager.personalcenter.PersonalCenterAct;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.ImageUtils;
import com.tellerel.sdk2.utils.ToastUtils;
import com.tellerel.sdk2.weight.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class BallAct extends KyzhBaseActivity {

    /**
     * Holds the last loaded user info. It is null until the first successful loadUserInfo, and the
     * personal-center tap depends on it.
     */
    public UserBallBean userBean;
    public LinearLayout personalCenterLayout;
    public LinearLayout giftPackLayout;
    public LinearLayout voucherLayout;
    public LinearLayout rechargeRecordLayout;
    public LinearLayout newsAnnouncementLayout;
    public LinearLayout contactServiceLayout;
    public CircleImageView headImage;
    public TextView nameText;
    public TextView coinText;
    public TextView bindText;
    public TextView starText;
    public LinearLayout exitLayout;

    public TextView rootView;

    public final void loadUserInfo() {
        // Runs from onResume, so each return to this screen sends a new request that overwrites
        // userBean and the header views on success. Errors show as a long toast and leave the
        // previous values in place.
        AccountApi.getUserInfo(SdkState.USER_INFO, new RequestListener<UserBallBean>() {
            @Override
            public void onSuccess(UserBallBean data) {
                userBean = data;
                // Each successful load sends one analytics event, so every onResume whose request
                // succeeds reports the coin and bind values again.
                reportCoin(data.getUser().getCoin(), data.getUser().getBind());
                ImageUtils.loadImage(BallAct.this, data.getUser().getHead(), headImage);
                nameText.setText(data.getUser().getPet_name());
                bindText.setText(data.getUser().getBind());
                coinText.setText(data.getUser().getCoin());
                starText.setText(data.getUser().getStar());
            }

            @Override
            public void error(String message) {
                ToastUtils.showL(BallAct.this, message);
            }
        });
    }

    /**
     * 上报金币统计事件
     */
    public final void reportCoin(String coin, String bind) {
        // Putting string values does not fail in practice. If a put did throw, the catch only logs
        // it, and the event is still sent with the fields added so far.
        JSONObject json = new JSONObject();
        try {
            json.put("coin", coin);
            json.put("bind", bind);
            json.put("origin_event", "getCoin");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event is sent through AppLog.onEventV3 under the name "game_addiction". Its
        // origin_event field marks it as the coin report.
        AppLog.onEventV3("game_addiction", json);
    }

    public final void initViews() {
        rootView = findViewById(CPResourceUtil.getId("tv_root"));

        headImage = findViewById(CPResourceUtil.getId("head"));
        nameText = findViewById(CPResourceUtil.getId("tvName"));
        coinText = findViewById(CPResourceUtil.getId("tvCoin"));
        bindText = findViewById(CPResourceUtil.getId("tvBind"));
        starText = findViewById(CPResourceUtil.getId("tvStar"));
        exitLayout = findViewById(CPResourceUtil.getId("ll_ball_exit"));
        personalCenterLayout = findViewById(CPResourceUtil.getId("ll_ball_personal_center"));
        personalCenterLayout.setOnClickListener(view -> {
            // Needs userBean, which is set only by a successful loadUserInfo, and its customer
            // service entry; until then the tap does nothing.
            if (userBean == null) {
                return;
            }
            Intent intent = new Intent(this, PersonalCenterAct.class);
            // The user object and the customer service URL are passed as extras keyed "user" and
            // "helpUrl".
            intent.putExtra("user",userBean.getUser());
            intent.putExtra("helpUrl",userBean.getCustomer_service().getUrl());
            startActivity(intent);
        });
        giftPackLayout = findViewById(CPResourceUtil.getId("ll_ball_gift_pack"));
        giftPackLayout.setOnClickListener(view -> {
            startActivity(new Intent(this, GiftPackAct.class));
        });
        rechargeRecordLayout = findViewById(CPResourceUtil.getId("ll_ball_recharge_record"));
        rechargeRecordLayout.setOnClickListener(view -> {
            startActivity(new Intent(this, RechargeRecordAct.class));
        });
        newsAnnouncementLayout = findViewById(CPResourceUtil.getId("ll_ball_news_announcement"));
        newsAnnouncementLayout.setOnClickListener(view -> {
            startActivity(new Intent(this, NewsAnnouncementAct.class));
        });
        voucherLayout = findViewById(CPResourceUtil.getId("ll_ball_voucher"));
        voucherLayout.setOnClickListener(view -> {
            startActivity(new Intent(this, VoucherAct.class));
        });
        contactServiceLayout = findViewById(CPResourceUtil.getId("ll_ball_contact_customer_service"));
        contactServiceLayout.setOnClickListener(view -> {
            startActivity(new Intent(this, ContactCustomerServiceAct.class));
        });
        exitLayout.setOnClickListener(view -> {
            // SDK data is cleared before finishing, so the session is gone by the time the menu
            // closes.
            KyzhLib.cleanData();
            finish();
        });

        LinearLayout llRecharge=findViewById(CPResourceUtil.getId("llRecharge"));
        llRecharge.setOnClickListener(view -> startActivity(new Intent(this, RechargeCenterAct.class)));

        // A tap on tv_root closes the menu and resets the pager on KyzhLib.act. onDestroy then
        // resets it a second time as the activity goes away.
        rootView.setOnClickListener(view -> {
            finish();
            PagerUtil.resetPager(KyzhLib.act);
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(CPResourceUtil.getLayoutId("kyzh_fragment_ball_new"));

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the pager whenever this screen is destroyed, including back-button exits, not
        // only taps on the root view.
        PagerUtil.resetPager(KyzhLib.act);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadUserInfo();
        // Each time the menu comes to the front, the pager position is set back to 0.
        PagerUtil.setPosition(0);
    }

}
