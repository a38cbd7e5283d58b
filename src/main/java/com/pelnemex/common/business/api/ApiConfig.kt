package com.pelnemex.common.business.api

import android.app.Application
import android.content.Context
import com.pelnemex.mirror.tv.R

/**
 * Where the maker's servers are and which channel this build is. The base URL is a setting:
 * the system property "pelnemex.api.base" when set, else the resource api_base_url.
 */
object ApiConfig {
    const val BASE_URL_PROPERTY = "pelnemex.api.base"

    private var context: Context? = null

    class AppInfo(val channel: String)

    @JvmStatic
    fun init(application: Application) {
        context = application.applicationContext
    }

    @JvmStatic
    fun getAppInfo(): AppInfo {
        return AppInfo(context?.getString(R.string.api_channel) ?: "")
    }

    @JvmStatic
    fun getBaseUrl(): String {
        val url = System.getProperty(BASE_URL_PROPERTY)
            ?: context?.getString(R.string.api_base_url)
            ?: ""
        return url.trimEnd('/')
    }
}
