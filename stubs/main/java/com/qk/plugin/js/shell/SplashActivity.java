// Stand-in for the game (not rebuilt): it does only the game's part. It implements the aggregator's callback,
// calls SYSDK's init, has one button for each call a game makes and shows each callback's result on screen.
package com.qk.plugin.js.shell;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;
import com.pelmetia.sdk.open.SYCallBack;
import com.pelmetia.sdk.open.SYSDK;
import com.pelmetia.sdk.qudao.LoginInfo;

public class SplashActivity extends Activity implements SYCallBack {

    public TextView resultText;
    private LinearLayout layout;
    private int orderNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        addButton("登录", () -> SYSDK.getInstance().login(this));
        addButton("切换账号", () -> SYSDK.getInstance().switchAccount(this));
        addButton("登出", () -> SYSDK.getInstance().logout(this));
        addButton("退出", () -> SYSDK.getInstance().exit(this));
        addButton("支付6元", () -> {
            SYOrderInfo order = new SYOrderInfo();
            order.setCpOrderId("cp" + System.currentTimeMillis() + (++orderNumber));
            order.setMoney("6");
            order.setRoleId("r1");
            order.setServerId("s1");
            order.setExtString("ext");
            SYSDK.getInstance().pay(this, order);
        });
        addButton("上传角色", () -> {
            SYRoleInfo role = new SYRoleInfo();
            role.setRoleId("r1");
            role.setRoleName("勇者");
            role.setRoleLevel("10");
            role.setServerId("s1");
            role.setServerName("一区");
            role.setMoneyNum("100");
            SYSDK.getInstance().submitRoleInfo(this, role);
        });
        addButton("显示悬浮球", () -> SYSDK.getInstance().showFloatWindow(this));
        resultText = new TextView(this);
        layout.addView(resultText);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(layout);
        setContentView(scrollView);
        SYSDK.getInstance().init(this, this);
    }

    private void addButton(String text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        layout.addView(button);
    }

    private void show(String line) {
        resultText.append(line + "\n");
    }

    @Override
    public void initSdk(String msg, int code) {
        show("initSdk: " + msg + " (" + code + ")");
    }

    @Override
    public void login(LoginInfo loginInfo, int code) {
        show("login: uid=" + loginInfo.getUid() + " token=" + loginInfo.getToken() + " (" + code + ")");
    }

    @Override
    public void login(String msg, int code) {
        show("login: " + msg + " (" + code + ")");
    }

    @Override
    public void logout(String msg, int code) {
        show("logout: " + msg + " (" + code + ")");
    }

    @Override
    public void exit(String msg, int code) {
        show("exit: " + msg + " (" + code + ")");
    }

    @Override
    public void pay(int code, String orderId, String cpOrderId, String extString) {
        show("pay: code=" + code + " orderId=" + orderId + " cpOrderId=" + cpOrderId + " ext=" + extString);
    }

    @Override
    public void submitRoleInfo(String msg, int code) {
        show("submitRoleInfo: " + msg + " (" + code + ")");
    }
}
