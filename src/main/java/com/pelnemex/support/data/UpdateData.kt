/*
 * Gson model of an update-check reply, with a nullable field for each JSON key. selectChangeLog
 * picks localized text from the first change-log entry, and isEnforcement tests installType.
 */
package com.pelnemex.support.data

import com.pelnemex.common.LocaleKeyUtil
import com.pelnemex.common.LocaleUtil
import com.google.gson.annotations.SerializedName

data class UpdateData(
    @SerializedName("ad_content")
    val adContent: List<Map<String, String>>?,
    @SerializedName("ad_enable")
    val adEnable: Int?,
    @SerializedName("audit_status")
    val auditStatus: Int?,
    @SerializedName("change_log")
    val changeLog: List<Map<String, String>>?,
    @SerializedName("full_update")
    val fullUpdate: Int?,
    @SerializedName("install_type")
    val installType: String?,
    @SerializedName("open_url")
    val openUrl: String?,
    @SerializedName("update_url")
    val updateUrl: String?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("version")
    val version: String?,
    @SerializedName("version_code")
    val versionCode: String?
) {
    fun selectChangeLog(): String {
        // A null or empty list gives "" through orEmpty.
        return changeLog.takeIf { !it.isNullOrEmpty() }
            ?.let {
                // Lookup order is the current locale key, then "en", then the first value of the
                // first map, skipping empty strings; with a French locale, {"en":"Fixes","fr":""}
                // gives "Fixes".
                it[0].get(LocaleKeyUtil.getLanguageKey(LocaleUtil.getLocale()))?.takeIf { it.isNotEmpty() }
                    ?: it[0].get("en")?.takeIf { it.isNotEmpty() }
                    ?: it[0].values.first() // 默认使用第一条更新日志
            }.orEmpty()
    }

    fun isEnforcement(): Boolean {
        // True only for the exact string "enforcement"; a null installType gives false.
        return "enforcement" == installType
    }
}
