/*
 * Holds process-wide cast settings in one shared instance: device name, notification intent,
 * device type, heartbeat timeout and flags. It also keeps static screen metrics. init or
 * initWithName must run first: they store the Application that getContext, initScreenData,
 * isTabletDevice and isTvDevice read. They then set up the common library, read the screen size
 * into the static fields and initialise ScreenCastManager.
 */
package com.pelnemex.mirrorcast;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.pelnemex.mirrorcast.manager.CastManager;
import com.pelnemex.mirrorcast.screencast.mgr.ScreenCastManager;
import com.pelnemex.wxcastcommonlib.WxCastCommonApplication;
import com.pelnemex.wxcastcommonlib.logger.WXCastLog;

public class MirrorCastApplication {
    private boolean ready;
    private String deviceName;
    private Intent notificationIntent;
    private boolean adaptTv;
    private int deviceType = 3;
    /**
     * 15*1000, that is 15000, until setHeartBeatTimeOut changes it.
     */
    private long heartBeatTimeOut = 15*1000;
    private int notificationIcon;

    /**
     * Set by init and initWithName. Before that, getContext and the device checks throw
     * NullPointerException.
     */
    private static Application application;
    /**
     * Once setTableDevice has run, isTabletDevice returns tabletDevice instead of measuring the
     * screen.
     */
    private boolean tabletOverridden;
    private boolean tabletDevice;

    public MirrorCastApplication() {
        tabletOverridden = false;
        tabletDevice = false;
        ready=false;
        adaptTv=false;
    }

    private static class InstanceHolder {

        public static final MirrorCastApplication instance = new MirrorCastApplication();

    }

    /**
     * Static and shared by all callers. initScreenData fills them only while the width or height
     * is still 0, so later calls keep the first values.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int screenDensity;
    public static WindowManager windowManager;

    @SuppressLint("SwitchIntDef")
    public static int getDisplayRotation() {
        int rotation = 0;
        if (windowManager != null) {
            rotation = windowManager.getDefaultDisplay()
                    .getRotation();
        }
        // this brand reports 0 and 90 degrees swapped
        if (Build.BRAND.contains("AOYODKG")) {
            if (rotation == Surface.ROTATION_0) {
                rotation = Surface.ROTATION_90;
            } else if (rotation == Surface.ROTATION_90) {
                rotation = Surface.ROTATION_0;
            }
        }
        return rotation;
    }

    // swaps screen width and height
    public void correctScreenSize(){
        int temp=screenWidth;
        screenWidth=screenHeight;
        screenHeight=temp;
    }

    /**
     * Returns 0 if the package cannot be found.
     */
    public int getVersionCode(){
        int versionCode=0;
        try {
            versionCode=getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0).versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Appends the device model to the name, so "Cast" on model X becomes "Cast[X]". The
     * application is stored first because initScreenData reads it.
     */
    public void init(Application application, Intent notificationIntent,
                     String deviceName) {
        MirrorCastApplication.application = application;
        this.notificationIntent = notificationIntent;
        this.deviceName = deviceName+"["+ Build.MODEL+"]";
        WxCastCommonApplication.getInstance().init(application);
        initScreenData();
        ScreenCastManager.getInstance().init(application);
    }


    /**
     * Reads the real display size, including system bars, and swaps the values when the display is
     * rotated 90 or 270 degrees. Devices that are neither tablet nor TV are then forced to width
     * at most height. For example, a phone in landscape reporting 2400x1080 at rotation 90 is
     * swapped to 1080x2400. A TV at rotation 0 reporting 1920x1080 keeps those values.
     */
    public void initScreenData() {
        if (screenWidth == 0 || screenHeight == 0) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager = (WindowManager)application.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getRealMetrics(outMetrics);

            screenWidth = outMetrics.widthPixels;
            screenHeight = outMetrics.heightPixels;
            screenDensity = outMetrics.densityDpi;

            WXCastLog.d("MirrorCastApplication","readScreenData mScreenW:"+screenWidth+"mScreenH:"+screenHeight);
            boolean isTablet = isTabletDevice();
            boolean isTv=isTvDevice();
            if(!isTablet){
                WXCastLog.d("MirrorCastApplication","不是平板");
            }else{
                WXCastLog.d("MirrorCastApplication","是平板");
                String model = android.os.Build.MODEL;
                if(model.equals("NOH-AN00")){
                    WXCastLog.d("MirrorCastApplication","华为平板 NOH-AN00");
                }
                if(model.equals("PA2170")){
                    WXCastLog.d("MirrorCastApplication","VIVO PA2170");
                }
            }

            int rotation=getDisplayRotation();
            if (rotation == Surface.ROTATION_90 || getDisplayRotation() == Surface.ROTATION_270) {
                int temp = screenHeight;
                screenHeight = screenWidth;
                screenWidth = temp;
            }
            if(isTv){
                WXCastLog.d("MirrorCastApplication","是TV");
            }else{
                WXCastLog.d("MirrorCastApplication","不是TV");
            }
            if (!isTablet&&!isTv) {
                if (screenWidth > screenHeight) {
                    int temp = screenWidth;
                    screenWidth = screenHeight;
                    screenHeight = temp;
                }
            }

            WXCastLog.d("MirrorCastApplication","initScreenData mScreenW:"+screenWidth+"mScreenH:"+screenHeight+"rotation:"+rotation);
        }
    }

