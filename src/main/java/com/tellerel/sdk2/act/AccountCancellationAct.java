/*
 * Shows the account cancellation screen. initViews finds the back and confirm buttons and requests
 * the cancellation notice, which is displayed as HTML. Tapping confirm calls
 * UserApi.logoutAccount. On success it toasts the server message, clears SDK data through
 * KyzhLib.cleanData and finishes each activity held in KyzhSdk.finishActivitys. On error it only
 * toasts the message.
 */
package com.tellerel.sdk2.act;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellerel.sdk2.UserApi;
import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.beans.UserLogout;
import com.tellerel.sdk2.beans.UserLogoutMsg;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.init.KyzhSdk;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.CPResourceUtil;

public class AccountCancellationAct extends KyzhBaseActivity {
    public ImageView returnButton;
    public TextView htmlText;
    public TextView okButton;

    public final void loadMessage() {
        UserApi.getLogoutMessage(new RequestListener<UserLogoutMsg.Data>() {
            @Override
            public void onSuccess(UserLogoutMsg.Data data) {
                // The notice arrives as HTML markup, and Html.fromHtml turns it into styled text
                // before display.
                htmlText.setText(Html.fromHtml(data.getMsg()));
            }

            // A failed notice request is ignored silently, and the text view keeps its layout
            // content.
            @Override
            public void error(String message) {

            }
        });
    }

    public final void initViews() {
        returnButton = findViewById(CPResourceUtil.getId("iv_return"));
        returnButton.setOnClickListener(view -> finish());
        htmlText = findViewById(CPResourceUtil.getId("tv_aac_html"));
        okButton = findViewById(CPResourceUtil.getId("tv_aac_ok"));
        okButton.setOnClickListener(v -> logout());
        loadMessage();
    }

    public final void logout() {
        UserApi.logoutAccount(new RequestListener<UserLogout>() {
            @Override
            public void onSuccess(UserLogout userLogout) {
                Toast.makeText(AccountCancellationAct.this, userLogout.getMessage(), Toast.LENGTH_SHORT).show();
                // Stored session data is cleared first. Then each activity registered in
                // KyzhSdk.finishActivitys is closed, which tears down every screen that list
                // holds.
                KyzhLib.cleanData();
                for (Activity act : KyzhSdk.finishActivitys) {
                    act.finish();
                }
            }

            @Override
            public void error(String message) {
                Toast.makeText(AccountCancellationAct.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("act_account_cancellation"));

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();

    }
}
