/*
 * Keeps the app's user settings in one process-wide object that loads every stored value into
 * fields when it is built and writes each change back through SharePreferenceUtil. Each value sits
 * in one of the stores "setting_info", "tip_info", "other_info" or "base_info", under the key
 * constant declared next to its field. Getters return the cached field, and persisting setters
 * write storage before updating the field, so other code never reads storage directly. A few
 * fields (the public flags, cast type, message id and multi-device flag) live only in memory and
 * reset when the process restarts. Building the object also creates a device ID on first run and
 * may read the newest inbox message id.
 */
package com.pelnemex.mirrorcast.manager;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.mirrorcast.MirrorCastApplication;
import com.pelnemex.mirrorcast.util.SharePreferenceUtil;

import java.util.UUID;

public class MirrorSettingManager {


    //手机连接PC的方式
    public final static int USB_LINKED = 1;
    /**
     * Link mode codes kept in mLinkModel and stored under LinkModel_key; USB_LINKED is used when
     * nothing is stored yet. setLinkModel stores whatever int it is given without checking it
     * against these two.
     */
    public final static int WIFI_LINKED = 2;

    /**
     * Runtime-only flag with no storage key, so it is false again after every process start.
     */
    public boolean isSocketOpen=false;

    private final String TAG = "MirrorSettingManager";

    /**
     * Set once in the constructor before initData runs, because every load and save in this class
     * goes through it with a store name as the first argument.
     */
    private SharePreferenceUtil mSpf;

    private boolean bQrScanVoiceToggle;//二维码扫码音频开关
    private final String QrScanVoiceToggle_key = "QrScanVoiceToggle";

    private boolean bPostCrashLogToggle;//发送崩溃日志开关
    private final String PostCrashLogToggle_key = "PostCrashLogToggle";

    private boolean bKeepScreenOnToggle;//保持屏幕常亮开关
    private final String KeepScreenOnToggle_key = "KeepScreenOnToggle";

    private boolean bAutoCheckVersionToggle;//自动检测新版本开关
    private final String AutoCheckVersionToggle_key = "AutoCheckVersionToggle";

    private boolean bDisplayHiddenFilesToggle;//显示隐藏文件
    private final String DisplayHiddenFiles_key = "DisplayHiddenFiles";

    private String mAppSaveRootPath;//App目录路径
    private final String AppSaveRootPath_key = "AppSaveRootPath";

    private boolean bNotifyServerStart = false;    //是否允许消息提醒启动service
    private final String NotifyServiceStart_key = "NotifyServiceStart";

    private boolean bOpenVoidDisturb = false;
    private final String OpenVoidDisturb_key = "openVoidDisturb";

    /**
     * Lives in the "base_info" store, apart from the settings stores, and is written only by
     * initData when no ID exists yet.
     */
    private final String MyDeviceID_key = "MyDeviceID";

    /**
     * Filled by initData and never reassigned afterwards, since there is no setter; getId returns
     * it.
     */
    private String mID;

    private int mLinkModel;//连接方式   1 表示USB  2 表示Wifi
    private final String LinkModel_key = "LinkModel";

    private int mouseModel;  //鼠标模式
    private final String MOUSE_MODEL_KEY = "mouse_model_key";

    private int mCastQuality;
    private final String CAST_QUALITY_KEY = "cast_quality_key";
    private float mCastBit;
    private final String CAST_BIT_KEY = "cast_bit_key";
    private int mCastWidth;
    private final String CAST_WIDTH_KEY = "cast_width_key";//投屏分辨率

    private boolean autoChangeInputMethod;
    private final String INPUT_AUTO_KEY = "input_auto_key";
    private boolean firstCastTips;
    private final String FIRST_TIPS_KEY = "first_tips_key";

    private int mDrawPenAlpha;
    private final String DRAW_PEN_ALPHA_KEY = "draw_pen_alpha_key";
    private boolean isControlPCFirst;
    private final String CONTROL_PC_FIRST_TIPS_KEY = "control_pc_first_tips_key";

    private int mCastModel;
    private final String CAST_MODEL_KEY = "cast_model_key";
    private boolean isSavePowerModel;
    private final String SAVE_POWER_MODEL_KEY = "save_power_model_key";
    public boolean bUseUsInputService = false;  //是否使用新版本的输入法
    /**
     * -1 means no message id is known: either bNotifyServerStart was off at startup, the inbox
     * query found nothing, or it failed.
     */
    private int msgLastId = -1;
    private boolean openControlService;
    private final String openControlServiceKey = "open_control_service_key";

