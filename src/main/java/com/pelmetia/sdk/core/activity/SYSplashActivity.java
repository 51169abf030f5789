/*
 * Base splash screen: the subclass supplies nextActivity, which runs right after super.onCreate,
 * with no delay and no content view set here.
 */
package com.pelmetia.sdk.core.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 闪屏父类：创建后进入下一个界面
 */
public abstract class SYSplashActivity extends Activity {

    public abstract void nextActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nextActivity();
    }
}
