/*
 * Holds process-wide state for the receiver: a singleton keeps the application context, label,
 * device name and a soft-decode flag, while static fields keep screen size and density. One of the
 * two init methods must run before getContext, getVersionCode or the screen fields are used. Both
 * attach the application to PreferenceUtil and then compute screen data. Width and height are then
 * reordered by device class: non-tablets end with height at least width, tablets with width at
 * least height.
 */
package com.pelnemex.mirrorreceiver;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.storage.PreferenceUtil;

public class MirrorReceiverApplication
{
    private final String TAG = "MirrorCastApplication";
    /**
     * These are 0 until initScreenData runs and are overwritten on each init call.
     */
    public static int mScreenW;
    public static int mScreenH;
    public static int mScreenDpi;
    private String label;
    private String deviceName;
    private Context mContext;
    private Application mApplication;

    private static class Instance
    {
        static final MirrorReceiverApplication INSTANCE = new MirrorReceiverApplication();
    }

    public static MirrorReceiverApplication getInstance()
    {
        return Instance.INSTANCE;
    }

    //是否软解
    private boolean softDecode;

    public boolean isSoftDecode()
    {
        return softDecode;
    }

    public void setSoftDecode(boolean softDecode)
    {
        this.softDecode = softDecode;
    }

    public Context getContext()
    {
        return mContext;
    }

    public void init(Application application, String label)
    {
        mApplication = application;
        this.label = label;
        // For a label "Receiver" on model "X1" the device name becomes "Receiver[X1]".
        deviceName = label + "[" + Build.MODEL + "]";
        mContext = mApplication.getApplicationContext();
        PreferenceUtil.getInstance().attachContext(mApplication);
        initScreenData();
    }
    
    /**
     * label is left untouched, so getLabel returns null unless init ran earlier.
     */
    public void initWithName(Application application, String deviceName)
    {
        mApplication = application;
        this.deviceName = deviceName;
        mContext = mApplication.getApplicationContext();
        PreferenceUtil.getInstance().attachContext(mApplication);
        initScreenData();
    }

    /**
     * 保存屏幕分辨率
     */
    @SuppressLint("NewApi")
    private void initScreenData()
    {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);

        // Below API 17 getMetrics may leave out system decoration areas; from 17 getRealMetrics
        // gives the full display, which is why NewApi lint is suppressed.
        if (Build.VERSION.SDK_INT < 17)
        {
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        }
        else
        {
            wm.getDefaultDisplay().getRealMetrics(displayMetrics);
        }
        mScreenW = displayMetrics.widthPixels;
        mScreenH = displayMetrics.heightPixels;
        mScreenDpi = displayMetrics.densityDpi;
        if (!isTabletDevice(mContext))
        {
            Logger.d(TAG, "不是平板 切换分辨率!");
            // A phone reporting 1920x1080 ends with W=1080 and H=1920; a tablet reporting
            // 1200x1920 ends with W=1920 and H=1200.
            if (mScreenH < mScreenW)
            {
                int temp = mScreenH;
                mScreenH = mScreenW;
                mScreenW = temp;
            }
        }
        else
        {
            Logger.d(TAG, "是平板 切换分辨率!");
            if (mScreenH > mScreenW)
            {
                int temp = mScreenH;
                mScreenH = mScreenW;
                mScreenW = temp;
            }
        }
        Logger.d(TAG, "initScreenData mScreenH:" + mScreenH + "mScreenW:" + mScreenW);
    }

    public boolean isTabletDevice(Context context)
    {
        // The mask isolates the size bits; the size constants rise from small to xlarge, so the >=
        // test counts both large and xlarge as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public int getVersionCode()
    {
        try
        {
            // getContext() and mContext are the same field, so this needs one of the init methods
            // first; an unknown package yields 0.
            PackageInfo minfo = getContext().getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return minfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    public String getLabel()
    {
        return label;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }
}
