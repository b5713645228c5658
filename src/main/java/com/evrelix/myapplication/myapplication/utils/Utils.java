/*
 * Static helpers shared across the app: a one-second repeat-click guard, the folder for images to
 * upload, and recursive clearing of the cache folder. The only state is the time of the last
 * accepted click, held in one static field shared by all callers.
 */
package com.evrelix.myapplication.myapplication.utils;

import android.os.Environment;

import com.evrelix.myapplication.myapplication.BcxApplication;

import java.io.File;

/**
 * Small shared helpers: the click guard, the image folder and the cache clean-up.
 */
public abstract class Utils {
    /**
     * Zero until the first accepted click, so the first click is always accepted.
     */
    private static long lastClickTime;

    /**
     * True when the previous accepted click was less than a second ago; such a click is dropped.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // E.g. a click accepted at 10000 ms followed by one at 10800 ms gives 800: that click is
        // rejected and the mark stays at 10000, so a click at 11000 ms is accepted.
        if (now - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * The app's picture folder, where photos taken for upload are written.
     */
    public static File getImageDir() {
        File dir = BcxApplication.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir can return null when shared storage is unavailable; internal file
        // storage is used instead.
        if (dir == null) {
            dir = BcxApplication.instance.getFilesDir();
        }
        dir.mkdirs();
        return dir;
    }

    /**
     * Deletes the files in the app's cache folder.
     */
    public static void clearCache() {
        deleteFiles(BcxApplication.instance.getCacheDir());
    }

    private static void deleteFiles(File dir) {
        // listFiles returns null for something that is not a directory or on an I/O error; either
        // case ends the walk here.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Contents are cleared first, because File.delete cannot remove a directory that
                // is not empty; the cache root itself is kept.
                deleteFiles(file);
            }
            file.delete();
        }
    }
}
