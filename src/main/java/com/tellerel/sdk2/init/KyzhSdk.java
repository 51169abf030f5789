/*
 * Shares one static list of open SDK Activities; tests clear it before each run.
 */
package com.tellerel.sdk2.init;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 当前打开的 SDK 界面
 */
public class KyzhSdk {

    public static ArrayList<Activity> finishActivitys = new ArrayList<>();
}
