/*
 * Application class that sets up the app's shared services when the process starts. onCreate calls
 * initServices, which first stores the static context and instance, then installs a global HTTP
 * client, starts the Cast receiver context and registers activity tracking, and finally calls
 * initCommonBuilder. initCommonBuilder configures the business SDK and, only when the region check
 * reports local mirroring disabled, brings up RTC, the mirror receivers and Firebase through
 * initCloudAndModels. releaseResources undoes part of that by stopping the mirror server and
 * finishing every tracked activity.
 */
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
import com.pelnemex.mirror.tv.mgr.ActivityStack;
import com.pelnemex.mirror.tv.mgr.AirplayReceiverManager;
import com.pelnemex.mirror.tv.mgr.AmcastManager;
import com.pelnemex.mirror.tv.mgr.MirrorManager;
import com.pelnemex.mirror.tv.mgr.SenderManager;
import com.pelnemex.mirror.tv.mgr.SettingsManager;
import com.pelnemex.mirror.tv.mirrorreceiver.IntentActService;
import com.pelnemex.mirror.tv.util.RegionUtils;
import com.pelnemex.mirror.tv.util.SharedString;
import com.pelnemex.mirrorreceiver.MirrorReceiver;
import com.google.android.gms.cast.tv.CastReceiverContext;
import com.google.android.gms.cast.tv.SenderDisconnectedEventInfo;
import com.google.android.gms.cast.tv.SenderInfo;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformanceInitializer;
import com.google.firebase.perf.application.AppStateMonitor;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.session.SessionManager;

import io.agora.rtc.RtcEngine;

import okhttp3.OkHttpClient;

/**
 * The application context and instance are kept in static fields that live as long as the process,
 * so the lint warning about static Context fields is suppressed.
 */
@SuppressLint("StaticFieldLeak")
public class GlobalApplication extends MultiDexApplication {
    /**
     * Null until initServices runs, so getAppContext and getInstance return null if called
     * earlier.
     */
    private static Context appContext;
    private static GlobalApplication instance;
    /**
     * Computed once when the class loads from the device model, and sent as the "name" field when
     * a cloud mirror code is requested.
     */
    public final static String deviceDisplayName = "Pelnemex[" + Build.MODEL + "]";
    public static String deviceName = "";
    private final String logTag = "GlobalApplication";


    /**
     * Result callback handed to the API builder; its onResult ignores the data it receives.
     */
    private final FlyerCallback builderCallback = new FlyerCallback() {
        @Override
        public void onResult(String data) {
        }
    };

    /**
     * Needs the instance field already set, because ApiConfig.init reads it through getInstance;
     * ApiConfig must be initialised before the channel code is read from its app info.
     */
    private void initCommonBuilder() {
        ProductBuilder builder = new ProductBuilder();
        builder.setProductName("ApowerMirrorTv");

        ApiBuilder config = new ApiBuilder();
        config.setProductId("277");
        ApiConfig.init(GlobalApplication.getInstance());
        String channelCode = ApiConfig.getAppInfo().getChannel();
        // The channel code is published through SharedString.value before the region check, which
        // reads it back from there.
        SharedString.value = channelCode;
        boolean isLocalMirror = RegionUtils.isLocalMirrorEnabled(getApplicationContext(), SharedString.value);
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

        // When local mirroring is enabled, RTC, the receiver modules and Firebase are never
        // initialised in this process.
        if (!isLocalMirror) {
            initCloudAndModels();
        }
    }

    /**
     * Stops the mirror server started by initModules, then finishes every activity that the
     * lifecycle callback added to ActivityStack.
     */
    public void releaseResources() {
        MirrorManager.INSTANCE.stopMirrorServer();
        ActivityStack.getInstance().finishAllActivities();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, before onCreate, lets classes from secondary dex files load
        // during initServices.
        MultiDex.install(this);
    }

