/*
 * Answers questions about the running app from BusinessSdk's settings: test mode follows the debug
 * flag, and the version comes from the package manager.
 */
package com.pelnemex.common.business.api

import com.pelnemex.common.business.BusinessSdk

/**
 * Facts about the running application.
 */
class ApplicationConfig private constructor() {
    companion object {
        private val instance = ApplicationConfig()

        @JvmStatic
        fun getInstance(): ApplicationConfig = instance
    }

    fun isTestEnvironment(): Boolean = BusinessSdk.getInstance().debug

    /**
     * Returns an empty string before setContext, when the package lookup throws, or when the
     * version name is null.
     */
    fun getVersion(): String {
        val context = BusinessSdk.getInstance().context ?: return ""
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
