/*
 * Implements an androidx.startup Initializer that, when the context yields an Application, creates
 * and initializes the CommonApp singleton; otherwise it logs an error and returns the singleton
 * without initializing it.
 */
package com.pelnemex.common

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import com.pelnemex.common.logger.AppLogger

class CommonInitializer : Initializer<CommonApp> {
    override fun create(context: Context): CommonApp {
        val application = context.applicationContext as? Application
        if (application != null) {
            return CommonApp.getInstance().applicationCreate(application).init()
        }
        AppLogger.error("CommonInitializer create error: context as Application error!!")
        return CommonApp.getInstance()
    }

    /**
     * The list is empty, so the startup library need not run any other initializer before this
     * one.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return mutableListOf()
    }

}
