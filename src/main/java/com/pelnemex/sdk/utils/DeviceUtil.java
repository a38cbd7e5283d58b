/*
 * Derives a device id by joining a digit string built from Build field lengths with a per-device
 * serial and hashing the result with MD5.getMD5. The serial comes from Build.SERIAL on API 26 and
 * below. On newer releases it comes from a value cached in SPUtil, which is first taken from
 * ANDROID_ID or, failing that, a random UUID. SPUtil must already hold a context for the cache to
 * work.
 */
package com.pelnemex.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

/**
 * 唯一设备ID使用Build的信息相关信息
 */
public class DeviceUtil {
    private static final String TAG = DeviceUtil.class.getSimpleName();

    private static final String KEY_UNIQUE_ID = "KEY_UNIQUE_UUID";

    /**
     * Same inputs as getDeviceId, plus one extra digit from CPU_ABI after the BRAND digit.
     */
    public static String getNewDeviceId(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(calculateBuildValue(true)).append(getOrCreateSerialId(context));
        return MD5.getMD5(sb.toString());
    }

    /**
     * The id of earlier versions: the same as getNewDeviceId without the CPU ABI digit.
     */
    public static String getDeviceId(Context context) {
        return MD5.getMD5(calculateBuildValue(false) + getOrCreateSerialId(context));
    }

    /**
     * Builds "35" followed by one digit per Build field: the field length mod 10. For example,
     * BRAND "google" (length 6) adds "6" and a 12-character MODEL adds "2". This gives 15
     * characters with CPU_ABI and 14 without. If any field is null, length() throws and the whole
     * value becomes "", so only the serial is hashed.
     */
    private static String calculateBuildValue(boolean containsCpuAbi) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("35");
            builder.append(Build.BOARD.length() % 10);
            builder.append(Build.BRAND.length() % 10);
            if (containsCpuAbi)
                builder.append(Build.CPU_ABI.length() % 10);
            builder.append(Build.DEVICE.length() % 10);
            builder.append(Build.DISPLAY.length() % 10);
            builder.append(Build.HOST.length() % 10);
            builder.append(Build.ID.length() % 10);
            builder.append(Build.MANUFACTURER.length() % 10);
            builder.append(Build.MODEL.length() % 10);
            builder.append(Build.PRODUCT.length() % 10);
            builder.append(Build.TAGS.length() % 10);
            builder.append(Build.TYPE.length() % 10);
            builder.append(Build.USER.length() % 10);
            return builder.toString();
        } catch (Exception e) {
            Log.e(TAG, "calculateBuildValue:" + e.getMessage());
            return "";
        }
    }

    private static String getOrCreateSerialId(Context context) {
        if (Build.VERSION.SDK_INT <= 26) {
            return Build.SERIAL;
        }
        // Without a context, SPUtil returns null here and drops the later save, so every call
        // reads ANDROID_ID again; in the UUID fallback a new id results on each call.
        String instanceId = SPUtil.getInstance().getString(KEY_UNIQUE_ID, "");
        Log.d(TAG, "instanceId CACHE: " + instanceId);
        if (!TextUtils.isEmpty(instanceId)) {
            return instanceId;
        }
        // read
        try {
            instanceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.d(TAG, "instanceId ANDROID_ID: " + instanceId);
        } catch (Exception e) {
            Log.e(TAG, "getSerialId ANDROID_ID: " + e.getMessage());
        }
        // A UUID is used when ANDROID_ID is empty or reading it threw; once saved, it keeps the id
        // stable across calls.
        if (TextUtils.isEmpty(instanceId)) {
            instanceId = UUID.randomUUID().toString();
            Log.d(TAG, "instanceId UUID: " + instanceId);
        }
        // save
        try {
            SPUtil.getInstance().putString(KEY_UNIQUE_ID, instanceId);
        } catch (Exception e) {
            Log.e(TAG, "getSerialId SAVE: " + e.getMessage());
        }
        return instanceId;
    }
}
