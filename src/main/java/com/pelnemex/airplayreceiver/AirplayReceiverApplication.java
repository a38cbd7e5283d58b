/*
 * Holds process-wide receiver settings in a lazily created singleton: the device name, a device
 * id, the device type, the resolution and the callbacks that other components set and read. init
 * or initWithName must run once with the Application before getContext, getmDeviceId or
 * getDeviceType return anything but defaults. Both record the application context, derive the
 * device type from the UI mode, and register an activity lifecycle listener that keeps the cached
 * foreground flag current. isAppForeground reads that cached flag, while isAppOnForeground asks
 * ActivityManager directly.
 */
package com.pelnemex.airplayreceiver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.pelnemex.airplayreceiver.api.callback.AirplayDeviceStatusCallback;
import com.pelnemex.airplayreceiver.api.callback.AirplayServiceCallback;
import com.pelnemex.airplayreceiver.api.callback.AudioChannelCallback;
import com.pelnemex.airplayreceiver.api.callback.OnlineVideoChannelCallback;
import com.pelnemex.airplayreceiver.api.callback.VideoChannelCallback;
import com.pelnemex.airplayreceiver.utils.AirplayDeviceUtil;

import java.util.List;

public class AirplayReceiverApplication {

    private final String TAG = "MirrorCastApplication";
    private Context mContext;
    private String label;
    private String mDeviceId;
    private String deviceName;
    private boolean isAppForeground;//是否运行在前台
    private Application mApplication;
    private VideoChannelCallback videoChannelCallback;
    private AudioChannelCallback audioChannelCallback;
    private AirplayDeviceStatusCallback airplayDeviceStatusCallback;
    private OnlineVideoChannelCallback onlineVideoChannelCallback;
    private AirplayServiceCallback airplayServiceCallback;
    /**
     * Stays 0 until init or initWithName runs; after that it is 3, or 4 when the current UI mode
     * is television.
     */
    private int deviceType;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private int airplayResolution = 0;
    /**
     * Plain flag that other components set and read; nothing in this class acts on it.
     */
    private boolean bMutil = false;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    private AirplayReceiverApplication() {
    }

    public boolean isbMutil() {
        return bMutil;
    }

    public void setbMutil(boolean bMutil) {
        this.bMutil = bMutil;
    }

    /**
     * Holder idiom: the JVM initializes Instance on the first call only, so concurrent first calls
     * still get one shared object without locking.
     */
    public static AirplayReceiverApplication getInstance() {
        return Instance.INSTANCE;
    }

    private static class Instance {
        public static final AirplayReceiverApplication INSTANCE = new AirplayReceiverApplication();
    }

    public Context getContext() {
        return mContext;
    }

    public String getLabel() {
        return label;
    }

    public VideoChannelCallback getVideoChannelCallback() {
        return videoChannelCallback;
    }

    public void setVideoChannelCallback(VideoChannelCallback videoChannelCallback) {
        this.videoChannelCallback = videoChannelCallback;
    }

    public AirplayDeviceStatusCallback getAirplayDeviceStatusCallback() {
        return airplayDeviceStatusCallback;
    }

    public void setAirplayDeviceStatusCallback(AirplayDeviceStatusCallback airplayDeviceStatusCallback) {
        this.airplayDeviceStatusCallback = airplayDeviceStatusCallback;
    }

    public OnlineVideoChannelCallback getOnlineVideoChannelCallback() {
        return onlineVideoChannelCallback;
    }

    public void setOnlineVideoChannelCallback(OnlineVideoChannelCallback onlineVideoChannelCallback) {
        this.onlineVideoChannelCallback = onlineVideoChannelCallback;
    }

    public AudioChannelCallback getAudioChannelCallback() {
        return audioChannelCallback;
    }

    public void setAudioChannelCallback(AudioChannelCallback audioChannelCallback) {
        this.audioChannelCallback = audioChannelCallback;
    }

    public AirplayServiceCallback getAirplayServiceCallback() {
        return airplayServiceCallback;
    }

    public void setAirplayServiceCallback(AirplayServiceCallback airplayServiceCallback) {
        this.airplayServiceCallback = airplayServiceCallback;
    }

    /**
     * 获取设备终端类型
     *
     * @return 设备类型<br>3:PC; 4:TV
     */
    public int getDeviceType() {
        return deviceType;
    }

    public int getAirplayResolution() {
        return airplayResolution;
    }

    public void setAirplayResolution(int airplayResolution) {
        this.airplayResolution = airplayResolution;
    }

    /**
     * Builds the name as label + "[" + Build.MODEL + "]", e.g. label "Receiver" on model "X1"
     * gives "Receiver[X1]". Each call registers another lifecycle listener, so calling it twice
     * registers two.
     */
    public void init(Application context, String label) {
        mApplication = context;
        this.label = label;
        deviceName = label + "[" + Build.MODEL + "]";
        // Keeps the application context rather than the passed Application, so getContext hands
        // out a context that lives as long as the process.
        mContext = context.getApplicationContext();
        //设备唯一标识符
        mDeviceId = AirplayDeviceUtil.getNewDeviceId(mContext);
        //判断设备类型是否为电视盒
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);

        // Starts from 3 and switches to 4 only when the UI mode type is exactly television; any
        // other mode keeps 3.
        deviceType = 3;
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            deviceType = 4;
        }

        context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Any resumed activity of the app marks it foreground; the check avoids rewriting
                // a flag that is already true.
                if (!isAppForeground()) {
                    setAppForeground(true);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Stopping one activity does not by itself clear the flag: ActivityManager is
                // queried, and the flag stays set while the process still reports foreground
                // importance, e.g. when another activity of the app has taken over.
                if (!isAppOnForeground(activity)) {
                    setAppForeground(false);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }).start();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Same setup as init, but takes deviceName exactly as given and leaves label unset, so
     * getLabel returns null after this path.
     */
    public void initWithName(Application context, String deviceName) {
        mApplication = context;
        this.deviceName = deviceName;
        mContext = context.getApplicationContext();
        //设备唯一标识符
        mDeviceId = AirplayDeviceUtil.getNewDeviceId(mContext);
        //判断设备类型是否为电视盒
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);

        deviceType = 3;
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            deviceType = 4;
        }

        context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (!isAppForeground()) {
                    setAppForeground(true);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (!isAppOnForeground(activity)) {
                    setAppForeground(false);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }).start();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 设置现在是否运行在前台
     */
    public void setAppForeground(boolean appForeground) {
        // Written from the lifecycle listener callbacks and readable by any caller.
        isAppForeground = appForeground;
    }

    /**
     * 现在是否运行在前台
     */
    public boolean isAppForeground() {
        return isAppForeground;
    }

    public String getmDeviceId() {
        return mDeviceId;
    }

    /**
     * 判断app是否运行在前台
     */
    @SuppressWarnings("unchecked")
    public boolean isAppOnForeground(Activity activity) {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = activity.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
