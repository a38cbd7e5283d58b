package com.pelnemex.wxcastcommonlib.utils;

import android.content.Context;

import java.io.File;

/**
 * Folders the cast engines write to. Empty until init, which the receiver SDK's init calls.
 */
public final class WxCastStorageUtil {

    public static String CACHE_DIR = "";
    public static String LOG_DIR = "";

    private WxCastStorageUtil() {
    }

    public static void init(Context context) {
        File cache = context.getCacheDir();
        File log = new File(cache, "log");
        log.mkdirs();
        CACHE_DIR = cache.getAbsolutePath();
        LOG_DIR = log.getAbsolutePath();
    }
}
