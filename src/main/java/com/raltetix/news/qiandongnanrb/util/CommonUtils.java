/*
 * Gathers static helpers with no shared state: password hashing, a network check, and the picture
 * cache's size and clearing. Both cache helpers walk Settings.CACHE_PATH recursively, through size
 * and delete.
 */
package com.raltetix.news.qiandongnanrb.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.raltetix.news.qiandongnanrb.common.Settings;

import java.io.File;
import java.net.SocketException;
import java.security.MessageDigest;

/**
 * 公共方法.
 */
public class CommonUtils {

    /** Hex MD5 of the UTF-8 bytes, in lower case. */
    public static String MD5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            // Each byte is masked to 0..255 and padded to two hex digits, so -1 gives "ff" and 10
            // gives "0a". The 16-byte digest therefore always yields 32 characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A null text also throws inside the try, so it comes out wrapped as an
            // IllegalStateException as well.
            throw new IllegalStateException(e);
        }
    }

    /** Whether the device has a connected network. */
    public static boolean checkNetworkState(Context context) throws SocketException {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Bytes kept in the picture cache. */
    public static long getCacheSize() {
        return size(new File(Settings.CACHE_PATH));
    }

    /** Deletes what the picture cache holds. */
    public static void cleanCache() {
        // Only the directory's children are removed; the cache directory itself stays.
        File[] files = new File(Settings.CACHE_PATH).listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
    }

    private static long size(File file) {
        File[] files = file.listFiles();
        // listFiles is null for a plain file or a missing path, so a missing cache counts as 0
        // bytes.
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        long total = 0;
        for (File f : files) {
            total += size(f);
        }
        return total;
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
        // File.delete removes only empty directories, hence the children go first; a failed delete
        // is ignored.
        file.delete();
    }
}
