/*
 * Adds gateway encryption to BaseApi through its preprocessing hooks. processRequest encrypts a
 * non-empty body with GatewayApi and stores a signature built from the URL, method and ciphertext
 * in the instance field encryptHeader. getHeaders adds that field as X-Encrypt, so it must run
 * after processRequest to carry the current request's signature. Only processRequest assigns the
 * field, so its value stays in place for later requests on the same instance. processResponse
 * decrypts a body only when the response's X-Content-Mode header equals "encrypted".
 */
package com.zhy.http.okhttp.api

import okhttp3.Response

/**
 * 可加密的基类
 */
abstract class EncryptedApi : BaseApi() {

    /**
     * 请求加密后生成的 X-Encrypt 头
     */
    private var encryptHeader: String = "" // 实例变量
    /**
     * 获取接口的Headers
     *
     */
    override fun getHeaders(): MutableMap<String, String> {
        val headers = super.getHeaders()
        headers["Content-Type"] = "application/json; charset=UTF-8"
        if (encryptHeader.isNotEmpty()) {
            headers["X-Encrypt"] = encryptHeader
        }
        return headers
    }

    /**
     * 重写供子类使用
     */
    override fun processRequest(url: String, method: String, data: String?): String? {
        var data = data
        if (data.isNullOrEmpty()) {
            return data
        }
        //加密并保存加密结构
        val encryptedBody: String = com.pelnemex.data.cipher.GatewayApi.encrypt(data)
        // If encryption returns an empty string, no header is set and the plain body is sent.
        if (encryptedBody.isNotEmpty()) {
            //header内
            encryptHeader = com.pelnemex.data.cipher.GatewayApi.generateSignatureData(url, method, encryptedBody)
        }
        data = if (encryptedBody.isEmpty()) data else encryptedBody
        return data
    }

    override fun processResponse(response: Response?, data: String?): String? {
        var data = data
        if (data.isNullOrEmpty()) {

            return data
        }
        //取Headers，解密后处理
        val mode = response?.header("X-Content-Mode")
        if (!mode.isNullOrEmpty() && mode == "encrypted") {
            val decryptedBody: String = com.pelnemex.data.cipher.GatewayApi.decrypt(data)
            // An empty decryption result leaves the body as received.
            if (decryptedBody.isNotEmpty()) {
                data = decryptedBody
            }
        }
        return data
    }

}