    /**
     * Held only in memory with no key, unlike the neighbouring settings, so it starts false on
     * each launch.
     */
    private boolean multiDevice;

    public boolean isMultiDevice() {
        return multiDevice;
    }

    public void setMultiDevice(boolean multiDevice) {
        this.multiDevice = multiDevice;
    }

    /**
     * Public runtime flag, not persisted.
     */
    public boolean bControlOpen = false;


    private boolean mVerifySuc;
    private final String VERIFY_SUC_KEY = "verify_suc_key";

    private int keyFrameBetween;
    private final String KEY_FRAME_BETWEEN_KEY = "key_frame_between_key";
    private boolean showMouse;
    private final String SHOW_MOUSE_KEY = "show_mouse_key";

    private final String DRAW_ROTATION_KEY = "draw_rotation_key";
    //扩召相关
    private boolean isPPTFuncAdd;
    private final String PPT_FUNC_ADD_KEY = "ppt_func_add_key";
    private boolean isPPTFuncFirstTipsOne;
    private final String PPT_FUNC_TIPS_ONE_KEY = "ppt_func_tips_one_key";
    private boolean isPPTFuncFirstTipsTwo;
    private final String PPT_FUNC_TIPS_TWO_KEY = "ppt_func_tips_two_key";
    private boolean isPPTFuncFirstTipsThree;
    private final String PPT_FUNC_TIPS_THREE_KEY = "ppt_func_tips_three_key";
    private final String RECORD_AUDIO_KEY = "record_audio_key";
    private boolean bRecordAudio;

    private final String CAST_PROGRESS_KEY = "cast_progress_key";
    private int mCastProgress;
    private final String I_FRAME_KEY = "i_frame_key";
    private int mIFrame;

    private String pcControlJson;
    private final String PC_CONTROL_PORTS_KEY = "pc_control_ports_key";
    private String castCodeEt;
    private final String CAST_CODE_ET_KEY = "cast_code_et_key";


    /**
     * Holder class idiom: INSTANCE is created when getInstance first touches Instance, and JVM
     * class initialisation runs the constructor at most once even if several threads call
     * getInstance together.
     */
    private static class Instance {
        public static final MirrorSettingManager INSTANCE = new MirrorSettingManager();
    }

    /**
     * mSpf must be assigned before initData, which reads every setting through it.
     */
    private MirrorSettingManager() {
        mSpf = SharePreferenceUtil.getInstance();
        initData();
    }

