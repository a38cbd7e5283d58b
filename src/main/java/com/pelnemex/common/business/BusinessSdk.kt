/*
 * Collects the product's settings through chained setters, each returning the same instance, and
 * applies them in init. Other classes read context, productId, debug and localMirror back through
 * the public getters. The private setters keep all writes inside this class.
 */
package com.pelnemex.common.business

import android.app.Application
import android.content.Context
import com.melvovan.ServerFacadeApplication
import com.pelnemex.common.business.api.ApiConfig
import com.pelnemex.common.business.builder.ApiBuilder
import com.pelnemex.common.business.builder.ProductBuilder
import com.pelnemex.common.business.flyer.FlyerCallback
import com.pelnemex.data.cipher.GatewayApi
import com.pelnemex.sdk.utils.SPUtil

/**
 * Entry of the maker's business SDK: collects the product's settings, then init() sets up the
 * user agent and device id (ServerFacadeApplication) and the API cipher key.
 */
class BusinessSdk private constructor() {
    companion object {
        private val instance = BusinessSdk()

        @JvmStatic
        fun getInstance(): BusinessSdk = instance
    }

    /**
     * Holds the application context, not the caller's own; it is null until setContext runs, and
     * init does nothing while it is null.
     */
    var context: Context? = null
        private set
    var productId: String = ""
        private set
    var debug: Boolean = false
        private set
    var localMirror: Boolean = false
        private set
    private var appKey: String = ""
    private var appSecret: String = ""
    private var productBuilder: ProductBuilder? = null
    private var apiBuilder: ApiBuilder? = null
    private var flyerCallback: FlyerCallback? = null

    fun setContext(context: Context): BusinessSdk = apply { this.context = context.applicationContext }

    fun setProductId(productId: String): BusinessSdk = apply { this.productId = productId }

    fun setProductBuilder(builder: ProductBuilder): BusinessSdk = apply { productBuilder = builder }

    fun setDebug(debug: Boolean): BusinessSdk = apply { this.debug = debug }

    fun setAppKey(appKey: String, appSecret: String): BusinessSdk = apply {
        this.appKey = appKey
        this.appSecret = appSecret
    }

    fun setApiBuilder(builder: ApiBuilder, callback: FlyerCallback?): BusinessSdk = apply {
        apiBuilder = builder
        flyerCallback = callback
    }

    fun setLocalMirror(localMirror: Boolean): BusinessSdk = apply { this.localMirror = localMirror }

    /**
     * May run more than once; each run applies the current settings again.
     */
    fun init(): BusinessSdk {
        val app = context as? Application ?: return this
        // ApiConfig must get the application first, because getAppInfo below returns an empty
        // channel while ApiConfig's context is unset.
        ApiConfig.init(app)
        // DeviceUtil keeps the generated device id in SPUtil's preferences.
        SPUtil.getInstance().setContext(app)
        // A product id set through setProductId wins; otherwise the builder's id is copied in, and
        // once copied it stays for later runs.
        if (productId.isEmpty()) {
            productId = apiBuilder?.productId.orEmpty()
        }
        ServerFacadeApplication.getInstance().applicationOnCreate(app)
            .init(productId, appSecret, ApiConfig.getAppInfo().channel, true)
        // appSecret goes to both the server facade and the gateway cipher, while appKey goes only
        // to the gateway.
        GatewayApi.init(app, appKey, appSecret)
        return this
    }
}
