/*
 * Splash screen that, when SYSplashActivity calls nextActivity, opens a shell activity found by
 * class name and closes itself.
 */
package com.pelmetia.sdkDemo;

import android.content.Intent;
import android.os.Bundle;

import com.tellerel.sdk2.utils.Constant;
import com.pelmetia.sdk.core.activity.SYSplashActivity;

/********************************
 ** @Description:启动页
 ********************************/
public class SplashActivity extends SYSplashActivity {

    @Override
    public void nextActivity() {
        try {
            // The target class is resolved by reflection. If it is missing, the stack trace is
            // printed and this activity stays open.
            startActivity(new Intent(this, Class.forName("com.qk.plugin.js.shell.SplashActivity")));
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // When started with a "uid" extra, this stores the value in Constant.UID and finishes
            // at once. Missing extras throw an exception that is swallowed, and the splash then
            // runs normally.
            Constant.UID = getIntent().getExtras().get("uid").toString();
            finish();
        } catch (Exception e) {

        }
    }
}