    public static MirrorSettingManager getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * Called only from the constructor, so every cached field reflects storage as of the first
     * getInstance call; changes made to storage later by other code are not picked up.
     */
    private void initData() {
        Log.d(TAG, "initData");
        // The ID is made once and then reused, so it stays the same across launches even if the
        // values that built it change.
        mID = mSpf.getString("base_info", MyDeviceID_key, "");
        if (TextUtils.isEmpty(mID)) {
            mID = getUniquePsuedoID();
            mSpf.putString("base_info", MyDeviceID_key, mID);
        }

        // Each read passes its own default, which is what the getter returns until the matching
        // setter has stored a value.
        mVerifySuc = mSpf.getBoolean("setting_info", VERIFY_SUC_KEY, false);

        mouseModel = mSpf.getInt("setting_info",MOUSE_MODEL_KEY,0);

        isPPTFuncAdd = mSpf.getBoolean("setting_info",PPT_FUNC_ADD_KEY,false);

        bRecordAudio = mSpf.getBoolean("setting_info", RECORD_AUDIO_KEY, false);

        // Tip flags default to true and live in "tip_info", so each tip reads as pending until its
        // setter stores false.
        isPPTFuncFirstTipsOne = mSpf.getBoolean("tip_info", PPT_FUNC_TIPS_ONE_KEY, true);
        isPPTFuncFirstTipsTwo = mSpf.getBoolean("tip_info", PPT_FUNC_TIPS_TWO_KEY, true);
        isPPTFuncFirstTipsThree = mSpf.getBoolean("tip_info", PPT_FUNC_TIPS_THREE_KEY, true);

        isSavePowerModel = mSpf.getBoolean("setting_info",SAVE_POWER_MODEL_KEY,false);

        // bOpenControllerService and its key are declared near the end of the class; Java allows
        // the reference because instance fields exist before any constructor code runs.
        bOpenControllerService = mSpf.getBoolean("other_info",isOpenControllerServiceKey,false);

        isControlPCFirst = mSpf.getBoolean("setting_info",CONTROL_PC_FIRST_TIPS_KEY,true);

        // Both strings default to empty rather than null, so callers get "" on first launch.
        pcControlJson = mSpf.getString("other_info",PC_CONTROL_PORTS_KEY,"");
        castCodeEt = mSpf.getString("other_info",CAST_CODE_ET_KEY,"");


        bQrScanVoiceToggle = mSpf.getBoolean("setting_info", QrScanVoiceToggle_key, true);
        bPostCrashLogToggle = mSpf.getBoolean("setting_info", PostCrashLogToggle_key, true);
        bKeepScreenOnToggle = mSpf.getBoolean("setting_info", KeepScreenOnToggle_key, false);
        bAutoCheckVersionToggle = mSpf.getBoolean("setting_info", AutoCheckVersionToggle_key, true);
        bDisplayHiddenFilesToggle = mSpf.getBoolean("setting_info", DisplayHiddenFiles_key, false);
        mAppSaveRootPath = mSpf.getString("other_info", AppSaveRootPath_key, "");
        bNotifyServerStart= mSpf.getBoolean("other_info", NotifyServiceStart_key, false);
        bOpenVoidDisturb= mSpf.getBoolean("other_info", OpenVoidDisturb_key, false);
        //默认USB连接
        mLinkModel = mSpf.getInt("other_info",LinkModel_key, USB_LINKED);

        // Cast defaults when nothing is stored: quality 1, bit value 10f, width 720, progress 7
        // and I-frame 30.
        mCastQuality = mSpf.getInt("setting_info",CAST_QUALITY_KEY,1);
        mCastBit = mSpf.getFloat("setting_info",CAST_BIT_KEY,10);
        mCastWidth = mSpf.getInt("setting_info",CAST_WIDTH_KEY,720);

        mCastProgress = mSpf.getInt("setting_info",CAST_PROGRESS_KEY,7);
        mIFrame = mSpf.getInt("setting_info",I_FRAME_KEY,30);
        autoChangeInputMethod = mSpf.getBoolean("setting_info", INPUT_AUTO_KEY, true);
        firstCastTips =  mSpf.getBoolean("tip_info", FIRST_TIPS_KEY, true);
        mDrawPenAlpha = mSpf.getInt("other_info",DRAW_PEN_ALPHA_KEY, 0);
        mCastModel = mSpf.getInt("setting_info",CAST_MODEL_KEY,0);
        // Defaults to 5 until setKeyFrameBetween stores a value.
        keyFrameBetween = mSpf.getInt("setting_info",KEY_FRAME_BETWEEN_KEY,5);
        isPPTFuncAdd = mSpf.getBoolean("setting_info",PPT_FUNC_ADD_KEY,false);
        showMouse = mSpf.getBoolean("setting_info",SHOW_MOUSE_KEY,false);
        openControlService = mSpf.getBoolean("other_info",openControlServiceKey,false);


        // Only when the notify option was saved as on does the constructor query the SMS inbox, so
        // msgLastId holds the newest message's id as a starting point.
        if (bNotifyServerStart) {
            // remember the id of the newest inbox message
            Cursor cur = null;
            try {
                Uri uri = Uri.parse("content://sms/inbox");
                MirrorCastApplication.getInstance();
                // The sort string sorts by date descending and appends "limit 1", so at most the
                // single newest row comes back.
                cur = MirrorCastApplication.getContext().getContentResolver().query(uri, null, null, null, "date DESC limit 1");
                // An empty inbox or a null cursor leaves msgLastId at -1.
                if (cur != null && cur.moveToFirst()) {
                    msgLastId = cur.getInt(cur.getColumnIndex("_id"));
                }
            } catch (Exception ex) {
                // Any failure, such as the provider refusing the read, is logged and construction
                // continues with msgLastId at -1.
                Logger.e(ex, "MirrorSettingManagerNotifyServerStart");
            } finally {
                // The cursor is closed in finally so it is released whether the query succeeded,
                // found nothing or threw.
                if (cur != null) {
                    cur.close();
                }
            }
        }
    }

    public boolean isShowMouse() {
        return showMouse;
    }

    /**
     * The value is stored under SHOW_MOUSE_KEY, which the next start reads from storage again.
     */
    public void setShowMouse(boolean showMouse) {
        mSpf.putBoolean("setting_info",SHOW_MOUSE_KEY,showMouse);
        this.showMouse = showMouse;
    }

