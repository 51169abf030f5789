/*
 * Static page index for the floating menu, shared by all code that reads PagerUtil.position.
 */
package com.tellerel.sdk2;

import android.app.Activity;

import com.tellerel.sdk2.init.KyzhLib;

/**
 * 悬浮菜单的页码；菜单关闭后复位并重新显示悬浮球
 */
public class PagerUtil {

    public static int position = 0;

    public static void setPosition(int position) {
        PagerUtil.position = position;
    }

    /**
     * Returns to the first page, and brings the floating view back only when SdkState.user is set.
     */
    public static void resetPager(Activity activity) {
        position = 0;
        if (SdkState.user != null) {
            KyzhLib.openFloatingView(activity);
        }
    }
}
