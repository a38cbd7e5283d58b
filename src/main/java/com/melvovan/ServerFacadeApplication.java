/*
 * Holds the process-wide setup for the server client: the Application and its context, the device
 * id, app name, cache directory and logo id. Callers are expected to call applicationOnCreate
 * first and then init, because init reads mContext to derive the device id and version data. init
 * registers an AppBean with PostData, sets the shared HTTP user agent and initializes the OkHttp
 * client. Most state sits in static fields, so every reference sees the same values, while
 * mLogoResource lives on the singleton instance returned by getInstance.
 */
package com.melvovan;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.pelnemex.sdk.utils.DeviceUtil;
import com.pelnemex.common.function.DeviceInfoUtil;
import com.melvovan.client.data.PostData;
import com.melvovan.client.facade.AppNameMap;
import com.zhy.http.okhttp.custom.OkHttpCustomUtil;
import com.zhy.http.okhttp.request.RequestCall;

/**
 * ServerFacade 静态变量及初始化
 */
public class ServerFacadeApplication {

    protected static Context mContext;
    private static Application mApplication;
    private static String mAppName;
    private static String mCacheDir;
    private static String mDeviceId;

    /**
     * Unlike the other fields this one is per instance, so it is only shared through the singleton
     * returned by getInstance.
     */
    private int mLogoResource;

    public ServerFacadeApplication() {
    }

    /**
     * Holder class: INSTANCE is created the first time getInstance touches it, and JVM class
     * initialization makes that creation happen once.
     */
    private static class Instance {
        public static final ServerFacadeApplication INSTANCE = new ServerFacadeApplication();
    }

    public static ServerFacadeApplication getInstance() {
        return Instance.INSTANCE;
    }

    public static Context getContext() {
        return mContext;
    }

    public static Application getApplication() {
        return mApplication;
    }

    public ServerFacadeApplication applicationOnCreate(Application application) {
        // Must run before init, since init and DeviceUtil read this context.
        mContext = application.getApplicationContext();
        mApplication = application;
        return this;
    }

    public ServerFacadeApplication init(String appId, String appSecret, String channel) {
        return init(appId, appSecret, channel, false);
    }

    public ServerFacadeApplication init(String appId, String appSecret, String channel, boolean isNew) {
        // isNew selects the id variant whose build digits include CPU_ABI. The two variants
        // generally yield different ids for the same device, so switching the flag changes the id
        // sent to the server.
        mDeviceId = isNew ? DeviceUtil.getNewDeviceId(mContext) : DeviceUtil.getDeviceId(mContext);
        // Returns null for an id missing from AppNameMap; updateUserAgent turns that into an empty
        // name. This name is not stored in mAppName, which only setAppName changes.
        String appName = AppNameMap.getAppName(appId);
        String appVersion = DeviceInfoUtil.getVersionName(mContext);
        String deviceReso = DeviceInfoUtil.getDeviceResolution(mContext);
        PostData.initData(new PostData.AppBean(mDeviceId, appId, appSecret, appVersion, channel, deviceReso));
        this.updateUserAgent(appName, appVersion);
        OkHttpCustomUtil.initOkHttp();
        return this;
    }

    private void updateUserAgentOld(String appName, String appVersion) {
        String userAgent = "AndroidCommLib %s (%s %s; Android %s; %s/%s)";
        userAgent = String.format(userAgent, "1.0.0", appName, appVersion,
                Build.VERSION.RELEASE, Build.BRAND, Build.MODEL);
        RequestCall.resetUserAgent(userAgent);
    }

    private void updateUserAgent(String appName, String appVersion) {
        String userAgent = "Mozilla/5.0 (Linux; Android %s; %s; %s) CommLib/1.0.1 %s/%s";
        String osVersion = Build.VERSION.RELEASE;
        // Spaces are removed, likely so the name forms a single product token, e.g. "My App"
        // becomes "MyApp"; a null name becomes "".
        if(appName!=null) {
            appName = appName.replace(" ","");
        }else {
            appName = "";
        }
        // Falls back to "0.0" when the release string is empty or the literal text "null".
        if (TextUtils.isEmpty(osVersion) || osVersion.equalsIgnoreCase("null")) {
            osVersion = "0.0";
        }
        // Argument order matches the template, with model before brand: release "13", app "MyApp",
        // version "2.1" give "Mozilla/5.0 (Linux; Android 13; <model>; <brand>) CommLib/1.0.1
        // MyApp/2.1".
        userAgent = String.format(userAgent, osVersion, Build.MODEL,
                Build.BRAND, appName, appVersion);
        RequestCall.resetUserAgent(userAgent);
    }

    public String getAppName() {
        return mAppName;
    }

    public ServerFacadeApplication setAppName(String appName) {
        mAppName = appName;
        return this;
    }

    public String getCacheDir() {
        return mCacheDir;
    }

    public ServerFacadeApplication setCacheDir(String cacheDir) {
        mCacheDir = cacheDir;
        return this;
    }

    /**
     * getDeviceId
     *
     * @return deviceId
     */
    public String getDeviceId() {
        return mDeviceId;
    }

    public int getLogoResource() {
        return mLogoResource;
    }

    /**
     * @param mLogoResource id
     */
    public ServerFacadeApplication setLogoResource(int mLogoResource) {
        this.mLogoResource = mLogoResource;
        return this;
    }

    /**
     * 设置渠道
     *
     * @param channel 渠道
     */
    public ServerFacadeApplication setAppChannel(String channel) {
        // When PostData has no AppBean yet, nothing changes and the channel passed here is
        // dropped; the channel given to init is used instead.
        PostData.AppBean appBean = PostData.getAppBean();
        if (appBean != null) {
            appBean.appChannel = channel;
        }
        return this;
    }

}
