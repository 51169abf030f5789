/*
 * Shows the user's profile and account entries from a UserBallBean.User passed in the launching
 * intent, and sends each row to its own screen. onCreate makes the window full screen, inflates
 * the layout and calls initViews. initViews fills the header and status texts from that user once
 * and wires the click handlers. Nothing is refreshed while the screen is open, so the values shown
 * are the ones carried in the intent.
 */
package com.tellerel.sdk2.pager.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellerel.sdk2.act.AboutAct;
import com.tellerel.sdk2.act.AccountSecurityAct;
import com.tellerel.sdk2.act.BindPhoneAct;
import com.tellerel.sdk2.act.ChangePasswordAct;
import com.tellerel.sdk2.act.ContactCustomerServiceAct;
import com.tellerel.sdk2.act.GiftPackAct;
import com.tellerel.sdk2.act.NewsAnnouncementAct;
import com.tellerel.sdk2.act.RechargeCenterAct;
import com.tellerel.sdk2.act.UnbindPhoneAct;
import com.tellerel.sdk2.act.VerifyAct;
import com.tellerel.sdk2.act.VoucherAct;
import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.beans.UserBallBean;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.ImageUtils;
import com.tellerel.sdk2.weight.CircleImageView;

/**
 * 个人中心界面
 */
public class PersonalCenterAct extends KyzhBaseActivity {

    public ImageView backButton;
    public LinearLayout aboutLayout, giftPackLayout, voucherLayout, newsLayout, securityLayout, passwordLayout, authenticationLayout, phoneLayout, helpLayout;
    public CircleImageView headImage;
    public TextView nameText, coinText, bindText, starText, accountText, authenticationText, phoneText, versionText;

    /**
     * Comes from the user extra in initViews and is read at once, so the screen needs it to be
     * present.
     */
    public UserBallBean.User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the window is full screen from its first layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(CPResourceUtil.getLayoutId("act_personal_center"));
        initViews();
    }

    public final void initViews() {
        Intent intent = getIntent();
        // A missing user extra gives null here, and the getHead() call below then throws, so
        // callers must always supply it.
        user = (UserBallBean.User) intent.getSerializableExtra("user");
        String helpUrl = intent.getStringExtra("helpUrl");
        headImage = findViewById(CPResourceUtil.getId("head"));
        ImageUtils.loadImage(this, user.getHead(), headImage);
        nameText = findViewById(CPResourceUtil.getId("tv_pc_name"));

        accountText = findViewById(CPResourceUtil.getId("tv_pc_account"));

        coinText = findViewById(CPResourceUtil.getId("tvCoin"));
        bindText = findViewById(CPResourceUtil.getId("tvBind"));
        starText = findViewById(CPResourceUtil.getId("tvStar"));

        nameText.setText(user.getPet_name());
        accountText.setText(user.getUser_name());
        bindText.setText(user.getBind());
        coinText.setText(user.getCoin());
        starText.setText(user.getStar());

        authenticationText = findViewById(CPResourceUtil.getId("tv_pc_authentication"));
        // Only the exact string 1 counts as verified; any other value, null included, shows the
        // unverified label.
        authenticationText.setText("1".equals(user.getIdcard_verify()) ? "已实名" : "未实名");
        phoneText = findViewById(CPResourceUtil.getId("tv_pc_phone"));
        phoneText.setText(user.getPhone());
        versionText = findViewById(CPResourceUtil.getId("tv_pc_version"));
        versionText.setText(user.getVersion());
        backButton = findViewById(CPResourceUtil.getId("iv_return"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each row opens one screen; only the security, password and phone rows pass user data
        // along.
        LinearLayout payLayout = findViewById(CPResourceUtil.getId("ll_apc_pay"));
        payLayout.setOnClickListener(view -> startActivity(new Intent(this, RechargeCenterAct.class)));
        aboutLayout = findViewById(CPResourceUtil.getId("ll_pc_about"));
        aboutLayout.setOnClickListener(view -> startActivity(new Intent(this, AboutAct.class)));
        giftPackLayout = findViewById(CPResourceUtil.getId("ll_pc_gift_pack"));
        giftPackLayout.setOnClickListener(view -> startActivity(new Intent(this, GiftPackAct.class)));
        voucherLayout = findViewById(CPResourceUtil.getId("ll_pc_voucher"));
        voucherLayout.setOnClickListener(view -> startActivity(new Intent(this, VoucherAct.class)));
        newsLayout = findViewById(CPResourceUtil.getId("ll_pc_news_announcement"));
        newsLayout.setOnClickListener(view -> startActivity(new Intent(this, NewsAnnouncementAct.class)));
        securityLayout = findViewById(CPResourceUtil.getId("ll_pc_account_security"));
        securityLayout.setOnClickListener(view -> {
            Intent i = new Intent(this, AccountSecurityAct.class);
            // Account security receives only the user name.
            i.putExtra("user_name",user.getUser_name());
            startActivity(i);
        });
        passwordLayout = findViewById(CPResourceUtil.getId("ll_pc_password"));
        passwordLayout.setOnClickListener(view -> {
            Intent i = new Intent(this, ChangePasswordAct.class);
            // Password change gets the phone, which is empty when no phone is bound.
            i.putExtra("phone",user.getPhone());
            startActivity(i);
        });
        authenticationLayout = findViewById(CPResourceUtil.getId("ll_pc_authentication"));
        authenticationLayout.setOnClickListener(view -> startActivity(new Intent(this, VerifyAct.class)));
        phoneLayout = findViewById(CPResourceUtil.getId("ll_pc_phone"));
        phoneLayout.setOnClickListener(view -> {
            Intent phoneIntent;
            // Only an empty string means no phone is bound; a null phone falls to the unbind
            // branch and is passed on as a null extra.
            if ("".equals(user.getPhone())) {
                phoneIntent = new Intent(this, BindPhoneAct.class);
            } else {
                phoneIntent = new Intent(this, UnbindPhoneAct.class);
                phoneIntent.putExtra("phone",user.getPhone());
            }

            startActivity(phoneIntent);
            // Unlike the other rows, this one closes the profile screen after opening the phone
            // screen.
            finish();

        });
        helpLayout = findViewById(CPResourceUtil.getId("ll_pc_help"));
        helpLayout.setOnClickListener(view -> startActivity(new Intent(this, ContactCustomerServiceAct.class)));
    }
}
