/*
 * Parent of the SDK screens. Each screen adds itself to KyzhSdk.finishActivitys when it is created
 * and removes itself when it is destroyed, so the set tracks screens from creation to destruction.
 */
package com.tellerel.sdk2.base;

import android.app.Activity;
import android.os.Bundle;

import com.tellerel.sdk2.init.KyzhSdk;

/**
 * SDK 界面的父类：登记在 KyzhSdk.finishActivitys 中，便于一起关闭
 */
public class KyzhBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KyzhSdk.finishActivitys.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KyzhSdk.finishActivitys.remove(this);
    }
}
