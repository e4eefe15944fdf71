/*
 * Thin static wrappers over private SharedPreferences files. Each call looks the file up by name,
 * writes with apply, and reads with fixed defaults. Overloads without a file name use the config
 * file.
 */
package com.ralvonia.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写；不给文件名时用默认文件
 */
public class SPUtils {
    private static final String DEFAULT_FILE = "config";

    private static SharedPreferences sp(String fileName, Context context) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void putString(String fileName, Context context, String key, String value) {
        // apply returns before the write reaches disk, but a following get sees the new value at
        // once.
        sp(fileName, context).edit().putString(key, value).apply();
    }

    public static String getString(String fileName, Context context, String key) {
        // A missing key gives the empty string, not null, so absent and stored-empty values cannot
        // be told apart.
        return sp(fileName, context).getString(key, "");
    }

    public static void putBoolean(String fileName, Context context, String key, boolean value) {
        sp(fileName, context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String fileName, Context context, String key) {
        // A missing key reads as false.
        return sp(fileName, context).getBoolean(key, false);
    }

    public static void putString(Context context, String key, String value) {
        putString(DEFAULT_FILE, context, key, value);
    }

    public static String getString(Context context, String key) {
        return getString(DEFAULT_FILE, context, key);
    }
}
