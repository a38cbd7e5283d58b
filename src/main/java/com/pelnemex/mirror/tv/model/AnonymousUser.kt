/*
 * Gson-mapped pair of an API token and a numeric device id.
 */
package com.pelnemex.mirror.tv.model

import com.google.gson.annotations.SerializedName

data class AnonymousUser(
    @SerializedName("api_token") val apiToken: String,
    @SerializedName("device_id") val deviceId: Long
)
