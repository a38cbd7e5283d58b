/*
 * Stores and reads string, int and boolean values in named private SharedPreferences files through
 * one process-wide instance. Each call names the file itself, so callers can keep values in
 * separate files. Every write is committed before the call returns.
 */
package com.pelnemex.mirror.tv.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnemex.mirror.tv.GlobalApplication;

public class PreferenceHelper {

    private Context context;

    /**
     * Reads the application context once, so GlobalApplication must already have its context in
     * place before the first getInstance call.
     */
    private PreferenceHelper() {
        context = GlobalApplication.getAppContext();
    }

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call and not when PreferenceHelper is loaded.
     */
    private static class InstanceHolder {

        public static final PreferenceHelper instance = new PreferenceHelper();

    }

    public static PreferenceHelper getInstance() {
        return InstanceHolder.instance;
    }

    public void putString(String fileName, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit writes to disk on the calling thread and blocks until the write finishes. Its
        // success flag is ignored, so a failed write is silent.
        editor.commit();
    }

    public String getString(String fileName, String key, String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultValue);
    }

    public void putInt(String fileName, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt(String fileName, String key, int defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defaultValue);
    }


    /**
     * The Boolean is unboxed for the editor, so passing null throws NullPointerException.
     */
    public void putBoolean(String fileName, String key, Boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * The Boolean default is unboxed, so a null default throws NullPointerException even when the
     * key is stored.
     */
    public boolean getBoolean(String fileName, String key, Boolean defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defaultValue);
    }
}
