/*
 * Binds a phone number to the account. The code button sends an SMS code of type "1" for the typed
 * number and, on success, starts a countdown on the button. The bind button then submits the
 * number and the typed code through AccountApi.bindPhone and closes the screen on success. Server
 * error messages appear as toasts in both steps.
 */
package com.tellerel.sdk2.act;

import android.os.Bundle;
import android.text.TextUtils;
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

public class BindPhoneAct extends KyzhBaseActivity {

    public ImageView returnButton;
    public EditText phoneEdit;
    public EditText codeEdit;
    public TextView codeButton;
    public TextView bindButton;
    /**
     * Holds the number captured when the code button was last tapped. It is null until then, and
     * the bind step uses this value, not the current contents of phoneEdit.
     */
    public String phoneNumber;

    public final void initViews() {
        returnButton = findViewById(CPResourceUtil.getId("iv_return"));
        returnButton.setOnClickListener(view -> finish());
        phoneEdit = findViewById(CPResourceUtil.getId("etPhone"));
        codeEdit = findViewById(CPResourceUtil.getId("etCode"));
        codeButton = findViewById(CPResourceUtil.getId("tvCode"));
        codeButton.setOnClickListener(view -> {
            // The number is captured before the request, so even a failed send records it. Editing
            // the field afterwards does not change what bindPhone receives.
            phoneNumber = phoneEdit.getText().toString();
            AccountApi.sendSmsCode(phoneNumber, "1", new RequestListener<String>() {
                @Override
                public void onSuccess(String response) {
                    // The countdown is 6 * 1000 = 6000 ms with 1000 ms ticks, so it runs for about
                    // six one-second steps on codeButton.
                    new MyCountDownTimer(BindPhoneAct.this, codeButton, 6 * 1000L, 1000L).start();
                    Toast.makeText(BindPhoneAct.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void error(String msg) {
                    Toast.makeText(BindPhoneAct.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        });
        bindButton = findViewById(CPResourceUtil.getId("tvBind"));
        bindButton.setOnClickListener(view -> {
            // This checks phoneNumber, so tapping bind before ever requesting a code always shows
            // the phone prompt, even when a number is typed.
            if (TextUtils.isEmpty(phoneNumber)) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            AccountApi.bindPhone(phoneNumber, codeEdit.getText().toString(), new RequestListener<String>() {
                @Override
                public void onSuccess(String response) {
                    Toast.makeText(BindPhoneAct.this, "绑定成功", Toast.LENGTH_SHORT).show();
                    BindPhoneAct.this.finish();
                }

                @Override
                public void error(String msg) {
                    Toast.makeText(BindPhoneAct.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("act_bind_phone"));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initViews();
    }

}
