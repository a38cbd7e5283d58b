/*
 * Builds the platform's default X509 trust manager and a TLS socket factory that uses it, each
 * created lazily on its first request and then reused. The getters hand out these matching pieces
 * together with the default hostname verifier, so a client configured from them checks
 * certificates and host names the way the platform does.
 */
package com.pelnemex.mirror.tv.http

import java.security.KeyStore
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * TLS set-up of the app's OkHttp client: the platform's trusted certificates and host check.
 */
object HttpsUtils {
    private val defaultTrustManager: X509TrustManager by lazy {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory load the platform's default trusted certificates.
        factory.init(null as KeyStore?)
        // Takes the first X509 trust manager; first() throws NoSuchElementException if the factory
        // offers none.
        factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    private val defaultSocketFactory: SSLSocketFactory by lazy {
        // No key managers are given, so no client certificate is offered; a null SecureRandom lets
        // the context pick its default source.
        SSLContext.getInstance("TLS").apply { init(null, arrayOf(defaultTrustManager), null) }.socketFactory
    }

    @JvmStatic
    fun getSslSocketFactory(): SSLSocketFactory = defaultSocketFactory

    @JvmStatic
    fun getTrustManager(): X509TrustManager = defaultTrustManager

    @JvmStatic
    fun getHostnameVerifier(): HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
}
