package com.pelnemex.common.business.builder

/**
 * API options handed to BusinessSdk.setApiBuilder.
 */
class ApiBuilder {
    var productId: String = ""
}
