/*
 * Phone unbinding screen. It shows the number from the phone extra in masked form, asks the server
 * to send an SMS code, then posts the number with the typed code to unbind it. A successful unbind
 * shows the server's message and closes the screen; a failure shows a toast and leaves the screen
 * open.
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
 * 概述：解绑手机号界面，验证码发到调用方传来的 "phone"
 */
public class UnbindPhoneAct extends KyzhBaseActivity {

    public ImageView ivReturn;
    public TextView phoneText;
    public TextView codeButton;
    public TextView okButton;
    public EditText codeEdit;
    public String phoneNumber;

    public final void initViews() {
        phoneNumber = getIntent().getStringExtra("phone");
        ivReturn = findViewById(CPResourceUtil.getId("iv_return"));
        ivReturn.setOnClickListener(v -> finish());
        phoneText = findViewById(CPResourceUtil.getId("tv_aup_phone"));
        // Masks the middle four digits: for "12345678901", characters 0 to 2 and from 7 onward
        // give "123****8901". substring(7) needs the number to have at least seven characters.
        phoneText.setText("当前手机号 " + phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7));
        codeEdit = findViewById(CPResourceUtil.getId("et_aup_code"));
        codeButton = findViewById(CPResourceUtil.getId("tv_aup_get_code"));
        // Type "3" is the unbind value listed on AccountApi.sendSmsCode.
        codeButton.setOnClickListener(v -> AccountApi.sendSmsCode(phoneNumber, "3", new RequestListener<String>() {
            @Override
            public void onSuccess(String data) {
                // The countdown on the button starts only after the server accepts the send
                // request, not when the button is tapped.
                new MyCountDownTimer(UnbindPhoneAct.this, codeButton, 6000, 1000).start();
                Toast.makeText(UnbindPhoneAct.this, "验证码已发送", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String msg) {
                Toast.makeText(UnbindPhoneAct.this, msg, Toast.LENGTH_SHORT).show();
            }
        }));
        okButton = findViewById(CPResourceUtil.getId("tv_aup_ok"));
        okButton.setOnClickListener(v -> unbind());
    }

    public final void unbind() {
        String code = codeEdit.getText().toString();
        // Only an exactly empty code is refused; whitespace is sent as entered.
        if ("".equals(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        AccountApi.unbindPhone(phoneNumber, code, new RequestListener<String>() {
            @Override
            public void onSuccess(String data) {
                // The success text comes from the server's reply.
                ToastUtils.showL(UnbindPhoneAct.this, data);
                finish();
            }

            @Override
            public void error(String msg) {
                Toast.makeText(UnbindPhoneAct.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so that initViews can find the views.
        setContentView(CPResourceUtil.getLayoutId("act_unbind_phone"));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
    }
}
