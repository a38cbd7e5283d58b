package com.pelnemex.common.business.api

import com.pelnemex.common.business.BusinessSdk

/**
 * Read side of what BusinessSdk was set up with.
 */
class BusinessApi private constructor() {
    companion object {
        private val instance = BusinessApi()

        @JvmStatic
        fun getInstance(): BusinessApi = instance
    }

    fun getAppId(): String = BusinessSdk.getInstance().productId

    /** Cloud cast needs the maker's cloud; a local-mirror build has none. */
    fun isCloudCastEnabled(): Boolean = !BusinessSdk.getInstance().localMirror
}
