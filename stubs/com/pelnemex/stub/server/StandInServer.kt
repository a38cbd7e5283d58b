/*
 * Stand-in for the maker's servers (passport QR login and anonymous login, VIP authorizations,
 * update, feedback, encrypted report, cloud-cast code and its WebSocket gateway), which cannot be
 * reached from here. One small HTTP server on 127.0.0.1 that answers from what it is sent and from
 * its own state, and beside it (next port) the cloud-cast WebSocket. Nobody is logged in and
 * nobody is VIP until a test's own call (scan, setVip) says so; there is no release until
 * publishRelease; no phone shares to a TV until requestShare. Encrypted calls are checked and
 * answered with the cipher stand-in (CipherLib).
 */
package com.pelnemex.stub.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.pelnemex.data.cipher.CipherLib
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer

class StandInServer {
    companion object {
        /** Runs the stand-in on its own, on the port of the app's default base URL (or the one given). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StandInServer().start(args.firstOrNull()?.toInt() ?: 18790)
            println("stand-in server at " + server.baseUrl + ", cloud-cast gateway at " + server.socketUrl)
        }
    }

    class User(val userId: Int, val nickname: String, val apiToken: String)
    class Vip(val activated: Boolean, val lifetime: Boolean, val expiredAt: Long)
    class Release(val versionCode: Long, val version: String, val changeLog: Map<String, String>, val enforcement: Boolean)
    class Upload(val fields: Map<String, String>, val files: Map<String, Int>)

    private val gson = Gson()
    private val lock = Any()
    private val qrCodes = LinkedHashMap<String, Int>() // hash_key -> user id that scanned it, 0 = not yet
    private val users = HashMap<Int, User>()
    private val vips = HashMap<Int, Vip>()
    private var release: Release? = null
    private var nextDeviceId = 1L
    private var server: HttpServer? = null
    private val apiTokens = HashSet<String>() // anonymous logins handed out
    private val mirrorCodes = HashMap<String, String>() // device hash -> cloud-cast code
    private val mirrorAuths = HashMap<String, String>() // Auth of the cloud-cast socket -> code
    private val shareTokens = HashMap<String, String>() // requested channel name -> RTC token
    private val random = java.security.SecureRandom()
    private var gateway: Gateway? = null

    /** Actions the TVs sent on the cloud-cast socket, in order: {"action":…,"data":{…}}. */
    val cloudActions: MutableList<JsonObject> = java.util.Collections.synchronizedList(ArrayList())

    /** Feedbacks received, in order. */
    val feedbacks: MutableList<Upload> = java.util.Collections.synchronizedList(ArrayList())

    /** Decrypted report bodies received, in order. */
    val reports: MutableList<JsonObject> = java.util.Collections.synchronizedList(ArrayList())

    /** User-Agent of the latest request. */
    @Volatile
    var lastUserAgent: String? = null
        private set

    /** Query or form parameters of the latest update check. */
    @Volatile
    var lastUpdateQuery: Map<String, String> = emptyMap()
        private set

    val baseUrl: String
        get() = "http://127.0.0.1:" + (server?.address?.port ?: 0)

    /** The cloud-cast WebSocket gateway. */
    val socketUrl: String
        get() = "ws://127.0.0.1:" + (gateway?.port ?: 0) + "/base/support/mirror"

    /** Starts on 127.0.0.1, the WebSocket gateway on the next port; port 0 picks free ones. */
    fun start(port: Int = 0): StandInServer {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                send(exchange, 500, envelope(500, e.toString(), null))
            } finally {
                exchange.close()
            }
        }
        http.start()
        server = http
        val socket = Gateway(if (port == 0) 0 else port + 1)
        socket.isReuseAddr = true
        socket.start()
        check(socket.started.await(10, TimeUnit.SECONDS) && socket.failure == null) {
            "cloud-cast gateway did not start: " + socket.failure
        }
        gateway = socket
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
        gateway?.stop(1000)
        gateway = null
    }

    /** The phone's side of cloud cast: it asks the TV showing this code to take its screen. */
    fun requestShare(code: String, channelName: String) {
        synchronized(lock) { shareTokens[channelName] = UUID.randomUUID().toString().replace("-", "") }
        val data = JsonObject()
        data.addProperty("channel_name", channelName)
        sendToTv(code, 201, "share request", data)
    }

    /** The phone ends its share. */
    fun stopShare(code: String, channelName: String) {
        val data = JsonObject()
        data.addProperty("channel_name", channelName)
        sendToTv(code, 204, "share stopped", data)
    }

    /** Code of the TVs whose socket is open now. */
    fun connectedCodes(): List<String> =
        gateway?.connections.orEmpty().mapNotNull { it.getAttachment<String>() }

    /** The phone's side of QR login: the user scans hashKey and confirms. */
    fun scan(hashKey: String, userId: Int, nickname: String = "user$userId") {
        synchronized(lock) {
            require(qrCodes.containsKey(hashKey)) { "unknown qr code $hashKey" }
            users.getOrPut(userId) { User(userId, nickname, UUID.randomUUID().toString().replace("-", "")) }
            qrCodes[hashKey] = userId
        }
    }

    /** Latest QR code handed out, or null. */
    fun lastQrCode(): String? = synchronized(lock) { qrCodes.keys.lastOrNull() }

    /** The purchase side: what the authorization API says for this user from now on. */
    fun setVip(userId: Int, activated: Boolean, lifetime: Boolean = false, expiredAt: Long = 0) {
        synchronized(lock) { vips[userId] = Vip(activated, lifetime, expiredAt) }
    }

    fun publishRelease(versionCode: Long, version: String, changeLog: Map<String, String>, enforcement: Boolean = false) {
        synchronized(lock) { release = Release(versionCode, version, changeLog, enforcement) }
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        lastUserAgent = exchange.requestHeaders.getFirst("User-Agent")
        val body = exchange.requestBody.readBytes()
        val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        val query = parseForm(exchange.requestURI.rawQuery.orEmpty())
        val post = exchange.requestMethod == "POST"
        when {
            post && path == "/base/passport/v2/login/anonymous" -> anonymous(exchange, parseForm(String(body)))
            post && path == "/base/passport/v2/qrcode" -> newQrCode(exchange, parseForm(String(body)))
            path.startsWith("/base/passport/v2/qrcode/") && path.endsWith(".png") ->
                qrImage(exchange, path.removePrefix("/base/passport/v2/qrcode/").removeSuffix(".png"))
            post && path == "/base/passport/v2/login/qrcode" -> qrLogin(exchange, parseForm(String(body)))
            post && path == "/base/vip/client/authorizations" -> authorizations(exchange, parseForm(String(body)))
            path.startsWith("/v2/client/updates/") -> update(exchange, path.removePrefix("/v2/client/updates/"), query)
            post && path == "/v2/feedbacks" -> feedback(exchange, body, type)
            post && path == "/v2/client/collections" -> report(exchange, String(body))
            post && path == "/base/support/mirror/code" -> mirrorCode(exchange, String(body))
            else -> send(exchange, 404, envelope(404, "not found", null))
        }
    }

    private fun anonymous(exchange: HttpExchange, params: Map<String, String>) {
        if (params["device_hash"].isNullOrEmpty()) {
            return send(exchange, 200, envelope(400, "device_hash required", null))
        }
        val token = UUID.randomUUID().toString().replace("-", "")
        val data = JsonObject()
        data.addProperty("api_token", token)
        data.addProperty("device_id", synchronized(lock) { apiTokens.add(token); nextDeviceId++ })
        send(exchange, 200, envelope(200, "success", data))
    }

    private fun newQrCode(exchange: HttpExchange, params: Map<String, String>) {
        if (params["product_id"].isNullOrEmpty()) {
            return send(exchange, 200, envelope(400, "product_id required", null))
        }
        val hashKey = UUID.randomUUID().toString().replace("-", "")
        synchronized(lock) { qrCodes[hashKey] = 0 }
        val data = JsonObject()
        data.addProperty("hash_key", hashKey)
        data.addProperty("url", "$baseUrl/base/passport/v2/qrcode/$hashKey.png")
        send(exchange, 200, envelope(200, "success", data))
    }

    private fun qrImage(exchange: HttpExchange, hashKey: String) {
        if (synchronized(lock) { !qrCodes.containsKey(hashKey) }) {
            return send(exchange, 404, envelope(404, "qrcode not found", null))
        }
        val matrix = QRCodeWriter().encode("$baseUrl/scan?hash_key=$hashKey", BarcodeFormat.QR_CODE, 240, 240)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until matrix.width) {
            for (y in 0 until matrix.height) {
                image.setRGB(x, y, if (matrix.get(x, y)) 0x000000 else 0xFFFFFF)
            }
        }
        val out = ByteArrayOutputStream()
        ImageIO.write(image, "png", out)
        exchange.responseHeaders.set("Content-Type", "image/png")
        exchange.sendResponseHeaders(200, out.size().toLong())
        exchange.responseBody.write(out.toByteArray())
    }

    private fun qrLogin(exchange: HttpExchange, params: Map<String, String>) {
        val user = synchronized(lock) {
            val userId = qrCodes[params["hash_key"].orEmpty()]
                ?: return send(exchange, 200, envelope(404, "qrcode not found", null))
            users[userId]
        } ?: return send(exchange, 200, envelope(401, "not logged in", null))
        val data = JsonObject()
        data.addProperty("api_token", user.apiToken)
        data.addProperty("avatar", "")
        data.addProperty("country_code", "")
        data.addProperty("created_at", 0)
        data.addProperty("email", "")
        data.addProperty("language", params["language"].orEmpty())
        data.addProperty("last_login_time", (System.currentTimeMillis() / 1000).toInt())
        data.addProperty("nickname", user.nickname)
        data.addProperty("status", 1)
        data.addProperty("telephone", "")
        data.addProperty("user_id", user.userId)
        send(exchange, 200, envelope(200, "success", data))
    }

    private fun authorizations(exchange: HttpExchange, params: Map<String, String>) {
        val userId = params["user_id"]?.toIntOrNull()
        val vip = synchronized(lock) {
            if (userId == null || !users.containsKey(userId)) {
                return send(exchange, 200, envelope(401, "not logged in", null))
            }
            vips[userId] ?: Vip(false, false, 0)
        }
        val data = JsonObject()
        data.addProperty("is_activated", if (vip.activated) 1 else 0)
        data.addProperty("is_lifetime", if (vip.lifetime) 1 else 0)
        data.addProperty("expired_at", vip.expiredAt)
        data.addProperty("license_type", if (vip.activated) "vip" else "")
        send(exchange, 200, envelope(200, "success", data))
    }

    private fun update(exchange: HttpExchange, appId: String, params: Map<String, String>) {
        if (appId.isEmpty()) {
            return send(exchange, 200, envelope(400, "app id required", null))
        }
        lastUpdateQuery = params
        val sentCode = params["version_code"]?.toLongOrNull() ?: 0L
        val newer = synchronized(lock) { release }?.takeIf { it.versionCode > sentCode }
        val data = JsonObject()
        if (newer == null) {
            // Nothing newer than what the client runs: its own version comes back.
            data.addProperty("version", params["version"].orEmpty())
            data.addProperty("version_code", sentCode.toString())
            data.add("change_log", gson.toJsonTree(emptyList<Any>()))
        } else {
            data.addProperty("version", newer.version)
            data.addProperty("version_code", newer.versionCode.toString())
            data.add("change_log", gson.toJsonTree(listOf(newer.changeLog)))
            data.addProperty("install_type", if (newer.enforcement) "enforcement" else "normal")
            data.addProperty("update_url", "$baseUrl/download/$appId/${newer.versionCode}.apk")
        }
        send(exchange, 200, envelope(200, "success", data))
    }

    private fun feedback(exchange: HttpExchange, body: ByteArray, type: String) {
        val upload = if (type.startsWith("multipart/")) {
            parseMultipart(body, type.substringAfter("boundary=").trim('"'))
        } else {
            Upload(parseForm(String(body)), emptyMap())
        }
        if (upload.fields["content"].isNullOrEmpty()) {
            return send(exchange, 200, envelope(400, "content required", null))
        }
        feedbacks.add(upload)
        send(exchange, 200, envelope(200, "success", null))
    }

    private fun report(exchange: HttpExchange, body: String) {
        val signature = exchange.requestHeaders.getFirst("X-Encrypt").orEmpty()
        val timestamp = signature.split(".").getOrNull(1).orEmpty()
        val uri = exchange.requestURI
        val signedPath = uri.rawPath + (uri.rawQuery?.let { "?$it" } ?: "")
        val expected = CipherLib.signature(signedPath, exchange.requestMethod, body, timestamp)
        val plain = CipherLib.decrypt(body)
        if (signature.isEmpty() || expected != signature || plain.isEmpty()) {
            return send(exchange, 200, envelope(403, "bad signature", null))
        }
        reports.add(JsonParser.parseString(plain).asJsonObject)
        exchange.responseHeaders.set("X-Content-Mode", "encrypted")
        send(exchange, 200, CipherLib.encrypt(envelope(200, "success", null)))
    }

    private fun mirrorCode(exchange: HttpExchange, body: String) {
        val params = try {
            JsonParser.parseString(body).asJsonObject
        } catch (e: Exception) {
            return send(exchange, 200, envelope(400, "json body required", null))
        }
        val token = params.get("api_token")?.asString.orEmpty()
        val hash = params.get("hash")?.asString.orEmpty()
        if (synchronized(lock) { !apiTokens.contains(token) }) {
            return send(exchange, 200, envelope(401, "invalid api_token", null))
        }
        if (hash.isEmpty()) {
            return send(exchange, 200, envelope(400, "hash required", null))
        }
        val data = JsonObject()
        synchronized(lock) {
            // One code per device; a new request gives it a new Auth for the socket.
            val code = mirrorCodes.getOrPut(hash) {
                generateSequence { (100000000 + random.nextInt(900000000)).toString() }.first { it !in mirrorCodes.values }
            }
            val auth = UUID.randomUUID().toString().replace("-", "")
            mirrorAuths.values.removeAll { it == code }
            mirrorAuths[auth] = code
            data.addProperty("code", code)
            data.addProperty("auth", auth)
        }
        send(exchange, 200, envelope(200, "success", data))
    }

    private fun sendToTv(code: String, status: Int, message: String, data: JsonObject) {
        val sockets = gateway?.connections.orEmpty().filter { it.getAttachment<String>() == code }
        require(sockets.isNotEmpty()) { "no TV with code $code is connected" }
        val text = envelope(status, message, data)
        sockets.forEach { it.send(text) }
    }

    /**
     * The cloud-cast gateway. A socket whose Auth header names no code gets status 101 (ask for a
     * code again) and is closed. PING gets PONG. acceptShare of a channel a phone requested
     * starts the share (110 with the RTC token); joinSuccess and stopShare are recorded.
     */
    private inner class Gateway(port: Int) :
        WebSocketServer(InetSocketAddress(InetAddress.getLoopbackAddress(), port)) {
        val started = CountDownLatch(1)
        @Volatile
        var failure: Exception? = null

        override fun onStart() {
            started.countDown()
        }

        override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {
            val code = synchronized(lock) { mirrorAuths[handshake.getFieldValue("Auth")] }
            if (!handshake.resourceDescriptor.startsWith("/base/support/mirror") || code == null) {
                conn.send(envelope(101, "unauthorized", JsonObject()))
                conn.close(1008, "unauthorized")
                return
            }
            conn.setAttachment(code)
        }

        override fun onMessage(conn: WebSocket, message: String) {
            if (message == "PING") {
                conn.send("PONG")
                return
            }
            val code = conn.getAttachment<String>() ?: return
            val json = try {
                JsonParser.parseString(message).asJsonObject
            } catch (e: Exception) {
                return conn.send(envelope(400, "bad message", JsonObject()))
            }
            cloudActions.add(json)
            val channel = json.getAsJsonObject("data")?.get("channel_name")?.asString.orEmpty()
            val token = synchronized(lock) { shareTokens[channel] }
            if (json.get("action")?.asString == "acceptShare" && token != null) {
                val data = JsonObject()
                data.addProperty("receiver", code.toInt())
                data.addProperty("channel_name", channel)
                data.addProperty("token", token)
                conn.send(envelope(110, "share started", data))
            }
        }

        override fun onClose(conn: WebSocket, code: Int, reason: String, remote: Boolean) {
        }

        override fun onError(conn: WebSocket?, ex: Exception) {
            if (conn == null) {
                failure = ex
                started.countDown()
            }
        }
    }

    private fun envelope(status: Int, message: String, data: JsonObject?): String {
        val json = JsonObject()
        json.addProperty("status", status)
        json.addProperty("message", message)
        if (data != null) {
            json.add("data", data)
        }
        return gson.toJson(json)
    }

    private fun send(exchange: HttpExchange, code: Int, text: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        if (exchange.responseHeaders.getFirst("Content-Type") == null) {
            exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        }
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun parseForm(text: String): Map<String, String> {
        return text.split("&").filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
        }
    }

    private fun parseMultipart(body: ByteArray, boundary: String): Upload {
        // ISO-8859-1 keeps one char per byte, so sizes of binary parts stay exact.
        val text = String(body, Charsets.ISO_8859_1)
        val fields = LinkedHashMap<String, String>()
        val files = LinkedHashMap<String, Int>()
        for (part in text.split("--$boundary")) {
            val headerEnd = part.indexOf("\r\n\r\n")
            if (headerEnd < 0) continue
            val headers = part.substring(0, headerEnd)
            val content = part.substring(headerEnd + 4).removeSuffix("\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: continue
            val filename = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
            if (filename != null) {
                files[filename] = content.length
            } else {
                fields[name] = String(content.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
            }
        }
        return Upload(fields, files)
    }
}