    public int getMouseModel() {
        return mouseModel;
    }

    public void setMouseModel(int mouseModel) {
        // As in the other persisting setters, storage is written first and the cached field
        // second.
        mSpf.putInt("setting_info",MOUSE_MODEL_KEY,mouseModel);
        this.mouseModel = mouseModel;
    }

    public String getPCControlJson() {
        return pcControlJson;
    }

    public void setPCControlJson(String pcControlJson) {
        mSpf.putString("other_info",PC_CONTROL_PORTS_KEY,pcControlJson);
        this.pcControlJson = pcControlJson;
    }

    public String getCastCodeEt() {
        return castCodeEt;
    }

    public void setCastCodeEt(String castCodeEt) {
        mSpf.putString("other_info",CAST_CODE_ET_KEY,castCodeEt);

        this.castCodeEt = castCodeEt;

    }

    public boolean isPPTFuncFirstTipsOne() {
        return isPPTFuncFirstTipsOne;
    }

    public void setPPTFuncFirstTipsOne(boolean PPTFuncFirstTipsOne) {
        mSpf.putBoolean("tip_info", PPT_FUNC_TIPS_ONE_KEY, PPTFuncFirstTipsOne);
        isPPTFuncFirstTipsOne = PPTFuncFirstTipsOne;
    }

    public boolean isPPTFuncFirstTipsTwo() {
        return isPPTFuncFirstTipsTwo;
    }

    public void setPPTFuncFirstTipsTwo(boolean PPTFuncFirstTipsTwo) {
        mSpf.putBoolean("tip_info", PPT_FUNC_TIPS_TWO_KEY, PPTFuncFirstTipsTwo);
        isPPTFuncFirstTipsTwo = PPTFuncFirstTipsTwo;
    }

    public boolean isPPTFuncFirstTipsThree() {
        return isPPTFuncFirstTipsThree;
    }

    public void setPPTFuncFirstTipsThree(boolean PPTFuncFirstTipsThree) {
        mSpf.putBoolean("tip_info", PPT_FUNC_TIPS_THREE_KEY, PPTFuncFirstTipsThree);
        isPPTFuncFirstTipsThree = PPTFuncFirstTipsThree;
    }

    public boolean isPPTFuncAdd() {
        return isPPTFuncAdd;
    }

    public void setPPTFuncAdd(boolean PPTFuncAdd) {
        mSpf.putBoolean("setting_info", PPT_FUNC_ADD_KEY, PPTFuncAdd);
        isPPTFuncAdd = PPTFuncAdd;

    }

    public boolean isVerifySuc() {
        return mVerifySuc;
    }

    /**
     * Stored in "setting_info", so the result survives restarts and initData reloads it.
     */
    public void setVerifySuc(boolean verifySuc) {

        mSpf.putBoolean("setting_info", VERIFY_SUC_KEY, verifySuc);
        mVerifySuc = verifySuc;
    }

    public int getKeyFrameBetween() {
        return keyFrameBetween;
    }

    public void setKeyFrameBetween(int keyFrameBetween) {
        mSpf.putInt("setting_info",KEY_FRAME_BETWEEN_KEY,keyFrameBetween);
        this.keyFrameBetween = keyFrameBetween;
    }

    public boolean isSavePowerModel() {
        return isSavePowerModel;
    }

    public void setSavePowerModel(boolean savePowerModel) {
        mSpf.putBoolean("setting_info",SAVE_POWER_MODEL_KEY,savePowerModel);
        isSavePowerModel = savePowerModel;
    }

    public boolean isbRecordAudio() {
        return bRecordAudio;
    }

    public void setbRecordAudio(boolean bRecordAudio) {
        mSpf.putBoolean("setting_info", RECORD_AUDIO_KEY, bRecordAudio);
        this.bRecordAudio = bRecordAudio;
    }

    public int getDrawPenAlpha() {
        return mDrawPenAlpha;
    }

    public void setDrawPenAlpha(int drawPenAlpha) {

        mSpf.putInt("other_info",DRAW_PEN_ALPHA_KEY,drawPenAlpha);
        mDrawPenAlpha = drawPenAlpha;
    }

    public String getId() {
        return mID;
    }

    /**
     * Stores the flag in "tip_info", the same store initData reads it from with a default of true.
     */
    public void setFirstCastTips(boolean isFirstTips) {
        mSpf.putBoolean("tip_info", FIRST_TIPS_KEY, isFirstTips);
        firstCastTips = isFirstTips;
    }


