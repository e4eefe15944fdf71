/*
 * Small helpers for converting dp to pixels and loading bitmaps from resources or file paths.
 */
package com.ralvonia.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 界面尺寸与图片工具
 */
public class UIUtil {

    /** Longest side, in pixels, of a picture read from a file path. */
    private static final int MAX_SIDE = 800;

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds half up: 11 dp at density 1.5 is 16.5, which becomes
        // 17.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 读取资源图片
     */
    public static Bitmap getBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * 读取本地图片，按比例缩小到最长边不超过 MAX_SIDE；读不出时返回 null
     */
    public static Bitmap getBitMapforString(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the dimensions, without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Power-of-two sample size: a 3000x2000 photo gives 4 and decodes to 750x500.
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        // The same options object is reused, so bounds-only mode must be switched off to get
        // pixels.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
