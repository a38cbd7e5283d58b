package com.pelnemex.mirror.tv.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The TV's cloud-cast code (shown to phones) and the Auth its gateway socket sends.
 */
@Keep
data class CloudAuthInfo(
    @SerializedName("code") val code: String,
    @SerializedName("auth") val auth: String,
) : Serializable
