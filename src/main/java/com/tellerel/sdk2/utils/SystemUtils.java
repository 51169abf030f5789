/*
 * Saves the image an ImageView shows as a PNG in the public Pictures directory, named with the
 * current time in milliseconds. A long toast gives the saved path or a failure message.
 */
package com.tellerel.sdk2.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

public class SystemUtils {

    /**
     * 把 ImageView 显示的图片保存到相册（Pictures 目录）
     */
    public static void saveImageToGallery(ImageView imageView, Context context) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "kyzh_" + System.currentTimeMillis() + ".png");
        try {
            // The cast needs a BitmapDrawable; any other drawable, or none, throws and ends in the
            // failure toast.
            Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ToastUtils.showL(context, "图片已保存到 " + file.getPath());
        } catch (Exception e) {
            ToastUtils.showL(context, "保存失败");
        }
    }
}
