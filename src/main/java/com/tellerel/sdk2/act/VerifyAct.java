/*
 * Real-name verification screen. After local checks that neither field is empty, the name and ID
 * number are posted through AccountApi.verify. Success shows the server's message and closes the
 * screen; failure shows a toast and keeps the input for another try.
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
import com.tellerel.sdk2.utils.ToastUtils;

/**
 * 概述：实名认证界面
 */
public class VerifyAct extends KyzhBaseActivity {

    public ImageView ivReturn;
    public EditText nameEdit;
    public EditText idCardEdit;
    public TextView okButton;

    public final void initViews() {
        ivReturn = findViewById(CPResourceUtil.getId("iv_return"));
        ivReturn.setOnClickListener(v -> finish());
        nameEdit = findViewById(CPResourceUtil.getId("et_av_name"));
        idCardEdit = findViewById(CPResourceUtil.getId("et_av_idcard"));
        okButton = findViewById(CPResourceUtil.getId("tv_av_ok"));
        // This button is the only way to reach submit.
        okButton.setOnClickListener(v -> submit());
    }

    /**
     * 先检查姓名再检查身份证号，第一个为空的给出提示
     */
    public final void submit() {
        String name = nameEdit.getText().toString();
        // Only an exactly empty string fails, so a name made of spaces passes and is sent.
        if ("".equals(name)) {
            Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        // The ID field is read only after the name has passed its check.
        String idCard = idCardEdit.getText().toString();
        if ("".equals(idCard)) {
            Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
            return;
        }
        AccountApi.verify(name, idCard, new RequestListener<String>() {
            @Override
            public void onSuccess(String data) {
                // Shown with ToastUtils.showL, unlike the local prompts, which use a short Toast.
                ToastUtils.showL(VerifyAct.this, data);
                finish();
            }

            @Override
            public void error(String msg) {
                Toast.makeText(VerifyAct.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(CPResourceUtil.getLayoutId("act_verify"));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
    }
}
