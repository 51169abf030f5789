/*
 * Downloads an image on a new thread and sets it on the ImageView through the main looper, since
 * views may only be changed there. A null or empty url does nothing, and a failed download is only
 * logged.
 */
package com.tellerel.sdk2.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * 后台下载图片，在主线程显示
 */
public class ImageUtils {

    public static void loadImage(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Created on the calling thread but bound to the main looper, so the post below runs on
        // the UI thread.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                main.post(() -> imageView.setImageBitmap(bitmap));
            } catch (Exception e) {
                Log.d("ImageUtils", "图片加载失败:" + url);
            }
        }).start();
    }
}
