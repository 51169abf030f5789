/*
 * Login screen. The typed account and password go to AccountApi.login. On success the user is kept
 * in SdkState, the static listener receives the token and uid, and the screen closes. On failure a
 * toast appears, the listener receives the message, and the screen stays open.
 */
package com.tellerel.sdk2.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tellerel.sdk2.AccountApi;
import com.tellerel.sdk2.SdkState;
import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.listener.AccountListener;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.ToastUtils;

/**
 * 概述：登录界面
 */
public class LoginAct extends KyzhBaseActivity {

    /** KyzhLib.startLogin 交来的回调 */
    public static AccountListener listener;

    public EditText accountEdit;
    public EditText passwordEdit;
    public TextView loginButton;
    public TextView forgotText;

    public final void initViews() {
        accountEdit = findViewById(CPResourceUtil.getId("et_al_account"));
        passwordEdit = findViewById(CPResourceUtil.getId("et_al_psw"));
        loginButton = findViewById(CPResourceUtil.getId("tv_al_login"));
        loginButton.setOnClickListener(view -> login());
        forgotText = findViewById(CPResourceUtil.getId("tv_al_forgot"));
        forgotText.setOnClickListener(view -> startActivity(new Intent(this, ForgotPasswordAct.class)));
    }

    public final void login() {
        // Both fields are sent exactly as typed. listener must be set before this screen opens,
        // because both outcomes call it.
        AccountApi.login(accountEdit.getText().toString(), passwordEdit.getText().toString(), new RequestListener<SdkState.User>() {
            @Override
            public void onSuccess(SdkState.User user) {
                // The user is stored before the listener runs, so game code that reacts to success
                // already sees the logged-in user.
                SdkState.user = user;
                listener.success(user.getToken(), user.getUid());
                finish();
            }

            @Override
            public void error(String msg) {
                ToastUtils.showL(LoginAct.this, msg);
                listener.error(msg);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up its views by id.
        setContentView(CPResourceUtil.getLayoutId("act_login"));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
    }
}
