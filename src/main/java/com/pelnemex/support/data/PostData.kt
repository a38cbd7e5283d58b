/*
 * Builds the request parameters for update checks, feedback and usage reports. Each call starts
 * from a fresh ordered map of app identity and device fields and then adds its own request's
 * fields. Reports come back as a JSON string, the other two as a map.
 */
package com.pelnemex.support.data

import android.content.Context
import android.os.Build
import org.json.JSONObject
import java.util.Locale
import com.melvovan.client.data.PostData as AppData

/**
 * Request data of the support APIs, built from the app identity that ServerFacadeApplication set.
 */
object PostData {

    private fun appParams(): MutableMap<String, String> {
        val app = AppData.getAppBean()
        // A null app bean or a missing field becomes an empty string, so every key is present in
        // each request; linkedMapOf keeps the insertion order.
        return linkedMapOf(
            "app_id" to (app?.appId ?: ""),
            "version" to (app?.appVersion ?: ""),
            "channel" to (app?.appChannel ?: ""),
            "device_id" to (app?.deviceId ?: ""),
            "language" to Locale.getDefault().language,
            "os_name" to "Android",
            "os_version" to (Build.VERSION.RELEASE ?: ""),
            "device_model" to (Build.MODEL ?: "")
        )
    }

    private fun versionCode(context: Context?): String {
        // With no context, or package info that can't be read, the version code is sent as "0".
        context ?: return "0"
        return try {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
        } catch (e: Exception) {
            "0"
        }
    }

    @JvmStatic
    fun getUpdateData(): Map<String, String> {
        return appParams().apply {
            // The update request reads its context from BusinessSdk instead of taking a parameter.
            put("version_code", versionCode(com.pelnemex.common.business.BusinessSdk.getInstance().context))
        }
    }

    @JvmStatic
    fun getFeedbackData(context: Context, contact: String, comment: String, isAuto: Boolean): Map<String, String> {
        return appParams().apply {
            put("email", contact)
            put("content", comment)
            put("is_auto", if (isAuto) "1" else "0")
            put("version_code", versionCode(context))
        }
    }

    /**
     * JSON of the reporting range [start, end) with the app identity.
     */
    @JvmStatic
    fun getReportData(context: Context, start: Long, end: Long): String {
        // The cast selects JSONObject's Map constructor. start_time and end_time are then put as
        // numbers, unlike the string-only map requests.
        val json = JSONObject(appParams() as Map<*, *>)
        json.put("version_code", versionCode(context))
        json.put("start_time", start)
        json.put("end_time", end)
        return json.toString()
    }
}
