/*
 * Wraps Android SharedPreferences in one lazily created instance whose put and get methods take a
 * file name, a key, and a value or default. Every call opens the named file in private mode from
 * the application context, so the application object must be set up before the first getInstance
 * call. Writes use commit, which saves synchronously on the calling thread before returning, so a
 * following read sees the new value.
 */
package com.pelnemex.mirrorreceiver.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnemex.mirrorreceiver.MirrorReceiverApplication;

public class SharePreferenceUtil {

	/**
	 * Each constant names a separate preference file, so the same key in two files holds two
	 * independent values.
	 */
	public static final String Base_Info = "base_info";		//基本信息

	public static final String Setting_Info = "setting_info";		//配置信息

	public static final String Other_Info = "other_info";           // 其它信息

	public static final String Tip_Info = "tip_info";            //tip信息

	private Context mContext;

	private SharePreferenceUtil() {
		mContext = MirrorReceiverApplication.getInstance().getContext();
	}

	private static class Instance {
		public static final SharePreferenceUtil PREFERENCES = new SharePreferenceUtil();
	}

	public static SharePreferenceUtil getInstance() {
		return Instance.PREFERENCES;
	}

	public void putString(String pref_name, String pref_key, String pref_value) {

		SharedPreferences settings = mContext.getSharedPreferences(pref_name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(pref_key, pref_value);
		// The boolean result of commit is ignored, so callers are not told when a disk write
		// fails.
		editor.commit();
	}

	public String getString(String pref_name, String pref_key,
							String pref_value) {

		SharedPreferences settings = mContext.getSharedPreferences(pref_name,
				Context.MODE_PRIVATE);
		return settings.getString(pref_key, pref_value);
	}

	public void putInt(String pref_name, String pref_key, int pref_value) {
		SharedPreferences settings = mContext.getSharedPreferences(pref_name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(pref_key, pref_value);
		editor.commit();
	}

	/**
	 * Reading a key that was stored with another type throws ClassCastException rather than
	 * returning the default.
	 */
	public int getInt(String pref_name, String pref_key, int pref_value) {

		SharedPreferences settings = mContext.getSharedPreferences(pref_name,
				Context.MODE_PRIVATE);
		return settings.getInt(pref_key, pref_value);
	}

	public void putFloat(String pref_name, String pref_key, float pref_value) {

		SharedPreferences settings = mContext.getSharedPreferences(pref_name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat(pref_key, pref_value);
		editor.commit();
	}

	public float getFloat(String pref_name, String pref_key, float pref_value) {

		SharedPreferences settings = mContext.getSharedPreferences(pref_name,
				Context.MODE_PRIVATE);
		return settings.getFloat(pref_key, pref_value);
	}

	/**
	 * pref_value is a boxed Boolean that is unboxed when passed on, so null throws
	 * NullPointerException.
	 */
	public void putBoolean(String pref_name, String pref_key,
						   Boolean pref_value) {

		SharedPreferences settings = mContext.getSharedPreferences(pref_name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(pref_key, pref_value);
		editor.commit();
	}

	public boolean getBoolean(String pref_name, String pref_key,
							  Boolean pref_value) {

		SharedPreferences settings = mContext.getSharedPreferences(pref_name,
				Context.MODE_PRIVATE);
		return settings.getBoolean(pref_key, pref_value);
	}

	public void putLong(String pref_name, String pref_key, long pref_value) {

		SharedPreferences settings = mContext.getSharedPreferences(pref_name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(pref_key, pref_value);
		editor.commit();
	}

	public long getLong(String pref_name, String pref_key, long pref_value) {

		SharedPreferences settings = mContext.getSharedPreferences(pref_name,
				Context.MODE_PRIVATE);
		return settings.getLong(pref_key, pref_value);
	}

	public void clearSharePreferenceFile() {
	}
}
