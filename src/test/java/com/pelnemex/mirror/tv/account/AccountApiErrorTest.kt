/*
 * Checks how AccountApi and QRCodeViewModel handle error answers. The peer is a JDK HttpServer on
 * a free loopback port that answers each path from the answers map. Each test fills the map,
 * triggers a call, and polls with waitUntil until the Outcome callback or the view model state
 * changes. Login and VIP state are singletons, so setUp clears them and tearDown removes the base
 * URL property.
 */
package com.pelnemex.mirror.tv.account

import com.pelnemex.common.business.api.ApiConfig
import com.pelnemex.mirror.tv.http.AccountApi
import com.pelnemex.mirror.tv.http.ResultCallback
import com.pelnemex.mirror.tv.mgr.LoginManager
import com.pelnemex.mirror.tv.mgr.VipManager
import com.pelnemex.mirror.tv.model.QRCodeInfo
import com.pelnemex.mirror.tv.ui.activity.viewmodel.QRCodeViewModel
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Error answers the account calls rest on, from a peer that answers each path as the test sets.
 */
@RunWith(RobolectricTestRunner::class)
class AccountApiErrorTest {
    /**
     * Maps a request path to an HTTP status and a body; a path that is not in the map gets 404
     * with an empty body.
     */
    private val answers = HashMap<String, Pair<Int, String>>()
    private lateinit var peer: HttpServer

    /**
     * Records whichever callback arrives; the test reads the fields after waitUntil sees the
     * change.
     */
    private class Outcome<T> : ResultCallback<T> {
        var result: T? = null
        var error: Triple<Int, Int, String>? = null
        override fun onSuccess(result: T) {
            this.result = result
        }

        override fun onError(status: Int, code: Int, errorMsg: String) {
            error = Triple(status, code, errorMsg)
        }
    }

    @Before
    fun setUp() {
        peer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Reads the request body before replying. An empty body is sent with length 0, which
        // HttpServer treats as chunked, and close() ends the response.
        peer.createContext("/") { exchange ->
            exchange.requestBody.readBytes()
            val (code, body) = answers[exchange.requestURI.path] ?: (404 to "")
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.write(bytes)
            exchange.close()
        }
        peer.start()
        // Port 0 at creation lets the OS pick a port, and the chosen port is read back here.
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, "http://127.0.0.1:" + peer.address.port)
        LoginManager.getInstance().logout()
        VipManager.clear()
    }

    @After
    fun tearDown() {
        peer.stop(0)
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY)
    }

    @Test
    fun serverErrorGivesServerStatusAndHttpCode() {
        answers["/base/passport/v2/qrcode"] = 503 to """{"status":500,"message":"internal"}"""
        val outcome = Outcome<QRCodeInfo>()
        AccountApi.fetchQrCode(outcome)
        waitUntil("the error") { outcome.error != null }
        // HTTP 503 with JSON status 500 arrives as (500, 503, "internal"), so the JSON status
        // comes first and the HTTP code second.
        assertEquals(Triple(500, 503, "internal"), outcome.error)
        assertNull(outcome.result)
    }

    @Test
    fun badJsonIsReportedAsParseError() {
        answers["/base/passport/v2/qrcode"] = 200 to "{not json"
        val outcome = Outcome<QRCodeInfo>()
        AccountApi.fetchQrCode(outcome)
        waitUntil("the error") { outcome.error != null }
        // A 200 answer whose body cannot be parsed reports status 0 and code -2.
        assertEquals(0, outcome.error!!.first)
        assertEquals(-2, outcome.error!!.second)
    }

    @Test
    fun loginCompletesWithoutVipWhenVipLookupSaysNotLoggedIn() {
        answers["/base/passport/v2/qrcode"] = 200 to """{"status":200,"data":{"hash_key":"h1","url":"http://127.0.0.1/x.png"}}"""
        answers["/base/passport/v2/login/qrcode"] = 200 to
            """{"status":200,"data":{"api_token":"t","avatar":"","nickname":"n","user_id":3}}"""
        // The VIP lookup gets HTTP 200 but JSON status 401, and login must still complete with VIP
        // off.
        answers["/base/vip/client/authorizations"] = 200 to """{"status":401,"message":"not logged in"}"""
        val viewModel = QRCodeViewModel()
        viewModel.requestQRCode()
        waitUntil("a QR code") { viewModel.qrCodeInfo.value != null }
        viewModel.startPolling(viewModel.qrCodeInfo.value!!)
        waitUntil("login") { viewModel.userInfo.value != null }
        assertEquals(3, LoginManager.getInstance().currentUser.user_id)
        assertFalse(VipManager.isVipActive())
    }
}
