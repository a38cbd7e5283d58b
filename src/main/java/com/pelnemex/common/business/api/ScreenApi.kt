/*
 * Reads the display size through BusinessSdk's context; both getters return 0 until setContext has
 * run, because the null context falls through to the fallback.
 */
package com.pelnemex.common.business.api

import com.pelnemex.common.business.BusinessSdk

/**
 * Screen size of this device, in pixels.
 */
class ScreenApi private constructor() {
    companion object {
        private val instance = ScreenApi()

        @JvmStatic
        fun getInstance(): ScreenApi = instance
    }

    fun getScreenWidth(): Int = BusinessSdk.getInstance().context?.resources?.displayMetrics?.widthPixels ?: 0

    fun getScreenHeight(): Int = BusinessSdk.getInstance().context?.resources?.displayMetrics?.heightPixels ?: 0
}
