/*
 * Shows the user name passed in the "user_name" intent extra, and opens AccountCancellationAct
 * when the log-off row is tapped.
 */
package com.tellerel.sdk2.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.utils.CPResourceUtil;

public class AccountSecurityAct extends KyzhBaseActivity {

    public ImageView returnButton;
    public TextView accountText;
    public LinearLayout logOffLayout;

    public final void initViews() {
        returnButton = findViewById(CPResourceUtil.getId("iv_return"));
        returnButton.setOnClickListener(view -> finish());
        accountText = findViewById(CPResourceUtil.getId("tv_aas_account"));
        // A missing "user_name" extra gives null, and TextView shows null as empty text.
        accountText.setText(getIntent().getStringExtra("user_name"));
        logOffLayout = findViewById(CPResourceUtil.getId("ll_aas_log_off"));
        logOffLayout.setOnClickListener(view -> {
            startActivity(new Intent(this, AccountCancellationAct.class));
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(CPResourceUtil.getLayoutId("act_account_security"));
        // initViews must run after setContentView, because findViewById only finds views in the
        // inflated layout.
        initViews();
    }
}
