package com.pelnemex.support.update

import android.app.Activity

/**
 * The quiet update check run when the home screen opens.
 */
object UpdateChecker {
    @JvmStatic
    fun checkUpdate(activity: Activity) {
        UpdateManager(activity).checkUpdate(true)
    }
}