    public boolean isFirstCastTips() {
        return firstCastTips;
    }


    public void setAutoChangeInputMethod(boolean changeInputMethod) {
        mSpf.putBoolean("setting_info", INPUT_AUTO_KEY, changeInputMethod);
        autoChangeInputMethod = changeInputMethod;
    }

    public boolean isAutoChangeInputMethod() {
        return autoChangeInputMethod;
    }


    /**
     * Package-private and never saved, unlike mCastModel, so the cast type starts at 0 on every
     * launch.
     */
    int mCastType;

    public void setCastType(int type) {
        Log.i(TAG, "setCastType type:" + type);
        mCastType = type;
    }

    /**
     * Logs on every call, so frequent polling adds a log line each time.
     */
    public int getCastType() {
        Log.i(TAG, "getCastType CastType:" + mCastType);
        return mCastType;
    }


    /**
     * Persisted under CAST_MODEL_KEY, unlike setCastType which keeps its value only in memory.
     */
    public void setCastModel(int model) {
        Log.i(TAG, "setCastModel model:" + model);
        mSpf.putInt("setting_info",CAST_MODEL_KEY, model);
        mCastModel = model;
    }

    public int getCastModel() {
        Log.i(TAG, "getCastModel model:" + mCastModel);
        return mCastModel;
    }

    public void setCastQuality(int quality) {
        Log.i(TAG, "setCastType quality:" + quality);
        mSpf.putInt("setting_info",CAST_QUALITY_KEY,quality);
        mCastQuality = quality;
    }

    public int getCastQuality() {
        Log.i(TAG, "getCastType CastQuality:" + mCastQuality);
        return mCastQuality;
    }

    public void setCastWidth(int width) {
        Log.i(TAG, "setCastWidth width:" + width);
        mSpf.putInt("setting_info",CAST_WIDTH_KEY,width);
        mCastWidth = width;
    }

    public int getCastWidth() {
        Log.i(TAG, "getCastWidth CastWidth:" + mCastWidth);
        return mCastWidth;
    }
    /**
     * Saved with putFloat and read back in initData with getFloat, so the type must stay float at
     * both ends.
     */
    public void setCastBit(float bit) {
        Log.i(TAG, "setCastBit bit:" + bit);
        mSpf.putFloat("setting_info",CAST_BIT_KEY,bit);
        mCastBit = bit;
    }

    public float getCastBit() {
        Log.i(TAG, "getCastBit mCastBit:" + mCastBit);
        return mCastBit;
    }

    public int getmCastProgress() {
        return mCastProgress;
    }

    /**
     * Persisted and reloaded with a default of 7 when missing.
     */
    public void setmCastProgress(int mCastProgress) {
        mSpf.putInt("setting_info",CAST_PROGRESS_KEY,mCastProgress);
        this.mCastProgress = mCastProgress;
    }

    public int getmIFrame() {
        Log.i(TAG, "getmIFrame :" + mIFrame);
        return mIFrame;
    }

    public void setmIFrame(int mIFrame) {
        Log.i(TAG, "setmIFrame :" + mIFrame);
        mSpf.putInt("setting_info",I_FRAME_KEY,mIFrame);
        this.mIFrame = mIFrame;
    }

    /**
     * Returns -1 until the startup inbox query or setMsgLastId supplies an id.
     */
    public int getMsgLastId() {
        return msgLastId;
    }

    /**
     * Updates memory only; the value is not saved, and the next process start seeds it from the
     * inbox again, or not at all if notify start is off.
     */
    public void setMsgLastId(int msgLastId) {
        this.msgLastId = msgLastId;
    }

    public int getLinkModel(){
        return mLinkModel;
    }

    /**
     * Any int is accepted and saved; the code only names the values 1 and 2.
     */
    public void setLinkModel(int mLinkModel) {
        this.mSpf.putInt("other_info",LinkModel_key,mLinkModel);
        this.mLinkModel = mLinkModel;
    }
    public boolean isControlPCFirst() {
        return isControlPCFirst;
    }

