package com.pelnemex.mirror.tv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.business.BusinessSdk;
import com.pelnemex.common.business.api.ApiConfig;
import com.pelnemex.common.business.builder.ApiBuilder;
import com.pelnemex.common.business.builder.ProductBuilder;
import com.pelnemex.common.business.flyer.FlyerCallback;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.dlnareceiver.DlnaReceiver;
import com.pelnemex.mirror.tv.cloudcast.RtcEngineManager;
import com.pelnemex.mirror.tv.cloudcast.rtc.RtcEventListener;
import com.pelnemex.mirror.tv.http.HttpsUtils;
import com.pelnemex.mirror.tv.mgr.ActivityStackManager;
import com.pelnemex.mirror.tv.mgr.DeviceNameManager;
import com.pelnemex.mirror.tv.mgr.DeviceServiceManager;
import com.pelnemex.mirror.tv.mgr.LocalServerManager;
import com.pelnemex.mirror.tv.mgr.ReceiverServiceManager;
import com.pelnemex.mirror.tv.mgr.StartupServiceManager;
import com.pelnemex.mirror.tv.mirrorreceiver.IntentActService;
import com.pelnemex.mirror.tv.util.AppGlobals;
import com.pelnemex.mirror.tv.util.ChannelUtil;
import com.pelnemex.mirrorreceiver.MirrorReceiver;
import com.google.android.gms.cast.tv.SenderInfo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.session.SessionManager;

import io.agora.rtc.RtcEngine;

import okhttp3.OkHttpClient;

@SuppressLint("StaticFieldLeak")
public class GlobalApplication extends MultiDexApplication {
    private static Context appContext;
    private static GlobalApplication instance;
    public final static String deviceDisplayName = "Pelnemex[" + Build.MODEL + "]";
    public static String deviceName = "";
    private final String logTag = "GlobalApplication";


    private final FlyerCallback builderCallback = new FlyerCallback() {
        @Override
        public void onResult(String data) {
        }
    };

    private void initCommonBuilder() {
        ProductBuilder builder = new ProductBuilder();
        builder.setProductName("ApowerMirrorTv");

        ApiBuilder config = new ApiBuilder();
        config.setProductId("277");
        ApiConfig.init(GlobalApplication.getInstance());
        String channelCode = ApiConfig.getAppInfo().getChannel();
        AppGlobals.channelCode = channelCode;
        boolean isLocalMirror = ChannelUtil.isLocalMirror(getApplicationContext(), AppGlobals.channelCode);
        BusinessSdk.getInstance()
                .setContext(this)
                .setProductId("277")
                .setProductBuilder(builder)
                .setDebug(false)
                .setAppKey("YOUR_APP_KEY", "YOUR_APP_SECRET")
                .setApiBuilder(config, builderCallback)
                .setLocalMirror(isLocalMirror)
                .init();
        ;

        if (!isLocalMirror) {
            initCloudAndModels();
        }
    }

    public void releaseResources() {
        LocalServerManager.INSTANCE.stop();
        ActivityStackManager.getInstance().clearActivities();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public void initServices() {
        appContext = getApplicationContext();
        instance = this;
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .sslSocketFactory(HttpsUtils.getSslSocketFactory(), HttpsUtils.getTrustManager())
                .hostnameVerifier(HttpsUtils.getHostnameVerifier());

        com.zhy.http.okhttp.a.g(okHttpClientBuilder);
        // okhttpUtils 请求开启Log
        com.zhy.http.okhttp.a.e().a(new com.zhy.http.okhttp.log.a("mirrorTV", true));

        com.google.android.gms.cast.tv.a.d(this);
        com.google.android.gms.cast.tv.a.a().e(new com.google.android.gms.cast.tv.a.a_2() {
            @Override
            public void a(SenderInfo senderInfo) {
                Logger.d(logTag, "Sender connected " + senderInfo.V());
            }

            @Override
            public void b(com.google.android.gms.cast.tv.c endEvent) {
                Logger.d(logTag, "Sender disconnected " + endEvent.a().V());
            }
        });

        //注册activity生命周期监听
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStackManager.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                com.google.android.gms.cast.tv.a.a().g();
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                com.google.android.gms.cast.tv.a.a().h();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStackManager.getInstance().removeActivity(activity);
            }
        });

        initCommonBuilder();

    }

    public void initCloudAndModels() {
        //初始化 声网
        RtcEngineManager.getInstance().initEngine(this, getString(R.string.agora_app_id));
        ApiConfig.init(GlobalApplication.getInstance());
        BusinessSdk.getInstance().init();

        try {
            initModules();
        } catch (Exception e) {
            Logger.e(e, logTag + " initModel ex");
        }

        initFirebase();


    }

    /**
     * 初始化 firebase 相关框架
     */
    private void initFirebase() {
        com.google.firebase.d.p(this);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        com.google.firebase.perf.config.a.g().P(this);
        com.google.firebase.perf.application.a.b().i(this);
        com.google.firebase.perf.application.a.b().j(new com.google.firebase.perf.d());
        AppStartTrace.f().n(this);
        HandlerUtil.getMainHandler().post(new AppStartTrace.a(AppStartTrace.f()));
        SessionManager.getInstance().initializeGaugeCollection();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initServices();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static GlobalApplication getInstance() {
        return instance;
    }

    public RtcEngine getRtcEngine() {
        return RtcEngineManager.getInstance().getRtcEngine();
    }

    public void addRtcListener(RtcEventListener listener) {
        RtcEngineManager.getInstance().addListener(listener);
    }

    public void removeRtcListener(RtcEventListener listener) {
        RtcEngineManager.getInstance().removeListener(listener);
    }


    /**
     * 初始化 镜像接收器功能
     */
    private void initModules() {
        String deviceName = "Pelnemex[" + DeviceNameManager.getInstance().getDeviceName() + "]";

        DeviceServiceManager.getInstance().init(GlobalApplication.this, deviceName);

        DlnaReceiver.getInstance()
                .init(GlobalApplication.this, deviceName);

        ReceiverServiceManager.getInstance().init(this, deviceName);


        Intent i = new Intent(GlobalApplication.this, IntentActService.class);
        StartupServiceManager.getInstance().init(GlobalApplication.this, deviceName, i);
        MirrorReceiver.getInstance().init(this, deviceName);
        MirrorReceiver.getInstance().setEnabled(true);
        LocalServerManager.INSTANCE.start();

    }
}
