/*
 * Stand-in for the maker's servers (passport QR login and anonymous login, VIP authorizations,
 * update, feedback, encrypted report), which cannot be reached from here. One small HTTP server
 * on 127.0.0.1 that answers from what it is sent and from its own state. Nobody is logged in and
 * nobody is VIP until a test's own call (scan, setVip) says so; there is no release until
 * publishRelease. Encrypted calls are checked and answered with the cipher stand-in (CipherLib).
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
import javax.imageio.ImageIO

class StandInServer {
    companion object {
        /** Runs the stand-in on its own, on the port of the app's default base URL (or the one given). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StandInServer().start(args.firstOrNull()?.toInt() ?: 18790)
            println("stand-in server at " + server.baseUrl)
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

    /** Starts on 127.0.0.1; port 0 picks a free one. */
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
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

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
            else -> send(exchange, 404, envelope(404, "not found", null))
        }
    }

    private fun anonymous(exchange: HttpExchange, params: Map<String, String>) {
        if (params["device_hash"].isNullOrEmpty()) {
            return send(exchange, 200, envelope(400, "device_hash required", null))
        }
        val data = JsonObject()
        data.addProperty("api_token", UUID.randomUUID().toString().replace("-", ""))
        data.addProperty("device_id", synchronized(lock) { nextDeviceId++ })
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
