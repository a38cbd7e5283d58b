/*
 * Hash key and URL that Gson maps from snake_case JSON keys; @Keep shields it from code shrinking.
 */
package com.pelnemex.mirror.tv.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class QRCodeInfo(
    @SerializedName("hash_key") val hashKey: String,
    @SerializedName("url") val url: String,
) : Serializable
