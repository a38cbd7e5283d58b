package com.pelnemex.support.config

import com.pelnemex.common.business.api.ApiConfig

/**
 * Endpoint of the support APIs (update, feedback, report).
 */
object SupportConfig {
    @JvmStatic
    fun getEndpoint(): String = ApiConfig.getBaseUrl()
}