    /**
     * Unlike init, keeps the device name exactly as given and turns CastManager off after setup.
     */
    public void initWithName(Application application, Intent notificationIntent,
                             String deviceName) {
        MirrorCastApplication.application = application;
        this.notificationIntent = notificationIntent;
        this.deviceName = deviceName;
        WxCastCommonApplication.getInstance().init(application);
        windowManager = (WindowManager) MirrorCastApplication.application.getSystemService(Context.WINDOW_SERVICE);
        initScreenData();
        ScreenCastManager.getInstance().init(application);
        CastManager.getInstance().setEnabled(false);
    }

    /**
     * screenLayout & 15 is the size class, and 3 or more means large or extra large. Otherwise the
     * diagonal in inches decides. For example, 1200x1920 pixels at 240 dpi gives 5 and 8 inches
     * and a diagonal of about 9.43, which counts as a tablet at 7 inches or more.
     */
    public boolean isTabletDevice() {
        if (this.tabletOverridden) {
            return this.tabletDevice;
        } else {
            boolean xlarge = (application.getResources().getConfiguration().screenLayout & 15) >= 3;
            Display display = ((WindowManager) application.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            double diagonal = Math.sqrt(Math.pow((double) ((float) metrics.widthPixels / metrics.xdpi), 2.0D) + Math.pow((double) ((float) metrics.heightPixels / metrics.ydpi), 2.0D));
            return xlarge || diagonal >= 7.0D;
        }
    }

    /**
     * True only when the current UI mode type is television.
     */
    public boolean isTvDevice() {
        UiModeManager modeManager = (UiModeManager) MirrorCastApplication.getContext().getSystemService(Context.UI_MODE_SERVICE);
        return modeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * The override stays in place for the life of the process.
     */
    public void setTableDevice(boolean tableDevice) {
        tabletOverridden = true;
        this.tabletDevice = tableDevice;
    }

    public static Context getContext() {
        return application.getApplicationContext();
    }

    public static MirrorCastApplication getInstance() {
        return InstanceHolder.instance;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public long getHeartBeatTimeOut() {
        return heartBeatTimeOut;
    }

    public int getNotificationIcon() {
        return notificationIcon;
    }

    public Intent getNotificationIntent() {
        return notificationIntent;
    }

    public boolean isAdaptTv() {
        return adaptTv;
    }

    public boolean isReady() {
        return ready;
    }

    public void setAdaptTv(boolean adaptTv) {
        this.adaptTv = adaptTv;
    }


    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setHeartBeatTimeOut(long heartBeatTimeOut) {
        this.heartBeatTimeOut = heartBeatTimeOut;
    }

    public void setNotificationIcon(int notificationIcon) {
        this.notificationIcon = notificationIcon;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
