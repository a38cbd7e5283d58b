/*
 * Gson model of a privacy record with language, privacy and terms links, version date, title and
 * an integer type, each null when absent.
 */
package com.pelnemex.support.data

import com.google.gson.annotations.SerializedName

data class PrivacyData(
    @SerializedName("language")
    val language: String?,
    @SerializedName("privacy_url")
    val privacyUrl: String?,
    @SerializedName("terms_url")
    val termsUrl: String?,
    @SerializedName("version_date")
    val versionDate: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("type")
    val type: Int?
)
