/*
 * Sets up the tracker with App Startup: create hands the Application to TrackerManager, runs its
 * init and returns the singleton. dependencies lists CommonInitializer, so that initializer runs
 * first.
 */
package com.pelnemex.tracker

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import com.pelnemex.common.CommonInitializer
import com.pelnemex.common.logger.AppLogger

class TrackerInitializer : Initializer<TrackerManager> {
    override fun create(context: Context): TrackerManager {
        return (context.applicationContext as? Application)?.run {
            TrackerManager.getInstance().applicationOnCreate(this).init()
        } ?: run {
            AppLogger.error("TrackerInitializer create error: context as Application error!!")
            TrackerManager.getInstance()
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return mutableListOf(CommonInitializer::class.java)
    }
}
