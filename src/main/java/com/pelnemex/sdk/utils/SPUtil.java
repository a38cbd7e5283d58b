/*
 * Wraps SharedPreferences behind a single instance that holds a Context given by setContext. The
 * String methods always use the "active_info" file, while the other typed methods take the file
 * name per call. Every put writes synchronously with commit. Until setContext is called, puts do
 * nothing and gets return a fixed fallback instead of the caller's default.
 */
package com.pelnemex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {

    public static final String ACTIVE_INFO = "active_info";

    /**
     * Null until setContext runs, and every method checks it first.
     */
    private Context mContext;

    private SPUtil() {
    }

    /**
     * Lazy holder: PREFERENCES is built once, on the first getInstance call.
     */
    private static class Instance {
        /**
         * SPUtil 对象
         */
        public static final SPUtil PREFERENCES = new SPUtil();
    }

    public static SPUtil getInstance() {
        return Instance.PREFERENCES;
    }

    /**
     * Keeping an Activity here would hold it for the process lifetime, so an application context
     * fits best.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    public void putString(String key, String value) {
        if (mContext == null) {
            return;
        }
        SharedPreferences preferences = mContext.
                getSharedPreferences(ACTIVE_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes to disk on the calling thread before returning, and its success flag is
        // discarded.
        editor.commit();
    }

    public String getString(String key, String defaultValue) {
        if (mContext == null) {
            // Returns null rather than defaultValue, so callers that pass "" can still get null
            // before setContext.
            return null;
        }
        SharedPreferences preferences = mContext.
                getSharedPreferences(ACTIVE_INFO, Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    public void putInt(String file, String key, int value) {
        if (mContext == null) {
            return;
        }
        SharedPreferences sp = mContext.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt(String file, String key, int defaultValue) {
        // Returns -1, not defaultValue, when no context is set.
        if (mContext == null)
            return -1;
        SharedPreferences sp = mContext.getSharedPreferences(file, Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

    public void putFloat(String file, String key, float value) {
        if (mContext == null) {
            return;
        }
        SharedPreferences sp = mContext.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public float getFloat(String file, String key, float defaultValue) {
        if (mContext == null)
            return 0.0f;
        SharedPreferences sp = mContext.getSharedPreferences(file, Context.MODE_PRIVATE);
        return sp.getFloat(key, defaultValue);
    }

    public void putBoolean(String file, String key, Boolean value) {
        if (mContext == null) {
            return;
        }
        SharedPreferences sp = mContext.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String file, String key, Boolean defaultValue) {
        // Returns false, not defaultValue, when no context is set.
        if (mContext == null)
            return false;
        SharedPreferences sp = mContext.getSharedPreferences(file, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    public void putLong(String file, String key, long value) {
        if (mContext == null) {
            return;
        }
        SharedPreferences sp = mContext.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public long getLong(String file, String key, long defaultValue) {
        if (mContext == null)
            return 0L;
        SharedPreferences sp = mContext.getSharedPreferences(file, Context.MODE_PRIVATE);
        return sp.getLong(key, defaultValue);
    }
}
