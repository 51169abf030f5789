/*
 * Looks up resource ids by name at run time in the application's own package, using the context
 * stored by init. init must run first; until then context is null and every lookup throws.
 */
package com.tellerel.sdk2.utils;

import android.content.Context;

/**
 * 按名字查找应用包中的资源
 */
public class CPResourceUtil {

    private static Context context;

    public static void init(Context context) {
        // Keeps the application context, which outlives whichever Activity was passed in.
        CPResourceUtil.context = context.getApplicationContext();
    }

    private static int getIdentifier(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }
}
