package com.pelnemex.common.business.api

import com.pelnemex.common.business.BusinessSdk

/**
 * Feature switches of the product.
 */
class AppConfig private constructor() {
    companion object {
        private val instance = AppConfig()

        @JvmStatic
        fun getInstance(): AppConfig = instance
    }

    /** VIP needs the maker's account servers, which a local-mirror build does not use. */
    fun isVipEnabled(): Boolean = !BusinessSdk.getInstance().localMirror
}
