/*
 * Resets the account password. The phone number comes from the "phone" intent extra and is shown
 * masked. The code button requests an SMS code of type "2" for that number. The confirm button
 * checks the code and password before calling AccountApi.resetPassword. A successful reset toasts
 * the server reply, clears SDK data and finishes each activity in KyzhSdk.finishActivitys. The
 * password field switches between shown and hidden text when its right-hand icon is tapped.
 */
package com.tellerel.sdk2.act;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellerel.sdk2.AccountApi;
import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.init.KyzhSdk;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.MyCountDownTimer;
import com.tellerel.sdk2.utils.ToastUtils;

public class ChangePasswordAct extends KyzhBaseActivity {
    public ImageView returnButton;
    public TextView phoneText;
    public TextView codeButton;
    public TextView okButton;
    public EditText codeEdit;
    public EditText passwordEdit;

    /**
     * Taken from the "phone" extra once in initViews and never edited on this screen. An empty
     * string blocks both sending a code and submitting, each with a toast.
     */
    public String phoneNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("act_change_password"));

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();

    }

    public final void initViews() {
        phoneNumber = getIntent().getStringExtra("phone");
        returnButton = findViewById(CPResourceUtil.getId("iv_return"));
        returnButton.setOnClickListener(view -> finish());
        phoneText = findViewById(CPResourceUtil.getId("tv_acp_phone"));
        // The mask keeps the first three characters and everything from index 7 onward, and
        // expects at least seven characters. For example, "13812345678" displays as "138****5678".
        if (!"".equals(phoneNumber)) {
            phoneText.setText("当前手机号 " + phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7));
        }
        codeButton = findViewById(CPResourceUtil.getId("tv_acp_get_code"));
        codeButton.setOnClickListener(view -> {
            if ("".equals(phoneNumber)) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            // Sends the code for the number from the extra. On success, a 6000 ms countdown with
            // 1000 ms ticks runs on codeButton.
            AccountApi.sendSmsCode(phoneNumber, "2", new RequestListener<String>() {
                @Override
                public void onSuccess(String response) {
                    new MyCountDownTimer(ChangePasswordAct.this, codeButton, 6 * 1000L, 1000L).start();
                    Toast.makeText(ChangePasswordAct.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void error(String msg) {
                    Toast.makeText(ChangePasswordAct.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        });
        okButton = findViewById(CPResourceUtil.getId("tv_acp_ok"));
        okButton.setOnClickListener(v -> changePassword());
        codeEdit = findViewById(CPResourceUtil.getId("et_acp_code"));
        passwordEdit = findViewById(CPResourceUtil.getId("et_acp_psw"));
        passwordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, since the order is
                // left, top, right, bottom. With no right-hand icon there is nothing to toggle,
                // and the touch passes through.
                Drawable rightDrawable = passwordEdit.getCompoundDrawables()[2];
                if (rightDrawable == null) {
                    return false;
                }

                // 点击右侧图标时切换密码的显示与隐藏
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The hit zone is the icon's width, measured inward from the inner right edge.
                    // For example, width 600, right padding 20 and icon width 48 make taps with x
                    // above 532 toggle.
                    if (event.getX() > (passwordEdit.getWidth() - passwordEdit.getPaddingRight() - rightDrawable.getIntrinsicWidth())) {
                        // The current method is compared with the shared
                        // HideReturnsTransformationMethod instance. Any other method, including
                        // the password mask, switches to plain text with the show icon. Plain text
                        // switches back to the mask with the hide icon.
                        if (passwordEdit.getTransformationMethod() != HideReturnsTransformationMethod.getInstance()) {
                            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            passwordEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, CPResourceUtil.getDrawableId("kyzh_ic_showpassword"), 0);
                        } else {
                            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            passwordEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, CPResourceUtil.getDrawableId("kyzh_ic_hidepassword"), 0);
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch, so focus and cursor
                // placement keep working.
                return false;
            }
        });
    }

    /**
     * Checks phone, code and password in that order, stopping at the first empty one with its own
     * toast. The reset request is sent only when all three are present.
     */
    public final void changePassword() {
        if ("".equals(phoneNumber)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        String code = codeEdit.getText().toString();
        if ("".equals(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        String password = passwordEdit.getText().toString();
        if ("".equals(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }

        AccountApi.resetPassword(phoneNumber, code, password, new RequestListener<String>() {
            @Override
            public void onSuccess(String response) {
                ToastUtils.showL(ChangePasswordAct.this ,response);

                // This is the same teardown as account cancellation: SDK data is cleared, then
                // each registered activity is finished.
                KyzhLib.cleanData();
                for (Activity act : KyzhSdk.finishActivitys) {
                    act.finish();
                }
            }

            // A failed reset shows the server's message, and the user stays on this screen.
            @Override
            public void error(String msg) {
                Toast.makeText(ChangePasswordAct.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