    public void setControlPCFirst(boolean controlPCFirst) {
        mSpf.putBoolean("setting_info",CONTROL_PC_FIRST_TIPS_KEY,controlPCFirst);
        isControlPCFirst = controlPCFirst;
    }
    public boolean isQrScanVoice(){
       return bQrScanVoiceToggle;
    }
    public void setQrScanVoice(boolean bQrScanVoice){
        mSpf.putBoolean("setting_info",QrScanVoiceToggle_key,bQrScanVoice);
        this.bQrScanVoiceToggle = bQrScanVoice;
    }
    public boolean isNotifyServerStart(){
        return bNotifyServerStart;
    }
    /**
     * The new value is saved right away, but the inbox lookup it controls happens only in
     * initData, so turning it on takes effect at the next construction.
     */
    public void setNotifyServerStart(boolean bNotifyServerStart){
        mSpf.putBoolean("other_info",NotifyServiceStart_key,bNotifyServerStart);
        this.bNotifyServerStart = bNotifyServerStart;
    }
    public boolean isOpenVoidDisturb(){return bOpenVoidDisturb;}
    public void setOpenVoidDisturb(boolean bOpenVoidDisturb){
        mSpf.putBoolean("other_info",OpenVoidDisturb_key,bOpenVoidDisturb);
        this.bOpenVoidDisturb = bOpenVoidDisturb;
    }
    public boolean isPostCrashLog(){
        return bPostCrashLogToggle;
    }
    public void setPostCrashLog(boolean bPostCrashLog){
        mSpf.putBoolean("setting_info",PostCrashLogToggle_key,bPostCrashLog);
        this.bPostCrashLogToggle = bPostCrashLog;
    }
    public boolean isKeepScreenOn(){
        return bKeepScreenOnToggle;
    }
    public void setKeepScreenOn(boolean bKeepScreenOn){
        mSpf.putBoolean("setting_info",KeepScreenOnToggle_key,bKeepScreenOn);
        this.bKeepScreenOnToggle = bKeepScreenOn;
    }
    public boolean isAutoCheckVersion(){
        return bAutoCheckVersionToggle;
    }
    public void setAutoCheckVersion(boolean bAutoCheckVersion){
        mSpf.putBoolean("setting_info",AutoCheckVersionToggle_key,bAutoCheckVersion);
        this.bAutoCheckVersionToggle = bAutoCheckVersion;
    }
    public boolean isDisplayHiddenFiles(){
        return bDisplayHiddenFilesToggle;
    }
    public void setDisplayHiddenFiles(boolean bDisplayHiddenFiles){
        mSpf.putBoolean("setting_info",DisplayHiddenFiles_key,bDisplayHiddenFiles);
        this.bDisplayHiddenFilesToggle = bDisplayHiddenFiles;
    }

    public String getAppSaveRootPath(){
        return mAppSaveRootPath;
    }
    /**
     * A null or empty path is passed to storage unchecked; initData supplies "" when nothing is
     * saved.
     */
    public void setAppSaveRootPath(String rootPath){
        mSpf.putString("other_info",AppSaveRootPath_key,rootPath);
        this.mAppSaveRootPath = rootPath;
    }

    /**
     * Public runtime flags that other code reads and writes directly; none is saved.
     */
    public boolean isFromWifi = false;
    public boolean bWifiConnect = false;
    public boolean bChromeCastError = false;


    public boolean isOpenControlService() {
        return openControlService;
    }

    public void setOpenControlService(boolean openControlService) {
        mSpf.putBoolean("other_info",openControlServiceKey, openControlService);
        this.openControlService = openControlService;
    }

    /**
     * Loaded in initData from "other_info" with a default of false, like openControlService, but
     * under its own key.
     */
    private boolean bOpenControllerService;
    private final String isOpenControllerServiceKey = "is_open_controller_service_key";

    public void setOpenControllerService(boolean openControllerService) {
        mSpf.putBoolean("other_info",isOpenControllerServiceKey, openControllerService);
        this.bOpenControllerService = openControllerService;
    }
    public boolean isOpenControllerService() {
        return bOpenControllerService;
    }

    /**
     * Builds the string "35" plus 13 digits, each being a Build field's length mod 10; for example
     * a BRAND of "google" (6 characters) adds the digit 6. The two halves of the UUID come from
     * the hashCode of that string and of the serial.
     */
    private String getUniquePsuedoID() {
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);

        String serial = null;
        try {
            // Reads SERIAL by reflection; if the field lookup or get fails, or the value is null
            // so toString throws, control goes to the catch branch.
            serial = Build.class.getField("SERIAL").get(null).toString();
            // Each int hashCode is widened to long, so a negative hash fills that UUID half's
            // upper 32 bits with ones.
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            // Fallback uses a constant serial, so every device that reaches this branch differs
            // only through the first hash.
            serial = "apower_mirror";
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        }
    }

}
