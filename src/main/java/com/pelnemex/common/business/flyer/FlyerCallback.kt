package com.pelnemex.common.business.flyer

/**
 * Receives install-attribution data, when there is any.
 */
interface FlyerCallback {
    fun onResult(data: String)
}
