package com.dratalor.commondata

import android.app.Application
import android.content.Context
import androidx.startup.Initializer

class CommonDataInitializer : Initializer<CommonDataManager> {
    override fun create(context: Context): CommonDataManager {
        return (context.applicationContext as? Application)?.run {
            // The context is set first: each load runs on its own thread and gives up without it.
            val manager = CommonDataManager.getInstance().init(this).logInit()
            LoginDataHolder.loadAsync()
            VipDataHolder.loadAsync()
            GlobalDataHolder.loadAsync()
            return manager
        } ?: CommonDataManager.getInstance()
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = arrayListOf()
}
