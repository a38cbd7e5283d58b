package com.pelnemex.common.business.builder

/**
 * Product options handed to BusinessSdk.setProductBuilder.
 */
class ProductBuilder {
    var productName: String = ""
}
