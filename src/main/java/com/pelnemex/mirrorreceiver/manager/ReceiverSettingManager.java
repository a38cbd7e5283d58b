/*
 * Keeps the receiver's saved settings in memory: a device ID that is generated once and then
 * reused, mouse display options, a first-time control tip flag, and drawing type, color and pen
 * size. The single instance is built lazily through a holder class. Its constructor loads every
 * value from SharePreferenceUtil once, and the getters then answer from fields. Each setter writes
 * the preference file first and then updates its field, so cache and storage agree as long as no
 * other code writes these keys.
 */
package com.pelnemex.mirrorreceiver.manager;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.mirrorreceiver.utils.SharePreferenceUtil;
import com.pelnemex.mirrorreceiver.vnc.config.ColorType;

import java.util.UUID;

/**
 * 接收端设置信息存储类
 * 
 */
public class ReceiverSettingManager {

	private final String TAG = ReceiverSettingManager.class.getSimpleName();

	/**
	 * Keys inside the preference files: the ID goes in Base_Info, mouse and tip keys in
	 * Setting_Info, and drawing keys in Other_Info.
	 */
	private final String MyDeviceID_key = "MyDeviceID";
	private final String MOUSE_MODEL_KEY = "mouse_model_key";
	private final String CONTROL_PC_FIRST_TIPS_KEY = "control_pc_first_tips_key";
	private final String SHOW_MOUSE_KEY = "show_mouse_key";
	private final String DRAW_TYPE_KEY  = "vnc_draw_type_key";
	private final String DRAW_COLOR_KEY  = "vnc_draw_color_key";
	private final String DRAW_PEN_SIZE_KEY  = "vnc_draw_pen_size_key";
	
	private SharePreferenceUtil mSpf = null;
	private String mID;

	private boolean isControlPCFirst;
	private int mouseModel;
	private boolean showMouse;
	private int mDrawType,mDrawColor,mDrawPenSizeType;

	/**
	 * mSpf must be assigned before initData, which reads every value through it.
	 */
	private ReceiverSettingManager() {
		mSpf = SharePreferenceUtil.getInstance();
        initData();

	}

	/**
	 * The JVM creates INSTANCE on the first getInstance call, and class initialization makes that
	 * happen once even across threads.
	 */
	private static class Instance {
		public static final ReceiverSettingManager INSTANCE = new ReceiverSettingManager();
	}

	public static ReceiverSettingManager getInstance() {
		return Instance.INSTANCE;
	}

    private void initData() {
        Log.d(TAG,"initData");
        mID  = mSpf.getString(SharePreferenceUtil.Base_Info, MyDeviceID_key, "");
        // An empty or absent stored ID means first run, so a new one is derived and saved and
        // later runs return the same value.
        if (TextUtils.isEmpty(mID)){
            mID = getUniquePsuedoID();
            mSpf.putString(SharePreferenceUtil.Base_Info, MyDeviceID_key, mID);
        }

        // Absent keys fall back to these defaults, which are not written back until a setter is
        // called.
        showMouse = mSpf.getBoolean(SharePreferenceUtil.Setting_Info, SHOW_MOUSE_KEY, false);
        isControlPCFirst = mSpf.getBoolean(SharePreferenceUtil.Setting_Info, CONTROL_PC_FIRST_TIPS_KEY, true);
        mouseModel = mSpf.getInt(SharePreferenceUtil.Setting_Info, MOUSE_MODEL_KEY, 0);
        mDrawType = mSpf.getInt(SharePreferenceUtil.Other_Info,DRAW_TYPE_KEY,6);
        mDrawColor = mSpf.getInt(SharePreferenceUtil.Other_Info,DRAW_COLOR_KEY, ColorType.RED);
        mDrawPenSizeType = mSpf.getInt(SharePreferenceUtil.Other_Info,DRAW_PEN_SIZE_KEY, 2);
    }
	public boolean isShowMouse(){
		return showMouse;
	}

	public int getMouseModel(){
		return mouseModel;
	}

	public String getId() {
		return mID;
	}

	public boolean isControlPCFirst() {
		return isControlPCFirst;
	}

	public void setControlPCFirst(boolean isControlPCFirst) {
		this.mSpf.putBoolean(SharePreferenceUtil.Setting_Info, CONTROL_PC_FIRST_TIPS_KEY, isControlPCFirst);
		this.isControlPCFirst = isControlPCFirst;
	}


	/**
	 * Builds a UUID whose high half is the hash of the Build-length digit string and whose low
	 * half is the hash of the serial; each int hash is sign-extended to long.
	 */
	private String getUniquePsuedoID() {
		// Pseudo ID built from the lengths of the device's Build fields
		String m_szDevIDShort = "35" + (Build.BOARD.length() % 10)
				+ (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
				+ (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
				+ (Build.HOST.length() % 10) + (Build.ID.length() % 10)
				+ (Build.MANUFACTURER.length() % 10)
				+ (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
				+ (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
				+ (Build.USER.length() % 10); // 13 digits
		String serial = null;
		try {
			// Any exception here, including a null SERIAL value, skips the early return and uses
			// the fixed fallback string instead.
			serial = android.os.Build.class.getField("SERIAL").get(null)
					.toString();
			return new UUID(m_szDevIDShort.hashCode(), serial.hashCode())
					.toString();
		} catch (Exception e) {
			// SERIAL unavailable: fall back to a fixed value
			serial = "apower_mirror";
		}
		return new UUID(m_szDevIDShort.hashCode(), serial.hashCode())
				.toString();
	}
	
	public int getDrawType(){
		return mDrawType;
	}
	
	public void setDrawType(int drawType){
		mSpf.putInt(SharePreferenceUtil.Other_Info, DRAW_TYPE_KEY, drawType);
		this.mDrawType = drawType;
	}
	
	public int getDrawColor(){
		return mDrawColor;
	}
	
	public void setDrawColor(int color){
		mSpf.putInt(SharePreferenceUtil.Other_Info, DRAW_COLOR_KEY, color);
		this.mDrawColor = color;
	}
	
	public int getDrawPenSizeType(){
		return mDrawPenSizeType;
	}
	
	public void setDrawPenSizeType(int type){
		mSpf.putInt(SharePreferenceUtil.Other_Info, DRAW_PEN_SIZE_KEY, type);
		this.mDrawPenSizeType = type;
	}
}
