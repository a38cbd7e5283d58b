package com.dratalor.commondata

import android.app.Application
import android.content.Context
import androidx.startup.Initializer

class CommonDataInitializer : Initializer<CommonDataManager> {
    override fun create(context: Context): CommonDataManager {
        return (context.applicationContext as? Application)?.run {
            // Each load runs on its own thread and may finish after this returns; a thread gives
            // up if CommonDataManager has no context yet.
            LoginDataHolder.loadAsync()
            VipDataHolder.loadAsync()
            GlobalDataHolder.loadAsync()
            return CommonDataManager.getInstance().init(this).logInit()
        } ?: CommonDataManager.getInstance()
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = arrayListOf()
}
