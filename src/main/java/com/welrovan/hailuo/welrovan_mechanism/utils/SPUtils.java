/*
 * Stores string values under keys in one private preferences file. put uses apply, which updates
 * memory at once and writes to disk in the background, and get returns an empty string for a
 * missing key.
 */
package com.welrovan.hailuo.welrovan_mechanism.utils;

import android.content.Context;

/**
 * Reads and writes the preferences file "test", which every screen reads.
 */
public class SPUtils {
    private static final String FILE_NAME = "test";

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String get(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