    public void initServices() {
        // Both statics are set first because the rest of startup, including initCommonBuilder,
        // reads them.
        appContext = getApplicationContext();
        instance = this;
        // Requests sent through OkHttpUtils, such as the mirror code request in CloudCodeLogic,
        // use this client with the SSL factory, trust manager and hostname verifier that
        // HttpsUtils provides.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .sslSocketFactory(HttpsUtils.getSslSocketFactory(), HttpsUtils.getTrustManager())
                .hostnameVerifier(HttpsUtils.getHostnameVerifier());

        // okhttpUtils 请求开启Log
        okHttpClientBuilder.addInterceptor(new com.zhy.http.okhttp.log.LoggerInterceptor("mirrorTV", true));
        com.zhy.http.okhttp.OkHttpUtils.initClient(okHttpClientBuilder.build());

        // The context must be initialised here before any getInstance call, including the ones in
        // the lifecycle callback below.
        CastReceiverContext.initInstance(this);
        CastReceiverContext.getInstance().registerEventCallback(new CastReceiverContext.EventCallback() {
            @Override
            public void onSenderConnected(SenderInfo senderInfo) {
                Logger.d(logTag, "Sender connected " + senderInfo.getSenderId());
            }

            @Override
            public void onSenderDisconnected(SenderDisconnectedEventInfo endEvent) {
                Logger.d(logTag, "Sender disconnected " + endEvent.getSenderInfo().getSenderId());
            }
        });

        //注册activity生命周期监听
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Counts activities that are started and not yet stopped; it is only read and written
            // on lifecycle callbacks.
            private int startedCount = 0;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStack.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                // start is called on every activity start, not just the first, so it runs again
                // while the context may already be running.
                CastReceiverContext.getInstance().start();
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The guard keeps the count at zero or above if a stop arrives without a counted
                // start.
                if (startedCount > 0) {
                    startedCount--;
                }
                // Example: A starts (1), B starts (2), A stops (1), B stops (0), and only then is
                // the Cast receiver context stopped.
                if (startedCount == 0) {
                    CastReceiverContext.getInstance().stop();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStack.getInstance().removeActivity(activity);
            }
        });

        // Runs last, after the HTTP client and the statics are ready.
        initCommonBuilder();

    }

    /**
     * Order matters: the RTC engine, then ApiConfig and the business SDK, then the receiver
     * modules, then Firebase.
     */
    public void initCloudAndModels() {
        //初始化 声网
        RtcEngineManager.getInstance().initEngine(this, getString(R.string.agora_app_id));
        ApiConfig.init(GlobalApplication.getInstance());
        BusinessSdk.getInstance().init();

        // An exception from module setup is logged and does not prevent Firebase from being
        // initialised afterwards.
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
        // Performance monitoring is wired by hand: the config resolver gets this context, the app
        // state monitor and start trace register lifecycle callbacks on this application, a
        // start-from-background runnable is posted to the main handler, and gauge collection
        // starts.
        FirebaseApp.initializeApp(this);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        ConfigResolver.getInstance().setApplicationContext(this);
        AppStateMonitor.getInstance().registerActivityLifecycleCallbacks(this);
        AppStateMonitor.getInstance().registerForAppColdStart(new FirebasePerformanceInitializer());
        AppStartTrace.getInstance().registerActivityLifecycleCallbacks(this);
        HandlerUtil.getMainHandler().post(new AppStartTrace.StartFromBackgroundRunnable(AppStartTrace.getInstance()));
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

    /**
     * Null if initCloudAndModels has not run or the engine could not be created.
     */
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
        // Builds one bracketed receiver name from the name in settings and passes it to every
        // receiver below; this local hides the static deviceName field, which stays unchanged.
        String deviceName = "Pelnemex[" + SettingsManager.getInstance().getDeviceName() + "]";

        AmcastManager.getInstance().init(GlobalApplication.this, deviceName);

        DlnaReceiver.getInstance()
                .init(GlobalApplication.this, deviceName);

        AirplayReceiverManager.getInstance().init(this, deviceName);


        // The intent that targets IntentActService is handed to SenderManager with the device
        // name.
        Intent i = new Intent(GlobalApplication.this, IntentActService.class);
        SenderManager.getInstance().init(GlobalApplication.this, deviceName, i);
        MirrorReceiver.getInstance().init(this, deviceName);
        // The mirror receiver is enabled before the mirror server starts; releaseResources later
        // stops that server.
        MirrorReceiver.getInstance().setEnabled(true);
        MirrorManager.INSTANCE.startMirrorServer();

    }
}
