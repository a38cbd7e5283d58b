/*
 * Keeps one shared manager per process, created lazily by a nested holder class. init stores the
 * Application and its application Context, and getContext returns null until init has run.
 */
package com.dratalor.commondata;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class CommonDataManager {

    protected Context context;
    private Application application;

    /*获取applicaiton实例*/

    public CommonDataManager init(Application application) {
        this.context = application.getApplicationContext();
        this.application = application;
        return this;
    }

    public static CommonDataManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The JVM sets up this holder on the first getInstance call, which gives one shared instance
     * without explicit locking.
     */
    private static class InstanceHolder {
        public static final CommonDataManager instance = new CommonDataManager();
    }

    public Context getContext() {
        return context;
    }

    public CommonDataManager logInit() {
        Log.d("CommonDataApplication", "init over!");
        return this;
    }
}
