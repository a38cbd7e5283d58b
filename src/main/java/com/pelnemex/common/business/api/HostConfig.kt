package com.pelnemex.common.business.api

/**
 * Host of the account (passport) and VIP APIs.
 */
object HostConfig {
    @JvmStatic
    fun getCommonHost(): String = ApiConfig.getBaseUrl()
}
