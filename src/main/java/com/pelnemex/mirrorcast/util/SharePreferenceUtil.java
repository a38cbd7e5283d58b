/*
 * Singleton that reads and writes typed values in named SharedPreferences files, with the
 * constants naming the files callers pass. The holder class creates the instance on the first
 * getInstance call, and the constructor captures the context from MirrorCastApplication at that
 * moment and never refreshes it. Each put opens the named file in private mode and commits
 * synchronously. Each get returns defValue when the key is absent.
 */
package com.pelnemex.mirrorcast.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnemex.mirrorcast.MirrorCastApplication;

/**
 * 本地存储
 */
public class SharePreferenceUtil
{
	/**
	 * Set once in the constructor; if it were null, every method would throw NullPointerException
	 * on getSharedPreferences.
	 */
	private Context mContext;
    /***基本信息文件*/
	public static final String Base_Info = "base_info";
    /***其他信息文件*/
    public static final String Other_Info = "other_info";
    /***提示信息文件*/
    public static final String Tip_Info = "tip_info";
    /***App配置信息文件*/
    public static final String Setting_Info = "setting_info";
    
	/**
	 * The JVM initializes this holder once, on first access, even under concurrent getInstance
	 * calls.
	 */
	private static class Instance
	{
		public static final SharePreferenceUtil PREFERENCES = new SharePreferenceUtil();
	}

	public static SharePreferenceUtil getInstance()
	{
		return Instance.PREFERENCES;
	}
	
	private SharePreferenceUtil()
	{
        // The returned instance is discarded; only getContext's result is kept.
        MirrorCastApplication.getInstance();
		mContext = MirrorCastApplication.getContext();
	}
	
	public void putString(String sharePreferenceName, String key, String value)
	{
        SharedPreferences sp = mContext.getSharedPreferences(sharePreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes to disk on the calling thread, and its boolean success result is ignored.
        editor.commit();
	}
	
	public String getString(String sharePreferenceName, String key, String defValue)
	{
        SharedPreferences sp = mContext.getSharedPreferences(sharePreferenceName, Context.MODE_PRIVATE);  
        // A key stored under a different type makes the typed getter throw ClassCastException
        // rather than return defValue.
        return sp.getString(key, defValue);
	}
	
    public void putInt(String sharePreferenceName, String key, int value)
    {
        SharedPreferences sp = mContext.getSharedPreferences(sharePreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    
    public int getInt(String sharePreferenceName, String key, int defValue)
    {
        SharedPreferences sp = mContext.getSharedPreferences(sharePreferenceName, Context.MODE_PRIVATE);  
        return sp.getInt(key, defValue);
    }
	
    public void putFloat(String sharePreferenceName, String key, float value)
    {
        SharedPreferences sp = mContext.getSharedPreferences(sharePreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        editor.commit();
    }
    
    public float getFloat(String sharePreferenceName, String key, float defValue)
    {
        SharedPreferences sp = mContext.getSharedPreferences(sharePreferenceName, Context.MODE_PRIVATE);  
        return sp.getFloat(key, defValue);
    }
	
    public void putBoolean(String sharePreferenceName, String key, Boolean value)
    {
        SharedPreferences sp = mContext.getSharedPreferences(sharePreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // value is a boxed Boolean that is unboxed here, so null throws NullPointerException.
        editor.putBoolean(key, value);
        editor.commit();
    }
    
    public boolean getBoolean(String sharePreferenceName, String key, Boolean defValue)
    {
        SharedPreferences sp = mContext.getSharedPreferences(sharePreferenceName, Context.MODE_PRIVATE);  
        // defValue is unboxed the same way, so a null default also throws.
        return sp.getBoolean(key, defValue);
    }

    public void putLong(String sharePreferenceName, String key, long value)
    {
        SharedPreferences sp = mContext.getSharedPreferences(sharePreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public long getLong(String sharePreferenceName, String key, long defValue)
    {
        SharedPreferences sp = mContext.getSharedPreferences(sharePreferenceName, Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }

    public void clearSharePreferenceFile()
	{

	}
}
