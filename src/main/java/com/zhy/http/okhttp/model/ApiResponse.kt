/*
 * Gson-mapped envelope; message and data are nullable when the JSON omits them.
 */
package com.zhy.http.okhttp.model

import com.google.gson.annotations.SerializedName

data class ApiResponse<T>(
    @SerializedName("status") val status: Int,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: T?
)
