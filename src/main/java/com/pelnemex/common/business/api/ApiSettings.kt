package com.pelnemex.common.business.api

/**
 * Runtime API choices.
 */
class ApiSettings private constructor() {
    companion object {
        private val instance = ApiSettings()

        @JvmStatic
        fun getInstance(): ApiSettings = instance
    }

    /** The secondary gateway is used only once switched to. */
    var secondaryGateway: Boolean = false

    fun isSecondaryGateway(): Boolean = secondaryGateway
}
