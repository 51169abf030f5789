/*
 * Resets a password in two steps: the user asks for an SMS code for the entered phone number, then
 * submits phone, code and new password. initViews binds the views, wires the code button to
 * AccountApi.sendSmsCode and wires the confirm button to submitForm. A countdown on the code
 * button starts only after the server accepts the send.
 */
package com.tellerel.sdk2.act;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellerel.sdk2.AccountApi;
import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.MyCountDownTimer;
import com.tellerel.sdk2.utils.ToastUtils;

/**
 * 概述：忘记密码界面
 */
public class ForgotPasswordAct extends KyzhBaseActivity {

    public ImageView ivReturn;
    public EditText etAfpPhone;
    public TextView tvAfpGetCode;
    public TextView tvAfpOk;
    public EditText etAfpCode;
    public EditText etAfpPsw;

    /**
     * The handlers read the edit fields only when tapped, so binding etAfpCode and etAfpPsw after
     * the handlers are attached is enough.
     */
    public final void initViews() {
        ivReturn = findViewById(CPResourceUtil.getId("iv_return"));
        ivReturn.setOnClickListener(v -> finish());
        etAfpPhone = findViewById(CPResourceUtil.getId("et_afp_phone"));
        tvAfpGetCode = findViewById(CPResourceUtil.getId("tv_afp_get_code"));
        tvAfpGetCode.setOnClickListener(v -> {
            String phone = etAfpPhone.getText().toString();
            // Only an exactly empty field is rejected here; text made of spaces goes on to the
            // server.
            if ("".equals(phone)) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            AccountApi.sendSmsCode(phone, "2", new RequestListener<String>() {
                @Override
                public void onSuccess(String data) {
                    // The countdown runs on tvAfpGetCode itself and starts only in the success
                    // path, so a failed send leaves the button as it was.
                    new MyCountDownTimer(ForgotPasswordAct.this,
                            tvAfpGetCode, 6000, 1000).start();
                    Toast.makeText(ForgotPasswordAct.this, "验证码已发送",
                            Toast.LENGTH_SHORT).show();
                }

                @Override
                public void error(String msg) {
                    Toast.makeText(ForgotPasswordAct.this, msg,
                            Toast.LENGTH_SHORT).show();
                }
            });
        });
        tvAfpOk = findViewById(CPResourceUtil.getId("tv_afp_ok"));
        tvAfpOk.setOnClickListener(v -> {
            submitForm();
        });
        etAfpCode = findViewById(CPResourceUtil.getId("et_afp_code"));
        etAfpPsw = findViewById(CPResourceUtil.getId("et_afp_psw"));
    }

    /**
     * Checks phone, code and password in that order and stops at the first empty one with its own
     * toast, so at most one message shows per tap.
     */
    public final void submitForm() {
        String phone = etAfpPhone.getText().toString();
        if ("".equals(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        String code = etAfpCode.getText().toString();
        if ("".equals(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        String password = etAfpPsw.getText().toString();
        if ("".equals(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // On success the server's message is shown and the screen closes. On error the server's
        // message is shown and the form stays open.
        AccountApi.resetPassword(phone, code, password, new RequestListener<String>() {
            @Override
            public void onSuccess(String data) {
                // The message is shown before finish; a toast stays on screen after the activity
                // closes.
                ToastUtils.showL(ForgotPasswordAct.this, data);
                finish();
            }

            @Override
            public void error(String msg) {
                Toast.makeText(ForgotPasswordAct.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes first, then initViews, since every findViewById there looks inside it.
        setContentView(CPResourceUtil.getLayoutId("act_forgot_password"));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
    }
}
