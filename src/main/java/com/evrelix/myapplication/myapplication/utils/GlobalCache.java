/*
 * Thread-safe static map for values shared across the app; puts with a null or empty key are
 * ignored.
 */
package com.evrelix.myapplication.myapplication.utils;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public abstract class GlobalCache {

    public static final ConcurrentHashMap cache = new ConcurrentHashMap<>();

    public static void put(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // ConcurrentHashMap rejects null values, so a null value throws here.
        cache.put(key, value);
    }
}
