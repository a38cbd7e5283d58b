/*
 * Holds one membership or license record decoded by Gson, with each property bound to a snake_case
 * JSON key through @SerializedName. Because every constructor parameter has a default, Kotlin also
 * generates a no-argument constructor, so keys missing from the JSON keep 0 or "".
 */
package com.dratalor.commondata.bean

import com.google.gson.annotations.SerializedName

/**
 * Yes/no fields such as isActivated, isLifetime and willExpire are Int flags rather than Boolean,
 * so callers compare them with numbers.
 */
data class VipInfo(
    @SerializedName("allowed_device_count")
    var allowedDeviceCount: Int = 0,

    @SerializedName("begin_activated_time")
    var begin_activated_time: Int = 0,

    @SerializedName("device_id")
    var deviceId: Long = 0,

    @SerializedName("durations")
    var durations: Long = 0,

    @SerializedName("expire_time")
    var expireTime: String = "",

    @SerializedName("expired_at")
    var expiredAt: Long = 0,

    @SerializedName("has_buy_extend")
    var hasBuyExtend: Int = 0,

    @SerializedName("has_present")
    var hasPresent: Int = 0,

    @SerializedName("is_activated")
    var isActivated: Int = 0,

    @SerializedName("is_lifetime")
    var isLifetime: Int = 0,

    @SerializedName("license_type")
    var licenseType: String = "",

    @SerializedName("period_type")
    var periodType: String = "",

    @SerializedName("remain_days")
    var remainDays: Int = 0,

    @SerializedName("will_expire")
    var willExpire: Int = 0,

    @SerializedName("exist_trial")
    var existTrial: Int = 0
)
